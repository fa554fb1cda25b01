package com.pk.gov.pitb.navttc.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.pk.gov.pitb.navttc.R;

/**
 * Fetches fixes through android's LocationManager from the GPS and network providers that are on,
 * and reports each through LocationManagerInterface.locationFetched.
 */
public class SmartLocationManager implements LocationListener {

    /**
     * BaseLocationActivity.onRequestPermissionsResult expects this code.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 2000;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final LocationManagerInterface listener;
    private final LocationManager locationManager;
    private Location lastLocation;

    /**
     * Starts fetching at once; callers make sure the permission is granted. LocationManager takes the interval and the distance; the provider
     * type, the fastest interval, the priority and the last number (callers: 0, 1000, 1, 2) have
     * no counterpart in it and are not used.
     */
    public SmartLocationManager(Context context, int providerType, LocationManagerInterface listener,
                                int minDistanceMeters, int intervalMillis, int fastestIntervalMillis,
                                int priority, int retries) {
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            listener.onLocationNotEnabled("Location is turned off, please turn it on.");
            return;
        }
        try {
            if (gps) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, minDistanceMeters, this);
            }
            if (network) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMillis, minDistanceMeters, this);
            }
        } catch (SecurityException e) {
            listener.onPermissionDenied("Location permission is compulsory for Accessing location.");
        }
    }

    /**
     * Stops the updates; BaseLocationActivity calls it when the screen stops.
     */
    public void abortLocationFetching() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.locationFetched(location, lastLocation, location.getProvider(), "");
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permission with code 2000; the answer comes to the activity's
     * onRequestPermissionsResult. Without an activity to ask from, it counts as denied.
     */
    public static void requestPermission(Context context, PermissionManagerInterface permissionListener) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, LOCATION_PERMISSION_REQUEST);
        } else {
            permissionListener.onPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * The positive button runs okListener; the negative one runs cancelListener, or only closes
     * the dialog when that is null.
     */
    public static void showLocationDeniedDialog(Context context, String message,
                                                DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.setting, okListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .show();
    }

    /**
     * Asks to turn location on; the positive button opens the location settings.
     */
    public static void buildAlertMessageTurnOnLocationProviders(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Opens this app's page in the system settings, where the permission can be granted.
     */
    public static void startInstalledAppDetailsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
