/*
 * Drives a four-tab inspection form (board, head of institute, trades, account) shown through a
 * pager, and either saves it as a draft or passes it on to the concluding remarks screen.
 * initViews reads the institute and the inspection in progress from the intent, or takes a stored
 * draft and looks its institute up again by id. setPager and listener then connect the tabs, the
 * pager and the buttons. Each tab fragment writes its fields into the shared instituteInspection
 * through getData, so one object collects all four screens before it is saved or forwarded.
 * Leaving by back or up always goes through a confirmation dialog.
 */
package com.pk.gov.pitb.navttc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.adapter.InspectionFormFragmentPagerAdapter;
import com.pk.gov.pitb.navttc.base.BaseLocationActivity;
import com.pk.gov.pitb.navttc.fragments.FragmentAccount;
import com.pk.gov.pitb.navttc.fragments.FragmentBoard;
import com.pk.gov.pitb.navttc.fragments.FragmentHOD;
import com.pk.gov.pitb.navttc.fragments.FragmentTrade;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.widget.FCViewPager;

import es.dmoral.toasty.Toasty;

/*******************************************************************************
 * Description: This class is responsible for collecting data from user and draft with a 4 tab
 * functionality.
 *******************************************************************************/
public class InspectionFormActivity extends BaseLocationActivity {

