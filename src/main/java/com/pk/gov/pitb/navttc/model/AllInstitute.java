/*
 * Describes one training institute as received in JSON: contact people and their numbers, counts,
 * sector, status and location. It also records the phase, division and district the institute
 * belongs to, and a nested list of its trades with their classes and instructors. Gson fills each
 * @Expose field from the key named in @SerializedName, and SugarRecord lets the object be saved as
 * a table row. Through SpinnerInterface it appears in drop-downs by insName and is identified by
 * insId. Almost every field is a String, so counts, ids and coordinates are kept exactly as sent
 * and any numeric use must parse them first.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;
import java.util.List;

public class AllInstitute extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Sugar ORM needs this no-argument constructor to build instances from stored rows.
     */
    public AllInstitute(){}

    /**
     * Creates a minimal institute with only an id and a name; every other field stays null,
     * including the trades list.
     */
    public AllInstitute(int insId,String insName){
        this.insId = insId;
        this.insName = insName;
    }

    /**
     * Numeric id from 'ins_id'; getObjId hands this value to the spinner, and it is separate from
     * SugarRecord's row id.
     */
    @Expose
    @SerializedName("ins_id")
    private int insId;

    @Expose
    @SerializedName("ins_address")
    private String insAddress;

    public int getInsId() {
        return insId;
    }

    public String getInsAddress() {
        return insAddress;
    }

    public void setInsAddress(String insAddress) {
        this.insAddress = insAddress;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    /**
     * The name is both the view label and the drop-down label, so a null name gives a null label.
     */
    @Expose
    @SerializedName("ins_name")
    private String insName;

    /**
     * Counts such as trades, trainers and total students arrive as strings; parse them before
     * doing arithmetic, since Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    @Expose
    @SerializedName("ins_num_of_trades")
    private String insNumOfTrades;

    @Expose
    @SerializedName("ins_num_of_trainers")
    private String insNumOfTrainers;

    @Expose
    @SerializedName("ins_sector")
    private String insSector;

    @Expose
    @SerializedName("ins_principal_name")
    private String insPrincipalName;

    @Expose
    @SerializedName("ins_principal_mobile_one")
    private String insPrincipalMobileOne;

    @Expose
    @SerializedName("ins_coordinator_name")
    private String insCoordinatorName;

    @Expose
    @SerializedName("ins_coordinator_mobile_one")
    private String insCoordinatorMobileOne;

    /**
     * The focal person's name; that person's two phone numbers are kept in insFocalMobileOne and
     * insFocalMobileTwo.
     */
    @Expose
    @SerializedName("ins_focal_person")
    private String insFocalPerson;

    /**
     * Division, district and phase ids are strings here, while AllDivision, AllDistrict and
     * AllPhase keep their ids as numbers, so matching them needs a conversion.
     */
    @Expose
    @SerializedName("ins_division_id")
    private String insDivisionId;

    /**
     * Status and remarks are free text from the server, and no values are checked here.
     */
    @Expose
    @SerializedName("ins_status")
    private String insStatus;

    @Expose
    @SerializedName("ins_remarks")
    private String insRemarks;

    @Expose
    @SerializedName("ins_focal_mobile_one")
    private String insFocalMobileOne;

    @Expose
    @SerializedName("ins_focal_mobile_two")
    private String insFocalMobileTwo;

    @Expose
    @SerializedName("ins_email")
    private String insEmail;

    @Expose
    @SerializedName("ins_phone")
    private String insPhone;

    /**
     * Timestamp text exactly as the server sent it, not converted to a date.
     */
    @Expose
    @SerializedName("ins_time_stamp")
    private String insTimeStamp;

    /**
     * Coordinates arrive as one string from 'ins_location_coordinates', and this class never
     * parses that string.
     */
    @Expose
    @SerializedName("ins_location_coordinates")
    private String insLocationCoordinates;

    @Expose
    @SerializedName("ins_district_id")
    private String insDistrictId;

    @Expose
    @SerializedName("ins_category")
    private String insCategory;

    @Expose
    @SerializedName("ins_total_students")
    private String insTotalStudents;

    /**
     * The institute's trades, each with its own classes and instructors; the field stays null when
     * the JSON lacks the key, because the initialiser sets null.
     */
    @Expose
    @SerializedName("all_institute_trades_classes_instructors")
    private List<AllInstituteTradesClassesInstructor> allInstituteTradesClassesInstructors = null;

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getInsNumOfTrades() {
        return insNumOfTrades;
    }

    public void setInsNumOfTrades(String insNumOfTrades) {
        this.insNumOfTrades = insNumOfTrades;
    }

    public String getInsNumOfTrainers() {
        return insNumOfTrainers;
    }

    public void setInsNumOfTrainers(String insNumOfTrainers) {
        this.insNumOfTrainers = insNumOfTrainers;
    }

    public String getInsSector() {
        return insSector;
    }

    public void setInsSector(String insSector) {
        this.insSector = insSector;
    }

    public String getInsPrincipalName() {
        return insPrincipalName;
    }

    public void setInsPrincipalName(String insPrincipalName) {
        this.insPrincipalName = insPrincipalName;
    }

    public String getInsPrincipalMobileOne() {
        return insPrincipalMobileOne;
    }

    public void setInsPrincipalMobileOne(String insPrincipalMobileOne) {
        this.insPrincipalMobileOne = insPrincipalMobileOne;
    }

    public String getInsCoordinatorName() {
        return insCoordinatorName;
    }

    public void setInsCoordinatorName(String insCoordinatorName) {
        this.insCoordinatorName = insCoordinatorName;
    }

    public String getInsCoordinatorMobileOne() {
        return insCoordinatorMobileOne;
    }

    public void setInsCoordinatorMobileOne(String insCoordinatorMobileOne) {
        this.insCoordinatorMobileOne = insCoordinatorMobileOne;
    }

    public String getInsFocalPerson() {
        return insFocalPerson;
    }

    public void setInsFocalPerson(String insFocalPerson) {
        this.insFocalPerson = insFocalPerson;
    }

    public String getInsDivisionId() {
        return insDivisionId;
    }

    public void setInsDivisionId(String insDivisionId) {
        this.insDivisionId = insDivisionId;
    }

    public String getInsStatus() {
        return insStatus;
    }

    public void setInsStatus(String insStatus) {
        this.insStatus = insStatus;
    }

    public String getInsRemarks() {
        return insRemarks;
    }

    public void setInsRemarks(String insRemarks) {
        this.insRemarks = insRemarks;
    }

    public String getInsFocalMobileOne() {
        return insFocalMobileOne;
    }

    public void setInsFocalMobileOne(String insFocalMobileOne) {
        this.insFocalMobileOne = insFocalMobileOne;
    }

    public String getInsFocalMobileTwo() {
        return insFocalMobileTwo;
    }

    public void setInsFocalMobileTwo(String insFocalMobileTwo) {
        this.insFocalMobileTwo = insFocalMobileTwo;
    }

    public String getInsEmail() {
        return insEmail;
    }

    public void setInsEmail(String insEmail) {
        this.insEmail = insEmail;
    }

    public String getInsPhone() {
        return insPhone;
    }

    public void setInsPhone(String insPhone) {
        this.insPhone = insPhone;
    }

    public String getInsTimeStamp() {
        return insTimeStamp;
    }

    public void setInsTimeStamp(String insTimeStamp) {
        this.insTimeStamp = insTimeStamp;
    }

    public String getInsLocationCoordinates() {
        return insLocationCoordinates;
    }

    public void setInsLocationCoordinates(String insLocationCoordinates) {
        this.insLocationCoordinates = insLocationCoordinates;
    }

    public String getInsDistrictId() {
        return insDistrictId;
    }

    public void setInsDistrictId(String insDistrictId) {
        this.insDistrictId = insDistrictId;
    }

    public String getInsCategory() {
        return insCategory;
    }

    public void setInsCategory(String insCategory) {
        this.insCategory = insCategory;
    }

    public String getInsTotalStudents() {
        return insTotalStudents;
    }

    public void setInsTotalStudents(String insTotalStudents) {
        this.insTotalStudents = insTotalStudents;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list
     * affect this institute.
     */
    public List<AllInstituteTradesClassesInstructor> getAllInstituteTradesClassesInstructors() {
        return allInstituteTradesClassesInstructors;
    }

    public void setAllInstituteTradesClassesInstructors(List<AllInstituteTradesClassesInstructor> allInstituteTradesClassesInstructors) {
        this.allInstituteTradesClassesInstructors = allInstituteTradesClassesInstructors;
    }

    /**
     * Both label methods return the institute name, so the closed spinner and its open list show
     * the same text.
     */
    @Override
    public String getDropDownViewLabel() {
        return getInsName();
    }

    @Override
    public String getViewLabel() {
        return getInsName();
    }

    @Override
    public void setNewLabel(String newLabel) {

    }

    @Override
    public long getObjId() {
        return getInsId();
    }

    public String getInsPhaseId() {
        return insPhaseId;
    }

    public void setInsPhaseId(String insPhaseId) {
        this.insPhaseId = insPhaseId;
    }

    /**
     * Phase id from 'ins_phase_id'; it is declared after its accessors, which does not matter
     * because Gson maps fields by key name.
     */
    @Expose
    @SerializedName("ins_phase_id")
    private String insPhaseId;

    @Override
    public String getObj() {
        return null;
    }

    /**
     * Reports the item as never checked; no field stores a checked state.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
