/*
 * Robolectric tests of InstituteDetailActivity, opened for an institute row that the sync run
 * before each test has stored. They check the fields shown, the intent that starts the inspection
 * form, and, for the location button, either the maps intent or the warning toast.
 */
package com.pk.gov.pitb.navttc;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.activity.InspectionFormActivity;
import com.pk.gov.pitb.navttc.activity.InstituteDetailActivity;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the details of a synced institute, its location in a maps app and the start of the
 * inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class InstituteDetailTest {

    @Before
    public void sync() throws Exception {
        shadowOf(StandIn.syncedApp()).getNextStartedActivity();
    }

    /**
     * Opens the details of a stored institute with the extras the main page passes.
     */
    private static InstituteDetailActivity open(AllInstitute institute) {
        // Division and district come from the institute's own row, while phase 1 is fixed.
        InstituteInspection send = new InstituteInspection();
        send.setInsPhaseId("1");
        send.setDivisionId(institute.getInsDivisionId());
        send.setDistrictId(institute.getInsDistrictId());
        send.setInstituteId(String.valueOf(institute.getInsId()));
        send.setInstituteName(institute.getInsName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstituteDetailActivity.class)
                .putExtra("Institute", institute).putExtra("institute_send", send);
        InstituteDetailActivity details = Robolectric.buildActivity(InstituteDetailActivity.class, intent).setup().get();
        // The location permission request is answered with a grant and the looper drained, so the
        // activity's startup work has run before the test acts.
        StandIn.answerPermissions(details, true);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static AllInstitute stored(String insId) {
        // Returns the first stored row with that ins_id; get(0) throws when there is none.
        return AllInstitute.find(AllInstitute.class, "ins_id=?", insId).get(0);
    }

    private static String text(InstituteDetailActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInstituteAndStartsItsInspection() throws Exception {
        InstituteDetailActivity details = open(stored("101"));
        assertEquals(Arrays.asList("Government College of Technology", "Railway Road, Lahore", "Public", "A", "2", "100"),
                Arrays.asList(text(details, R.id.tv_institute_name), text(details, R.id.tv_institute_address),
                        text(details, R.id.tv_sector), text(details, R.id.tv_category),
                        text(details, R.id.tv_no_of_trades), text(details, R.id.tv_students)));

        details.findViewById(R.id.ll_start_survey).performClick();

        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(InspectionFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(101, ((AllInstitute) form.getSerializableExtra("Institute")).getInsId());
        InstituteInspection send = (InstituteInspection) form.getSerializableExtra("institute_send");
        // The send object reaches the form with the same phase, division, district and institute
        // ids, here 1, 1, 11 and 101 from row 101.
        assertEquals(Arrays.asList("1", "1", "11", "101"), Arrays.asList(send.getInsPhaseId(),
                send.getDivisionId(), send.getDistrictId(), send.getInstituteId()));
    }

    @Test
    public void locationOpensMapsWhenTheInstituteHasCoordinatesElseWarns() throws Exception {
        InstituteDetailActivity details = open(stored("101"));
        details.findViewById(R.id.btn_get_location).performClick();
        Intent maps = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI gives the stored coordinates as the point and again in q, with the institute
        // name in parentheses and its spaces encoded as %20.
        assertEquals("geo:31.5765,74.3188?q=31.5765,74.3188(Government%20College%20of%20Technology)",
                maps.getData().toString());

        AllInstitute noLocation = stored("102");
        // Row 102's coordinates are changed only on the object passed as an extra and are never
        // saved. Both null and empty must give the toast and start nothing, and resetting toasts
        // keeps an earlier pass's toast from counting.
        for (String coordinates : new String[]{null, ""}) {
            noLocation.setInsLocationCoordinates(coordinates);
            details = open(noLocation);
            ShadowToast.reset();
            details.findViewById(R.id.btn_get_location).performClick();
            assertEquals("Institute Location not available!!!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(details).getNextStartedActivity());
        }
    }
}
