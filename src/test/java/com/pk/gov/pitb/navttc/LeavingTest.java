/*
 * Checks that the back key asks before leaving a screen. On the main page a MaterialDialog asks
 * before exit, and on the inspection form and the concluding remarks an AlertDialog warns that
 * entered data will be lost. Each test presses back twice: first it refuses and checks the
 * activity is not finishing, then it accepts and checks that it is. The form screens are built
 * from the reference data that a sync leaves in the database, through the open helper.
 */
package com.pk.gov.pitb.navttc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pk.gov.pitb.navttc.activity.ConcludingRemarksActivity;
import com.pk.gov.pitb.navttc.activity.InspectionFormActivity;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: back asks before leaving the app, and before discarding the form or the remarks.
 */
@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    @Test
    public void backOnTheMainPageAsksBeforeExit() throws Exception {
        MainPageActivity main = MainPageTest.openMainPage();

        // The first back shows the exit question, and the negative button must leave the page
        // open.
        main.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_app), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        // The second back raises a fresh dialog, so the latest dialog is fetched again rather than
        // reusing the dismissed one.
        main.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backInTheFormAndTheRemarksAsksBeforeDiscarding() throws Exception {
        // The main-page intent the splash started is taken and dropped, because this test only
        // needs the synced database.
        shadowOf(StandIn.syncedApp()).getNextStartedActivity();
        // Institute 101 comes from the synced reference data, and get(0) throws if the sync stored
        // no such row.
        AllInstitute institute = AllInstitute.find(AllInstitute.class, "ins_id=?", "101").get(0);
        InstituteInspection send = new InstituteInspection();
        send.setInstituteId("101");
        send.setInstituteName(institute.getInsName());

        Activity[] screens = {
                open(InspectionFormActivity.class, institute, send),
                open(ConcludingRemarksActivity.class, institute, send)};
        // Messages are matched to screens by index; the two texts differ only in "screen" versus
        // "form".
        String[] messages = {
                "Are your sure you want to go to previous screen? Data of current form will get lost!!!",
                "Are your sure you want to go to previous form? Data of current form will get lost!!!"};
        for (int i = 0; i < screens.length; i++) {
            screens[i].onBackPressed();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(messages[i], ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling the main looper runs anything the click posted before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].isFinishing());

            screens[i].onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isFinishing());
        }
    }

    /**
     * Starts a screen with the two extras both activities read, "Institute" and "institute_send",
     * runs it through setup, and idles the looper so work posted during creation is done before
     * the test presses back.
     */
    private static Activity open(Class<? extends Activity> screen, AllInstitute institute, InstituteInspection send) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("Institute", institute).putExtra("institute_send", send);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
