/*
 * Wraps a sync reply: the common ServerResponse fields, plus the user data under user_output and
 * the reference lists under sync_data.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pk.gov.pitb.navttc.api.response.ServerResponse;

import java.io.Serializable;

public class SyncResponse extends ServerResponse implements Serializable {
    /**
     * Gson fills both fields by key, and each stays null when the reply omits that key; nothing
     * here checks the response status first.
     */
    @SerializedName("user_output")
    @Expose
    private UserOutput userOutput;

    @SerializedName("sync_data")
    @Expose
    private SyncData syncData;

    public UserOutput getUserOutput() {
        return userOutput;
    }

    public void setUserOutput(UserOutput userOutput) {
        this.userOutput = userOutput;
    }

    public SyncData getSyncData() {
        return syncData;
    }

    public void setSyncData(SyncData syncData) {
        this.syncData = syncData;
    }
}
