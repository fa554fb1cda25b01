/*
 * Checks the screen that lists stored, unsent inspections. A tap sends the row to the local
 * service, a long press deletes it, and a row that is fully sent leaves the list and the database.
 * The stored helper builds inspections of institute 101 with chosen classes, a send status and a
 * visit id. Results are checked on both sides: the visit folders and class files found through
 * SubmitTest, and the rows left in InstituteInspection and InstituteClassInspection. One test
 * pauses the AsyncTask executor so it can switch the API URL between the institute upload and the
 * class uploads.
 */
package com.pk.gov.pitb.navttc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.activity.UnsentActivity;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the unsent list, sending a stored inspection from it and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsentTest {

    @Before
    public void sync() throws Exception {
        StandIn.syncedApp();
    }

    @Test
    public void tapSendsTheRowAndRemovesItOnceAllWentThrough() throws Exception {
        // These are the visit ids known before the send, so newVisit can find the one this tap
        // creates.
        List<String> before = SubmitTest.visitIds();
        InstituteInspection unsent = stored(1, null, "1001", "1002");
        // A status 3 row is stored too; open(1) then shows that the list holds only the status 1
        // row.
        stored(3, null, "1001");
        UnsentActivity first = open(1);
        row(first).performClick();
        // The screen finishes once its last row is sent, which marks the end of the upload.
        StandIn.runUntil(first::isFinishing);

        File visit = SubmitTest.newVisit(before);
        // A status 1 row sends the institute data and then each of its two classes as a class_
        // file in the same visit.
        assertTrue(new File(visit, "institute_data.json").isFile());
        assertEquals(2, visit.list((d, n) -> n.startsWith("class_")).length);
        // Sent rows leave the database together with their class rows, which are matched by
        // unsent_id.
        assertEquals(0, InstituteInspection.find(InstituteInspection.class, "status_send=?", "1").size());
        assertEquals(0, classesOf(unsent).size());

        // status 2: the institute is already there, only the classes left go, with the stored visit id
        InstituteInspection sent = stored(2, visit.getName(), "1003", "1004");
        UnsentActivity second = open(1);
        row(second).performClick();
        StandIn.runUntil(second::isFinishing);

        // Two more class files in the same visit, and only one new visit overall, show that the
        // classes joined the visit named by the stored id: 2 + 2 = 4.
        assertEquals(4, visit.list((d, n) -> n.startsWith("class_")).length);
        assertEquals(before.size() + 1, SubmitTest.visitIds().size());
        assertEquals(0, InstituteInspection.find(InstituteInspection.class, "status_send=?", "2").size());
        assertEquals(0, classesOf(sent).size());
    }

    @Test
    public void sendingARowWithoutClassesLeavesTheOtherRowShown() throws Exception {
        // This row has no classes and is stored first; it is renamed so it can be told apart from
        // the second row, whose head is expected to read New Head.
        InstituteInspection alone = stored(1, null);
        alone.setHodName("Head Alone");
        alone.save();
        stored(1, null, "1001");
        UnsentActivity activity = open(2);
        RecyclerView rows = activity.findViewById(R.id.unsentRecyclerview);
        // The first row on screen is the first inspection stored.
        assertEquals("Head Alone", ((TextView) row(activity).findViewById(R.id.tv_hoi_name)).getText().toString());

        row(activity).performClick();
        // Waits for both the adapter and the laid-out children to drop to one, since the remaining
        // row view is read right after.
        StandIn.runUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        // With a row still left the screen stays open, unlike the case where the last row is sent.
        assertFalse(activity.isFinishing());
        assertEquals("New Head", ((TextView) row(activity).findViewById(R.id.tv_hoi_name)).getText().toString());
    }

    @Test
    public void drawerNoNetworkRefusedClassAndLongPressDelete() throws Exception {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        MenuItem unsentItem = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_unsent);
        main.onNavigationItemSelected(unsentItem);
        // With nothing stored, the drawer's unsent item only shows a toast and opens no screen.
        assertEquals(main.getString(R.string.no_unsent_saved), ShadowToast.getTextOfLatestToast());

        // Status 2 skips the institute and sends class 1001 to visit 999999999, which the service
        // does not know.
        InstituteInspection refused = stored(2, "999999999", "1001");
        main.onNavigationItemSelected(unsentItem);
        Intent next;
        // Other screens may have been started from the main page, so intents are taken off the
        // queue until the one for UnsentActivity.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(UnsentActivity.class.getName()));
        UnsentActivity activity = Robolectric.buildActivity(UnsentActivity.class, next).setup().get();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline tap.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        row(activity).performClick();
        // Offline, the tap stops with a toast before any upload.
        assertEquals(activity.getString(R.string.error_msg_no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        List<String> before = SubmitTest.visitIds();
        row(activity).performClick();
        StandIn.runUntil(() -> "Visit 999999999 is not known".equals(ShadowToast.getTextOfLatestToast()));
        // The refused class creates no visit, and its class row stays stored for a later attempt.
        assertEquals(before, SubmitTest.visitIds());
        assertEquals(1, classesOf(refused).size());

        // A long press asks for confirmation; the positive button deletes the inspection with its
        // classes and, since it was the only row, closes the screen.
        row(activity).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.runUntil(activity::isFinishing);
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
        assertEquals(0, classesOf(refused).size());
    }

    @Test
    public void afterARefusedClassTheNextTapSendsOnlyTheClassesLeft() throws Exception {
        List<String> before = SubmitTest.visitIds();
        InstituteInspection unsent = stored(1, null, "1001", "1002");
        UnsentActivity activity = open(1);
        // Starts a second service through SubmitTest; its process is destroyed in the finally
        // block.
        Process other = SubmitTest.otherServer();
        // AsyncTasks now queue on this executor and run only on runAll, so the test can act
        // between the institute upload and the class uploads.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            row(activity).performClick();
            // Waits for the institute upload to be queued and runs it, then waits for the next
            // task, which sends the first class.
            StandIn.runUntil(tasks::hasQueuedTasks);
            tasks.runAll();
            StandIn.runUntil(tasks::hasQueuedTasks);
            // the institute went through; class 1001 goes to a service without the visit
            System.setProperty("navttc.api.url", SubmitTest.otherUrl);
            // That class goes to the other service, which rejects the visit; the send stops there,
            // so neither class row is removed.
            tasks.runAll();
            StandIn.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" is not known"));
        } finally {
            other.destroy();
            // Points the app back at the first service for the retry.
            StandIn.startServer();
        }
        File visit = SubmitTest.newVisit(before);
        // The institute went through but both class rows are kept, so the next tap has only
        // classes left to send.
        assertEquals(2, classesOf(unsent).size());

        row(activity).performClick();
        // Each poll runs whatever tasks have queued, since the paused executor never runs them by
        // itself.
        StandIn.runUntil(() -> {
            tasks.runAll();
            return activity.isFinishing();
        });
        // There is no second visit, and both classes land in the visit the institute upload
        // created before.
        assertEquals(before.size() + 1, SubmitTest.visitIds().size());
        assertEquals(2, visit.list((d, n) -> n.startsWith("class_")).length);
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
        assertEquals(0, classesOf(unsent).size());
    }

    /** An inspection of institute 101 stored with the given status and these classes, as the remarks screen stores it. */
    private static InstituteInspection stored(int status, String visitId, String... classIds) throws Exception {
        InstituteInspection inspection = SubmitTest.inspection();
        inspection.setAppDetails(new Gson().toJson(AppUtil.getAppDetails(RuntimeEnvironment.getApplication())));
        List<InstituteClassInspection> classes = inspection.getmInstituteClassInspectionList();
        // Keeps only the classes whose id is listed: stored(1, null) keeps none, and stored(1,
        // null, "1001") keeps one.
        classes.removeIf(c -> !Arrays.asList(classIds).contains(c.getClassId()));
        for (InstituteClassInspection c : classes) {
            // Every kept class gets the same visit id; null means no visit exists yet.
            c.setVisitId(visitId);
        }
        SubmitTest.store(inspection, status);
        return inspection;
    }

    private static List<InstituteClassInspection> classesOf(InstituteInspection inspection) {
        // Class rows point at their stored inspection through unsent_id, so this finds the classes
        // still waiting to be sent for that inspection.
        return InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?",
                String.valueOf(inspection.getId()));
    }

    private static UnsentActivity open(int rows) {
        UnsentActivity activity = Robolectric.buildActivity(UnsentActivity.class).setup().get();
        // Fails at once when the list shows a different number of rows than expected.
        assertEquals(rows, ((RecyclerView) activity.findViewById(R.id.unsentRecyclerview)).getAdapter().getItemCount());
        return activity;
    }

    private static View row(UnsentActivity activity) {
        // getChildAt(0) is the first laid-out row; it is null when the list is empty.
        return ((RecyclerView) activity.findViewById(R.id.unsentRecyclerview)).getChildAt(0);
    }
}
