/*
 * Drives the draft screens through Robolectric as a user would: InspectionFormTest's helpers open
 * and fill the inspection form, saving stores an InstituteInspection with its class rows, and
 * DraftActivity lists the stored drafts. Tapping a row starts the form again with is_draft set,
 * and the tests read the restored views field by field. The private helpers at the end open the
 * first draft, move to the remarks screen and build that screen from the intent it was given. The
 * main looper is idled after each list is built so that its rows exist before they are read.
 */
package com.pk.gov.pitb.navttc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.activity.ConcludingRemarksActivity;
import com.pk.gov.pitb.navttc.activity.DraftActivity;
import com.pk.gov.pitb.navttc.activity.InspectionFormActivity;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import static com.pk.gov.pitb.navttc.InspectionFormTest.classRow;
import static com.pk.gov.pitb.navttc.InspectionFormTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: a saved draft is listed from the drawer, reopens the form and the remarks filled, and a
 * long press deletes it with its class rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @Test
    public void draftIsListedReopenedFilledAndDeleted() throws Exception {
        InspectionFormActivity form = InspectionFormTest.openForm();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        MenuItem drafts = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_draft);
        main.onNavigationItemSelected(drafts);
        // With no draft stored, the drawer's draft entry only shows this toast and starts no
        // screen, as the next assert checks.
        assertEquals("No draft saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        InspectionFormTest.fillForm(form);
        ConcludingRemarksActivity remarks = remarks(toRemarks(form));
        ((EditText) remarks.findViewById(R.id.et_remarks)).setText("Well run");
        ((RatingBar) remarks.findViewById(R.id.ratingBar)).setRating(4);
        ((LinearLayout) remarks.findViewById(R.id.ll_point_of_discussion)).getChildAt(2).performClick();
        // Saving from the remarks menu stores the draft along with the remarks, the rating and the
        // third discussion point ticked just above.
        shadowOf(remarks).clickMenuItem(R.id.action_save);
        // Takes the screen that the save starts off the queue unchecked; only the stored draft
        // matters from here on.
        shadowOf(remarks).getNextStartedActivity();
        main.onNavigationItemSelected(drafts);
        // Now that a draft is stored, the same drawer entry starts DraftActivity instead of
        // showing a toast.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), list.getComponent().getClassName());

        DraftActivity draftList = Robolectric.buildActivity(DraftActivity.class, list).setup().get();
        // Lets work posted to the main thread run so the RecyclerView lays out its rows before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        View item = ((RecyclerView) draftList.findViewById(R.id.unsentRecyclerview)).getChildAt(0);
        // The row shows only the day part of the saved timestamp, reordered to day-month-year, so
        // it is compared with today's date in that form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                ((TextView) item.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Asma Rauf", ((TextView) item.findViewById(R.id.tv_hoi_name)).getText().toString());
        // Tapping the row must reopen the form flagged as a draft, not as a new inspection.
        item.performClick();
        Intent reopen = shadowOf(draftList).getNextStartedActivity();
        assertEquals(InspectionFormActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra("is_draft", false));

        InspectionFormActivity again = InspectionFormTest.open(reopen);
        // Tab 0 restores the chosen radio button and keeps the photo path as the view's tag.
        assertTrue(((CompoundButton) tab(again, 0).findViewById(R.id.radio_correct_btn_no)).isChecked());
        assertTrue(((String) tab(again, 0).findViewById(R.id.iv_pic_taken).getTag()).endsWith(".jpg"));
        assertEquals("Asma Rauf", ((EditText) tab(again, 1).findViewById(R.id.et_hod)).getText().toString());
        // For the first trade's first class, the instructor, the counts, the radio choices, the
        // spinner positions and the remarks all come back.
        View row = classRow(again, 0, 0);
        assertEquals("35202-9999999-1", ((EditText) row.findViewById(R.id.et_instructor_cnic)).getText().toString());
        assertEquals("18", ((EditText) row.findViewById(R.id.et_male_present)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_male_variation)).getText().toString());
        assertTrue(((CompoundButton) row.findViewById(R.id.radio_tlms_distributed_no)).isChecked());
        assertTrue(((CompoundButton) row.findViewById(R.id.rb_uniform_no)).isChecked());
        assertEquals(2, ((Spinner) row.findViewById(R.id.spinnerPaymentType)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) row.findViewById(R.id.spinnerLabStatus)).getSelectedItemPosition());
        assertEquals("Lab short of tools", ((EditText) row.findViewById(R.id.et_remarks)).getText().toString());
        assertEquals("1008", ((EditText) tab(again, 3).findViewById(R.id.et_others)).getText().toString());

        // Leaving a reopened draft for the remarks screen passes is_draft on, so that screen fills
        // itself from the stored draft.
        Intent toRemarks = toRemarks(again);
        assertTrue(toRemarks.getBooleanExtra("is_draft", false));
        ConcludingRemarksActivity filled = remarks(toRemarks);
        assertEquals("Well run", ((EditText) filled.findViewById(R.id.et_remarks)).getText().toString());
        assertEquals(4f, ((RatingBar) filled.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertTrue(((CheckBox) ((LinearLayout) filled.findViewById(R.id.ll_point_of_discussion)).getChildAt(2)).isChecked());

        // A long press asks for confirmation; the positive button deletes the draft and, with it,
        // every class row that pointed to it.
        item.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both tables end empty, so no orphaned class rows remain.
        assertEquals(0, InstituteInspection.listAll(InstituteInspection.class).size());
        assertEquals(0, InstituteClassInspection.listAll(InstituteClassInspection.class).size());
        assertTrue(draftList.isFinishing());
    }

    @Test
    public void classWithoutInstructorIsSavedAndReopenedWithEveryClass() throws Exception {
        // The intent is built before the instructor is deleted and the form is opened after, so
        // the form loads data in which class 1002 has no instructor.
        Intent formIntent = InspectionFormTest.formIntent();
        Instructor.find(Instructor.class, "instructor_class_id=?", "1002").get(0).delete();
        InspectionFormActivity form = InspectionFormTest.open(formIntent);
        // The remark typed on the second class of the first trade must survive the save and the
        // reopening.
        InspectionFormTest.type(classRow(form, 0, 1), R.id.et_remarks, "No trainer yet");
        form.findViewById(R.id.btn_save).performClick();
        // The saved draft is found by status_send 3, and its id links the class rows through
        // unsent_id.
        InstituteInspection draft = InstituteInspection.find(InstituteInspection.class, "status_send=?", "3").get(0);
        assertEquals(4, InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?",
                String.valueOf(draft.getId())).size());

        InspectionFormActivity again = reopenFirstDraft();
        LinearLayout trades = tab(again, 2).findViewById(R.id.ll_container);
        // The reopened form still lays out both trades with three classes each, six in all, which
        // is more than the four class rows that were stored.
        assertEquals(2, trades.getChildCount());
        for (int ti = 0; ti < 2; ti++) {
            assertEquals(3, ((LinearLayout) trades.getChildAt(ti).findViewById(R.id.ll_classes)).getChildCount());
        }
        assertEquals("No trainer yet", ((EditText) classRow(again, 0, 1).findViewById(R.id.et_remarks)).getText().toString());
    }

    @Test
    public void draftPhotosAreShownScaledDown() throws Exception {
        InspectionFormActivity first = InspectionFormTest.openForm();
        InspectionFormTest.fillForm(first);
        first.findViewById(R.id.btn_save).performClick();
        // the camera's full-size pictures
        File photo = new File(AppFolders.getImageFilePath(), "camera.jpg");
        // A 4000x3000 JPEG, far larger than the display size, written to the folder the camera
        // writes its photos to.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        InstituteInspection draft = InstituteInspection.listAll(InstituteInspection.class).get(0);
        // The draft's board photo and its first class's classroom photo are pointed at the large
        // file, so reopening has to decode it.
        draft.setInsPicOfBoard(photo.getPath());
        draft.save();
        InstituteClassInspection firstClass = InstituteClassInspection.find(InstituteClassInspection.class,
                "unsent_id=? and class_id=?", String.valueOf(draft.getId()), "1001").get(0);
        firstClass.setPicOfClassroom(photo.getPath());
        firstClass.save();

        InspectionFormActivity form = reopenFirstDraft();
        for (ImageView shown : new ImageView[]{tab(form, 0).findViewById(R.id.iv_pic_taken),
                classRow(form, 0, 0).findViewById(R.id.iv_class_room)}) {
            Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
            // Traced through AppUtil.decodeAdjustedFileHD, 4000x3000 halves to 2000x1500, since
            // 4000/4 = 1000 and 3000/4 = 750 both drop under 1024; 2000 passes this bound, while
            // an unscaled 4000 would fail it.
            assertTrue(bitmap.getWidth() + "x" + bitmap.getHeight(), Math.max(bitmap.getWidth(), bitmap.getHeight()) < 2048);
        }
    }

    @Test
    public void rowsShowTheirOwnDraftWhenScrolled() throws Exception {
        shadowOf(StandIn.syncedApp()).getNextStartedActivity();
        for (int i = 0; i < 20; i++) {
            InstituteInspection draft = new InstituteInspection();
            draft.setHodName("Head " + i);
            // An empty class list, so each stored draft has no class rows and only the head's name
            // differs between them.
            draft.setmInstituteClassInspectionList(new ArrayList<>());
            SubmitTest.store(draft, InstituteInspection.STATUS_DRAFT);
        }
        DraftActivity draftList = Robolectric.buildActivity(DraftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = draftList.findViewById(R.id.unsentRecyclerview);
        // Scrolling 3000 pixels makes the RecyclerView reuse row views, so a row that kept stale
        // text from an earlier binding would fail the check below.
        rows.scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Row n must show Head n, so the list keeps the order in which the drafts were stored.
            assertEquals("Head " + rows.getChildAdapterPosition(row),
                    ((TextView) row.findViewById(R.id.tv_hoi_name)).getText().toString());
        }
    }

    /**
     * Opens the draft list and taps its first row, as a user does; returns the form it opens.
     */
    private static InspectionFormActivity reopenFirstDraft() {
        DraftActivity draftList = Robolectric.buildActivity(DraftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) draftList.findViewById(R.id.unsentRecyclerview)).getChildAt(0).performClick();
        // The intent that the tap started is the one the form is opened with, so it carries the
        // draft's extras.
        return InspectionFormTest.open(shadowOf(draftList).getNextStartedActivity());
    }

    /**
     * Goes to the last tab and taps Next, as a user does; returns the intent it started.
     */
    private static Intent toRemarks(InspectionFormActivity form) {
        ((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(3);
        form.findViewById(R.id.btn_next).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Builds the remarks screen from the given intent so its extras, such as is_draft, reach it.
     */
    private static ConcludingRemarksActivity remarks(Intent intent) {
        return Robolectric.buildActivity(ConcludingRemarksActivity.class, intent).setup().get();
    }
}
