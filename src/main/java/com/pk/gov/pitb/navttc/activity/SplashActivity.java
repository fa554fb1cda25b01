/*
 * Runs the app's launch screen: it gets runtime permissions, makes sure reference data has been
 * downloaded once into the local Sugar database, and then hands over to MainPageActivity. onCreate
 * sets up the progress view and calls askPermission. Once storage access is present,
 * resumeSplashFlow either starts the fade-in animation at once, when the stored sync flag is true,
 * or requests sync data over the network. A successful response is written to the database on a
 * background AsyncTask, after which the sync flag is set and the animation runs. The end of the
 * animation starts the main page and finishes this activity, so every path to the main page goes
 * through animateView.
 */
package com.pk.gov.pitb.navttc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.api.response.ServerResponse;
import com.pk.gov.pitb.navttc.base.BaseActivity;
import com.pk.gov.pitb.navttc.model.SyncResponse;
import com.pk.gov.pitb.navttc.model.UserOutput;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.network.ApiService;
import com.pk.gov.pitb.navttc.network.RestCallback;
import com.pk.gov.pitb.navttc.network.RestClient;
import com.pk.gov.pitb.navttc.network.ServerConnectListener;
import com.pk.gov.pitb.navttc.utility.AppBundles;
import com.pk.gov.pitb.navttc.utility.AppConstants;
import com.pk.gov.pitb.navttc.utility.AppPreference;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.UtilityNetwork;

