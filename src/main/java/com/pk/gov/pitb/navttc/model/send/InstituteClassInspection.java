/*
 * Records one class inspection made during a visit, which can be both stored and sent. Sugar ORM
 * keeps it in the device database, and Gson writes each exposed field under the snake_case key in
 * its @SerializedName. Identity fields tie it to a phase, institute, visit and class. The
 * remaining fields hold instructor details, attendance counts, material and payment answers,
 * pictures and remarks. Every value is a String except unsentId, so counts and ids travel as text.
 */
package com.pk.gov.pitb.navttc.model.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Without a declared constructor, Java supplies the no-argument one that Sugar ORM and Gson need.
 * Field initializers run in it, so the defaults below apply to every new instance.
 */
public class InstituteClassInspection extends SugarRecord {

    /**
     * These identity fields start null, so a record saved or sent before they are set has them
     * null. Gson leaves null fields out of its output unless serializeNulls is enabled.
     */
    @SerializedName("ins_phase_id")
    @Expose
    private String insPhaseId;

    @SerializedName("institute_id")
    @Expose
    private String instituteId;

    @SerializedName("visit_id")
    @Expose
    private String visitId;

    /**
     * A long defaulting to 0 and the only non-String field. It is sent with the record as
     * unsent_id and is separate from the row id that SugarRecord assigns.
     */
    @SerializedName("unsent_id")
    @Expose
    private long unsentId;

    @SerializedName("class_id")
    @Expose
    private String classId;

    /**
     * Instructor text fields default to empty, so they are sent as empty strings rather than
     * omitted when nothing is filled in.
     */
    @SerializedName("instructor_id")
    @Expose
    private String instructorId = "";

    @SerializedName("instructor_name")
    @Expose
    private String instructorName = "";

    @SerializedName("trade_id")
    @Expose
    private String tradeId;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    @SerializedName("instructor_cnic")
    @Expose
    private String instructorCnic = "";

    /**
     * The key is instructor_contact, while Instructor reads its phone from instructor_phone.
     */
    @SerializedName("instructor_contact")
    @Expose
    private String instructorContact = "";

    /**
     * Holds the chosen lab status id as text under lab_status_id. The field is named like the
     * LabStatuses model class, which lives in another package and is not imported here, so the
     * names do not clash.
     */
    @SerializedName("lab_status_id")
    @Expose
    private String LabStatuses = "";

    @SerializedName("instructor_qualification")
    @Expose
    private String instructorQualification = "";


    @SerializedName("instructor_experience")
    @Expose
    private String instructorExperience = "";

    /**
     * Attendance counts are strings; an empty value means not entered, and any arithmetic on them
     * needs parsing first.
     */
    @SerializedName("total_male")
    @Expose
    private String totalMale = "";

    @SerializedName("male_present")
    @Expose
    private String malePresent = "";

    @SerializedName("total_female")
    @Expose
    private String totalFemale = "";

    /**
     * Unlike the other counts, this has no initializer, so it is null until set.
     */
    @SerializedName("female_present")
    @Expose
    private String femalePresent;

    /**
     * The field spelling differs from the JSON key tlms_received; the key is what the server sees.
     */
    @SerializedName("tlms_received")
    @Expose
    private String tlmsRecieved = "";

    @SerializedName("tlms_distributed")
    @Expose
    private String tlmsDistributed = "";

    /**
     * Starts at "0" rather than empty, so a record with no payment choice still sends a value.
     */
    @SerializedName("mode_of_payment")
    @Expose
    private String modeOfPayment = "0";

    @SerializedName("payment_received")
    @Expose
    private String paymentReceived = "";

    /**
     * The key keeps the spelling seperate_classroom, and changing it to match the field name would
     * change what is sent.
     */
    @SerializedName("seperate_classroom")
    @Expose
    private String separateClassroom = "";

    @SerializedName("uniform_distributed")
    @Expose
    private String uniformDistributed = "";

    /**
     * The four picture fields have no default and stay null until set.
     */
    @SerializedName("pic_of_classroom")
    @Expose
    private String picOfClassroom;

