/*
 * Receives the outcome of a RestCallback; both methods get a ServerResponse carrying the call's
 * request code.
 */
package com.pk.gov.pitb.navttc.network;

import com.pk.gov.pitb.navttc.api.response.ServerResponse;

public interface ServerConnectListener {

    public void onSuccess(ServerResponse response);

    public void onFailure(ServerResponse response);
}
