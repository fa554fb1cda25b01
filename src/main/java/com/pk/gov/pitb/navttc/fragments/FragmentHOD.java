/*
 * Shows and collects the head-of-institute and coordinator names and phone numbers for an
 * inspection. When the activity intent's is_draft flag is set, the fields come from a draft
 * InstituteInspection; otherwise they come from the AllInstitute passed under "Institute". A text
 * toggle switches the four fields between editable and locked. isValid checks the text and getData
 * copies it into a caller-supplied inspection.
 */
package com.pk.gov.pitb.navttc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppUtil;

import es.dmoral.toasty.Toasty;

public class FragmentHOD extends Fragment {

    private View parentView;
    private EditText etHOD;
    private TextView tvEdit;
    private EditText etPhone;
    private EditText etCoordinator;
    /**
     * Replaced by the intent's "Institute" extra in initViews, which is null if that extra is
     * absent; updateViews reads it only when not a draft.
     */
    private AllInstitute institute=new AllInstitute();
    private EditText etCoordinatorPhone;
    private InstituteInspection instituteInspection;
    private  boolean isDraft=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated only once, so values survive repeated view requests while this fragment
            // instance lives.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_hod, container, false);
                initViews(parentView);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return parentView;
    }

    private void initViews(View view) {

        Bundle extra = getActivity().getIntent().getExtras();
        if (extra != null) {
            isDraft = extra.getBoolean("is_draft");
            instituteInspection = (InstituteInspection) extra.getSerializable("draft");
        }

        etHOD = view.findViewById(R.id.et_hod);
        tvEdit = view.findViewById(R.id.tv_edit);
        etPhone = view.findViewById(R.id.et_phone);
        etCoordinator = view.findViewById(R.id.et_coordinator);
        etCoordinatorPhone = view.findViewById(R.id.et_coordinator_phone);

        // Two-state toggle: if all four fields are disabled it enables them, relabels itself Save
        // and focuses the name field; otherwise it disables all of them and restores Edit Info.
        // With mixed states, such as only one field enabled, a tap disables all. Save only locks
        // the fields; the text stays in the views until getData reads it.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!etHOD.isEnabled() && !etPhone.isEnabled() && !etCoordinator.isEnabled() && !etCoordinatorPhone.isEnabled()) {
                    enableEditText(true);
                    tvEdit.setText("Save");
                    AppUtil.enableEditTextOpenKeyBoard(getActivity(), etHOD);
                } else {
                    enableEditText(false);
                    AppUtil.hideSoftKeyboard(getActivity());
                    tvEdit.setText("Edit Info");
                }
            }
        });
        // updateViews runs after the draft extras above were read, so isDraft decides whether it
        // fills from the draft or the institute.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            institute = (AllInstitute) intent.getSerializableExtra("Institute");
            updateViews();
        }
    }

    private void updateViews() {

        // Draft values are applied only when non-null, so missing ones leave the fields as they
        // are.
        if (isDraft) {
            if (instituteInspection.getHodName() != null){
                etHOD.setText(instituteInspection.getHodName());
            }

            if (instituteInspection.getHodPhoneNumber() != null) {
                etPhone.setText(instituteInspection.getHodPhoneNumber());
            }
            if (instituteInspection.getCoordinatorName() != null) {
                etCoordinator.setText(instituteInspection.getCoordinatorName());
            }
            if (instituteInspection.getGetCoordinatorPhoneNumber() != null) {

                etCoordinatorPhone.setText(instituteInspection.getGetCoordinatorPhoneNumber());
            }

        } else {
            // Names are set without a null check, while phone numbers are set only when present.
            etHOD.setText(institute.getInsPrincipalName());
            if (institute.getInsPrincipalMobileOne() != null) {

                etPhone.setText(institute.getInsPrincipalMobileOne());
            }
            etCoordinator.setText(institute.getInsCoordinatorName());
            if (institute.getInsCoordinatorMobileOne() != null) {
                etCoordinatorPhone.setText(institute.getInsCoordinatorMobileOne());
            }
        }
    }

    private void enableEditText(boolean isEnable) {
        AppUtil.enableEditText(etHOD, isEnable);
        AppUtil.enableEditText(etPhone, isEnable);
        AppUtil.enableEditText(etCoordinator, isEnable);
        AppUtil.enableEditText(etCoordinatorPhone, isEnable);
    }


    /**
     * Phone numbers are checked only by trimmed length, 9 to 11 characters inclusive: "0300123456"
     * with 10 characters passes and "12345678" with 8 fails. Checks stop at the first failure with
     * one toast.
     */
    public boolean isValid() {

        if (etHOD.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Head of Institute Name!!!").show();
            return false;
        } else if (etPhone.getText().toString().trim().length() < 9 || etPhone.getText().toString().trim().length() > 11) {
            Toasty.warning(getActivity(), "Head of Institute Phone Number is Invalid!!!").show();
            return false;
        } else if (etCoordinator.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Coordinator Name!!!").show();
            return false;
        } else if (etCoordinatorPhone.getText().toString().trim().length() < 9 ||
                etCoordinatorPhone.getText().toString().trim().length() > 11) {
            Toasty.warning(getActivity(), "Coordinator Phone Number is Invalid!!!").show();
            return false;
        }
        return true;
    }

    /**
     * Copies the untrimmed text into the given inspection and returns it; it does not call isValid
     * itself.
     */
    public InstituteInspection getData(InstituteInspection instituteInspection) {

        instituteInspection.setHodName(etHOD.getText().toString());
        instituteInspection.setHodPhoneNumber(etPhone.getText().toString());
        instituteInspection.setCoordinatorName(etCoordinator.getText().toString());
        instituteInspection.setGetCoordinatorPhoneNumber(etCoordinatorPhone.getText().toString());
        return instituteInspection;
    }
}
