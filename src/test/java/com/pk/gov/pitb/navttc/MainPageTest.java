/*
 * Drives the main page after a sync: the cascade of phase, division, district and institute
 * spinners, the extras Next passes to the institute details, and the toasts Next shows while a
 * level is still on its placeholder. The helpers openMainPage, choose, ids and settle are shared
 * with other tests. choose finds an item by its object id rather than its position. settle idles
 * the main looper for 100 ms so selection listeners, and anything they post, have run before the
 * next check.
 */
package com.pk.gov.pitb.navttc;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.pk.gov.pitb.navttc.activity.InstituteDetailActivity;
import com.pk.gov.pitb.navttc.activity.MainPageActivity;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: choosing phase, division, district and institute on the main page after a real sync,
 * and the rules of its spinners and of Next.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /**
     * Syncs, then opens the main page with the intent the splash started and answers its
     * location request.
     */
    static MainPageActivity openMainPage() throws Exception {
        // The intent the splash started already carries whatever the main page expects, so it is
        // reused instead of building one.
        Intent started = shadowOf(StandIn.syncedApp()).getNextStartedActivity();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, started).setup().get();
        // The page asks for a permission on start, and granting it lets its location request be
        // answered before settle.
        StandIn.answerPermissions(main, true);
        settle();
        return main;
    }

    /**
     * Selects the item with that id (0: the placeholder) and lets the listeners run.
     */
    static void choose(MainPageActivity main, int spinnerId, long id) {
        Spinner spinner = main.findViewById(spinnerId);
        // Items are matched by getObjId, so id 0 selects the placeholder, and a missing id fails
        // with the list of ids actually offered.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((SpinnerInterface) spinner.getAdapter().getItem(i)).getObjId() == id) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // Example: after division 1, choose(main, R.id.spinner_district, 14) fails with "no item
        // 14 in [0, 11, 12, 13]".
        throw new AssertionError("no item " + id + " in " + ids(main, spinnerId));
    }

    static List<Long> ids(MainPageActivity main, int spinnerId) {
        Spinner spinner = main.findViewById(spinnerId);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            ids.add(((SpinnerInterface) spinner.getAdapter().getItem(i)).getObjId());
        }
        return ids;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void choosesAnInstituteAndOpensItsDetails() throws Exception {
        MainPageActivity main = openMainPage();
        // The container with the lower spinners stays hidden until a phase is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.ll_container).getVisibility());
        choose(main, R.id.spinner_phase, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_container).getVisibility());
        choose(main, R.id.spinner_division, 1);
        choose(main, R.id.spinner_district, 11);
        choose(main, R.id.spinner_institute, 101);

        main.findViewById(R.id.fab_next).performClick();

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(InstituteDetailActivity.class.getName(), details.getComponent().getClassName());
        AllInstitute institute = (AllInstitute) details.getSerializableExtra("Institute");
        assertEquals(101, institute.getInsId());
        InstituteInspection send = (InstituteInspection) details.getSerializableExtra("institute_send");
        // Next copies every chosen id, as a string, plus the institute's name into the inspection
        // it passes on.
        assertEquals(Arrays.asList("1", "1", "11", "101", institute.getInsName()), Arrays.asList(
                send.getInsPhaseId(), send.getDivisionId(), send.getDistrictId(), send.getInstituteId(),
                send.getInstituteName()));
    }

    @Test
    public void nextWithAPlaceholderChosenWarnsAndStartsNothing() throws Exception {
        MainPageActivity main = openMainPage();
        choose(main, R.id.spinner_phase, 1);
        View next = main.findViewById(R.id.fab_next);

        // Each press names the first level still on its placeholder: division, then district, then
        // institute.
        next.performClick();
        assertEquals(main.getString(R.string.please_select_division), ShadowToast.getTextOfLatestToast());
        choose(main, R.id.spinner_division, 1);
        next.performClick();
        assertEquals(main.getString(R.string.please_select_district), ShadowToast.getTextOfLatestToast());
        choose(main, R.id.spinner_district, 11);
        next.performClick();
        assertEquals(main.getString(R.string.please_select_institute), ShadowToast.getTextOfLatestToast());
        // No press made while a placeholder is chosen starts any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void instituteSpinnerListsOnlyTheChosenDistrictsInstitutes() throws Exception {
        MainPageActivity main = openMainPage();
        choose(main, R.id.spinner_phase, 1);
        choose(main, R.id.spinner_division, 1);
        // Division 1 offers districts 11, 12 and 13 after the placeholder 0.
        assertEquals(Arrays.asList(0L, 11L, 12L, 13L), ids(main, R.id.spinner_district));
        choose(main, R.id.spinner_district, 11);
        assertEquals(Arrays.asList(0L, 101L), ids(main, R.id.spinner_institute));
        choose(main, R.id.spinner_district, 12);
        // District 12 has no institute, so only the placeholder remains. Choosing division 2 and
        // then district 21 shows the list is rebuilt from the new district rather than kept.
        assertEquals(Arrays.asList(0L), ids(main, R.id.spinner_institute));
        choose(main, R.id.spinner_division, 2);
        choose(main, R.id.spinner_district, 21);
        assertEquals(Arrays.asList(0L, 102L), ids(main, R.id.spinner_institute));
    }
}
