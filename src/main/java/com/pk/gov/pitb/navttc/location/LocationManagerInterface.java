package com.pk.gov.pitb.navttc.location;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

/**
 * this interface contains the abstract methods which will notify
 * the result of location or permission request.
 */
public interface LocationManagerInterface {

    /**
     * if all checks have been passed then this callback will contain the location.
     * @param newLocation newly fetched location.
     * @param savedLocation previously stored location.
     * @param provider provider from where this location was fetched.
     * @param address address of the location.
     */
    void locationFetched(Location newLocation, Location savedLocation, String provider, String address);

    /**
     * called when permission was rejected.
     * @param message message to display.
     */
    void onPermissionDenied(String message);

    /**
     * In case location is not enabled this callback
     * will be invoked containing the message.
     * @param message message to display.
     */
    void onLocationNotEnabled(String message);

    /**
     * if fetching the location fails this callback will be invoked which contains the code
     * and the connection result.
     * @param code tells by which method the location was being fetched.
     * @param connectionResult connection result describing the failure.
     */
    void onLocationFetchingFailed(int code, ConnectionResult connectionResult);
}
