package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * The signed-in inspector as the sync's "user_output" names him; SplashActivity stores it with
 * the rest of the sync, nothing reads it back yet.
 */
public class UserOutput extends SugarRecord {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("designation")
    private String designation;

    /**
     * No-argument constructor needed so SugarRecord and Gson can create instances.
     */
    public UserOutput() {
    }
}
