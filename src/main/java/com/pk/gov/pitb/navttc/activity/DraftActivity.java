/*
 * Lists locally stored inspections whose send status marks them as drafts, and lets the user
 * reopen or discard each one. initViews loads the drafts once and hands them to the adapter, which
 * calls back into this activity through the two row handlers. Opening a draft first reattaches its
 * class inspections, matched by their unsent id. It then passes the whole record to the inspection
 * form in draft mode. Deleting removes those class rows first and then the inspection itself.
 */
package com.pk.gov.pitb.navttc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.adapter.DraftDataAdapter;
import com.pk.gov.pitb.navttc.base.BaseActivity;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * Description: This class is responsible for showing draft data and upon
 * selecting any item, will let user to edit previously filled data in it
 *******************************************************************************/
public class DraftActivity extends BaseActivity implements DraftDataAdapter.OnDraftRowButtonClicked {

    private RecyclerView recyclerViewDraftData;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private DraftDataAdapter draftDataAdapter;
    private TextView tvNoData;
    /**
     * Starts empty so the size checks in initViews and in the delete handler always have a list to
     * test; the query result then replaces it.
     */
    private List<InstituteInspection> instituteInspectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsent);
        // Any failure while binding views or querying is printed and swallowed, leaving the screen
        // with whatever was set up before the exception.
        try {
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initViews() {
        recyclerViewDraftData = findViewById(R.id.unsentRecyclerview);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewDraftData.setLayoutManager(mLayoutManager);
        recyclerViewDraftData.setItemAnimator(new DefaultItemAnimator());
        toolbar = findViewById(R.id.toolbar);
        tvNoData = findViewById(R.id.tv_noData);
        instituteInspectionList = InstituteInspection
                .find(InstituteInspection.class, "status_send=?", String.valueOf(InstituteInspection.STATUS_DRAFT));
        draftDataAdapter = new DraftDataAdapter(instituteInspectionList, this, this);
        // The adapter is attached only when at least one draft exists; with none, the list gets no
        // adapter and only the empty-state text is shown.
        if (instituteInspectionList.size() > 0) {
            recyclerViewDraftData.setVisibility(View.VISIBLE);
            recyclerViewDraftData.setAdapter(draftDataAdapter);
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        initToolbar(toolbar, getResources().getString(R.string.draft), this);
    }

    @Override
    public void OnDraftRowClickedSend(InstituteInspection instituteInspection, int position) {
        // A send tap does not send anything here; it opens the draft in the form for further
        // editing.
        startInspectionFormActivity(instituteInspection);
    }

    @Override
    public void OnDraftRowClickedDelete(InstituteInspection instituteInspection, int position) {
        // Class inspections point to their parent through unsent_id holding the parent's id. They
        // are fetched with that id and deleted first, so no class rows are left pointing at a
        // removed inspection.
        List<InstituteClassInspection> instituteClassInspectionList = InstituteClassInspection
                .find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(instituteInspection.getId()));

        for (InstituteClassInspection instituteClassInspection : instituteClassInspectionList) {
            instituteClassInspection.delete();
        }
        instituteInspection.delete();
        if (instituteInspectionList.size() == 0) {
            finish();
        }
    }

    private void startInspectionFormActivity(InstituteInspection instituteInspection) {
        // The class list is not read back with the inspection, so it is queried again by unsent id
        // and set on the object before the object is put into the intent. The is_draft flag makes
        // InspectionFormActivity take the record from the draft extra and look its institute up by
        // id.
        instituteInspection.setmInstituteClassInspectionList(InstituteClassInspection
                .find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(instituteInspection.getId())));
        Intent intent = new Intent(this, InspectionFormActivity.class);
        intent.putExtra("is_draft", true);
        intent.putExtra("draft", instituteInspection);
        startActivity(intent);
    }
}
