/*
 * Carries the reference lists of a sync reply, and SyncResponse holds one instance under
 * sync_data. Gson fills each list from its JSON key. This class is not a database record itself,
 * but some element types, such as LabStatuses and PointsForDiscussion, are SugarRecords that can
 * be saved one by one.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SyncData implements Serializable {

    /**
     * Each list starts null and stays null when its key is absent from the JSON, so readers must
     * check for null as well as for an empty list.
     */
    @SerializedName("all_divisions")
    @Expose
    private List<AllDivision> allDivisions = null;

    @SerializedName("all_districts")
    @Expose
    private List<AllDistrict> allDistricts = null;

    @SerializedName("all_trades")
    @Expose
    private List<AllTrade> allTrades = null;

    /**
     * The key is the bare word phases, unlike the all_ prefix on the other keys.
     */
    @SerializedName("phases")
    @Expose
    private List<AllPhase> phases = null;

    /**
     * Read from all_institutes, even though the field and element type speak of phase institutes.
     */
    @SerializedName("all_institutes")
    @Expose
    private List<AllPhaseInstitute> allPhaseInstitutes = null;

    @SerializedName("all_mode_of_payments")
    @Expose
    private List<AllModeOfPayment> allModeOfPayments = null;

    /**
     * This element type and LabStatuses below both implement SpinnerInterface.
     */
    @SerializedName("points_for_discussion")
    @Expose
    private List<PointsForDiscussion> pointsForDiscussion = null;

    @SerializedName("lab_statuses")
    @Expose
    private List<LabStatuses> labStatuses = null;


    /**
     * Getters return the list object itself, so changes a caller makes to it show up in this
     * instance.
     */
    public List<AllDivision> getAllDivisions() {
        return allDivisions;
    }

    public void setAllDivisions(List<AllDivision> allDivisions) {
        this.allDivisions = allDivisions;
    }

    public List<AllDistrict> getAllDistricts() {
        return allDistricts;
    }

    public void setAllDistricts(List<AllDistrict> allDistricts) {
        this.allDistricts = allDistricts;
    }

    public List<LabStatuses> getLabStatuses() {
        return labStatuses;
    }

    public void setLabStatuses(List<LabStatuses> labStatuses) {
        this.labStatuses = labStatuses;
    }

    public List<AllTrade> getAllTrades() {
        return allTrades;
    }

    public void setAllTrades(List<AllTrade> allTrades) {
        this.allTrades = allTrades;
    }

    public List<AllModeOfPayment> getAllModeOfPayments() {
        return allModeOfPayments;
    }

    public void setAllModeOfPayments(List<AllModeOfPayment> allModeOfPayments) {
        this.allModeOfPayments = allModeOfPayments;
    }

    public List<AllPhase> getPhases() {
        return phases;
    }

    public void setPhases(List<AllPhase> phases) {
        this.phases = phases;
    }

    public List<PointsForDiscussion> getPointsForDiscussion() {
        return pointsForDiscussion;
    }

    public void setPointsForDiscussion(List<PointsForDiscussion> pointsForDiscussion) {
        this.pointsForDiscussion = pointsForDiscussion;
    }

    public List<AllPhaseInstitute> getAllPhaseInstitutes() {
        return allPhaseInstitutes;
    }

    public void setAllPhaseInstitutes(List<AllPhaseInstitute> allPhaseInstitutes) {
        this.allPhaseInstitutes = allPhaseInstitutes;
    }
}
