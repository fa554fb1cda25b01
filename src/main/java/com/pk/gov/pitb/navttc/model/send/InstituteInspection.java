/*
 * Holds one institute inspection form as a Sugar ORM record (it extends SugarRecord) that is also
 * sent to the server as JSON. Each form field carries @SerializedName, so Gson writes it under its
 * snake_case key, and ApiService.submitDataInstituteInspection sends the whole object as the
 * institute_data multipart part. statusSend records the send state against the three STATUS
 * constants, and a list of InstituteClassInspection objects is carried alongside the form fields.
 * Apart from the defaults below, the type is a plain set of getters and setters with no
 * validation.
 */
package com.pk.gov.pitb.navttc.model.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, which Sugar ORM uses to rebuild records it reads
 * back from the database.
 */
public class InstituteInspection extends SugarRecord {


    /**
     * Send-state values for statusSend; none of them equals 0, the value statusSend starts with.
     */
    public static int STATUS_DRAFT = 3;
    public static int STATUS_SENT = 2;
    public static int STATUS_UN_SEND = 1;

    @Expose
    @SerializedName("district_id")
    private String districtId;
    @Expose
    @SerializedName("division_id")
    private String divisionId;
    @Expose
    @SerializedName("institute_id")
    private String instituteId;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Starts as an empty string rather than null, so Gson, which skips null fields by default,
     * still writes remarks as "" when nothing is entered; insPointForDiscussion behaves the same
     * way.
     */
    @Expose
    @SerializedName("remarks")
    private String remarks = "";
    /**
     * The rating is text and defaults to "0", so an untouched form is sent with rating "0" instead
     * of leaving the key out.
     */
    @SerializedName("rating")
    @Expose
    private String rating = "0";
    /**
     * Boxed Boolean that stays null until set, and under Gson's defaults a null leaves the
     * board_exist key out of the JSON.
     */
    @Expose
    @SerializedName("board_exist")
    private Boolean boardExist;
    @Expose
    @SerializedName("ins_pic_of_board")
    private String insPicOfBoard;
    @Expose
    @SerializedName("coordinator_name")
    private String coordinatorName;
    @Expose
    @SerializedName("get_coordinator_phone_number")
    private String getCoordinatorPhoneNumber;
    @Expose
    @SerializedName("hod_name")
    private String hodName;
    @Expose
    @SerializedName("hod_phone_number")
    private String hodPhoneNumber;
    @Expose
    @SerializedName("account_stipend")
    private String accountStipend;
    @Expose
    @SerializedName("account_uniform")
    private String accountUniform;
    @Expose
    @SerializedName("account_BL")
    private String accountBL;
    @Expose
    @SerializedName("account_consumables")
    private String accountConsumables;
    @Expose
    @SerializedName("account_teaching_staff")
    private String accountTeachingStaff;
    @Expose
    @SerializedName("account_nonteaching_staff")
    private String accountNonteachingStaff;
    @Expose
    @SerializedName("account_board")
    private String accountBoard;
    @Expose
    @SerializedName("account_others")
    private String accountOthers;
    @Expose
    @SerializedName("account_over_head")
    private String accountOverHead;
    @Expose
    @SerializedName("ins_account_image_url")
    private String insAccountImageUrl;
    @Expose
    @SerializedName("institute_name")
    private String instituteName;
    /**
     * Stored as a String, so the yyyy-MM-dd HH:mm:ss date format set up in RestClient does not
     * apply; the text is sent exactly as set.
     */
    @Expose
    @SerializedName("visit_date_time")
    private String visitDateTime;
    @Expose
    @SerializedName("app_details")
    private String appDetails;
    @Expose
    @SerializedName("correct_updated_board_exist")
    private Boolean correctUpdatedBoardExist;
    @Expose
    @SerializedName("ins_point_for_discussion")
    private String insPointForDiscussion = "";
    @Expose
    @SerializedName("ins_phase_id")
    private String insPhaseId;
    @Expose
    @SerializedName("board_location")
    private String boardLocation;

    private int statusSend = 0;

    private List<InstituteClassInspection> mInstituteClassInspectionList;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns null when never set, so unboxing the result into a boolean throws
     * NullPointerException.
     */
    public Boolean getBoardExist() {
        return boardExist;
    }

    public void setBoardExist(Boolean boardExist) {
        this.boardExist = boardExist;
    }

    public String getInsPicOfBoard() {
        return insPicOfBoard;
    }

    public void setInsPicOfBoard(String insPicOfBoard) {
        this.insPicOfBoard = insPicOfBoard;
    }

    public String getCoordinatorName() {
        return coordinatorName;
    }

