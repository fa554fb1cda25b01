/*
 * Holds one phase from JSON, with its id, name, status, end date and timestamp, stored through
 * Sugar ORM and offered in spinners. The spinner shows phaseName, uses phaseId as the item id, and
 * gets the object itself back from getObj. Status, end date and timestamp stay as the raw strings
 * the server sent.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;

public class AllPhase extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Sugar ORM requires this no-argument constructor to load saved rows.
     */
    public AllPhase(){}

    /**
     * Sets only the id and name; status, end date and timestamp stay null.
     */
    public AllPhase(long phaseId, String phaseName){
        this.phaseId = phaseId;
        this.phaseName = phaseName;
    }

    @Expose
    @SerializedName("phase_id")
    private long phaseId;

    @Expose
    @SerializedName("phase_name")
    private String phaseName;

    @Expose
    @SerializedName("phase_time_stamp")
    private String phaseTimeStamp;

    @Expose
    @SerializedName("phase_status")
    private String phaseStatus;

    /**
     * The end date is kept as text, so comparing dates requires parsing it first.
     */
    @Expose
    @SerializedName("phase_end_date")
    private String phaseEndDate;

    public long getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(long phaseId) {
        this.phaseId = phaseId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getPhaseTimeStamp() {
        return phaseTimeStamp;
    }

    public void setPhaseTimeStamp(String phaseTimeStamp) {
        this.phaseTimeStamp = phaseTimeStamp;
    }

    public String getPhaseStatus() {
        return phaseStatus;
    }

    public void setPhaseStatus(String phaseStatus) {
        this.phaseStatus = phaseStatus;
    }

    public String getPhaseEndDate() {
        return phaseEndDate;
    }

    public void setPhaseEndDate(String phaseEndDate) {
        this.phaseEndDate = phaseEndDate;
    }

    @Override
    public String getDropDownViewLabel() {
        return getPhaseName();
    }

    @Override
    public String getViewLabel() {
        return getPhaseName();
    }

    @Override
    public void setNewLabel(String newLabel) {

    }

    @Override
    public long getObjId() {
        return getPhaseId();
    }

    /**
     * The covariant return type lets callers get an AllPhase without a cast.
     */
    @Override
    public AllPhase getObj() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