    @SerializedName("pic_of_lab")
    @Expose
    private String picOfLab;

    @SerializedName("pic_of_group")
    @Expose
    private String picOfGroup;

    @SerializedName("pic_of_attendance_register")
    @Expose
    private String picOfAttendanceRegister;

    @SerializedName("remarks")
    @Expose
    private String remarks = "";

    /**
     * Accessors only store and return values; nothing checks that counts are numeric or that the
     * present count does not exceed the total.
     */
    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(String instructorId) {
        this.instructorId = instructorId;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public String getInstructorCnic() {
        return instructorCnic;
    }

    public void setInstructorCnic(String instructorCnic) {
        this.instructorCnic = instructorCnic;
    }

    public String getInstructorContact() {
        return instructorContact;
    }

    public void setInstructorContact(String instructorContact) {
        this.instructorContact = instructorContact;
    }

    public String getLabStatuses() {
        return LabStatuses;
    }

    /**
     * The parameter is lowercase labStatuses, so the bare capitalised name here refers to the
     * field.
     */
    public void setLabStatuses(String labStatuses) {
        LabStatuses = labStatuses;
    }

    public String getInstructorQualification() {
        return instructorQualification;
    }

    public void setInstructorQualification(String instructorQualification) {
        this.instructorQualification = instructorQualification;
    }

    public String getInstructorExperience() {
        return instructorExperience;
    }

    public void setInstructorExperience(String instructorExperience) {
        this.instructorExperience = instructorExperience;
    }

    public String getTotalMale() {
        return totalMale;
    }

    public void setTotalMale(String totalMale) {
        this.totalMale = totalMale;
    }

    public String getMalePresent() {
        return malePresent;
    }

    public void setMalePresent(String malePresent) {
        this.malePresent = malePresent;
    }

    public String getTotalFemale() {
        return totalFemale;
    }

    public void setTotalFemale(String totalFemale) {
        this.totalFemale = totalFemale;
    }

    public String getFemalePresent() {
        return femalePresent;
    }

    public void setFemalePresent(String femalePresent) {
        this.femalePresent = femalePresent;
    }

    public String getTlmsRecieved() {
        return tlmsRecieved;
    }

    public void setTlmsRecieved(String tlmsRecieved) {
        this.tlmsRecieved = tlmsRecieved;
    }

    public String getTlmsDistributed() {
        return tlmsDistributed;
    }

    public void setTlmsDistributed(String tlmsDistributed) {
        this.tlmsDistributed = tlmsDistributed;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getPaymentReceived() {
        return paymentReceived;
    }

    public void setPaymentReceived(String paymentReceived) {
        this.paymentReceived = paymentReceived;
    }

    public String getSeparateClassroom() {
        return separateClassroom;
    }

    public void setSeparateClassroom(String separateClassroom) {
        this.separateClassroom = separateClassroom;
    }

    public String getUniformDistributed() {
        return uniformDistributed;
    }

    public void setUniformDistributed(String uniformDistributed) {
        this.uniformDistributed = uniformDistributed;
    }

    public String getPicOfClassroom() {
        return picOfClassroom;
    }

    public void setPicOfClassroom(String picOfClassroom) {
        this.picOfClassroom = picOfClassroom;
    }

    public String getPicOfLab() {
        return picOfLab;
    }

    public void setPicOfLab(String picOfLab) {
        this.picOfLab = picOfLab;
    }

    public String getPicOfGroup() {
        return picOfGroup;
    }

    public void setPicOfGroup(String picOfGroup) {
        this.picOfGroup = picOfGroup;
    }

    public String getPicOfAttendanceRegister() {
        return picOfAttendanceRegister;
    }

    public void setPicOfAttendanceRegister(String picOfAttendanceRegister) {
        this.picOfAttendanceRegister = picOfAttendanceRegister;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public long getUnsentId() {
        return unsentId;
    }

    public void setUnsentId(long unsentId) {
        this.unsentId = unsentId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getInsPhaseId() {
        return insPhaseId;
    }

    public void setInsPhaseId(String insPhaseId) {
        this.insPhaseId = insPhaseId;
    }
}
