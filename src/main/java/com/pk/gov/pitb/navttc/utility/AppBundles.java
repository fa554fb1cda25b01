package com.pk.gov.pitb.navttc.utility;

/**
 * Keys of the values kept in AppPreference.
 */
public enum AppBundles {

    /**
     * True once a sync has been stored; MainPageActivity's refresh sets it back to false.
     */
    SYNC_FLAG("sync_flag");

    private final String key;

    AppBundles(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
