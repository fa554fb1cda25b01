package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app details sent as "app_data" with every call. ConcludingRemarksActivity also keeps them as
 * JSON on a row stored for later, and UnsentActivity parses them back, so the names below are the
 * stored format too. Filled by AppUtil.getAppDetails; no phone identifier is read.
 */
public class AppData {

    @Expose
    @SerializedName("app_version_name")
    private String appVersionName;

    @Expose
    @SerializedName("app_version_code")
    private int appVersionCode;

    @Expose
    @SerializedName("device_model")
    private String deviceModel;

    @Expose
    @SerializedName("os_version")
    private String osVersion;

    /**
     * "latitude,longitude" of the last fix, or empty when there is none.
     */
    @Expose
    @SerializedName("location")
    private String location;

    /**
     * yyyy-MM-dd HH:mm:ss, when the details were taken.
     */
    @Expose
    @SerializedName("date_time")
    private String dateTime;

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
