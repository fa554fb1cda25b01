/*
 * Models a payment mode read from JSON and kept as a Sugar ORM record. Spinners list it by its
 * name and identify it by modeId. Unlike several sibling models, it does not implement
 * Serializable.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

public class AllModeOfPayment extends SugarRecord implements SpinnerInterface {

    /**
     * Kept for Sugar ORM, which creates rows through a no-argument constructor.
     */
    public AllModeOfPayment(){}

    public AllModeOfPayment(long modeId, String modeName){
        this.modeId = modeId;
        this.modeName = modeName;
    }

    @Expose
    @SerializedName("mode_id")
    private long modeId;

    @Expose
    @SerializedName("mode_name")
    private String modeName;

    public long getModeId() {
        return modeId;
    }

    public void setModeId(long modeId) {
        this.modeId = modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    @Override
    public String getDropDownViewLabel() {
        return getModeName();
    }

    @Override
    public String getViewLabel() {
        return getModeName();
    }

    @Override
    public void setNewLabel(String newLabel) {

    }

    @Override
    public long getObjId() {
        return getModeId();
    }

    /**
     * Returns the object itself, so code holding it only as a SpinnerInterface can get the full
     * payment mode back.
     */
    @Override
    public AllModeOfPayment getObj() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
