/*
 * Base activity that receives SmartLocationManager callbacks and stores each new fix both on the
 * activity and in the app-wide Navttc.mCurrentLocation. On API 23 and above, initLocationFetching
 * checks the runtime permission and creates the manager only once the permission is granted. The
 * grant result comes back through onRequestPermissionsResult, which calls initLocationFetching
 * again when the user allowed it. onStop aborts fetching whenever a manager exists, and nothing in
 * this class starts it again.
 */
package com.pk.gov.pitb.navttc.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.pk.gov.pitb.navttc.location.LocationManagerInterface;
import com.pk.gov.pitb.navttc.location.PermissionManagerInterface;
import com.pk.gov.pitb.navttc.location.SmartLocationManager;

/**
 * <p>
 * extends {@link BaseActivity}, implements {@link LocationManagerInterface}
 */

public class BaseLocationActivity extends BaseActivity implements LocationManagerInterface {

    /**
     * Latest fix, or null until the first locationFetched call.
     */
    public Location location;

    /**
     * Null until the permission is granted and initLocationFetching builds it.
     */
    public SmartLocationManager mLocationManager;
    //Code used when resolving a connection failure.
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private static final String LOG_TAG = BaseLocationActivity.class.getSimpleName();

    @Override
    public void locationFetched(Location currentLocation, Location previousLocation, String provider, String address) {

        Navttc.mCurrentLocation = currentLocation;
        location = currentLocation;
        Log.v(LOG_TAG, "NAVTTC{mCurrentLocation=" + Navttc.mCurrentLocation.toString() + Navttc.mCurrentLocation.toString() + "}");
    }


    @Override
    public void onLocationNotEnabled(String message) {
        // Asks the user to switch on location, which is turned off.
        SmartLocationManager.buildAlertMessageTurnOnLocationProviders(this, message);
    }

    @Override
    public void onPermissionDenied(String message) {

        // The dialog's positive button opens this app's system details page so the permission can
        // be granted there; the null argument leaves the other button with no action.
        SmartLocationManager.showLocationDeniedDialog(this, message, (dialogInterface, i) -> SmartLocationManager.startInstalledAppDetailsActivity(BaseLocationActivity.this), null);
    }

    @Override
    public void onLocationFetchingFailed(int errorType, ConnectionResult connectionResult) {

        // Only errorType 1 is handled, and only when Play services offers a resolution; the
        // resolution then starts with request code 9000. Types 0 and any others are ignored.
        switch (errorType) {
            case 0:
                break;
            case 1:
                if (connectionResult.hasResolution()) {
                    // Start an Activity that tries to resolve the error
                    try {
                        connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts location fetching, asking for the location permission first where needed.
     */
    public void initLocationFetching(final Context context) {
        try {
            // Below API 23 the permission is granted at install time, so the manager is created
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!SmartLocationManager.checkPermission(context)) {
                    // If the user denies here, this callback sends them to the app's settings
                    // page; a grant instead arrives in onRequestPermissionsResult.
                    SmartLocationManager.requestPermission(context, new PermissionManagerInterface() {
                        @Override
                        public void onPermissionDenied(String message) {
                            SmartLocationManager.startInstalledAppDetailsActivity(context);
                        }
                    });
                } else {
                    // Passing this activity as the listener routes the manager's callbacks into
                    // the methods above.
                    mLocationManager = new SmartLocationManager(context, 0, this, 0, 2000, 1000, 1, 2);
                }
            } else {

                mLocationManager = new SmartLocationManager(context, 0, this, 0, 2000, 1000, 1, 2);
            }

        } catch (Exception e) {
            // Any failure during setup is printed and swallowed, which leaves mLocationManager as
            // it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check covers the case where the permission was never granted and no manager was
        // built.
        if (mLocationManager != null) {
            mLocationManager.abortLocationFetching();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == SmartLocationManager.LOCATION_PERMISSION_REQUEST) {

            // An empty grantResults array, which is what an interrupted request returns, is
            // treated as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission have been granted, initiate location fetching.
                initLocationFetching(this);
            } else {
                //Permission denied by user, show dialog.
                SmartLocationManager.showLocationDeniedDialog(this, "Location permission is compulsory for Accessing location.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SmartLocationManager.startInstalledAppDetailsActivity(BaseLocationActivity.this);
                    }
                }, null);

            }
        }
    }

}
