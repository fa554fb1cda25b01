/*
 * Holds one district as Gson parses it from JSON and as Sugar ORM stores it in a table, and
 * supplies its name and id to spinners through SpinnerInterface. The disDivisionId string links a
 * district to a division, and nothing here checks that link.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;

public class AllDistrict extends SugarRecord implements Serializable, SpinnerInterface {

    @Expose
    @SerializedName("dis_id")
    private long disId;

    @Expose
    @SerializedName("dis_name")
    private String disName;

    @Expose
    @SerializedName("dis_division_id")
    private String disDivisionId;

    /**
     * Sugar ORM builds records from query rows through a no-argument constructor, so this one must
     * stay.
     */
    public AllDistrict(){}

    /**
     * Builds an entry without a division, so disDivisionId stays null.
     */
    public AllDistrict(long disId, String disName){
        this.disId = disId;
        this.disName = disName;
    }
    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getDisDivisionId() {
        return disDivisionId;
    }

    public void setDisDivisionId(String disDivisionId) {
        this.disDivisionId = disDivisionId;
    }

    @Override
    public String getDropDownViewLabel() {
        return getDisName();
    }

    @Override
    public String getViewLabel() {
        return getDisName();
    }

    @Override
    public void setNewLabel(String newLabel) {

    }

    /**
     * The spinner id is the server's disId, not the row id that SugarRecord keeps for itself.
     */
    @Override
    public long getObjId() {
        return getDisId();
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
