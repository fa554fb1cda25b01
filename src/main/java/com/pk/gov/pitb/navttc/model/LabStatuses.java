/*
 * Describes one lab status option. Gson reads lab_status_id and lab_status_name from sync data,
 * and Sugar ORM can store the object. The SpinnerInterface methods let a spinner show the name and
 * report the server id.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

public class LabStatuses extends SugarRecord implements SpinnerInterface {

    /**
     * This is the server id, separate from the row id that SugarRecord manages; getObjId returns
     * this one.
     */
    @SerializedName("lab_status_id")
    @Expose
    private long labStatusesId;
    @SerializedName("lab_status_name")
    @Expose
    private String labStatusesName;

    /**
     * Empty constructor for Sugar ORM and Gson, which create instances before filling their
     * fields.
     */
    public LabStatuses() {
    }

    public LabStatuses(long labStatusesId, String labStatusesName) {
        this.labStatusesId = labStatusesId;
        this.labStatusesName = labStatusesName;
    }

    public long getLabStatusesId() {
        return labStatusesId;
    }

    public void setLabStatusesId(long labStatusesId) {
        this.labStatusesId = labStatusesId;
    }

    public String getLabStatusesName() {
        return labStatusesName;
    }

    public void setLabStatusesName(String labStatusesName) {
        this.labStatusesName = labStatusesName;
    }


    @Override
    public String getDropDownViewLabel() {
        return getLabStatusesName();
    }

    @Override
    public String getViewLabel() {
        return getLabStatusesName();
    }

    @Override
    public long getObjId() {
        return getLabStatusesId();
    }

    @Override
    public LabStatuses getObj() {
        return this;
    }

    /**
     * Always unchecked, and setNewLabel ignores its argument, so the label cannot be changed
     * through the interface.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String newLabel) {

    }
}
