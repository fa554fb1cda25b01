/*
 * Collects the notice-board part of an institute inspection: whether a board exists, whether it is
 * correct and updated, a board photo, and a location taken when the photo returns. On first
 * creation the view is inflated, the shared Navttc.mCurrentLocation is cleared, any draft from the
 * activity intent is loaded into the radios and image, and then listeners are attached. A
 * successful camera result records Navttc.getLocation() only if mCurrentLocation has been set
 * again since that clearing. The picker callback stores the photo path as the image view's tag.
 * isValid checks the choices and the photo, and getData writes them and the location into a
 * caller-supplied inspection.
 */
package com.pk.gov.pitb.navttc.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.base.Navttc;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.ImagePickerUtility;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

public class FragmentBoard extends Fragment implements ImagePickerUtility.ImagePickerListener {

    /**
     * Request code given to ImagePickerUtility and checked in onActivityResult.
     */
    private static final int CAM_REQUEST = 1;
    private View parentView;
    private RadioGroup radioGroup;
    private RadioGroup radioGroupCorrect;
    private RadioButton rbBoardExistYes, rbBoardExistNo;
    private RadioButton rbBoardCorrectYes, rbBoardCorrectNo;
    private LinearLayout llBoardUpdated;
    private ImagePickerUtility imagePicker;
    private String urlPathImageTaken;
    private LinearLayout llTakePic;
    private ImageView imgTakenPic;
    private InstituteInspection instituteInspection;
    private boolean isDraft = false;
    /**
     * Location text captured when a photo result arrives; stays null if no location was available,
     * and getData then leaves the inspection's board location unchanged.
     */
    private String locationBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_board, container, false);
                initViews(parentView);
                // Clearing the shared location here means onActivityResult records a location only
                // when it has been set again after this view was created.
                Navttc.mCurrentLocation =null;
                // Draft loading runs before the listeners are attached, so checking the existence
                // radio here does not fire the listener that toggles llBoardUpdated; loadDraftView
                // sets that visibility itself.
                if (isDraft) loadDraftView();
                listener();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return parentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAM_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                llTakePic.setVisibility(View.GONE);
                imgTakenPic.setVisibility(View.VISIBLE);
                // The location is taken when the camera returns, not when the picture is
                // requested; with no current location, locationBoard keeps its earlier value.
                if (Navttc.mCurrentLocation != null) {
                    locationBoard = Navttc.getLocation();
                }
                if (imagePicker != null) {
                    imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Called by the picker; a null path keeps any previous photo as the one submitted.
     */
    @Override
    public void onImageRequestCompleted(String path, Uri uri) {

        if (path != null) {
            urlPathImageTaken = path;
            imgTakenPic.setTag(urlPathImageTaken);
            imgTakenPic.setImageBitmap(AppUtil.decodeAdjustedFileHD(urlPathImageTaken));
        }
    }

    private void listener() {
        llTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.methodRequiresPermission();
            }
        });

        imgTakenPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.methodRequiresPermission();
            }
        });

        // Only the "yes" choice for board existence reveals the correct-and-updated question.
        // Hiding it also makes isValid skip that question and makes getData store null for it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == (R.id.radio_btn_yes))
                    llBoardUpdated.setVisibility(View.VISIBLE);
                else
                    llBoardUpdated.setVisibility(View.GONE);

            }
        });
    }


    private void initViews(View view) {
        Bundle extra = getActivity().getIntent().getExtras();
        if (extra != null) {
            isDraft = extra.getBoolean("is_draft");
            instituteInspection = (InstituteInspection) extra.getSerializable("draft");
        }
        imagePicker = new ImagePickerUtility(getActivity(), this, null, this, CAM_REQUEST);
        radioGroupCorrect = view.findViewById(R.id.radiogroup_board_correct);
        rbBoardCorrectYes = view.findViewById(R.id.radio_correct_btn_yes);
        rbBoardCorrectNo = view.findViewById(R.id.radio_correct_btn_no);

        llBoardUpdated = view.findViewById(R.id.ll_board_updated);
        rbBoardExistYes = view.findViewById(R.id.radio_btn_yes);
        rbBoardExistNo = view.findViewById(R.id.radio_btn_no);
        imgTakenPic = view.findViewById(R.id.iv_pic_taken);
        radioGroup = view.findViewById(R.id.radiogroup);
        llTakePic = view.findViewById(R.id.ll_take_pic);
    }

    /**
     * Restores radios and photo from the draft; a null Boolean leaves both buttons of that group
     * unchecked.
     */
    private void loadDraftView() throws IOException {

        if (instituteInspection.getBoardExist() != null) {
            if (instituteInspection.getBoardExist())
                rbBoardExistYes.setChecked(true);
            else
                rbBoardExistNo.setChecked(true);
        } else {
            rbBoardExistYes.setChecked(false);
            rbBoardExistNo.setChecked(false);
        }
        // Shows the correct-and-updated section whenever the draft has that answer, whatever the
        // existence answer is.
        if (instituteInspection.getCorrectUpdatedBoardExist() != null) {
            llBoardUpdated.setVisibility(View.VISIBLE);
            if (instituteInspection.getCorrectUpdatedBoardExist())
                rbBoardCorrectYes.setChecked(true);
            else
                rbBoardCorrectYes.setChecked(true);

        } else {
            llBoardUpdated.setVisibility(View.GONE);
            rbBoardCorrectYes.setChecked(false);
            rbBoardCorrectYes.setChecked(false);
        }
        // Sets the correct-and-updated radios from the same draft value, checking the no button
        // when the value is false.
        if (instituteInspection.getCorrectUpdatedBoardExist() != null) {
            if (instituteInspection.getCorrectUpdatedBoardExist())
                rbBoardCorrectYes.setChecked(true);
            else
                rbBoardCorrectNo.setChecked(true);
        } else {
            rbBoardCorrectYes.setChecked(false);
            rbBoardCorrectNo.setChecked(false);
        }

        // An empty path counts as no photo, so the placeholder stays and isValid will ask for a
        // picture.
        if (instituteInspection.getInsPicOfBoard() != null && instituteInspection.getInsPicOfBoard().length() > 0) {
            llTakePic.setVisibility(View.GONE);
            imgTakenPic.setVisibility(View.VISIBLE);
            imgTakenPic.setTag(instituteInspection.getInsPicOfBoard());
            Bitmap myBitmap = AppUtil.decodeAdjustedFileHD(new File(instituteInspection.getInsPicOfBoard()).getAbsolutePath());
            imgTakenPic.setImageBitmap(myBitmap);
        }
    }

    /**
     * Stops at the first missing item with one warning toast. The correctness question is required
     * only while its section is visible: existence yes with no correctness choice returns false,
     * but existence no with none passes if a photo tag exists.
     */
    public boolean isValid() {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Please Select Board Exist Option!!!").show();
            return false;
        } else if (llBoardUpdated.getVisibility() == View.VISIBLE && radioGroupCorrect.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Please Select is the Board is Correct and Updated!!!").show();
            return false;
        } else if (imgTakenPic.getTag() == null) {
            Toasty.warning(getActivity(), "Please Take Board Picture!!!").show();
            return false;
        }
        return true;
    }


    /**
     * Maps radio ids to a Boolean, with null for no selection. A hidden correctness section stores
     * null even if one of its buttons was checked earlier. The image tag is stored as the board
     * photo path, and it is null when no photo exists.
     */
    public InstituteInspection getData(InstituteInspection ins) {

        // A null or blank location is skipped, so any location already in ins is kept.
        if (locationBoard != null && locationBoard.trim().length() > 0) {

            ins.setBoardLocation(locationBoard);
        }

        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_btn_no) {
            ins.setBoardExist(false);
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio_btn_yes) {
            ins.setBoardExist(true);
        } else ins.setBoardExist(null);


        if (llBoardUpdated.getVisibility() == View.VISIBLE) {

            if (radioGroupCorrect.getCheckedRadioButtonId() == R.id.radio_correct_btn_no) {

                ins.setCorrectUpdatedBoardExist(false);
            } else if (radioGroupCorrect.getCheckedRadioButtonId() == R.id.radio_correct_btn_yes) {

                ins.setCorrectUpdatedBoardExist(true);
            } else ins.setCorrectUpdatedBoardExist(null);

        } else {
            ins.setCorrectUpdatedBoardExist(null);
        }

        ins.setInsPicOfBoard((String) imgTakenPic.getTag());
        return ins;
    }
}
