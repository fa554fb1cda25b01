/*
 * Lists locally stored institute inspections that are not yet fully uploaded, and lets the user
 * delete one or upload it. An upload first sends the institute record through SendInstituteVisit,
 * whose reply reaches this activity's onSuccess. sendAndUpdateClasses then writes the returned
 * visit id into each linked class record and marks the institute STATUS_SENT. It then sends the
 * class records one request at a time, each started from the previous request's success callback.
 * instituteInspectionSending, instituteClassInspectionList and mProgressDialog are shared by the
 * tasks and callbacks. Sending a STATUS_SENT row later skips the institute request and resumes
 * with the class records still stored.
 */
package com.pk.gov.pitb.navttc.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.adapter.UnsentDataAdapter;
import com.pk.gov.pitb.navttc.api.response.ServerResponse;
import com.pk.gov.pitb.navttc.base.BaseActivity;
import com.pk.gov.pitb.navttc.model.AppData;
import com.pk.gov.pitb.navttc.model.SubmitResponse;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.network.ProgressRequestBody;
import com.pk.gov.pitb.navttc.network.RestCallback;
import com.pk.gov.pitb.navttc.network.RestClient;
import com.pk.gov.pitb.navttc.network.ServerConnectListener;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.UtilityNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the adapter's row-button listener and as the server listener for the institute request
 * only; each class request gets its own anonymous listener.
 */
public class UnsentActivity extends BaseActivity implements UnsentDataAdapter.OnUnsentRowButtonClicked, ServerConnectListener {

