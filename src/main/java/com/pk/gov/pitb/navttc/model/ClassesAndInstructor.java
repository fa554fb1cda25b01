/*
 * Describes one class within a trade: its id, name, status, timestamp and male, female and total
 * slot counts. It also records the trade, phase and institute it belongs to and the single
 * instructor assigned to it. Gson builds it from the entries of 'classes_and_instructors', and it
 * extends SugarRecord for storage. All ids and counts are strings, so joining it to other models
 * or adding up slots requires a conversion.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * No constructors are declared, so the implicit no-argument one serves both Gson and Sugar ORM.
 */
public class ClassesAndInstructor extends SugarRecord {

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("class_status")
    private String classStatus;

    @Expose
    @SerializedName("class_time_stamp")
    private String classTimeStamp;

    @Expose
    @SerializedName("class_male_slot")
    private String classMaleSlot;

    @Expose
    @SerializedName("class_female_slot")
    private String classFemaleSlot;

    /**
     * Total slots are stored as received, so a class with 10 male and 5 female slots shows
     * whatever total the server sent, which may not be 15.
     */
    @Expose
    @SerializedName("class_total_slot")
    private String classTotalSlot;

    /**
     * Points to the owning trade by id, matching tradeId on AllInstituteTradesClassesInstructor;
     * instituteId and insPhaseId link to the institute and its phase in the same way.
     */
    @Expose
    @SerializedName("class_trade_id")
    private String classTradeId;

    @Expose
    @SerializedName("ins_phase_id")
    private String insPhaseId;

    @Expose
    @SerializedName("institute_id")
    private String instituteId;

    /**
     * A nested Instructor object, which is null when the JSON omits 'instructor' or sends null.
     */
    @Expose
    @SerializedName("instructor")
    private Instructor instructor;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public String getClassTimeStamp() {
        return classTimeStamp;
    }

    public void setClassTimeStamp(String classTimeStamp) {
        this.classTimeStamp = classTimeStamp;
    }

    public String getClassMaleSlot() {
        return classMaleSlot;
    }

    public void setClassMaleSlot(String classMaleSlot) {
        this.classMaleSlot = classMaleSlot;
    }

    public String getClassFemaleSlot() {
        return classFemaleSlot;
    }

    public void setClassFemaleSlot(String classFemaleSlot) {
        this.classFemaleSlot = classFemaleSlot;
    }

    public String getClassTotalSlot() {
        return classTotalSlot;
    }

    public void setClassTotalSlot(String classTotalSlot) {
        this.classTotalSlot = classTotalSlot;
    }

    public String getClassTradeId() {
        return classTradeId;
    }

    public void setClassTradeId(String classTradeId) {
        this.classTradeId = classTradeId;
    }

    public String getInsPhaseId() {
        return insPhaseId;
    }

    public void setInsPhaseId(String insPhaseId) {
        this.insPhaseId = insPhaseId;
    }

    public Instructor getInstructor() {
        return instructor;
    }

    public void setInstructor(Instructor instructor) {
        this.instructor = instructor;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }
}
