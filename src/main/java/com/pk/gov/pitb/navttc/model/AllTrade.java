/*
 * Holds one trade as read from JSON, with its id, name, status, timestamp and male, female and
 * total slot counts, all kept as strings, and stores it as a Sugar ORM record. It has no spinner
 * support and declares no constructors, so the implicit no-argument constructor serves both Gson
 * and Sugar ORM.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AllTrade extends SugarRecord implements Serializable {

    /**
     * The trade id is a string here, as it is in AllInstituteTradesClassesInstructor, so the two
     * can be matched by string equality.
     */
    @Expose
    @SerializedName("trade_id")
    private String tradeId;

    @Expose
    @SerializedName("trade_name")
    private String tradeName;

    @Expose
    @SerializedName("trade_status")
    private String tradeStatus;

    @Expose
    @SerializedName("trade_time_stamp")
    private String tradeTimeStamp;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeTimeStamp() {
        return tradeTimeStamp;
    }

    public void setTradeTimeStamp(String tradeTimeStamp) {
        this.tradeTimeStamp = tradeTimeStamp;
    }

    public String getTradeMaleSlot() {
        return tradeMaleSlot;
    }

    public void setTradeMaleSlot(String tradeMaleSlot) {
        this.tradeMaleSlot = tradeMaleSlot;
    }

    public String getTradeFemaleSlot() {
        return tradeFemaleSlot;
    }

    public void setTradeFemaleSlot(String tradeFemaleSlot) {
        this.tradeFemaleSlot = tradeFemaleSlot;
    }

    public String getTradeTotalSlot() {
        return tradeTotalSlot;
    }

    public void setTradeTotalSlot(String tradeTotalSlot) {
        this.tradeTotalSlot = tradeTotalSlot;
    }

    /**
     * The slot fields sit below the accessors, which does not matter because Gson maps fields by
     * key name. The total slot count is read as sent and is not computed from the male and female
     * slots.
     */
    @Expose
    @SerializedName("trade_male_slot")
    private String tradeMaleSlot;

    @Expose
    @SerializedName("trade_female_slot")
    private String tradeFemaleSlot;

    @Expose
    @SerializedName("trade_total_slot")
    private String tradeTotalSlot;
}