    private Toolbar toolbar;
    private FCViewPager viewPager;
    private Button btnNext, btnSave, btnPrevious;
    private TabLayout tabLayout;
    private InspectionFormFragmentPagerAdapter inspectionFormFragmentPagerAdapter;
    private InstituteInspection instituteInspection;
    private AllInstitute institute;
    /**
     * Read from the intent's is_draft flag and forwarded to the concluding screen, so that step
     * knows the record came from the draft list.
     */
    private boolean isDraft = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_form);
        // The three setup calls depend on this order: setPager needs the pager and tabs bound by
        // initViews, and listener uses the adapter set by setPager. If one throws, the exception
        // is printed and the remaining setup is skipped.
        try {
            /* Initialize location fetching services*/
            initLocationFetching(InspectionFormActivity.this);
            initViews();
            setPager();
            listener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing up through onBackPressed makes the toolbar arrow show the same discard
        // confirmation as the back key.
        onBackPressed();
        return true;
    }

    /***************************************************************************************
     * Description: Wires up tab selection and the save, next and previous buttons
     ***************************************************************************************/
    private void listener() {
        // Tab taps move the pager here; the other direction, where swiping the pager updates the
        // selected tab, is wired in setPager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragments are fetched from the adapter at click time and each may be null,
                // so only the tabs that exist add their fields.
                FragmentAccount fragmentAccount = inspectionFormFragmentPagerAdapter.getFragmentAccount();
                FragmentBoard fragmentBoard = inspectionFormFragmentPagerAdapter.getFragmentBoard();
                FragmentTrade fragmentTrade = inspectionFormFragmentPagerAdapter.getFragmentTrade();
                FragmentHOD fragmentHOD = inspectionFormFragmentPagerAdapter.getFragmentHOD();

                if (fragmentBoard != null) {
                    // Each getData call takes the inspection filled so far and returns it with its
                    // own tab's fields added, so these calls chain board, HOD, trade and account
                    // data into one object. The trade tab gets true here, while the final submit
                    // passes false, along with isValid(false).
                    instituteInspection = fragmentBoard.getData(instituteInspection);
                }

                if (fragmentHOD != null) {
                    instituteInspection = fragmentHOD.getData(instituteInspection);
                }

                if (fragmentTrade != null) {
                    instituteInspection = fragmentTrade.getData(instituteInspection, true);
                }
                if (fragmentAccount != null) {
                    instituteInspection = fragmentAccount.getData(instituteInspection);
                }
                // No validation runs before a draft is saved, so a partly filled form can be
                // stored and reopened later from the draft list.
                saveDraft(instituteInspection);

                // After the save, startMainActivity clears the task, so the back key cannot return
                // to this form.
                startMainActivity();

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* On the last tab, validate all tabs and move on to concluding remarks */
                if (InspectionFormFragmentPagerAdapter.ACCOUNTS == viewPager.getCurrentItem()) {
                    FragmentBoard fragmentBoard = inspectionFormFragmentPagerAdapter.getFragmentBoard();
                    FragmentHOD fragmentHOD = inspectionFormFragmentPagerAdapter.getFragmentHOD();
                    FragmentTrade fragmentTrade = inspectionFormFragmentPagerAdapter.getFragmentTrade();
                    FragmentAccount fragmentAccount = inspectionFormFragmentPagerAdapter.getFragmentAccount();

                    // Tabs are checked in display order. The first invalid one is brought forward
                    // in both the tab strip and the pager, and the method returns. For example,
                    // valid board data with invalid HOD data lands the user on tab 1 and forwards
                    // nothing.
                    if (fragmentBoard != null && !fragmentBoard.isValid()) {
                        tabLayout.setScrollPosition(InspectionFormFragmentPagerAdapter.BOARD, 0f, true);
                        viewPager.setCurrentItem(InspectionFormFragmentPagerAdapter.BOARD);
                        return;
                    }
                    if (fragmentBoard != null) {
                        instituteInspection = fragmentBoard.getData(instituteInspection);
                    }

                    if (fragmentHOD != null && !fragmentHOD.isValid()) {
                        tabLayout.setScrollPosition(InspectionFormFragmentPagerAdapter.HEAD_OF_INSTITUTE, 0f, true);
                        viewPager.setCurrentItem(InspectionFormFragmentPagerAdapter.HEAD_OF_INSTITUTE);
                        return;
                    }
                    if (fragmentHOD != null) {
                        instituteInspection = fragmentHOD.getData(instituteInspection);
                    }

                    if (fragmentTrade != null && !fragmentTrade.isValid(false)) {
                        tabLayout.setScrollPosition(InspectionFormFragmentPagerAdapter.TRADE, 0f, true);
                        viewPager.setCurrentItem(InspectionFormFragmentPagerAdapter.TRADE);
                        return;
                    }
                    if (fragmentTrade != null) {
                        instituteInspection = fragmentTrade.getData(instituteInspection, false);
                    }

                    // The account tab has no validity check; its data is merged whenever its
                    // fragment exists.
                    if (fragmentAccount != null) {
                        instituteInspection = fragmentAccount.getData(instituteInspection);
                    }

                    // The intent carries the institute, the draft flag and the fully merged
                    // inspection as the concluding screen's starting point. This activity is not
                    // finished, so it stays below that screen.
                    btnNext.setText("Finish");
                    Intent intent = new Intent(InspectionFormActivity.this, ConcludingRemarksActivity.class);
                    intent.putExtra("is_draft", isDraft);
                    intent.putExtra("Institute", institute);
                    intent.putExtra("institute_send", instituteInspection);
                    startActivity(intent);
                } else if (InspectionFormFragmentPagerAdapter.PAGE_COUNT > viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    btnNext.setText(InspectionFormFragmentPagerAdapter.ACCOUNTS == viewPager.getCurrentItem() ? "Finish" : "Next");
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tab, Previous acts as back and so asks for confirmation before
                // leaving.
                if (viewPager.getCurrentItem() != InspectionFormFragmentPagerAdapter.BOARD) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                    btnNext.setText("Next");
                } else {
                    // Go to previous screen
                    onBackPressed();
                }
            }
        });
    }

    /***************************************************************************************
     * Description: Configure each tab with its respective tab pager screens and adapter
     ***************************************************************************************/
    private void setPager() {
        // The adapter holds the fragments that listener later fetches through its getters. The
        // TabLayout page-change listener keeps the highlighted tab in step with swipes.
        inspectionFormFragmentPagerAdapter = new InspectionFormFragmentPagerAdapter(getSupportFragmentManager(),
                InspectionFormActivity.this);
        viewPager.setAdapter(inspectionFormFragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /***************************************************************************************
     * Description: Binds views, adds the tabs and reads the institute or draft from the intent
     ***************************************************************************************/
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.pager);
        btnNext = findViewById(R.id.btn_next);
        btnSave = findViewById(R.id.btn_save);
        tabLayout = findViewById(R.id.tab_layout);
        btnPrevious = findViewById(R.id.btn_previous);
        /* Adding general tabs with 4 screens */
        viewPager.setOffscreenPageLimit(InspectionFormFragmentPagerAdapter.PAGE_COUNT);
        tabLayout.addTab(tabLayout.newTab().setText("Board"));
        tabLayout.addTab(tabLayout.newTab().setText("HOI/Coordinator"));
        tabLayout.addTab(tabLayout.newTab().setText("Trades"));
        tabLayout.addTab(tabLayout.newTab().setText("Account"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // There are two entry paths. A new inspection arrives with the Institute and
        // institute_send extras. A draft arrives with is_draft true and the record under the draft
        // key, which replaces the institute_send value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            institute = (AllInstitute) bundle.getSerializable("Institute");
            instituteInspection = (InstituteInspection) bundle.getSerializable("institute_send");
            isDraft = bundle.getBoolean("is_draft");
            if (isDraft) {
                instituteInspection = (InstituteInspection) bundle.getSerializable("draft");

                // A draft carries only the institute id, so the institute is looked up in local
                // storage by ins_id. If no row matches, institute keeps the Institute extra's
                // value, and DraftActivity puts no such extra.
                if (AllInstitute.find(AllInstitute.class, "ins_id=?",
                        String.valueOf(instituteInspection.getInstituteId())).size() > 0) {
                    institute = AllInstitute.find(AllInstitute.class, "ins_id=?",
                            String.valueOf(instituteInspection.getInstituteId())).get(0);
                }
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The title falls back to the app name when the inspection has no institute name. It is
        // left unchanged when no inspection was passed.
        if (null != instituteInspection) {
            getSupportActionBar().setTitle(instituteInspection.getInstituteName() != null ?
                    instituteInspection.getInstituteName() : getResources().getString(R.string.app_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***************************************************************************************
     * Description: Asks for confirmation before leaving, as unsaved form data is lost
     ***************************************************************************************/
    @Override
    public void onBackPressed() {
        // The activity closes only on Yes; No just dismisses the dialog and the form stays open
        // with its data.
        new AlertDialog.Builder(this)
                .setTitle("Back!!!")
                .setMessage("Are your sure you want to go to previous screen? Data of current form will get lost!!!")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User pressed Yes.
                        InspectionFormActivity.super.onBackPressed();
                    }

                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /***************************************************************************************
     * Description: Saves the inspection and its class inspections as a draft.
     ***************************************************************************************/
    private void saveDraft(InstituteInspection instituteInspection) {
        // Every save stamps the visit time with the current time and sets the status to the draft
        // constant before storing the parent record.
        instituteInspection.setVisitDateTime(AppUtil.getCurrentDateTime());
        instituteInspection.setStatusSend(InstituteInspection.STATUS_DRAFT);
        instituteInspection.save();

        if (instituteInspection.getmInstituteClassInspectionList() != null) {
            for (InstituteClassInspection instituteClassInspection : instituteInspection
                    .getmInstituteClassInspectionList()) {
                // Class inspections are saved after the parent, so the id set by saving the parent
                // is available for their unsent id. DraftActivity uses that key to reload and
                // delete them.
                instituteClassInspection.setUnsentId(instituteInspection.getId());
                instituteClassInspection.save();
            }
        }
        Toasty.warning(this, getString(R.string.data_saved_draft)).show();
    }

    /***************************************************************************************
     * Description: Start main activity
     ***************************************************************************************/
    private void startMainActivity() {
        // finishAffinity closes this activity and those below it in the same task before the main
        // page opens, leaving only the main page on the stack.
        AppUtil.hideSoftKeyboard(this);
        ActivityCompat.finishAffinity(this);
        Intent intent = new Intent(InspectionFormActivity.this, MainPageActivity.class);
        startActivity(intent);
    }
}
