/*
 * Groups the institutes of one phase, as delivered under the JSON key 'institutes', and lets the
 * phase be picked in a spinner by its name. Selecting the phase gives the whole object back from
 * getObj, and the institute list can be read from that object.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.io.Serializable;
import java.util.List;

public class AllPhaseInstitute extends SugarRecord implements Serializable, SpinnerInterface {

    @Expose
    @SerializedName("phase_id")
    private long phaseId;

    @Expose
    @SerializedName("phase_name")
    private String phaseName;

    /**
     * The list stays null when the JSON has no 'institutes' key.
     */
    @Expose
    @SerializedName("institutes")
    private List<AllInstitute> allInstitutes = null;

    public long getPhaseId() {
        return phaseId;
    }

    /**
     * Takes an int, which Java widens to fit the long field.
     */
    public void setPhaseId(int phaseId) {
        this.phaseId = phaseId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public List<AllInstitute> getAllInstitutes() {
        return allInstitutes;
    }

    public void setAllInstitutes(List<AllInstitute> allInstitutes) {
        this.allInstitutes = allInstitutes;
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
        // The item id comes from the same 'phase_id' key that AllPhase uses.
        return getPhaseId();
    }

    @Override
    public AllPhaseInstitute getObj() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
