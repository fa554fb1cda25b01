/*
 * Robolectric tests of the main page's drawer actions and its device checks. Each test builds
 * MainPageActivity through setup(). It then passes a drawer item straight to
 * onNavigationItemSelected or answers the location permission request, and checks the toast, the
 * stored rows, the dialog or the started intent. Network, location, automatic-time and permission
 * state is set on Robolectric shadows before the activity is built. The dialog helpers read a
 * dialog's message and press its positive button, then drain the main looper so the click's work
 * has run.
 */
package com.pk.gov.pitb.navttc;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.activity.SplashActivity;
import com.pk.gov.pitb.navttc.base.Navttc;
import com.pk.gov.pitb.navttc.model.AllDivision;
import com.pk.gov.pitb.navttc.model.ClassesAndInstructor;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppBundles;
import com.pk.gov.pitb.navttc.utility.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 (refresh), 10 (about), 12 (location) and 13 (automatic date and time) on the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndDeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Menu items are handed straight to onNavigationItemSelected, so opening the drawer and
     * tapping play no part in these tests.
     */
    private static Menu drawer(MainPageActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Reads the standard android.R.id.message view of an alert dialog; a dialog without that view
     * yields null here and the call throws.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The cast needs a support-library AlertDialog. Idling runs whatever the click posted, so an
     * intent it starts is already queued when the caller checks.
     */
    private static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshClearsAndResyncsOnlyWithNetworkAndNothingUnsent() throws Exception {
        // Takes the intent started during sync off the queue, so the later assertNull sees only
        // what the main page starts.
        shadowOf(StandIn.syncedApp()).getNextStartedActivity();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        MenuItem refresh = drawer(main).findItem(R.id.action_refresh);

        InstituteInspection kept = new InstituteInspection();
        // The one row is saved again under each status, so a single inspection exists on each
        // pass, and refresh must refuse for all three statuses, sent included. Resetting first
        // makes the latest toast the one this call raised.
        for (int status : new int[]{InstituteInspection.STATUS_UN_SEND, InstituteInspection.STATUS_SENT, InstituteInspection.STATUS_DRAFT}) {
            kept.setStatusSend(status);
            kept.save();
            ShadowToast.reset();
            main.onNavigationItemSelected(refresh);
            assertEquals("status " + status, "Send Data from Unsent/Draft activities to refresh base data!!!", ShadowToast.getTextOfLatestToast());
        }
        // With no inspection left, the checks below get past this rule and reach the network step.
        kept.delete();

        // The active network info is kept for restoring later; setting null makes
        // getActiveNetworkInfo report no connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.onNavigationItemSelected(refresh);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Without a network nothing is cleared: the three divisions stored by sync remain and no
        // screen is started.
        assertEquals(3, AllDivision.listAll(AllDivision.class).size());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        main.onNavigationItemSelected(refresh);
        assertEquals(0, AllDivision.listAll(AllDivision.class).size());
        assertEquals(0, ClassesAndInstructor.listAll(ClassesAndInstructor.class).size());
        // The default passed is true, so this check fails unless refresh actually wrote false
        // under SYNC_FLAG.
        assertFalse(AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), true));
        assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.onNavigationItemSelected(drawer(main).findItem(R.id.action_about));
        // Idling lets the dialog appear before it is read; the gathered text doubles as the
        // assertion message, so a failure shows what the dialog held.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("version") && shown.contains("1.3"));
    }

    @Test
    public void asksLocationPermissionThenStoresFixes() {
        // Location and GPS are switched on so no "turned off" dialog intervenes. The static
        // current location is cleared because it outlives a single test, and an old fix could
        // satisfy the last check.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Navttc.mCurrentLocation = null;
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));

        // After the request is answered with a grant, the activity is expected to hold its own
        // location manager.
        StandIn.answerPermissions(main, true);
        assertNotNull(main.mLocationManager);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(74.25);
        // A fix at 31.5, 74.25 is pushed through the shadow manager. Idling delivers it to the
        // listener, and getLocation is expected to join latitude and longitude with a comma,
        // giving 31.5,74.25.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.5,74.25", Navttc.getLocation());
    }

    @Test
    public void locationDeniedOrTurnedOffLeadsToSettings() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // A refusal shows a dialog whose positive button opens this app's details page in
        // settings, addressed by a package: URI.
        StandIn.answerPermissions(main, false);
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(message(denied).contains("Location permission"));
        clickPositive(denied);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // With both permissions granted at application level, the next activity does not ask
        // again. So with location off, the latest dialog is the "turned off" one, and its button
        // opens location source settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(false);
        main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        Dialog off = ShadowDialog.getLatestDialog();
        assertTrue(message(off).contains("Location is turned off"));
        clickPositive(off);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void automaticTimeOffAsksForDateSettings() {
        // Permissions and location are set so that the only dialog shown is the one for AUTO_TIME
        // 0, meaning automatic date and time is off; its button opens date settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.automatic_date_time), message(dialog));
        clickPositive(dialog);
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // With automatic time back on, a pause and resume must show no new dialog, so the latest
        // dialog is still the same instance.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
