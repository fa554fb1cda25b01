/*
 * Holds one discussion point from sync data; it can be stored through Sugar ORM and shown in
 * spinners by its name.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;

public class PointsForDiscussion extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("pod_id")
    @Expose
    private int podId;

    public int getPodId() {
        return podId;
    }

    /**
     * Despite its name, this sets podId, not the SugarRecord row id.
     */
    public void setId(int id) {
        this.podId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String getViewLabel() {
        return getName();
    }

    /**
     * Widens the int podId to the long that the interface expects.
     */
    @Override
    public long getObjId() {
        return getPodId();
    }


    /**
     * Returns null, so unlike getViewLabel this gives no text for the drop-down row.
     */
    @Override
    public String getDropDownViewLabel() {
        return null;
    }

    @Override
    public PointsForDiscussion getObj() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String newLabel) {

    }
}
