/*
 * Represents one trade taught at an institute, nested inside AllInstitute's JSON, with the trade's
 * id and name and the list of its classes and instructors. It extends SugarRecord but declares no
 * constructors, so the implicit no-argument constructor serves both Gson and Sugar ORM.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class AllInstituteTradesClassesInstructor extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("trade_id")
    private String tradeId;

    @Expose
    @SerializedName("institute_id")
    private String instituteId;

    @Expose
    @SerializedName("trade_name")
    private String tradeName;
    /**
     * Null when 'classes_and_instructors' is missing from the JSON, so check it before iterating.
     */
    @Expose
    @SerializedName("classes_and_instructors")
    private List<ClassesAndInstructor> classesAndInstructors = null;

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

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public List<ClassesAndInstructor> getClassesAndInstructors() {
        return classesAndInstructors;
    }

    public void setClassesAndInstructors(List<ClassesAndInstructor> classesAndInstructors) {
        this.classesAndInstructors = classesAndInstructors;
    }
}
