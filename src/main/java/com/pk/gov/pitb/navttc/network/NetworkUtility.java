/*
 * Wraps a string as an OkHttp request body typed text/plain or application/json, so it can be sent
 * as a raw multipart part without the Gson converter.
 */
package com.pk.gov.pitb.navttc.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetworkUtility {

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static RequestBody toRequestBodyJson(String value) {
        return RequestBody.create(MediaType.parse("application/json"), value);
    }
}
