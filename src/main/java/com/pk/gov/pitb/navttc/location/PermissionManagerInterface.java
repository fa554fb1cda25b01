package com.pk.gov.pitb.navttc.location;

/**
 * this interface contains the abstract method which will notify
 * the result of a permission request.
 */
public interface PermissionManagerInterface {

    /**
     * called when permission was rejected.
     * @param message message to display.
     */
    void onPermissionDenied(String message);
}
