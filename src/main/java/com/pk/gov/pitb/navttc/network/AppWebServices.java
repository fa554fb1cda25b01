/*
 * Holds the default base URL and the relative endpoint paths that ApiService appends to it.
 */
package com.pk.gov.pitb.navttc.network;

public interface AppWebServices {

    public static final String API_GET_SERVICES = "https://inspection-service.example/api/";

    public static final String API_SYNC = "sync/index";

    public static final String API_POST_INSTITUTE = "submit/institute";
    public static final String API_POST_CLASS = "submit/class";

}