import java.util.ArrayList;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;
import net.bohush.geometricprogressview.TYPE;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own EasyPermissions callback and as the ServerConnectListener that receives the sync
 * result through RestCallback.
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ServerConnectListener {
    private final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Used both as the progress view's duration and as the fade-in length, so with 5000 ms the
     * main page opens about five seconds after animateView starts.
     */
    private final int SPLASH_TIME = 5000;//time to launch the another activity

    private static final int RC_PERM = 123;

    /**
     * The whole array is requested at once, while hasPermission checks only WRITE_EXTERNAL_STORAGE
     * to decide whether the splash may go on.
     */
    private static final String PERM[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };
    private GeometricProgressView simpleProgressBar;
    /**
     * Filled in initActivity with the inspections whose status_send column equals STATUS_UN_SEND.
     */
    private List<InstituteInspection> instituteInspectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        try {


            // Set first because fetchSyncData and initComponents pass mContext on for the headers,
            // the app details and the provider install.
            mContext = SplashActivity.this;

            // initActivity must run before askPermission: showLoader, reached later from the sync
            // path, uses simpleProgressBar, which is only assigned there.
            initActivity();
            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initActivity() {

        // Set up here because resumeSplashFlow and SaveDataAsyncTask later read and write the sync
        // flag through AppPreference.getInstance().
        AppPreference.setInstance(this);
        simpleProgressBar = findViewById(R.id.progressView); // initiate the progress bar
        simpleProgressBar.setNumberOfAngles(17);
        simpleProgressBar.setType(TYPE.TRIANGLE);
        simpleProgressBar.setDuration(SPLASH_TIME);
        simpleProgressBar.setColor(getResources().getColor(R.color.primary_color));
        // Sugar query whose placeholder is filled with the unsent status turned into a string.
        instituteInspectionList = InstituteInspection.find(InstituteInspection.class, "status_send=?", String.valueOf(InstituteInspection.STATUS_UN_SEND));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs; the granted path goes on through the annotated askPermission, which
        // EasyPermissions calls again.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // If any permission was denied with "Never ask again", show an error and close;
        // otherwise show the permission settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String message = getResources().getString(R.string.settings_permission_error);
            showToast(message, TYPE_ERROR);
            // Nothing else has been started yet, so finishing here ends the launch.
            finish();
        } else {
            showPermissionSettingsDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the settings screen the storage permission is checked again: the request
        // is repeated if it is still missing, and the splash goes on if it was granted.
        if (requestCode == 16061) {
            if (!hasPermission()) {
                // Uses the same rationale, request code and permission list as askPermission, so a
                // later grant again triggers the annotated method.
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_ask_again),
                        RC_PERM, PERM);
            } else {
                resumeSplashFlow();
            }
        }
    }

    /**
     * Shows the progress view and enqueues an asynchronous sync request with headers and app
     * details built from mContext; the result comes back later in onSuccess or onFailure, since
     * this activity is passed to RestCallback as its listener.
     */
    public void fetchSyncData() {
        showLoader(true);
        ApiService apiInterface = new RestClient().getApiService();
        // An exception while building or enqueueing the call is only printed, and the loader is
        // not hidden in that case.
        try {
            apiInterface.getSyncData(AppUtil.getHeaders(mContext), AppUtil.getAppDetails(mContext))
                    .enqueue(new RestCallback<>(this, 10000, mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks Google Play services to update the security provider, blocking until it returns; both
     * Play services exceptions are only printed, so the switch to the main page goes on either
     * way.
     */
    public void initComponents() {
        mContext = SplashActivity.this;
        try {
            ProviderInstaller.installIfNeeded(mContext);
        } catch (GooglePlayServicesRepairableException gpsre) {
            gpsre.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException gpsnae) {
            gpsnae.printStackTrace();
        }
    }

    /**
     * Runs the fade-in translation on the ll_container layout for SPLASH_TIME and leaves for the
     * main page when it ends.
     */
    public void animateView() {
        Animation fade_in_translation = AnimationUtils.loadAnimation(this, R.anim.custom_fadein_translation);
        fade_in_translation.setDuration(SPLASH_TIME);
        findViewById(R.id.ll_container).startAnimation(fade_in_translation);
        fade_in_translation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The only caller of resumeMainPage, so the main page opens only after the full
                // animation has run.
                resumeMainPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns true even if the phone, location or camera permissions in PERM were refused.
     */
    private boolean hasPermission() {
        //call permission api check
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * EasyPermissions calls this method again once every permission in PERM with request code
     * RC_PERM is granted.
     */
    @AfterPermissionGranted(RC_PERM)
    public void askPermission() {
        if (hasPermission()) {
            resumeSplashFlow();
        } else {
            // EasyPermissions shows the rationale when needed and reports back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ask_again),
                    RC_PERM, PERM);
        }

    }

    /**
     * @param : nothing
     * @return : nothing
     * @functionality : this method will called if all the requirements are fulfilled
     */
    private void resumeMainPage() {
        // The provider update happens on the way out, on the main thread, just before the next
        // activity starts.
        initComponents();
        Intent mIntent = new Intent(SplashActivity.this,
                MainPageActivity.class);
        startActivity(mIntent);
        // Removes the splash from the back stack, so going back from the main page does not return
        // here.
        finish();

    }

    /**
     * @param :nothing
     * @return :nothing
     * @functionality : this method initiates the splash flow if all requirements going to fulfill
     */
    private void resumeSplashFlow() {
        // Debug builds test the stored flag first and release builds test the network first, but
        // the outcomes match: flag true animates, flag false with network syncs, flag false
        // without network shows the exit dialog.
        if (AppConstants.isDebug) {
            if (AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false)) {
                animateView();
            } else {
                if (UtilityNetwork.isNetworkAvailable(SplashActivity.this)) {
                    fetchSyncData();
                } else {
                    String title = getResources().getString(R.string.error_no_internet_connection);
                    // With no saved sync and no network there is no data to show, so only an exit
                    // dialog is offered.
                    showDialogExit(title);
                }
            }
        } else {
            // For example, with no network but the flag already true, this test fails and the next
            // one opens the app offline.
            if (UtilityNetwork.isNetworkAvailable(SplashActivity.this) && !AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false)) {
                fetchSyncData();
            } else if (AppPreference.getInstance().getBoolean(AppBundles.SYNC_FLAG.getKey(), false)) {
                animateView();
            } else {
                String title = getResources().getString(R.string.error_no_internet_connection);
                showDialogExit(title);
            }
        }

    }

    /**
     * GONE rather than INVISIBLE, so the progress view gives up its layout space while hidden.
     */
    private void showLoader(boolean state) {
        if (state) {
            simpleProgressBar.setVisibility(View.VISIBLE);
        } else {
            simpleProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        // Casting null does not throw, so a null response just hides the loader and leaves the
        // splash on screen.
        SyncResponse syncResponse = (SyncResponse) serverResponse;
        showLoader(false);
        if (serverResponse != null) {
            // A false status means the server answered but refused the sync; its message goes to
            // showOKDialogToFinishAllActivities and the sync flag stays unset.
            if (serverResponse.getStatus()) {
                // Saving runs off the main thread, and the sync flag is only written after it
                // finishes.
                new SaveDataAsyncTask().execute(syncResponse);
            } else {
                String message = serverResponse.getMessage();
                showOKDialogToFinishAllActivities(message);
            }
        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse) {
        // The flag stays unset, so the next launch with a network tries the sync again.
        showLoader(false);
        String message = serverResponse.getMessage();
        showOKDialogToFinishAllActivities(message);
    }

    /**
     * Non-static inner task: doInBackground runs saveData on a worker thread, while onPreExecute
     * and onPostExecute touch the views on the main thread.
     */
    class SaveDataAsyncTask extends AsyncTask<SyncResponse, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader(true);
        }

        @Override
        protected Void doInBackground(SyncResponse... objects) {
            // Only the first argument is read; onSuccess passes exactly one response.
            saveData(objects[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Written after saveData returns, so if the save does not complete the flag stays
            // false and the next launch fetches and saves again.
            AppPreference.getInstance().put(AppBundles.SYNC_FLAG.getKey(), true);
            showLoader(false);
            animateView();
        }
    }

    /**
     * AppUtil.clearData runs first, then each flat list is stored in its own Sugar transaction,
     * and the nested phase, institute, trade class and instructor tree is walked level by level,
     * storing each non-empty child list before descending into it.
     */
    private void saveData(SyncResponse syncResponse) {
        AppUtil.clearData();

        SugarRecord.saveInTx(syncResponse.getSyncData().getPointsForDiscussion());
        Log.d("Point for Discussion", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getAllModeOfPayments());
        Log.d("Payment Modes", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getAllDistricts());
        Log.d("Districts", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getAllDivisions());
        Log.d("Divisions", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getAllTrades());
        Log.d("Trades", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getLabStatuses());
        Log.d("LabStatuses", "Saved");
        SugarRecord.saveInTx(syncResponse.getSyncData().getPhases());
        Log.d("Phases", "Saved");
        List<UserOutput> userOutputsList = new ArrayList<>();
        // saveInTx is called with a list here, so the single user record is wrapped in one.
        userOutputsList.add(syncResponse.getUserOutput());
        SugarRecord.saveInTx(userOutputsList);
        Log.d("User Output", "Saved");

        // An absent or empty phase list skips the whole nested save, while the lists above are
        // saved regardless.
        if (syncResponse.getSyncData() != null && syncResponse.getSyncData().getAllPhaseInstitutes() != null && syncResponse.getSyncData().getAllPhaseInstitutes().size() != 0) {
            SugarRecord.saveInTx(syncResponse.getSyncData().getAllPhaseInstitutes());
            Log.d("Phase Institutes", "Saved");
            // Each level repeats the full getter chain from syncResponse, and the indices i, j, k
            // and l pick the element at each depth.
            for (int i = 0; i < syncResponse.getSyncData().getAllPhaseInstitutes().size(); i++) {
                if (syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes() != null && syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().size() != 0) {
                    SugarRecord.saveInTx(syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes());

                    Log.d("All Institutes", "Saved");
                    for (int j = 0; j < syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().size(); j++) {
                        if (syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors() != null && syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().size() > 0) {
                            SugarRecord.saveInTx(syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors());
                            Log.d("Trades Classes", "Saved");
                            for (int k = 0; k < syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().size(); k++) {
                                if (syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors() != null && syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors().size() > 0) {
                                    SugarRecord.saveInTx(syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors());

                                    Log.d("Classes", "Saved");
                                    for (int l = 0; l < syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors().size(); l++) {
                                        // A class with a null instructor is skipped while the loop
                                        // goes on with the rest of the list.
                                        if (syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors().get(l).getInstructor() != null) {
                                            // Each instructor is saved alone, in its own
                                            // transaction, rather than as a batch.
                                            SugarRecord.saveInTx((syncResponse.getSyncData().getAllPhaseInstitutes().get(i).getAllInstitutes().get(j).getAllInstituteTradesClassesInstructors().get(k).getClassesAndInstructors().get(l).getInstructor()));
                                            Log.d("Instructor", "Saved");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Left empty so the back key does nothing while permissions, the sync or the animation are in
     * progress.
     */
    @Override
    public void onBackPressed() {
    }
}
