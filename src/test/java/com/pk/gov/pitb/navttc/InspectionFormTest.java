/*
 * Robolectric tests that fill InspectionFormActivity the way a user would: tapping views, typing
 * one character at a time and answering camera requests with a real JPEG. formIntent syncs and
 * builds the extras, and open builds the activity and drains the main looper. tab reaches each
 * fragment's view through the pager adapter's getters, and classRow expands a trade and one of its
 * classes; fillForm combines these over all four tabs. The form must be set up and idled before
 * tab or classRow runs, since a fragment's getView is null until its view exists. The tests then
 * press save or next and check the rows stored or the intent sent to the concluding remarks
 * screen.
 */
package com.pk.gov.pitb.navttc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.activity.ConcludingRemarksActivity;
import com.pk.gov.pitb.navttc.activity.InspectionFormActivity;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.adapter.InspectionFormFragmentPagerAdapter;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the four-tab inspection form filled as a user, saved as a draft or passed on to the
 * concluding remarks; and the trade tab's CNIC and present-count rules.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionFormTest {

    /**
     * Syncs, then opens the form for institute 101 with the extras the details screen passes.
     */
    static InspectionFormActivity openForm() throws Exception {
        return open(formIntent());
    }

    static Intent formIntent() throws Exception {
        // Consumes the intent started during sync, so later started-activity checks see only what
        // the form starts.
        shadowOf(StandIn.syncedApp()).getNextStartedActivity();
        // Institute 101 must be among the synced rows, as get(0) throws on an empty result.
        AllInstitute institute = AllInstitute.find(AllInstitute.class, "ins_id=?", "101").get(0);
        // Phase 1, division 1, district 11 and institute 101 are the same ids the details screen
        // is expected to forward for this institute.
        InstituteInspection send = new InstituteInspection();
        send.setInsPhaseId("1");
        send.setDivisionId("1");
        send.setDistrictId("11");
        send.setInstituteId("101");
        send.setInstituteName(institute.getInsName());
        return new Intent(RuntimeEnvironment.getApplication(), InspectionFormActivity.class)
                .putExtra("Institute", institute).putExtra("institute_send", send);
    }

    static InspectionFormActivity open(Intent intent) {
        InspectionFormActivity form = Robolectric.buildActivity(InspectionFormActivity.class, intent).setup().get();
        // Idling after setup lets the pager build its fragments' views before tab() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * The tab fragment at a position: 0 board, 1 HOD, 2 trades, 3 account.
     */
    static View tab(Activity form, int position) {
        // Fragments come from the adapter's getters, not from the pager's attached children, so
        // each position maps to a fixed getter.
        InspectionFormFragmentPagerAdapter adapter = (InspectionFormFragmentPagerAdapter)
                ((ViewPager) form.findViewById(R.id.pager)).getAdapter();
        Fragment[] tabs = {adapter.getFragmentBoard(), adapter.getFragmentHOD(),
                adapter.getFragmentTrade(), adapter.getFragmentAccount()};
        return tabs[position].getView();
    }

    /**
     * A class row of the trade tab: trade ti's class ci, both expanded by tapping their titles.
     */
    static View classRow(Activity form, int ti, int ci) {
        // Trade ti is child ti of the container; tapping its title expands it before its class
        // list is read.
        LinearLayout trade = (LinearLayout) ((LinearLayout) tab(form, 2).findViewById(R.id.ll_container)).getChildAt(ti);
        trade.findViewById(R.id.ll_parent).performClick();
        // Class rows begin at index 1 of ll_classes, so class ci is child ci + 1. Each call taps
        // both titles again.
        View row = ((LinearLayout) trade.findViewById(R.id.ll_classes)).getChildAt(ci + 1);
        row.findViewById(R.id.ll_class_parent).performClick();
        return row;
    }

    static void type(View parent, int id, String text) {
        // Clearing first and then inserting each character at the cursor gives the field's
        // watchers one edit per keystroke, as real typing would; the CNIC formatting is checked
        // this way.
        EditText field = parent.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    /**
     * Taps a photo slot, takes the picture the camera is asked for (a real JPEG written to its
     * output file) and returns the file's path.
     */
    static String takePhoto(Activity form, View slot, int color) throws Exception {
        slot.performClick();
        // The tap must start an image-capture intent carrying an output URI. A 64 by 48 bitmap in
        // the given colour is written there as a JPEG at quality 90.
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result returns RESULT_OK with no data, so the activity has to take the picture from
        // the output file it chose.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return output.getPath();
    }

    /**
     * Fills every tab as a user: board answers and photo, HOD details, the first class of the
     * first trade, and the account amounts.
     */
    static void fillForm(Activity form) throws Exception {
        View board = tab(form, 0);
        board.findViewById(R.id.radio_btn_yes).performClick();
        board.findViewById(R.id.radio_correct_btn_no).performClick();
        // The board tab gets yes to the first question and no to the correction question, which
        // the draft later holds as TRUE and FALSE.
        takePhoto(form, board.findViewById(R.id.ll_take_pic), Color.BLUE);

        View hod = tab(form, 1);
        hod.findViewById(R.id.tv_edit).performClick();
        type(hod, R.id.et_hod, "Asma Rauf");
        type(hod, R.id.et_coordinator_phone, "03451234567");

        // Only the first class of the first trade is filled here; the other classes keep what was
        // loaded.
        View row = classRow(form, 0, 0);
        row.findViewById(R.id.iv_edit_instructor_detail).performClick();
        type(row, R.id.et_instructor_cnic, "3520299999991");
        type(row, R.id.et_instructor_contact, "03119876543");
        type(row, R.id.et_male_present, "18");
        type(row, R.id.et_female_present, "4");
        row.findViewById(R.id.radio_yes).performClick();
        row.findViewById(R.id.radio_tlms_distributed_no).performClick();
        // The spinner positions set around here, 2 for payment type and 3 for lab status, are read
        // back from the draft as "2" and "3".
        row.findViewById(R.id.rb_stipend_yes).performClick();
        ((Spinner) row.findViewById(R.id.spinnerPaymentType)).setSelection(2);
        row.findViewById(R.id.rb_separate_class_room_yes).performClick();
        row.findViewById(R.id.rb_uniform_no).performClick();
        ((Spinner) row.findViewById(R.id.spinnerLabStatus)).setSelection(3);
        type(row, R.id.et_remarks, "Lab short of tools");

        View account = tab(form, 3);
        int[] amounts = {R.id.et_amount_for_stipend, R.id.et_uniform, R.id.et_bl, R.id.et_consumables,
                R.id.et_teachingStaff, R.id.et_nonteachingStaff, R.id.et_board, R.id.et_over_head, R.id.et_others};
        // The nine account fields get 1000 to 1008 in order, so the stipend field holds "1000" and
        // the others field "1008", as the tests expect.
        for (int i = 0; i < amounts.length; i++) {
            type(account, amounts[i], String.valueOf(1000 + i));
        }
        // Idling lets anything the typing posted run before the caller saves or moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheFilledFormAsDraft() throws Exception {
        InspectionFormActivity form = openForm();
        TabLayout tabs = form.findViewById(R.id.tab_layout);
        // The form must have four tabs, the last titled Account, and an adapter with the same
        // count.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Account", tabs.getTabAt(3).getText());
        assertEquals(4, ((ViewPager) form.findViewById(R.id.pager)).getAdapter().getCount());
        fillForm(form);

        form.findViewById(R.id.btn_save).performClick();

        // Saving must write exactly one inspection row with status_send 3 for this institute.
        List<InstituteInspection> drafts = InstituteInspection.find(InstituteInspection.class, "status_send=?", "3");
        assertEquals(1, drafts.size());
        InstituteInspection draft = drafts.get(0);
        assertEquals("101", draft.getInstituteId());
        assertEquals(Boolean.TRUE, draft.getBoardExist());
        assertEquals(Boolean.FALSE, draft.getCorrectUpdatedBoardExist());
        assertEquals("Asma Rauf", draft.getHodName());
        assertEquals("03451234567", draft.getGetCoordinatorPhoneNumber());
        assertEquals("1008", draft.getAccountOthers());
        // Class rows are linked to the inspection through unsent_id. Four are expected although
        // only one class was filled, so the classes left untouched are stored too.
        List<InstituteClassInspection> classes = InstituteClassInspection.find(InstituteClassInspection.class,
                "unsent_id=?", String.valueOf(draft.getId()));
        assertEquals(4, classes.size());
        InstituteClassInspection first = classes.get(0);
        assertEquals("1001", first.getClassId());
        // The CNIC typed as 3520299999991 is stored in the field's formatted form 35202-9999999-1.
        assertEquals("35202-9999999-1", first.getInstructorCnic());
        assertEquals("18", first.getMalePresent());
        assertEquals("Yes", first.getTlmsRecieved());
        assertEquals("No", first.getTlmsDistributed());
        assertEquals("2", first.getModeOfPayment());
        assertEquals("3", first.getLabStatuses());
        assertEquals("No", first.getUniformDistributed());
        assertEquals("Lab short of tools", first.getRemarks());
        // After saving, the form goes back to the main page.
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextOnLastTabChecksTheTabsThenOpensTheRemarks() throws Exception {
        InspectionFormActivity form = openForm();
        fillForm(form);
        ViewPager pager = form.findViewById(R.id.pager);
        View next = form.findViewById(R.id.btn_next);
        // With valid answers, each of the three taps moves one tab, from 0 to 3.
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        assertEquals(3, pager.getCurrentItem());

        // A four-digit head phone number makes next jump back to tab 1 with a toast.
        type(tab(form, 1), R.id.et_phone, "0300");
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Head of Institute Phone Number is Invalid!!!", ShadowToast.getTextOfLatestToast());
        type(tab(form, 1), R.id.et_phone, "03001112223");
        // After the phone is fixed, a four-digit instructor contact on trade 1's second class
        // sends the pager to the trade tab instead, and nothing is started.
        type(classRow(form, 1, 1), R.id.et_instructor_contact, "0311");
        // Each failed check leaves the pager on another tab, so it is put back on the last tab
        // before next is pressed again.
        pager.setCurrentItem(3);
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Enter valid Instructor Contact Number!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A nine-digit contact is accepted, so the remarks screen opens.
        type(classRow(form, 1, 1), R.id.et_instructor_contact, "031100000");
        pager.setCurrentItem(3);
        next.performClick();
        Intent remarks = shadowOf(form).getNextStartedActivity();
        assertEquals(ConcludingRemarksActivity.class.getName(), remarks.getComponent().getClassName());
        // The default given is true, so this check needs the extra to be present and false.
        assertEquals(false, remarks.getBooleanExtra("is_draft", true));
        assertEquals(101, ((AllInstitute) remarks.getSerializableExtra("Institute")).getInsId());
        InstituteInspection send = (InstituteInspection) remarks.getSerializableExtra("institute_send");
        assertEquals("Asma Rauf", send.getHodName());
        assertEquals("03001112223", send.getHodPhoneNumber());
        assertEquals(Boolean.FALSE, send.getCorrectUpdatedBoardExist());
        assertEquals("1000", send.getAccountStipend());
        assertEquals(4, send.getmInstituteClassInspectionList().size());
        assertEquals("4", send.getmInstituteClassInspectionList().get(0).getFemalePresent());
        // The class list is expected in trade order: trade 1's class 1 sits at index 3, which fits
        // two classes per trade among the four.
        assertEquals("031100000", send.getmInstituteClassInspectionList().get(3).getInstructorContact());
    }

    @Test
    public void recreatedFormStillReachesItsTabsAndGoesOn() throws Exception {
        // recreate destroys the activity and builds a new one, so controller.get() is read only
        // afterwards. The test checks that tab() and classRow still reach live fragment views, and
        // that next still carries the typed values.
        ActivityController<InspectionFormActivity> controller =
                Robolectric.buildActivity(InspectionFormActivity.class, formIntent()).setup();
        controller.recreate();
        InspectionFormActivity form = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        fillForm(form);
        ((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(3);
        form.findViewById(R.id.btn_next).performClick();

        Intent remarks = shadowOf(form).getNextStartedActivity();
        assertEquals(ConcludingRemarksActivity.class.getName(), remarks.getComponent().getClassName());
        InstituteInspection send = (InstituteInspection) remarks.getSerializableExtra("institute_send");
        assertEquals("Asma Rauf", send.getHodName());
        assertEquals(4, send.getmInstituteClassInspectionList().size());
    }

    @Test
    public void tradeTabFormatsTheCnicAndComparesPresentCounts() throws Exception {
        View row = classRow(openForm(), 0, 0);
        row.findViewById(R.id.iv_edit_instructor_detail).performClick();
        EditText cnic = row.findViewById(R.id.et_instructor_cnic);
        // Five digits stay unchanged and a sixth brings the first dash. Thirteen digits give the
        // 5-7-1 grouping, 15 characters with both dashes. A fourteenth digit is refused, and a
        // letter is dropped, so 35a2 leaves 352.
        type(row, R.id.et_instructor_cnic, "35202");
        assertEquals("35202", cnic.getText().toString());
        type(row, R.id.et_instructor_cnic, "352021");
        assertEquals("35202-1", cnic.getText().toString());
        type(row, R.id.et_instructor_cnic, "3520212345671");
        assertEquals("35202-1234567-1", cnic.getText().toString());
        cnic.getText().append("9");
        assertEquals("35202-1234567-1", cnic.getText().toString());
        type(row, R.id.et_instructor_cnic, "35a2");
        assertEquals("352", cnic.getText().toString());

        // class 1001: 20 male and 5 female places, 25 in all
        TextView male = row.findViewById(R.id.tv_male_variation);
        TextView female = row.findViewById(R.id.tv_femaleVariation);
        // The present total is found by position: the second child of tv_traineeTotal's
        // grandparent, then that child's first child. Changing that nesting in the layout breaks
        // this lookup.
        TextView present = (TextView) ((LinearLayout) ((LinearLayout) row.findViewById(R.id.tv_traineeTotal)
                .getParent().getParent()).getChildAt(1)).getChildAt(0);
        // Each variation shows the gap between present and places. Against 20 male places, 23
        // shows 3 in red, 15 shows 5 in green and 20 shows 0 in black; against 5 female places, 10
        // shows 5 in red.
        type(row, R.id.et_male_present, "23");
        assertEquals("3", male.getText().toString());
        assertEquals(Color.RED, male.getCurrentTextColor());
        type(row, R.id.et_male_present, "15");
        assertEquals("5", male.getText().toString());
        assertEquals(Color.GREEN, male.getCurrentTextColor());
        // The total adds both counts and is coloured against the 25 places: 15 with no females is
        // black, 15 + 10 = 25 is green and 20 + 10 = 30 is red.
        assertEquals("15", present.getText().toString());
        assertEquals(Color.BLACK, present.getCurrentTextColor());
        type(row, R.id.et_female_present, "10");
        assertEquals("5", female.getText().toString());
        assertEquals(Color.RED, female.getCurrentTextColor());
        assertEquals("25", present.getText().toString());
        assertEquals(Color.GREEN, present.getCurrentTextColor());
        type(row, R.id.et_male_present, "20");
        assertEquals("0", male.getText().toString());
        assertEquals(Color.BLACK, male.getCurrentTextColor());
        assertEquals("30", present.getText().toString());
        assertEquals(Color.RED, present.getCurrentTextColor());
    }
}
