/*
 * Holds one division read from the JSON keys 'div_id' and 'name'. It is persisted as a Sugar ORM
 * record and shown in spinners by its name.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;

public class AllDivision extends SugarRecord implements Serializable, SpinnerInterface {

    @Expose
    @SerializedName("div_id")
    private int divId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Needed by Sugar ORM, which creates rows through a no-argument constructor.
     */
    public AllDivision(){}

    public AllDivision(int divId, String name){
        this.divId = divId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDivId() {
        return divId;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    @Override
    public String getDropDownViewLabel() {
        return getName();
    }

    @Override
    public String getViewLabel() {
        return getName();
    }

    @Override
    public void setNewLabel(String newLabel) {

    }

    /**
     * Widens the int divId to the long that SpinnerInterface expects; this id is separate from
     * SugarRecord's own row id.
     */
    @Override
    public long getObjId() {
        return getDivId();
    }

    @Override
    public Object getObj() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
