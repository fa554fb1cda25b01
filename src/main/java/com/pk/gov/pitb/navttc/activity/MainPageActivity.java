/*
 * Shows the main screen, where the user picks a phase, a division, a district and an institute
 * from linked spinners filled from locally stored records, then opens the institute detail screen.
 * Choosing a phase shows the location container and reloads institutes. Choosing a division
 * reloads districts for that division, and choosing a district reloads institutes filtered by
 * district, division and phase. Every list gets a placeholder with id 0 at index 0, so position 0
 * means nothing is chosen and validation rejects it. The drawer offers refresh, about, draft and
 * unsent actions, each gated by a count of stored InstituteInspection records.
 */
package com.pk.gov.pitb.navttc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.adapter.SpinnerArrayAdapter;
import com.pk.gov.pitb.navttc.base.BaseLocationActivity;
import com.pk.gov.pitb.navttc.model.AllDistrict;
import com.pk.gov.pitb.navttc.model.AllDivision;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.AllPhase;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppBundles;
import com.pk.gov.pitb.navttc.utility.AppPreference;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.UtilityNetwork;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends BaseLocationActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The division and phase adapters are built once in initViews; the district and institute
     * adapters are replaced each time the parent selection changes.
     */
    private SpinnerArrayAdapter adapterDivision;
    private SpinnerArrayAdapter adapterDistrict;
    private SpinnerArrayAdapter adapterInstitute;
    private SpinnerArrayAdapter adapterPhase;
    private List<AllPhase> listPhase = new ArrayList<>();

    /**
     * Each list keeps its placeholder at index 0, so a spinner position is also an index into the
     * matching list, as the next button relies on for listInstitute.
     */
    private List<AllDistrict> listDistrict = new ArrayList<>();
    private List<AllDivision> listDivision = new ArrayList<>();
    private List<AllInstitute> listInstitute = new ArrayList<>();
    /**
     * Holds the last real ids read in setInstituteSpinner. They are overwritten only when a
     * non-placeholder item is selected, so a placeholder selection leaves the previous value
     * (initially 0) in the query.
     */
    private long disId;
    private int divId;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private Spinner spinnerDivision;
    private Spinner spinnerDistrict;
    private Spinner spinnerInstitute;
    private Spinner spinnerPhase;
    private LinearLayout llContainer;
    private FloatingActionButton fabNext;
    /**
     * One instance is reused for the whole activity; checkValidation overwrites its ids each time
     * before it is sent as an extra.
     */
    private InstituteInspection instituteInspection = new InstituteInspection();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any exception during setup is printed and swallowed, so the screen can stay partly
        // wired.
        try {

            initLocationFetching(this);
            // initViews must run before listener, because listener attaches handlers to fabNext
            // and the spinners that initViews looks up.
            initViews();
            listener();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so after the user returns from settings the check repeats and
        // the dialog reappears while automatic time is still off.
        if (!AppUtil.isTimeAutomatic(this)) {
            showDateTimeSettingsDialog();
        }
    }

    private void showDateTimeSettingsDialog() {

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The dialog cannot be cancelled and has only the settings button, so the user must
            // leave through the date settings screen.
            builder.setMessage(getString(R.string.automatic_date_time))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.setting),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startActivity(new Intent(
                                            Settings.ACTION_DATE_SETTINGS));
                                }
                            });
            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void listener() {


        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValidation both rejects placeholder selections and copies the selected ids
                // into instituteInspection, so it has to run before the extras are added.
                if (checkValidation()) {

                    // The position is at least 1 after validation, and the adapter was built from
                    // a copy of listInstitute in the same order, so the index picks the shown
                    // institute.
                    final AllInstitute institute = listInstitute.get(spinnerInstitute.getSelectedItemPosition());
                    Intent intent = new Intent(MainPageActivity.this, InstituteDetailActivity.class);
                    intent.putExtra("Institute", institute);
                    intent.putExtra("institute_send", instituteInspection);
                    startActivity(intent);

                }
            }
        });
        spinnerPhase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // The item is read from the spinner rather than from position i; both name the
                // same selection.
                AllPhase allPhase = (AllPhase) spinnerPhase.getSelectedItem();
                long phaseId = allPhase.getPhaseId();

                // Phase id 0 is the placeholder. It hides the location container and moves
                // division back to its placeholder, which, if the selection changed, fires the
                // division listener and reloads districts for division 0.
                if (phaseId != 0) {
                    llContainer.setVisibility(View.VISIBLE);
                    setInstituteSpinner();

                } else {

                    llContainer.setVisibility(View.GONE);
                    spinnerDivision.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                listDistrict.clear();

                // The local divId shadows the field; the field is set only in setInstituteSpinner.
                AllDivision allDivision = (AllDivision) spinnerDivision.getSelectedItem();
                int divId = allDivision.getDivId();
                // Loads districts whose stored division id matches. For example, division 4 runs
                // the filter "dis_division_id = ?" with argument "4".
                listDistrict = new ArrayList<>(AllDistrict.find(AllDistrict.class, "dis_division_id = ?", String.valueOf(divId)));
                listDistrict.add(0, new AllDistrict(0, getResources().getString(R.string.select_district)));
                // Setting a new adapter resets the district spinner to its placeholder, and the
                // district listener then reloads the institutes.
                adapterDistrict = new SpinnerArrayAdapter(MainPageActivity.this, new ArrayList<>(listDistrict));
                spinnerDistrict.setAdapter(adapterDistrict);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // This also runs for the placeholder, so institutes are reloaded with whatever
                // disId was last stored.
                setInstituteSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Rebuilds the institute list for the current district, division and phase. For example, with
     * division 2, district 7 and phase 1, the arguments are "7", "2" and "1", in the same order as
     * the placeholders in the filter.
     */
    private void setInstituteSpinner() {

        listInstitute.clear();
        AllDivision allDivision;
        AllDistrict allDistrict;
        // Position 0 is the placeholder, so the id fields are refreshed only for real selections.
        if (spinnerDivision.getSelectedItemPosition() > 0) {
            allDivision = (AllDivision) spinnerDivision.getSelectedItem();
            divId = allDivision.getDivId();
        }
        if (spinnerDistrict.getSelectedItemPosition() > 0) {
            allDistrict = (AllDistrict) spinnerDistrict.getSelectedItem();
            disId = allDistrict.getDisId();
        }

        listInstitute = new ArrayList<>(AllInstitute.find(AllInstitute.class, "ins_district_id = ? and ins_division_id=? and ins_phase_id=?", String.valueOf(disId), String.valueOf(divId),
                String.valueOf(((AllPhase) spinnerPhase.getSelectedItem()).getPhaseId())));
        // The placeholder is inserted after the query so that it always sits at position 0,
        // whatever the query returns.
        listInstitute.add(0, new AllInstitute(0, getResources().getString(R.string.select_institute)));
        adapterInstitute = new SpinnerArrayAdapter(MainPageActivity.this, new ArrayList<>(listInstitute));
        spinnerInstitute.setAdapter(adapterInstitute);

    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Outside the drawer, back asks for confirmation before exiting instead of closing the
            // screen directly.
            showDialogExit(getResources().getString(R.string.exit_app));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The drawer is looked up again here, so closeDrawer below uses the view from the current
        // layout.
        drawer = findViewById(R.id.drawer_layout);


        if (id == R.id.action_refresh) {

            if (UtilityNetwork.isNetworkAvailable(MainPageActivity.this)) {
                // Refresh runs only when no stored inspection has status 1, 2 or 3. This keeps unsent
                // and draft records from being lost when AppUtil.clearData runs.
                if (InstituteInspection.find(InstituteInspection.class, "status_send=? or status_send=? or status_send=?", String.valueOf(InstituteInspection.STATUS_UN_SEND), String.valueOf(InstituteInspection.STATUS_SENT), String.valueOf(InstituteInspection.STATUS_DRAFT)).size() == 0) {
                    AppUtil.clearData();
                    // The sync flag is reset to false before SplashActivity starts.
                    AppPreference.getInstance().put(AppBundles.SYNC_FLAG.getKey(), false);
                    startActivity(new Intent(MainPageActivity.this, SplashActivity.class));
                } else
                    Toasty.warning(this, "Send Data from Unsent/Draft activities to refresh base data!!!", Toast.LENGTH_LONG, true).show();

            } else
                Toasty.warning(this, getResources().getString(R.string.error_no_internet_connection), Toast.LENGTH_LONG, true).show();
        } else if (id == R.id.action_about) {

            AppUtil.showAlertDialog(this, "NAVTTC application version ", "1.3");

        } else if (id == R.id.action_draft) {

            // The draft screen opens only when at least one record with status 3 exists; otherwise
            // a toast explains why nothing happens.
            if (InstituteInspection.find(InstituteInspection.class, "status_send=?", String.valueOf(InstituteInspection.STATUS_DRAFT)).size() == 0) {
                Toasty.warning(this, getResources().getString(R.string.no_draft_saved), Toast.LENGTH_LONG, true).show();
            } else {
                startActivity(new Intent(MainPageActivity.this, DraftActivity.class));
            }

        } else if (id == R.id.action_unsent) {

            // The unsent screen opens only when a record with status STATUS_UN_SEND or STATUS_SENT
            // exists.
            if (InstituteInspection.find(InstituteInspection.class, "status_send=? or status_send=?", String.valueOf(InstituteInspection.STATUS_UN_SEND), String.valueOf(InstituteInspection.STATUS_SENT)).size() == 0) {
                Toasty.warning(this, getResources().getString(R.string.no_unsent_saved), Toast.LENGTH_LONG, true).show();
            } else {
                startActivity(new Intent(MainPageActivity.this, UnsentActivity.class));
            }

        }

        // The drawer closes after every item, including ids that match no branch.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Checks division, district and institute in that order, shows a toast for the first one still
     * on its placeholder and returns false. Phase is not checked directly; choosing the phase
     * placeholder hides the container and resets division, so the division check catches it.
     */
    private boolean checkValidation() {

        if (spinnerDivision.getSelectedItemPosition() < 1) {
            Toasty.warning(MainPageActivity.this, getString(R.string.please_select_division), Toast.LENGTH_LONG, true).show();
            return false;
        }
        if (spinnerDistrict.getSelectedItemPosition() < 1) {
            Toasty.warning(MainPageActivity.this, getString(R.string.please_select_district), Toast.LENGTH_LONG, true).show();
            return false;
        }
        if (spinnerInstitute.getSelectedItemPosition() < 1) {
            Toasty.warning(MainPageActivity.this, getString(R.string.please_select_institute), Toast.LENGTH_LONG, true).show();
            return false;
        }

        // The ids are read from the selected model objects rather than from the positions, because
        // the setters take strings.
        String phaseId = String.valueOf(((AllPhase) spinnerPhase.getSelectedItem()).getPhaseId());
        String divisionId = String.valueOf(((AllDivision) spinnerDivision.getSelectedItem()).getDivId());
        String districtId = String.valueOf(((AllDistrict) spinnerDistrict.getSelectedItem()).getDisId());
        String instituteId = String.valueOf(((AllInstitute) spinnerInstitute.getSelectedItem()).getInsId());
        String instituteName = String.valueOf(((AllInstitute) spinnerInstitute.getSelectedItem()).getInsName());


        instituteInspection.setInsPhaseId(phaseId);
        instituteInspection.setDivisionId(divisionId);
        instituteInspection.setDistrictId(districtId);
        instituteInspection.setInstituteId(instituteId);
        instituteInspection.setInstituteName(instituteName);

        return true;
    }


    private void initViews() {


        fabNext = findViewById(R.id.fab_next);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        llContainer = findViewById(R.id.ll_container);
        spinnerPhase = findViewById(R.id.spinner_phase);
        spinnerDivision = findViewById(R.id.spinner_division);
        spinnerDistrict = findViewById(R.id.spinner_district);
        spinnerInstitute = findViewById(R.id.spinner_institute);


        // syncState matches the toolbar drawer icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        toolbar.setTitle(getResources().getString(R.string.sir));

        // listAll returns every stored division. The placeholder goes in front, and the adapter
        // gets a copy of the list.
        listDivision = AllDivision.listAll(AllDivision.class);
        listDivision.add(0, new AllDivision(0, getResources().getString(R.string.select_division)));

        adapterDivision = new SpinnerArrayAdapter(this, new ArrayList<>(listDivision));
        listPhase = AllPhase.listAll(AllPhase.class);
        listPhase.add(0, new AllPhase(0, getResources().getString(R.string.select_phase)));
        adapterPhase = new SpinnerArrayAdapter(this, new ArrayList<>(listPhase));

        spinnerPhase.setAdapter(adapterPhase);

        // adapterDistrict and adapterInstitute are assigned only by the selection listeners, so
        // here they still hold their initial values.
        spinnerDistrict.setAdapter(adapterDistrict);
        spinnerDivision.setAdapter(adapterDivision);
        spinnerInstitute.setAdapter(adapterInstitute);


    }


}
