/*
 * Exercises submit in ConcludingRemarksActivity against the local service that StandIn runs. An
 * online submit uploads the institute data and then each class, updates the stored institute and
 * instructors, and removes the inspection. An offline submit and the menu save keep the inspection
 * in the database under a status, and missing fields block submit with toasts. Each test starts
 * from a fresh sync in the @Before method and builds the inspection the form would hand on with
 * inspection(). It finds what was uploaded by diffing the service's visits folder before and
 * after. The partial-failure test pauses the AsyncTask executor so it can repoint the base-URL
 * property between uploads.
 */
package com.pk.gov.pitb.navttc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.pk.gov.pitb.navttc.activity.ConcludingRemarksActivity;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.ClassesAndInstructor;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppFolders;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: concluding remarks and submit, through ConcludingRemarksActivity and the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

    /**
     * Each visit the service accepts is a subfolder here; visitIds and newVisit diff its listing.
     */
    static final File VISITS = new File(StandIn.serverData(), "visits");
    /**
     * Set by otherServer and read when the base URL is switched mid-submit.
     */
    static String otherUrl;

    @Before
    public void sync() throws Exception {
        // Reference data for institute 101 and its classes must be in the database before
        // inspection() and open read it.
        StandIn.syncedApp();
    }

    @Test
    public void submitUpdatesInstituteAndUploadsInstituteThenEachClass() throws Exception {
        List<String> before = visitIds();
        ConcludingRemarksActivity activity = open(inspection(), false);
        fill(activity, "Well run", 4);
        confirmSubmit(activity);
        // Submit runs in the background, so the looper is driven until the activity finishes,
        // which follows the last upload.
        StandIn.runUntil(activity::isFinishing);

        assertEquals(MainPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File visit = newVisit(before);
        String sent = read(new File(visit, "institute_data.json"));
        // A rating of 4 from the bar is sent as the string "4.0", and the assertion message shows
        // the whole JSON on failure.
        assertTrue(sent, sent.contains("\"remarks\":\"Well run\"") && sent.contains("\"rating\":\"4.0\""));
        // Exactly two files with the ins_ prefix must arrive for the institute.
        assertEquals(2, visit.list((d, n) -> n.startsWith("ins_")).length);
        for (String classId : Arrays.asList("1001", "1002", "1003", "1004")) {
            // Each class folder must hold five files besides app_data.json.
            assertEquals(5, new File(visit, "class_" + classId).list((d, n) -> !n.equals("app_data.json")).length);
        }
        AllInstitute stored = AllInstitute.find(AllInstitute.class, "ins_id=?", "101").get(0);
        assertEquals("New Head", stored.getInsPrincipalName());
        // The board location sent with the inspection becomes the stored institute's coordinates.
        assertEquals("31.6,74.4", stored.getInsLocationCoordinates());
        assertEquals("Trainer 1003",
                Instructor.find(Instructor.class, "instructor_class_id=?", "1003").get(0).getInstructorName());
        // A completed submit leaves no inspection row of any status.
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
    }

    @Test
    public void submitOfADraftDeletesTheDraft() throws Exception {
        InstituteInspection draft = inspection();
        draft.setRemarks("From draft");
        draft.setRating("3.0");
        draft.setInsPointForDiscussion("2");
        // The draft is stored under STATUS_DRAFT, queried below as status 3. Opening with is_draft
        // true makes submit delete that row.
        store(draft, InstituteInspection.STATUS_DRAFT);
        ConcludingRemarksActivity activity = open(draft, true);
        confirmSubmit(activity);
        StandIn.runUntil(activity::isFinishing);

        assertEquals(0, InstituteInspection.find(InstituteInspection.class, "status_send=?", "3").size());
    }

    @Test
    public void submitOfAnInspectionWithoutClassesCompletesOnceTheVisitIsAccepted() throws Exception {
        List<String> before = visitIds();
        InstituteInspection inspection = inspection();
        // With the class list emptied, finishing depends only on the institute upload being
        // accepted.
        inspection.getmInstituteClassInspectionList().clear();
        ConcludingRemarksActivity activity = open(inspection, false);
        fill(activity, "No classes running", 2);
        confirmSubmit(activity);
        StandIn.runUntil(activity::isFinishing);

        assertEquals(MainPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(newVisit(before), "institute_data.json").isFile());
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
    }

    @Test
    public void submitNeedsRemarksAPointAndARating() throws Exception {
        List<String> before = visitIds();
        ConcludingRemarksActivity activity = open(inspection(), false);
        activity.findViewById(R.id.fab_submit).performClick();
        // Validation runs in order: remarks, then a point of discussion, then the rating; each
        // missing item only shows a toast.
        assertEquals("Write your Remarks!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_remarks)).setText("Fine");
        activity.findViewById(R.id.fab_submit).performClick();
        assertEquals("Please choose Point of Discussion please!!!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.ll_point_of_discussion)).getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.fab_submit).performClick();
        assertEquals("Mark the Rating please!!!", ShadowToast.getTextOfLatestToast());

        // No confirmation dialog, no new visit and no stored row appear, so a blocked submit has
        // no side effect.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, visitIds());
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
    }

    @Test
    public void offlineSubmitStoresUnsentAndMenuSaveStoresADraft() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes submit store the inspection instead of uploading it, and the
        // activity finishes after a single idle.
        shadowOf(network).setActiveNetworkInfo(null);
        ConcludingRemarksActivity offline = open(inspection(), false);
        fill(offline, "Offline", 2);
        confirmSubmit(offline);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        // The offline submit leaves one row with status 1 holding all four classes.
        assertStored(1, 4, null);

        ConcludingRemarksActivity saved = open(inspection(), false);
        fill(saved, "Later", 5);
        shadowOf(saved).clickMenuItem(R.id.action_save);
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        // Menu save goes back to the main page and leaves one row with status 3, still with four
        // classes.
        assertStored(3, 4, null);

        // a partly filled form keeps what it holds: the remarks, though no point or rating yet
        ConcludingRemarksActivity partly = open(inspection(), false);
        ((EditText) partly.findViewById(R.id.et_remarks)).setText("Half way");
        shadowOf(partly).clickMenuItem(R.id.action_save);
        List<InstituteInspection> drafts = InstituteInspection.find(InstituteInspection.class, "remarks=?", "Half way");
        assertEquals(1, drafts.size());
        assertEquals(InstituteInspection.STATUS_DRAFT, drafts.get(0).getStatusSend());
    }

    @Test
    public void refusedClassIsStoredWithTheClassesLeft() throws Exception {
        List<String> before = visitIds();
        Process other = otherServer();
        ConcludingRemarksActivity activity = open(inspection(), false);
        fill(activity, "Partly sent", 3);
        // The paused executor queues each AsyncTask, so the test can run the uploads one batch at
        // a time.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            confirmSubmit(activity);
            // Each wait lasts until the activity has queued its next upload, and runAll then sends
            // it. The third wait runs nothing, so the URL can change before that upload.
            StandIn.runUntil(tasks::hasQueuedTasks);
            tasks.runAll();
            StandIn.runUntil(tasks::hasQueuedTasks);
            tasks.runAll();
            StandIn.runUntil(tasks::hasQueuedTasks);
            // the institute and class 1001 went through; class 1002 goes to a service without the visit
            System.setProperty("navttc.api.url", otherUrl);
            tasks.runAll();
            StandIn.runUntil(activity::isFinishing);
        } finally {
            // The finally block always stops the second service and calls startServer, which sets
            // the base-URL property back to the first service's address even when the test fails.
            other.destroy();
            StandIn.startServer();
        }
        File visit = newVisit(before);
        assertTrue(new File(visit, "class_1001").isDirectory());
        // Status 2 with three classes left: 1002 comes first, carrying the visit id that the first
        // service assigned.
        assertStored(2, 3, visit.getName());
        // The toast quotes the service's refusal, which names the visit id.
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith("Visit " + visit.getName() + " is not known"));
    }

    /**
     * Expects exactly one inspection with that status and counts its class rows by unsent_id. With
     * a visit id given, the first row left must be class 1002 holding that id.
     */
    private void assertStored(int status, int classes, String visitId) {
        List<InstituteInspection> rows = InstituteInspection.find(InstituteInspection.class, "status_send=?",
                String.valueOf(status));
        assertEquals(1, rows.size());
        List<InstituteClassInspection> left = InstituteClassInspection.find(InstituteClassInspection.class,
                "unsent_id=?", String.valueOf(rows.get(0).getId()));
        assertEquals(classes, left.size());
        if (visitId != null) {
            assertEquals("1002", left.get(0).getClassId());
            assertEquals(visitId, left.get(0).getVisitId());
        }
    }

    /** The inspection as InspectionFormActivity hands it on for institute 101 and its four classes. */
    static InstituteInspection inspection() throws Exception {
        // Every class of institute 101 in the synced data gets a row with its own four photo
        // files.
        InstituteInspection inspection = new InstituteInspection();
        inspection.setInsPhaseId("1");
        inspection.setDivisionId("1");
        inspection.setDistrictId("11");
        inspection.setInstituteId("101");
        inspection.setInstituteName("Government College of Technology");
        inspection.setBoardExist(true);
        inspection.setBoardLocation("31.6,74.4");
        inspection.setInsPicOfBoard(photo("board"));
        inspection.setHodName("New Head");
        inspection.setHodPhoneNumber("03001112223");
        inspection.setCoordinatorName("New Coordinator");
        inspection.setGetCoordinatorPhoneNumber("03004445556");
        inspection.setInsAccountImageUrl(photo("account"));
        List<InstituteClassInspection> classes = new ArrayList<>();
        for (ClassesAndInstructor c : ClassesAndInstructor.find(ClassesAndInstructor.class, "institute_id=?", "101")) {
            InstituteClassInspection ci = new InstituteClassInspection();
            ci.setInsPhaseId("1");
            ci.setInstituteId("101");
            ci.setTradeId(c.getClassTradeId());
            ci.setClassId(c.getClassId());
            ci.setInstructorName("Trainer " + c.getClassId());
            ci.setInstructorCnic("35202-7654321-1");
            ci.setPicOfGroup(photo("group"));
            ci.setPicOfLab(photo("lab"));
            ci.setPicOfClassroom(photo("classroom"));
            ci.setPicOfAttendanceRegister(photo("register"));
            classes.add(ci);
        }
        inspection.setmInstituteClassInspectionList(classes);
        return inspection;
    }

    /** Stores the inspection with its class rows, as saveDraft does, and reads the classes back. */
    static void store(InstituteInspection inspection, int status) {
        // Sets a fixed visit time and the status, saves the inspection, then links each class to
        // it through the generated id.
        inspection.setVisitDateTime("2024-05-06 10:20:30");
        inspection.setStatusSend(status);
        long id = inspection.save();
        for (InstituteClassInspection ci : inspection.getmInstituteClassInspectionList()) {
            ci.setUnsentId(id);
            ci.save();
        }
        // The class list is replaced by the rows read back from the database, so each entry
        // carries its saved id.
        inspection.setmInstituteClassInspectionList(
                InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(id)));
    }

    /**
     * Creates a new temp file in the app's image folder, writes seven fixed bytes into it and
     * returns its path; createTempFile picks a new name on each call.
     */
    private static String photo(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg", AppFolders.getImageFilePath());
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return file.getPath();
    }

    /**
     * is_draft tells the activity whether submit must delete a stored row, as the draft test
     * shows.
     */
    private static ConcludingRemarksActivity open(InstituteInspection inspection, boolean draft) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcludingRemarksActivity.class)
                .putExtra("is_draft", draft)
                .putExtra("Institute", AllInstitute.find(AllInstitute.class, "ins_id=?", "101").get(0))
                .putExtra("institute_send", inspection);
        return Robolectric.buildActivity(ConcludingRemarksActivity.class, intent).setup().get();
    }

    /**
     * Fills the three required inputs: the remarks, the rating and the second point-of-discussion
     * checkbox.
     */
    private static void fill(ConcludingRemarksActivity activity, String remarks, int rating) {
        ((EditText) activity.findViewById(R.id.et_remarks)).setText(remarks);
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(rating);
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.ll_point_of_discussion)).getChildAt(1)).setChecked(true);
    }

    /**
     * Submit asks for confirmation first, and the positive button starts it.
     */
    private static void confirmSubmit(ConcludingRemarksActivity activity) {
        activity.findViewById(R.id.fab_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static List<String> visitIds() {
        String[] names = VISITS.list();
        // Before the first visit the folder does not exist and list returns null, which is taken
        // as empty.
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    static File newVisit(List<String> before) {
        List<String> now = visitIds();
        now.removeAll(before);
        // Exactly one new visit folder must appear, and the message lists the new names.
        assertEquals(now.toString(), 1, now.size());
        return new File(VISITS, now.get(0));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** A second stand-in service (at otherUrl) with an empty data folder: it holds no visit. */
    static Process otherServer() throws Exception {
        // A new empty temp folder under target means this service holds no visit, so uploads for
        // an existing visit are refused.
        File data = Files.createTempDirectory(new File("target").toPath(), "other-server").toFile();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/InspectionServer.java", "0", data.getPath()).redirectErrorStream(true).start();
        // Only the first output line is read, because it holds the service's http address on the
        // port that argument 0 lets it choose.
        String first = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        otherUrl = first.substring(first.indexOf("http://"));
        return process;
    }
}
