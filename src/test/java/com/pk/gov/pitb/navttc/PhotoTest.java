/*
 * Walks one inspection form through every photo slot: the board picture on tab 0, the account
 * picture on tab 3, and the four pictures of the first class row on tab 1. It uses takePhoto from
 * InspectionFormTest to return a camera result and get back the written path. It checks the
 * permission request that a denied camera triggers, that a cancelled capture leaves the slot empty
 * and that each picture replaces its placeholder. It also checks that saving stores every path on
 * the inspection or its class row, with six distinct paths in all.
 */
package com.pk.gov.pitb.navttc;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pk.gov.pitb.navttc.activity.InspectionFormActivity;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static com.pk.gov.pitb.navttc.InspectionFormTest.classRow;
import static com.pk.gov.pitb.navttc.InspectionFormTest.tab;
import static com.pk.gov.pitb.navttc.InspectionFormTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: every photo slot of the form asks for the camera, shows the picture written to the
 * camera's output file and keeps its path for the saved inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void eachSlotShowsTheCameraPictureAndSavesItsPath() throws Exception {
        InspectionFormActivity form = InspectionFormTest.openForm();
        // Denying the camera first makes the tap ask for permissions instead of starting the
        // camera.
        shadowOf(form.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        View board = tab(form, 0);
        View placeholder = board.findViewById(R.id.ll_take_pic);
        placeholder.performClick();
        // Camera and external storage are requested together, in that order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions));
        StandIn.answerPermissions(form, true);
        // Granting alone does not open the camera; the slot has to be tapped again, which
        // takePhoto does.
        assertNull(shadowOf(form).getNextStartedActivity());

        String boardPath = takePhoto(form, placeholder, Color.RED);
        assertTrue(boardPath.startsWith(AppFolders.getImageFilePath().getPath()));
        ImageView boardPicture = board.findViewById(R.id.iv_pic_taken);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, boardPicture.getVisibility());
        // The view holds a BitmapDrawable 64 pixels wide, so the written picture itself is
        // displayed.
        assertEquals(64, ((BitmapDrawable) boardPicture.getDrawable()).getBitmap().getWidth());

        View account = tab(form, 3);
        account.findViewById(R.id.ll_take_pic).performClick();
        // A cancelled capture with no data must leave the placeholder visible and set no tag on
        // the statement view.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_take_pic).getVisibility());
        assertNull(account.findViewById(R.id.iv_bank_statment).getTag());
        String accountPath = takePhoto(form, account.findViewById(R.id.ll_take_pic), Color.GREEN);

        View row = classRow(form, 1, 0);
        int[] slots = {R.id.iv_class_room, R.id.iv_lab_status, R.id.iv_group_picture, R.id.iv_attendance_register};
        String[] paths = new String[slots.length];
        for (int i = 0; i < slots.length; i++) {
            // Each slot gets a different colour, from rgb(0, 0, 255) up to rgb(120, 0, 255).
            paths[i] = takePhoto(form, row.findViewById(slots[i]), Color.rgb(40 * i, 0, 255));
        }
        ImageView lab = row.findViewById(R.id.iv_lab_status);
        assertEquals(48, ((BitmapDrawable) lab.getDrawable()).getBitmap().getHeight());

        form.findViewById(R.id.btn_save).performClick();
        InstituteInspection saved = InstituteInspection.listAll(InstituteInspection.class).get(0);
        assertEquals(boardPath, saved.getInsPicOfBoard());
        assertEquals(accountPath, saved.getInsAccountImageUrl());
        InstituteClassInspection classroom = InstituteClassInspection.find(InstituteClassInspection.class,
                "unsent_id=? and class_id=?", String.valueOf(saved.getId()), "1003").get(0);
        assertEquals(Arrays.asList(paths), Arrays.asList(classroom.getPicOfClassroom(), classroom.getPicOfLab(),
                classroom.getPicOfGroup(), classroom.getPicOfAttendanceRegister()));
        // Six distinct paths show that no slot reused another slot's file.
        assertEquals(6, new HashSet<>(Arrays.asList(boardPath, accountPath, paths[0], paths[1], paths[2], paths[3])).size());
    }
}
