/*
 * Adds the visit_id returned after a submission to the common server response fields.
 */
package com.pk.gov.pitb.navttc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pk.gov.pitb.navttc.api.response.ServerResponse;

import java.io.Serializable;

public class SubmitResponse extends ServerResponse implements Serializable {

    /**
     * Gson runs the no-argument constructor, so this stays "1" when the reply has no visit_id key.
     */
    @SerializedName("visit_id")
    @Expose
    private String visitId="1";

    public SubmitResponse() {
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }
}
