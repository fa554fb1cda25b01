/*
 * Collects the account part of an institute inspection: stipend, uniform, B*L, consumables,
 * teaching and non-teaching staff, board, overhead and other amounts, plus a photo of the bank
 * statement. The view is inflated once and kept in parentView. When the host activity's intent
 * marks the inspection as a draft, the fields are filled from the serialized InstituteInspection.
 * A tap starts ImagePickerUtility, whose result passes through onActivityResult to
 * onImageRequestCompleted, which stores the file path as the image view's tag. isValid checks
 * every field and that tag, and getData copies the text and tag into a caller-supplied inspection
 * without validating it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.ImagePickerUtility;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class FragmentAccount extends Fragment implements ImagePickerUtility.ImagePickerListener {

    /**
     * Request code given to ImagePickerUtility and matched in onActivityResult; results that carry
     * any other code are ignored here.
     */
    private static final int CAM_REQUEST = 1;
    private ImagePickerUtility imagePicker;
    private EditText etStipend, etUniform;
    private EditText etBl, etBoard, etOther, etConsumables;
    private ImageView imgCamera;
    private EditText etTeachingStaff, etNonTeachingStaff;
    private EditText etOverHead;
    private View parentView;
    private LinearLayout llContainer;
    private InstituteInspection instituteInspection;
    private LinearLayout llTakePic;
    private ImageView imgTakenPic;
    /**
     * Set from the intent's "is_draft" extra; when true, initViews fills the fields from
     * instituteInspection.
     */
    private boolean isDraft = false;
    /**
     * Last path reported by the picker; the tag on imgTakenPic, not this field, is what isValid
     * and getData read.
     */
    private String urlPathImageTaken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflating only when parentView is null means the same view, with whatever was typed,
            // is returned if the fragment's view is requested again; an exception in initViews or
            // listener is only printed.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_account, container, false);
                initViews(parentView);
                listener();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return parentView;
    }

    /**
     * Only a successful camera result swaps the placeholder for the image view and hands the
     * intent to the picker; a cancelled result leaves the placeholder visible and no tag set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAM_REQUEST) {

            if (resultCode == Activity.RESULT_OK) {
                llTakePic.setVisibility(View.GONE);
                imgTakenPic.setVisibility(View.VISIBLE);

                if (imagePicker != null) {
                    imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Called back by ImagePickerUtility. A null path leaves the previous tag and bitmap untouched,
     * so an earlier photo stays the one submitted.
     */
    @Override
    public void onImageRequestCompleted(String path, Uri uri) {

        if (path != null) {
            urlPathImageTaken = path;
            // The tag is the only record of the chosen file: isValid checks it for null and
            // getData stores it as the account image URL.
            imgTakenPic.setTag(urlPathImageTaken);
            imgTakenPic.setImageBitmap(AppUtil.decodeAdjustedFileHD(urlPathImageTaken));
        }
    }

    /**
     * The placeholder and the shown photo start the same picker flow, so tapping the photo takes a
     * new one.
     */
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
    }

    /**
     * Reads the draft extras before any view lookup, then builds the picker with this fragment
     * passed as both host and listener.
     */
    private void initViews(View view) {
        Bundle extra = getActivity().getIntent().getExtras();
        if (extra != null) {
            isDraft = extra.getBoolean("is_draft");
            // Extras are read only when present; with is_draft true, loadDraft relies on the
            // object stored under "draft".
            instituteInspection = (InstituteInspection) extra.getSerializable("draft");
        }
        imagePicker = new ImagePickerUtility(getActivity(), this, null, this, CAM_REQUEST);
        etBl = view.findViewById(R.id.et_bl);
        etBoard = view.findViewById(R.id.et_board);
        etOther = view.findViewById(R.id.et_others);
        imgCamera = view.findViewById(R.id.iv_camera);
        etUniform = view.findViewById(R.id.et_uniform);
        llTakePic = view.findViewById(R.id.ll_take_pic);
        etOverHead = view.findViewById(R.id.et_over_head);
        llContainer = view.findViewById(R.id.ll_container);
        imgTakenPic = view.findViewById(R.id.iv_bank_statment);
        etConsumables = view.findViewById(R.id.et_consumables);
        etStipend = view.findViewById(R.id.et_amount_for_stipend);
        etTeachingStaff = view.findViewById(R.id.et_teachingStaff);
        etNonTeachingStaff = view.findViewById(R.id.et_nonteachingStaff);
        // Must run after every findViewById above, since loadDraft writes into these views.
        if (isDraft) loadDraft();
    }


    /**
     * Checks the fields in a fixed order and stops at the first empty one with a single warning
     * toast. Empty means zero characters, so a value of only spaces passes. Example: stipend
     * filled but uniform empty returns false after the uniform toast, and later fields are not
     * checked. The last check needs a photo path in the image tag, set either by the picker or by
     * loadDraft.
     */
    public boolean isValid() {

        if (etStipend.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for stipend!!!").show();
            return false;
        } else if (etUniform.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etBl.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for B*L!!!").show();
            return false;
        } else if (etConsumables.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etTeachingStaff.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etNonTeachingStaff.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etBoard.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etOverHead.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (etOther.getText().toString().isEmpty()) {
            Toasty.warning(getActivity(), "Please enter amount for uniform!!!").show();
            return false;
        } else if (imgTakenPic.getTag() == null) {
            Toasty.warning(getActivity(), "Please take picture of bank statement!!!").show();
            return false;
        }
        return true;
    }


    /**
     * Writes the raw text of each field and the image tag into the given object and returns that
     * same object. No trimming or number parsing is done, and an unset tag is stored as null.
     */
    public InstituteInspection getData(InstituteInspection instituteInspection) {

        instituteInspection.setAccountBL(etBl.getText().toString());
        instituteInspection.setAccountBoard(etBoard.getText().toString());
        instituteInspection.setAccountOthers(etOther.getText().toString());
        instituteInspection.setAccountStipend(etStipend.getText().toString());
        instituteInspection.setAccountUniform(etUniform.getText().toString());
        instituteInspection.setAccountOverHead(etOverHead.getText().toString());
        instituteInspection.setInsAccountImageUrl((String) imgTakenPic.getTag());
        instituteInspection.setAccountConsumables(etConsumables.getText().toString());
        instituteInspection.setAccountTeachingStaff(etTeachingStaff.getText().toString());

        instituteInspection.setAccountNonteachingStaff(etNonTeachingStaff.getText().toString());

        return instituteInspection;
    }

    /**
     * Only non-null draft values overwrite the fields, so missing ones keep the layout's defaults.
     */
    private void loadDraft() {
        if (instituteInspection.getAccountStipend() != null)
            etStipend.setText(instituteInspection.getAccountStipend());

        if (instituteInspection.getAccountUniform() != null)
            etUniform.setText(instituteInspection.getAccountUniform());

        if (instituteInspection.getAccountBL() != null)
            etBl.setText(instituteInspection.getAccountBL());

        if (instituteInspection.getAccountConsumables() != null)
            etConsumables.setText(instituteInspection.getAccountConsumables());

        if (instituteInspection.getAccountTeachingStaff() != null)
            etTeachingStaff.setText(instituteInspection.getAccountTeachingStaff());

        if (instituteInspection.getAccountNonteachingStaff() != null)
            etNonTeachingStaff.setText(instituteInspection.getAccountNonteachingStaff());

        if (instituteInspection.getAccountBoard() != null)
            etBoard.setText(instituteInspection.getAccountBoard());

        if (instituteInspection.getAccountOverHead() != null)
            etOverHead.setText(instituteInspection.getAccountOverHead());

        if (instituteInspection.getAccountOthers() != null)
            etOther.setText(instituteInspection.getAccountOthers());


        // A saved image path hides the placeholder and restores the tag, so isValid accepts the
        // draft without a new photo; the preview is decoded from that file path.
        if (instituteInspection.getInsAccountImageUrl() != null) {
            imgTakenPic.setTag(instituteInspection.getInsAccountImageUrl());
            llTakePic.setVisibility(View.GONE);
            imgTakenPic.setVisibility(View.VISIBLE);
            Bitmap myBitmap = AppUtil.decodeAdjustedFileHD(new File(instituteInspection.getInsAccountImageUrl()).getAbsolutePath());
            imgTakenPic.setImageBitmap(myBitmap);
        }
    }
}
