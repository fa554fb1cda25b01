/*
 * Drives the splash screen through Robolectric against a local service started by StandIn. A first
 * start should request permissions, download the reference data into the Sugar tables, set the
 * sync flag and open the main page. The other tests steer the splash through the settings detour,
 * a refused or unreachable service, no active network, and a start after an earlier sync. Some
 * tests point the navttc.api.url system property elsewhere, and the @After method calls
 * StandIn.startServer again after every test.
 */
package com.pk.gov.pitb.navttc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.activity.SplashActivity;
import com.pk.gov.pitb.navttc.model.AllDistrict;
import com.pk.gov.pitb.navttc.model.AllDivision;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.AllInstituteTradesClassesInstructor;
import com.pk.gov.pitb.navttc.model.AllPhase;
import com.pk.gov.pitb.navttc.model.ClassesAndInstructor;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.PointsForDiscussion;
import com.pk.gov.pitb.navttc.model.UserOutput;
import com.pk.gov.pitb.navttc.utility.AppBundles;
import com.pk.gov.pitb.navttc.utility.AppPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the splash's first start and sync, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @After
    public void pointBackAtService() throws Exception {
        StandIn.startServer();
    }

    @Test
    public void firstStartAsksPermissionsSyncsStoresAndOpensMainPage() throws Exception {
        StandIn.startServer();
        // setup() takes the splash through create, start, resume and visible, so its permission
        // request has already been made when the next line reads it.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 123 is the request code the splash is expected to send with its permission request.
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);
        StandIn.answerPermissions(splash, true);
        // Polls until the splash starts its next activity; peek leaves the intent queued, so
        // getNextStartedActivity below still receives it.
        StandIn.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainPageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The check reads the flag with a default of false, so a flag that was never written fails
        // it just as a false one does.
        assertTrue(AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false));
        // These counts must match the records the local service serves for each table, so each
        // assertion shows that one download was parsed and saved.
        assertEquals(3, AllDivision.listAll(AllDivision.class).size());
        assertEquals(8, AllDistrict.listAll(AllDistrict.class).size());
        assertEquals(1, AllPhase.listAll(AllPhase.class).size());
        assertEquals(4, PointsForDiscussion.listAll(PointsForDiscussion.class).size());
        assertEquals(1, UserOutput.listAll(UserOutput.class).size());
        // Counts only institutes whose ins_phase_id column is 1, the single phase stored above.
        assertEquals(2, AllInstitute.find(AllInstitute.class, "ins_phase_id=?", "1").size());
        assertEquals(3, AllInstituteTradesClassesInstructor.listAll(AllInstituteTradesClassesInstructor.class).size());
        assertEquals(6, ClassesAndInstructor.listAll(ClassesAndInstructor.class).size());
        assertEquals(6, Instructor.listAll(Instructor.class).size());
    }

    @Test
    public void returnFromSettingsWithStorageGrantedGoesOnToSync() throws Exception {
        StandIn.startServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Takes the permission dialog's intent off the queue so that the later
        // getNextStartedActivityForResult returns the settings screen.
        shadowOf(splash).getNextStartedActivityForResult(); // the system's permission dialog
        // Answers as a user who grants storage and denies the rest: for three requested
        // permissions of which one is storage, results holds GRANTED for storage and DENIED for
        // the other two, in request order.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            boolean storage = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
            results[i] = storage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !storage);
        }
        // The grant is also recorded for the application, since the results array alone does not
        // change what a later permission check returns.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the answer straight to the splash, so the mixed results above are used as they
        // stand.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the posted main-thread work so the splash's dialog exists before its positive
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // 16061 is the request code the settings screen is expected to be opened with.
        assertEquals(16061, settings.requestCode);
        // Clearing the queue makes the wait below see only an activity started after the return
        // from settings.
        shadowOf(splash).clearNextStartedActivities();

        // Coming back with RESULT_CANCELED must still lead on to the sync, because storage was
        // granted before.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        StandIn.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainPageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false));
    }

    @Test
    public void refusedOrFailedSyncShowsDialogWhoseOkClosesTheApp() throws Exception {
        // The first case appends a path to this URL that the service does not serve.
        String url = StandIn.startServer();
        // Binding port 0 lets the system pick a free port; closing the socket at once leaves a
        // port where nothing is expected to listen, so connecting there is refused.
        int unused;
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        // Each case pairs an API base URL with text the error dialog must contain: a wrong path on
        // the running service gives Not Found, and the closed port gives Network is not available.
        String[][] cases = {
                {url + "x/", "Not Found"},
                {"http://127.0.0.1:" + unused + "/api/", "Network is not available"}};
        for (String[] c : cases) {
            System.setProperty("navttc.api.url", c[0]);
            // This is the dialog left over from the previous case, so the wait below ends only
            // when this splash shows a new one.
            final Dialog before = ShadowDialog.getLatestDialog();
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            StandIn.answerPermissions(splash, true);
            StandIn.runUntil(() -> ShadowDialog.getLatestDialog() != before);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.contains(c[1]));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // OK must finish the splash without opening another screen and without setting the
            // sync flag.
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false));
        }
    }

    @Test
    public void noNetworkAndNeverSyncedOffersExit() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the splash sees the device as offline, and with no earlier
        // sync the only choice the dialog offers is to leave.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.answerPermissions(splash, true);
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesToMainPageWithoutCallingTheServer() throws Exception {
        // With the API URL on a closed port, any call to the service would fail and show a dialog.
        int unused;
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        System.setProperty("navttc.api.url", "http://127.0.0.1:" + unused + "/api/");
        // The preferences are set up on the application here because the flag has to be written
        // before the splash is built.
        AppPreference.setInstance(RuntimeEnvironment.getApplication());
        AppPreference.getInstance().put(AppBundles.SYNC_FLAG.getKey(), true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.answerPermissions(splash, true);
        // Advances the paused main looper by six seconds so that any delayed start of the main
        // page has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // No dialog and no stored divisions show that the splash neither failed against the closed
        // port nor synced.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AllDivision.listAll(AllDivision.class).size());
    }
}