    private UnsentDataAdapter unsentDataAdapter;
    private RecyclerView recyclerViewUnsentData;
    /**
     * Holds rows whose status_send is STATUS_UN_SEND or STATUS_SENT. It is reloaded from the
     * database after a row finishes uploading.
     */
    private List<InstituteInspection> instituteInspectionList = new ArrayList<>();
    /**
     * Class records of the row being deleted or sent, replaced by every query. During an upload it
     * works as a queue: the class chain removes the finished record and always sends element 0
     * next.
     */
    private List<InstituteClassInspection> instituteClassInspectionList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    /**
     * The row whose send button was tapped. onSuccess and the class chain's final step read it to
     * know which row to mark or delete.
     */
    private InstituteInspection instituteInspectionSending;
    private TextView tvNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsent);
        initViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initViews() {
        recyclerViewUnsentData = findViewById(R.id.unsentRecyclerview);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewUnsentData.setLayoutManager(mLayoutManager);
        recyclerViewUnsentData.setItemAnimator(new DefaultItemAnimator());
        toolbar = findViewById(R.id.toolbar);
        tvNoData = findViewById(R.id.tv_noData);

        // Get all data from database and check its size
        // if greater than 0 then set its values to recycler view
        instituteInspectionList = InstituteInspection.find(InstituteInspection.class, "status_send=? or status_send=?", String.valueOf(InstituteInspection.STATUS_UN_SEND), String.valueOf(InstituteInspection.STATUS_SENT));

        // The adapter wraps this same list object, so later remove calls on the list appear after
        // notifyDataSetChanged without a new adapter.
        unsentDataAdapter = new UnsentDataAdapter(instituteInspectionList, this, this);
        // With no rows the adapter is never attached and only the no-data text shows.
        if (instituteInspectionList.size() > 0) {
            recyclerViewUnsentData.setVisibility(View.VISIBLE);
            recyclerViewUnsentData.setAdapter(unsentDataAdapter);
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        initToolbar(toolbar, getResources().getString(R.string.unsent_data), this);

    }

    @Override
    public void OnUnsentRowClickedSend(InstituteInspection instituteInspection, int position) {
        instituteInspectionSending = instituteInspection;
        sendUnsentData(instituteInspection);

    }

    @Override
    public void OnUnsentRowClickedDelete(InstituteInspection instituteInspection, int position) {

        // Class records point to their institute through unsent_id holding its id. They are
        // deleted together with the institute so that none remain pointing at a removed row.
        instituteClassInspectionList = InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(instituteInspection.getId()));

        for (InstituteClassInspection instituteClassInspection : instituteClassInspectionList) {
            instituteClassInspection.delete();
        }
        instituteInspection.delete();
        instituteInspectionList.remove(instituteInspection);
        unsentDataAdapter.notifyDataSetChanged();
        // Removing the last row closes the screen instead of leaving an empty list.
        if (instituteInspectionList.size() == 0) {
            finish();
        }
    }

    private void sendUnsentData(InstituteInspection instituteInspection) {
        // Without a network connection nothing is sent, the row keeps its status, and only a
        // warning toast appears.
        if (UtilityNetwork.isNetworkAvailable(mContext)) {
            initWebRequest(instituteInspection);
        } else {
            showToast(getResources().getString(R.string.error_msg_no_internet), TYPE_WARNING);
        }
    }

    private void initWebRequest(InstituteInspection instituteInspection) {

        // The stored status picks the step. For example, STATUS_UN_SEND sends the institute.
        // STATUS_SENT with 2 remaining class records sends the first of them. STATUS_SENT with 0
        // class records starts no request.
        instituteClassInspectionList = InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(instituteInspection.getId()));

        if (instituteInspection.getStatusSend() == InstituteInspection.STATUS_UN_SEND) {
            new SendInstituteVisit(instituteInspection).execute();
        } else if (instituteInspection.getStatusSend() == InstituteInspection.STATUS_SENT && instituteClassInspectionList.size() > 0) {

            new SendInstituteClassVisit(instituteClassInspectionList.get(0)).execute();

        }


    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        // This listener serves only the institute request, whose reply is cast to SubmitResponse
        // to reach the visit id. When the server reports a false status, the row stays
        // STATUS_UN_SEND and can be sent again from the start.
        SubmitResponse submitResponse = (SubmitResponse) serverResponse;
        mProgressDialog.dismiss();
        if (serverResponse.getStatus()) {


            showToastOnUiThread(serverResponse.getMessage(), TYPE_SUCCESS);

            sendAndUpdateClasses(instituteInspectionSending, submitResponse.getVisitId());

        } else {
            showToastOnUiThread(serverResponse.getMessage(), TYPE_WARNING);

        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse) {
        mProgressDialog.dismiss();
        showToastOnUiThread(serverResponse.getMessage(), TYPE_WARNING);

    }

    /**
     * One dialog is created and reused across the institute and class tasks; each call only resets
     * its message and shows it. It is not cancelable, so the user cannot dismiss it while a
     * request is pending.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }


    /**
     * Re-reads the class records from the database rather than trusting the list, then stamps and
     * saves the visit id on each. A class upload that fails later can then still be resent with
     * the id. For example, with 3 records all three get the id, the parent becomes STATUS_SENT and
     * the first record is sent. With 0 records the parent is deleted at once.
     */
    private void sendAndUpdateClasses(InstituteInspection instituteInspection, String visitId) {
        instituteClassInspectionList = InstituteClassInspection.find(InstituteClassInspection.class, "unsent_id=?", String.valueOf(instituteInspection.getId()));

        for (InstituteClassInspection instituteClassInspection : instituteClassInspectionList) {
            instituteClassInspection.setVisitId(visitId);
            instituteClassInspection.save();
        }

        if (instituteClassInspectionList.size() > 0) {
            // The institute is accepted: a later send resumes with the classes left alone.
            instituteInspection.setStatusSend(InstituteInspection.STATUS_SENT);
            instituteInspection.save();

            new SendInstituteClassVisit(instituteClassInspectionList.get(0)).execute();

        } else {
            // instituteInspectionSending is the same object passed in here from onSuccess, so this
            // removes the row that was just accepted.
            instituteInspectionSending.delete();
            instituteInspectionList.remove(instituteInspectionSending);
            unsentDataAdapter.notifyDataSetChanged();
            if (instituteInspectionList.size() == 0) {
                finish();
            }
        }

    }

    /**
     * Builds the institute upload off the UI thread. doInBackground returns right after enqueueing
     * the request, so the task ends before the server answers. The reply arrives later through
     * RestCallback in the activity's onSuccess or onFailure.
     */
    public class SendInstituteVisit extends AsyncTask<Void, Integer, Boolean> implements ProgressRequestBody.UploadCallbacks {
        public InstituteInspection instituteInspection;
        public long totalSize;
        public String message;
        public JsonElement response;

        public SendInstituteVisit(InstituteInspection instituteInspection) {
            this.instituteInspection = instituteInspection;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String insPicOfBoard = instituteInspection.getInsPicOfBoard();
            String insAccountImageUrl = instituteInspection.getInsAccountImageUrl();
            totalSize = 0;

            // Lifts StrictMode limits on the thread running doInBackground.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            MultipartBody.Part insPicOfBoardBody = null;
            MultipartBody.Part insAccountImageUrlBody = null;

            // A null path leaves its part null, and that null is passed to the service call as it
            // is.
            if (insPicOfBoard != null) {
                File file = new File(insPicOfBoard);
                totalSize += file.length();

                // Each image goes in a form field named for the server, carrying the file's own
                // name and its content as an OkHttp file body.
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                insPicOfBoardBody = MultipartBody.Part.createFormData("ins_pic_of_board", file.getName(), surveyBody);

            }
            if (insAccountImageUrl != null) {
                File file = new File(insAccountImageUrl);
                totalSize += file.length();
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                insAccountImageUrlBody = MultipartBody.Part.createFormData("ins_account_image_url", file.getName(), surveyBody);
            }

            // App details were saved as JSON on the record and are parsed back here, so this
            // request carries the details captured when the record was stored. The class request
            // instead uses AppUtil.getAppDetails at send time.
            AppData mAppData = new Gson().fromJson(instituteInspection.getAppDetails(), AppData.class);
            new RestClient().getApiService().submitDataInstituteInspection(AppUtil.getHeaders(mContext), instituteInspection, mAppData, insPicOfBoardBody, insAccountImageUrlBody)
                    .enqueue(new RestCallback<>(UnsentActivity.this, 10001, mContext));
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);


        }

        @Override
        protected void onPreExecute() {

            showProgressDialog(mContext.getResources().getString(R.string.sending_data));
            super.onPreExecute();


        }

        @Override
        public void onProgressUpdate(int percentage) {

        }

        @Override
        public void onError() {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }


        }

        @Override
        public void onFinish() {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }

        }
    }

    /**
     * Sends one class record per task. On success the callback deletes that record and starts a
     * new task for the next head of the list, so N records make N requests in sequence, each only
     * after the previous one succeeded. A failure stops the chain, and the remaining records stay
     * stored with the visit id under a STATUS_SENT parent.
     */
    public class SendInstituteClassVisit extends AsyncTask<Void, Integer, Boolean> implements ProgressRequestBody.UploadCallbacks {
        public InstituteClassInspection instituteClassInspection;
        public long totalSize;
        public String message;
        public JsonElement response;

        public SendInstituteClassVisit(InstituteClassInspection instituteClassInspection) {
            this.instituteClassInspection = instituteClassInspection;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String picOfGroup = instituteClassInspection.getPicOfGroup();
            String picOfLab = instituteClassInspection.getPicOfLab();
            String picOfClassroom = instituteClassInspection.getPicOfClassroom();
            String picOfAttendanceRegister = instituteClassInspection.getPicOfAttendanceRegister();
            totalSize = 0;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            MultipartBody.Part picOfGroupBody = null;
            MultipartBody.Part picOfLabBody = null;
            MultipartBody.Part picOfClassroomBody = null;
            MultipartBody.Part picOfAttendanceRegisterBody = null;
            RequestBody requestFile;

            if (picOfGroup != null) {
                File file = new File(picOfGroup);
                totalSize += file.length();
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                picOfGroupBody = MultipartBody.Part.createFormData("pic_of_group", file.getName(), requestFile);

            }
            if (picOfLab != null) {
                File file = new File(picOfLab);
                totalSize += file.length();
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                picOfLabBody = MultipartBody.Part.createFormData("pic_of_lab", file.getName(), surveyBody);
            }

            if (picOfClassroom != null) {
                File file = new File(picOfClassroom);
                totalSize += file.length();
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                picOfClassroomBody = MultipartBody.Part.createFormData("pic_of_classroom", file.getName(), surveyBody);
            }

            if (picOfAttendanceRegister != null) {
                File file = new File(picOfAttendanceRegister);
                totalSize += file.length();
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                picOfAttendanceRegisterBody = MultipartBody.Part.createFormData("pic_of_attendance_register", file.getName(), surveyBody);
            }


            // The anonymous listener below handles this request instead of the activity, so the
            // institute-level onSuccess is not reached for class replies.
            new RestClient().getApiService().submitDataInstituteClassInspection(AppUtil.getHeaders(mContext), instituteClassInspection, AppUtil.getAppDetails(mContext), picOfGroupBody, picOfLabBody, picOfClassroomBody, picOfAttendanceRegisterBody)
                    .enqueue(new RestCallback<>(new ServerConnectListener() {
                @Override
                public void onSuccess(ServerResponse serverResponse) {
                    if (serverResponse.getStatus()) {
                        // The record is removed from the in-memory queue before the next get(0),
                        // so the following request always takes the next stored record.
                        instituteClassInspectionList.remove(instituteClassInspection);
                        instituteClassInspection.delete();
                        if (instituteClassInspectionList.size() > 0) {
                            new SendInstituteClassVisit(instituteClassInspectionList.get(0)).execute();

                        } else {
                            // After the last class record the parent is deleted from the list and
                            // the database.
                            instituteInspectionList.remove(instituteInspectionSending);
                            instituteInspectionSending.delete();

                            // The list is reloaded from the database, which makes the field refer
                            // to a new object. A new adapter is built on it, because the old
                            // adapter still holds the previous list.
                            instituteInspectionList = InstituteInspection.find(InstituteInspection.class, "status_send=? or status_send=?", String.valueOf(InstituteInspection.STATUS_UN_SEND), String.valueOf(InstituteInspection.STATUS_SENT));

                            unsentDataAdapter = new UnsentDataAdapter(instituteInspectionList, UnsentActivity.this, UnsentActivity.this);
                            recyclerViewUnsentData.setAdapter(unsentDataAdapter);
                            // finish does not leave this method, so the success toast and the
                            // dialog dismissal below still run when the list is empty.
                            if (instituteInspectionList.size() == 0) {
                                showToastOnUiThread(getResources().getString(R.string.no_data_unsent), TYPE_SUCCESS);

                                finish();
                            }
                            showToastOnUiThread(serverResponse.getMessage(), TYPE_SUCCESS);

                            mProgressDialog.dismiss();
                        }

                    } else {
                        // A rejected class record stops the chain here. It and every later record
                        // stay stored for a later send.
                        mProgressDialog.dismiss();

                        showToastOnUiThread(serverResponse.getMessage(), TYPE_WARNING);
                    }
                }

                @Override
                public void onFailure(ServerResponse serverResponse) {
                    mProgressDialog.dismiss();
                    showToastOnUiThread(serverResponse.getMessage(), TYPE_WARNING);
                }
            }, 10001, mContext));
            return true;

        }


        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);


        }

        @Override
        protected void onPreExecute() {

            // The class dialog shows a fixed message, while the institute task takes its message
            // from string resources.
            showProgressDialog("Sending Class Survey Details!!!");
            super.onPreExecute();


        }

        @Override
        public void onProgressUpdate(int percentage) {

        }

        @Override
        public void onError() {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }


        }

        @Override
        public void onFinish() {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }

        }
    }

}
