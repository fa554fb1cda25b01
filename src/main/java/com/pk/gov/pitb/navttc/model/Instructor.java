/*
 * Holds one instructor record as it arrives in JSON and as it can be kept on the device. Gson
 * fills each field from the snake_case key named in its @SerializedName, and SugarRecord lets the
 * same object be saved to and queried from the local database. Every field is a String, including
 * the ids, so ids keep their exact text and any numeric use must parse them first.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Sugar ORM maps this class to its own table and needs a no-argument constructor. Since none is
 * declared, Java's default constructor serves both the ORM and Gson.
 */
public class Instructor extends SugarRecord {

    @SerializedName("instructor_id")
    @Expose
    private String instructorId;
    @SerializedName("instructor_name")
    @Expose
    private String instructorName;
    /**
     * Kept as the raw text the server sends; nothing here parses it into a date.
     */
    @SerializedName("instructor_time_stamp")
    @Expose
    private String instructorTimeStamp;
    @SerializedName("instructor_status")
    @Expose
    private String instructorStatus;
    @SerializedName("instructor_cnic")
    @Expose
    private String instructorCnic;

    /**
     * A field declared among the methods is still mapped like the others; this one reads
     * instructor_class_id.
     */
    @SerializedName("instructor_class_id")
    @Expose
    private String instructorClassId;

    public String getInstructorClassId() {
        return instructorClassId;
    }

    public void setInstructorClassId(String instructorClassId) {
        this.instructorClassId = instructorClassId;
    }

    /**
     * Read from instructor_phone, whereas InstituteClassInspection names its contact field
     * instructor_contact.
     */
    @SerializedName("instructor_phone")
    @Expose
    private String instructorPhone;

    @SerializedName("instructor_qualification")
    @Expose
    private String instructorQualification;

    @SerializedName("instructor_experience")
    @Expose
    private String instructorExperience;


    /**
     * These three ids link the instructor to an institute, trade and phase by text value. The ORM
     * stores them as plain text columns, not as references to other tables.
     */
    @SerializedName("institute_id")
    @Expose
    private String instituteId;

    @SerializedName("trade_id")
    @Expose
    private String tradeId;

    @SerializedName("ins_phase_id")
    @Expose
    private String insPhaseId;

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

    public String getInstructorTimeStamp() {
        return instructorTimeStamp;
    }

    public void setInstructorTimeStamp(String instructorTimeStamp) {
        this.instructorTimeStamp = instructorTimeStamp;
    }

    public String getInstructorStatus() {
        return instructorStatus;
    }

    public void setInstructorStatus(String instructorStatus) {
        this.instructorStatus = instructorStatus;
    }

    public String getInstructorCnic() {
        return instructorCnic;
    }

    public void setInstructorCnic(String instructorCnic) {
        this.instructorCnic = instructorCnic;
    }

    public String getInstructorPhone() {
        return instructorPhone;
    }

    public void setInstructorPhone(String instructorPhone) {
        this.instructorPhone = instructorPhone;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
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
}