    public void setCoordinatorName(String coordinatorName) {
        this.coordinatorName = coordinatorName;
    }

    public String getGetCoordinatorPhoneNumber() {
        return getCoordinatorPhoneNumber;
    }

    public void setGetCoordinatorPhoneNumber(String getCoordinatorPhoneNumber) {
        this.getCoordinatorPhoneNumber = getCoordinatorPhoneNumber;
    }

    public String getHodName() {
        return hodName;
    }

    public void setHodName(String hodName) {
        this.hodName = hodName;
    }

    public String getHodPhoneNumber() {
        return hodPhoneNumber;
    }

    public void setHodPhoneNumber(String hodPhoneNumber) {
        this.hodPhoneNumber = hodPhoneNumber;
    }

    public String getAccountStipend() {
        return accountStipend;
    }

    public void setAccountStipend(String accountStipend) {
        this.accountStipend = accountStipend;
    }

    public String getAccountUniform() {
        return accountUniform;
    }

    public void setAccountUniform(String accountUniform) {
        this.accountUniform = accountUniform;
    }

    public String getAccountBL() {
        return accountBL;
    }

    public void setAccountBL(String accountBL) {
        this.accountBL = accountBL;
    }

    public String getAccountConsumables() {
        return accountConsumables;
    }

    public void setAccountConsumables(String accountConsumables) {
        this.accountConsumables = accountConsumables;
    }

    public String getAccountTeachingStaff() {
        return accountTeachingStaff;
    }

    public void setAccountTeachingStaff(String accountTeachingStaff) {
        this.accountTeachingStaff = accountTeachingStaff;
    }

    public String getAccountNonteachingStaff() {
        return accountNonteachingStaff;
    }

    public void setAccountNonteachingStaff(String accountNonteachingStaff) {
        this.accountNonteachingStaff = accountNonteachingStaff;
    }

    public String getAccountBoard() {
        return accountBoard;
    }

    public void setAccountBoard(String accountBoard) {
        this.accountBoard = accountBoard;
    }

    public String getAccountOthers() {
        return accountOthers;
    }

    public void setAccountOthers(String accountOthers) {
        this.accountOthers = accountOthers;
    }

    public String getAccountOverHead() {
        return accountOverHead;
    }

    public void setAccountOverHead(String accountOverHead) {
        this.accountOverHead = accountOverHead;
    }

    public String getInsAccountImageUrl() {
        return insAccountImageUrl;
    }

    public void setInsAccountImageUrl(String insAccountImageUrl) {
        this.insAccountImageUrl = insAccountImageUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getStatusSend() {
        return statusSend;
    }

    /**
     * Accepts any int; nothing checks that it is STATUS_UN_SEND, STATUS_SENT or STATUS_DRAFT.
     */
    public void setStatusSend(int statusSend) {
        this.statusSend = statusSend;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes the caller makes to it show
     * up in this record.
     */
    public List<InstituteClassInspection> getmInstituteClassInspectionList() {
        return mInstituteClassInspectionList;
    }

    public void setmInstituteClassInspectionList(List<InstituteClassInspection> mInstituteClassInspectionList) {
        this.mInstituteClassInspectionList = mInstituteClassInspectionList;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getVisitDateTime() {
        return visitDateTime;
    }

    public void setVisitDateTime(String visitDateTime) {
        this.visitDateTime = visitDateTime;
    }

    public String getAppDetails() {
        return appDetails;
    }

    public void setAppDetails(String appDetails) {
        this.appDetails = appDetails;
    }

    /**
     * Null until set, with the same unboxing trap as getBoardExist; the two values are held
     * separately and never compared.
     */
    public Boolean getCorrectUpdatedBoardExist() {
        return correctUpdatedBoardExist;
    }

    public void setCorrectUpdatedBoardExist(Boolean correctUpdatedBoardExist) {
        this.correctUpdatedBoardExist = correctUpdatedBoardExist;
    }

    public String getInsPointForDiscussion() {
        return insPointForDiscussion;
    }

    public void setInsPointForDiscussion(String insPointForDiscussion) {
        this.insPointForDiscussion = insPointForDiscussion;
    }

    public String getInsPhaseId() {
        return insPhaseId;
    }

    public void setInsPhaseId(String insPhaseId) {
        this.insPhaseId = insPhaseId;
    }

    public String getBoardLocation() {
        return boardLocation;
    }

    /**
     * Like every setter here, it stores the value unchanged; a null leaves board_location out of
     * the JSON under Gson's defaults.
     */
    public void setBoardLocation(String boardLocation) {
        this.boardLocation = boardLocation;
    }
}
