/*
 * Final step of an institute inspection: it collects remarks, a star rating and checked discussion
 * points, then either uploads the inspection or stores it in the local database. Startup builds
 * one checkbox per stored PointsForDiscussion row and refills them when the is_draft extra is set,
 * and isValid copies the form into the shared instituteInspectionSend object. On a confirmed
 * submit, local institute and instructor records are updated first, then SendInstituteVisit posts
 * the inspection, onSuccess receives the visit id, and SendInstituteClassVisit uploads the class
 * inspections one at a time. A class failure or loss of network stores what is left locally, and
 * the options menu saves the form as a draft instead.
 */
package com.pk.gov.pitb.navttc.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.api.response.ServerResponse;
import com.pk.gov.pitb.navttc.base.BaseLocationActivity;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.PointsForDiscussion;
import com.pk.gov.pitb.navttc.model.SubmitResponse;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.network.ProgressRequestBody;
import com.pk.gov.pitb.navttc.network.RestCallback;
import com.pk.gov.pitb.navttc.network.RestClient;
import com.pk.gov.pitb.navttc.network.ServerConnectListener;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.UtilityNetwork;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ConcludingRemarksActivity extends BaseLocationActivity implements ServerConnectListener {

    private EditText etRemarks;
    private RatingBar ratingBar;
    private Toolbar toolbar;
    private FloatingActionButton fabNext;
    private ProgressDialog mProgressDialog;
    /**
     * Inspection object handed in by the earlier screens; every path here fills it from the form,
     * saves it, uploads it or deletes it, and the class chain removes entries from its class list
     * as they upload.
     */
    private InstituteInspection instituteInspectionSend;
    private List<PointsForDiscussion> pointsForDiscussionList;
    private LinearLayout llPointOfDiscussion;
    /**
     * Rebuilt from the checked boxes on every isValid call, so it reflects only the latest state
     * of the checkboxes.
     */
    private List<PointsForDiscussion> pointsForDiscussionListAdded = new ArrayList<>();
    private FloatingActionButton fabBack;
    private AllInstitute institute;
    /**
     * Taken from the is_draft extra; it controls whether the draft is reloaded into the views and
     * whether the stored record is deleted after a full upload.
     */
    private boolean isDraft = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concluding_remarks);
        // The order matters: the views must exist before initData adds checkboxes to them, and
        // listener needs the buttons found by initViews.
        try {
            mContext = this;
            initLocationFetching(this);
            initViews();
            initData();
            listener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void listener() {

        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false runs the full checks, so an empty remark, no checked point or a
                // zero rating stops the submit with a toast.
                if (isValid(false)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ConcludingRemarksActivity.this)
                            .setTitle("Sending Data!!!")
                            .setMessage("Are your sure you want to submit the form?")
                            .setIcon(R.drawable.ic_action_send)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Local institute and instructor records are updated before
                                    // the network check, so they change whether the inspection is
                                    // uploaded or only stored.
                                    updateInstituteLocalInfo();

                                    if (UtilityNetwork.isNetworkAvailable(mContext)) {
                                        initWebRequest(instituteInspectionSend);
                                    } else {
                                        // With no network the inspection is marked unsent and
                                        // saved together with all of its classes, and the screen
                                        // then returns to the main page.
                                        instituteInspectionSend.setStatusSend(InstituteInspection.STATUS_UN_SEND);
                                        saveDataLocally(instituteInspectionSend,
                                                getString(R.string.data_saved_locally));
                                    }
                                }})
                            .setNegativeButton(android.R.string.no, null);
                    alertDialog.show();

                }
            }
        });
        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the fab shows the same confirmation dialog as
                // the system back key.
                onBackPressed();
            }
        });

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar, getResources().getString(R.string.sir), this);
        llPointOfDiscussion = findViewById(R.id.ll_point_of_discussion);
        etRemarks = findViewById(R.id.et_remarks);
        ratingBar = findViewById(R.id.ratingBar);
        fabNext = findViewById(R.id.fab_submit);
        fabBack = findViewById(R.id.fab_back);
    }

    /**
     * Restores the form from a saved draft; it must run after initData has created the checkboxes,
     * because it matches stored ids against their tags.
     */
    private void loadDraftView() {

        if(instituteInspectionSend.getRemarks() != null) {

            etRemarks.setText(instituteInspectionSend.getRemarks());
        }
        if(instituteInspectionSend.getRating() != null) {
            // The rating is kept as the text of a float, for example "3.5", and parsed back here.
            ratingBar.setRating(Float.valueOf(instituteInspectionSend.getRating()));
        }

        // a draft saved before any point was chosen has no stored points
        if (instituteInspectionSend.getInsPointForDiscussion() != null) {
            // Stored ids are comma-joined, for example "3,7"; each piece checks every box whose
            // tagged point has that pod id. The length test skips empty pieces, such as the single
            // empty string that splitting an empty text yields.
            String[] keyArray = instituteInspectionSend.getInsPointForDiscussion().split(",");
            for (int i = 0; i < keyArray.length; i++) {
                for (int j = 0; j < llPointOfDiscussion.getChildCount(); j++) {
                    CheckBox checkBox = ((CheckBox) llPointOfDiscussion.getChildAt(j));
                    PointsForDiscussion pointsForDiscussion = (PointsForDiscussion) checkBox.getTag();
                    if(keyArray[i].length() > 0 &&
                            Integer.valueOf(keyArray[i]) == (pointsForDiscussion.getPodId()))
                        checkBox.setChecked(true);
                }
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            institute = (AllInstitute) bundle.getSerializable("Institute");
            instituteInspectionSend = (InstituteInspection) bundle.getSerializable("institute_send");
        }

        // Every stored discussion point becomes one checkbox, and the point object is kept as the
        // box's tag so isValid and loadDraftView can read its id back.
        pointsForDiscussionList = PointsForDiscussion.listAll(PointsForDiscussion.class);

        for (PointsForDiscussion pointsForDiscussion : pointsForDiscussionList) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(pointsForDiscussion.getName());
            checkBox.setTag(pointsForDiscussion);
            llPointOfDiscussion.addView(checkBox);
        }
        isDraft = bundle.getBoolean("is_draft");
        if(isDraft) {
            loadDraftView();
        }
    }

    /**
     * Gathers the checked points and, when the checks pass or draft is true, writes remarks,
     * rating and point ids into instituteInspectionSend; it returns false without writing anything
     * when a check fails.
     */
    private boolean isValid(boolean draft) {
        pointsForDiscussionListAdded.clear();
        for (int i = 0; i < llPointOfDiscussion.getChildCount(); i++) {
            CheckBox checkBox = ((CheckBox) llPointOfDiscussion.getChildAt(i));
            PointsForDiscussion pointsForDiscussion = (PointsForDiscussion) checkBox.getTag();
            if (checkBox.isChecked())
                pointsForDiscussionListAdded.add(pointsForDiscussion);
        }

        // The three checks run in a fixed order (remarks, points, rating) and only the first
        // failing one is reported.
        if (!draft && etRemarks.getText().toString().trim().length() == 0) {
            showToast("Write your Remarks!!!", TYPE_WARNING);
            return false;
        } else if (!draft && pointsForDiscussionListAdded.size() == 0) {
            showToast("Please choose Point of Discussion please!!!", TYPE_WARNING);
            return false;
        } else if (!draft && ratingBar.getRating() == 0) {
            showToast("Mark the Rating please!!!", TYPE_WARNING);
            return false;
        } else {
            instituteInspectionSend.setRemarks(etRemarks.getText().toString());
            instituteInspectionSend.setRating(String.valueOf(ratingBar.getRating()));
            String insPointDiscussion = "";
            // Joins the pod ids with a trailing comma and then drops the last character. For
            // checked ids 3 and 7 this builds "3,7," and stores "3,7".
            for (int i = 0; i < pointsForDiscussionListAdded.size(); i++) {
                insPointDiscussion =
                        insPointDiscussion + pointsForDiscussionListAdded.get(i).getPodId() + ",";
            }
            // With nothing checked the stored point ids become empty, so unchecking is kept too.
            if(insPointDiscussion.length() > 0)
                insPointDiscussion = insPointDiscussion.substring(0,insPointDiscussion.length()-1);
            instituteInspectionSend.setInsPointForDiscussion(insPointDiscussion);
            return true;
        }
    }

    /**
     * The inspection is saved first because its generated row id is what links each class record
     * through setUnsentId. The method then shows the message and leaves for the main page.
     */
    private void saveDataLocally(InstituteInspection instituteInspectionData, String message) {
        // App details are stored as a JSON string, and the visit time is set to the moment of
        // saving.
        String appDetails = new Gson().toJson(AppUtil.getAppDetails(ConcludingRemarksActivity.this));
        instituteInspectionData.setAppDetails(appDetails);
        instituteInspectionData.setVisitDateTime(AppUtil.getCurrentDateTime());
        long id = instituteInspectionData.save();
        for (InstituteClassInspection instituteClassInspection : instituteInspectionData.getmInstituteClassInspectionList()) {
            instituteClassInspection.setUnsentId(id);
            instituteClassInspection.save();
        }
        Toasty.warning(this, message).show();
        submitSuccessfully();
    }

    private void initWebRequest(InstituteInspection instituteInspectionData) {
        new SendInstituteVisit(instituteInspectionData).execute();
    }

    @Override
    public void onSuccess(ServerResponse responseBody) {
        SubmitResponse submitResponse = (SubmitResponse) responseBody;
        mProgressDialog.dismiss();
        // A true status starts the class chain, while a false status only shows the server message
        // and leaves the form open for another try.
        if (responseBody.getStatus()) {
            showToastOnUiThread(responseBody.getMessage(), TYPE_SUCCESS);
            sendAndUpdateClasses(instituteInspectionSend, submitResponse.getVisitId());
        } else {
            showToastOnUiThread(responseBody.getMessage(), TYPE_WARNING);
        }
    }

    @Override
    public void onFailure(ServerResponse errorResponse) {
        // The dialog is closed and the message shown; nothing is saved locally on this path, so
        // the form stays open.
        mProgressDialog.dismiss();
        showToastOnUiThread(errorResponse.getMessage(), TYPE_WARNING);
    }


    /**
     * Reuses one dialog for both upload stages and makes it non-cancelable, so it cannot be
     * dismissed by the user while a request is in flight.
     */
    private void showProgressDialog(String msg) {
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }


    /**
     * Every class is stamped with the server's visit id before any upload, so classes stored
     * locally after a later failure still point at the accepted visit.
     */
    private void sendAndUpdateClasses(InstituteInspection instituteInspectionSend, String insVisitId) {
        for (InstituteClassInspection instituteClassInspection :
                instituteInspectionSend.getmInstituteClassInspectionList())
            instituteClassInspection.setVisitId(insVisitId);

        if (UtilityNetwork.isNetworkAvailable(mContext)) {
            // Only the first class is sent here; each successful class response in
            // SendInstituteClassVisit starts the next one. With an empty class list the accepted
            // visit completes the submission at once.
            if (instituteInspectionSend.getmInstituteClassInspectionList().size() > 0) {
                InstituteClassInspection instituteClassInspection =
                        instituteInspectionSend.getmInstituteClassInspectionList().get(0);

                new SendInstituteClassVisit(instituteClassInspection).execute();
            } else {
                if (isDraft) {
                    deleteDraft();
                }
                submitSuccessfully();
            }
        } else {
            // The visit itself was accepted, so the inspection is stored with STATUS_SENT,
            // together with classes that have not yet been uploaded.
            instituteInspectionSend.setStatusSend(InstituteInspection.STATUS_SENT);
            saveDataLocally(instituteInspectionSend,
                    getString(R.string.data_saved_locally));
        }
    }

    private void moveToUnSentFromDraft(String message) {
        instituteInspectionSend.setStatusSend(InstituteInspection.STATUS_SENT);
        instituteInspectionSend.save();
        Toasty.warning(mContext, message).show();
        submitSuccessfully();
    }

    /**
     * CLEAR_TOP brings back an existing MainPageActivity in the task and removes the screens above
     * it instead of stacking a new one.
     */
    private void submitSuccessfully() {
        Intent i = new Intent(ConcludingRemarksActivity.this, MainPageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Copies contact details entered during the inspection into the cached institute and its
     * instructors; it runs only when an institute was passed in the extras.
     */
    private void updateInstituteLocalInfo() {

        if (institute != null) {

           institute.setInsCoordinatorMobileOne(instituteInspectionSend.getGetCoordinatorPhoneNumber());
           institute.setInsCoordinatorName(instituteInspectionSend.getCoordinatorName());
           institute.setInsPrincipalMobileOne(instituteInspectionSend.getHodPhoneNumber());
           institute.setInsPrincipalName(instituteInspectionSend.getHodName());
            // The board location replaces the stored coordinates only when it holds non-blank
            // text, so an empty capture keeps the earlier coordinates.
            if(instituteInspectionSend.getBoardLocation() != null &&
                    instituteInspectionSend.getBoardLocation().trim().length() > 0)
           institute.setInsLocationCoordinates(instituteInspectionSend.getBoardLocation());

            for(InstituteClassInspection instituteClassInspection : instituteInspectionSend.getmInstituteClassInspectionList()){

                // Instructors are matched on class id, trade id and institute id together, and
                // every match is overwritten with the instructor details from that class
                // inspection.
                List<Instructor> instructors = Instructor.find(Instructor.class,
                        "instructor_class_id=? and trade_id=? and institute_id=?",
                        instituteClassInspection.getClassId(), instituteClassInspection.getTradeId(),
                        instituteClassInspection.getInstituteId());
                    for(Instructor instructor : instructors) {
                        instructor.setInstructorName(instituteClassInspection.getInstructorName());
                        instructor.setInstructorCnic(instituteClassInspection.getInstructorCnic());
                        instructor.setInstructorPhone(instituteClassInspection.getInstructorContact());
                        instructor.setInstructorExperience(instituteClassInspection.getInstructorExperience());
                        instructor.setInstructorQualification(instituteClassInspection.getInstructorQualification());
                        instructor.save();
                    }
                }

            institute.save();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("Back!!!")
                .setMessage("Are your sure you want to go to previous form? Data of current form will get lost!!!")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Calling the superclass directly avoids re-entering this override, which
                        // would show the dialog again.
                        ConcludingRemarksActivity.super.onBackPressed();
                    }})
                .setNegativeButton(android.R.string.no, null);
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so no menu selection reaches the superclass
        // handler.
        switch (item.getItemId()) {
            case R.id.action_save:
                saveDraft(instituteInspectionSend);
                // finishAffinity closes every screen of the task before the main page is opened,
                // so the inspection screens cannot be returned to with back.
                startMainActivity();
                return true;
        }
        return true;
    }

    /**
     * Saves whatever the form holds as a draft, together with its classes linked by the
     * inspection's row id, and does not leave the screen itself.
     */
    private void saveDraft(InstituteInspection instituteInspectionData) {
        // The checks are skipped, so whatever the form holds is copied, however partly filled.
        isValid(true);
        instituteInspectionData.setVisitDateTime(AppUtil.getCurrentDateTime());
        instituteInspectionData.setStatusSend(InstituteInspection.STATUS_DRAFT);
        instituteInspectionData.save();
        // The class list is null-checked here, since a draft can be saved at any point.
        if (instituteInspectionData.getmInstituteClassInspectionList() != null) {
            for (InstituteClassInspection instituteClassInspection :
                    instituteInspectionData.getmInstituteClassInspectionList()) {
                instituteClassInspection.setUnsentId(instituteInspectionData.getId());
                instituteClassInspection.save();
            }
        }
        Toasty.warning(this, getString(R.string.data_saved_draft)).show();
    }
    private void startMainActivity() {
        AppUtil.hideSoftKeyboard(ConcludingRemarksActivity.this);
        ActivityCompat.finishAffinity(ConcludingRemarksActivity.this);
        startActivity(new Intent(ConcludingRemarksActivity.this, MainPageActivity.class));
    }

    /**
     * Removes the draft's stored class records, found by its row id since uploaded classes have
     * left the list, and then the inspection record itself.
     */
    private void deleteDraft(){
        for (InstituteClassInspection instituteClassInspection : InstituteClassInspection.find(InstituteClassInspection.class,
                "unsent_id=?", String.valueOf(instituteInspectionSend.getId()))) {
            instituteClassInspection.delete();
        }
        instituteInspectionSend.delete();
    }

    /**
     * Uploads the inspection with its optional board and account photos as multipart parts. The
     * reply arrives at the activity's onSuccess or onFailure through RestCallback with request
     * code 10001.
     */
    public class SendInstituteVisit extends AsyncTask<Void, Integer, Boolean>
            implements ProgressRequestBody.UploadCallbacks {
        public JsonElement response;
        public String message;
        public long totalSize;
        public InstituteInspection instituteInspection;

        public SendInstituteVisit(InstituteInspection instituteInspection) {
            this.instituteInspection = instituteInspection;
        }


        @Override
        protected Boolean doInBackground(Void... voids) {

            File insPicOfBoard = null;
            File insAccountImageUrl = null;

            String strInsPicOfBoard = instituteInspection.getInsPicOfBoard();
            String strInsAccountImageUrl = instituteInspection.getInsAccountImageUrl();

            totalSize = 0;

            // Lifts StrictMode thread-policy checks for the thread running this task before the
            // files are read and the call is built.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            MediaType mediaType = MediaType.parse("multipart/form-data");
            MultipartBody.Part picOfBoardImagePart = null;
            MultipartBody.Part accountImagePart = null;

            // A photo part is added only when its path is set; a null path sends a null part in
            // that slot. totalSize adds up the byte lengths of the attached files.
            if (strInsPicOfBoard != null) {
                insPicOfBoard = new File(strInsPicOfBoard);
                totalSize = totalSize + insPicOfBoard.length();
                RequestBody fbody = RequestBody.create(mediaType, insPicOfBoard);
                picOfBoardImagePart =
                        MultipartBody.Part.createFormData("ins_pic_of_board",
                                insPicOfBoard.getName(), fbody);

            }
            if (strInsAccountImageUrl != null) {
                insAccountImageUrl = new File(strInsAccountImageUrl);
                totalSize = totalSize + insAccountImageUrl.length();
                RequestBody fbody = RequestBody.create(mediaType, insAccountImageUrl);
                accountImagePart =
                        MultipartBody.Part.createFormData("ins_account_image_url",
                                insAccountImageUrl.getName(), fbody);
            }

            // enqueue returns at once and the request runs asynchronously, so doInBackground
            // always returns true, and the dialog shown in onPreExecute stays up until a callback
            // closes it.
            new RestClient().getApiService().submitDataInstituteInspection(AppUtil.getHeaders(mContext),
                    instituteInspection, AppUtil.getAppDetails(mContext),
                    picOfBoardImagePart, accountImagePart).enqueue(
                    new RestCallback<>(ConcludingRemarksActivity.this,
                            10001, mContext)
            );
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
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
            // These upload callbacks hide the dialog rather than dismiss it, so showProgressDialog
            // can show the same instance again.
            if (mProgressDialog != null)
                mProgressDialog.hide();
        }

        @Override
        public void onFinish() {
            if (mProgressDialog != null)
                mProgressDialog.hide();
        }

    }

    /**
     * Uploads one class inspection with up to four photos. Its own callback either starts the next
     * class, finishes the submission, or stores what is left locally.
     */
    public class SendInstituteClassVisit extends AsyncTask<Void, Integer, Boolean>
            implements ProgressRequestBody.UploadCallbacks {
        public JsonElement response;
        public String message;
        public long totalSize;
        public InstituteClassInspection instituteClassInspection;

        public SendInstituteClassVisit(InstituteClassInspection instituteClassInspection) {
            this.instituteClassInspection = instituteClassInspection;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            File picOfGroup = null;
            File picOfLab = null;
            File picOfClassroom = null;
            File picOfAttendanceRegister = null;

            String strPicOfGroup = instituteClassInspection.getPicOfGroup();
            String strPicOfLab = instituteClassInspection.getPicOfLab();
            String strPicOfClassroom = instituteClassInspection.getPicOfClassroom();
            String strPicOfAttendanceRegister = instituteClassInspection.getPicOfAttendanceRegister();
            totalSize = 0;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            MediaType mediaType = MediaType.parse("multipart/form-data");
            MultipartBody.Part picOfGroupImagePart = null;
            MultipartBody.Part picOfLabImagePart = null;
            MultipartBody.Part picOfClassroomImagePart = null;
            MultipartBody.Part picOfAttendanceRegisterPart = null;

            // Each of the four photos follows the same pattern: a part only when its path is set,
            // under its own form field name.
            if (strPicOfGroup != null) {
                picOfGroup = new File(strPicOfGroup);
                totalSize = totalSize + picOfGroup.length();
                RequestBody fbody = RequestBody.create(mediaType, picOfGroup);
                picOfGroupImagePart =
                        MultipartBody.Part.createFormData("pic_of_group",
                                picOfGroup.getName(), fbody);

            }
            if (strPicOfLab != null) {
                picOfLab = new File(strPicOfLab);
                totalSize = totalSize + picOfLab.length();
                RequestBody fbody = RequestBody.create(mediaType, picOfLab);
                picOfLabImagePart =
                        MultipartBody.Part.createFormData("pic_of_lab",
                                picOfLab.getName(), fbody);
            }
            if (strPicOfClassroom != null) {
                picOfClassroom = new File(strPicOfClassroom);
                totalSize = totalSize + picOfClassroom.length();
                RequestBody fbody = RequestBody.create(mediaType, picOfClassroom);
                picOfClassroomImagePart =
                        MultipartBody.Part.createFormData("pic_of_classroom",
                                picOfClassroom.getName(), fbody);
            }
            if (strPicOfAttendanceRegister != null) {
                picOfAttendanceRegister = new File(strPicOfAttendanceRegister);
                totalSize = totalSize + picOfAttendanceRegister.length();
                RequestBody fbody = RequestBody.create(mediaType, picOfAttendanceRegister);
                picOfAttendanceRegisterPart =
                        MultipartBody.Part.createFormData("pic_of_attendance_register",
                                picOfAttendanceRegister.getName(), fbody);
            }

            new RestClient().getApiService().submitDataInstituteClassInspection(AppUtil.getHeaders(mContext),
                    instituteClassInspection, AppUtil.getAppDetails(mContext),
                    picOfGroupImagePart, picOfLabImagePart, picOfClassroomImagePart,
                    picOfAttendanceRegisterPart)
                    .enqueue(new RestCallback<>(new ServerConnectListener() {
                        @Override
                        public void onSuccess(ServerResponse successResponse) {
                            // The uploaded class is removed from the shared list, so the list
                            // always holds only the classes still waiting. For three classes, the
                            // chain runs three times and the third success takes the finishing
                            // branch.
                            if (successResponse.getStatus()) {
                                instituteInspectionSend
                                        .getmInstituteClassInspectionList().remove(instituteClassInspection);
                                if (instituteInspectionSend.getmInstituteClassInspectionList().size() > 0) {
                                    InstituteClassInspection instituteClassInspection =
                                            instituteInspectionSend.getmInstituteClassInspectionList().get(0);
                                    new SendInstituteClassVisit(instituteClassInspection).execute();
                                } else {
                                    showToastOnUiThread(successResponse.getMessage(), TYPE_SUCCESS);
                                    // This runs only after the last class has succeeded; the
                                    // dialog is closed and the app returns to the main page.
                                    mProgressDialog.dismiss();
                                    if(isDraft){
                                        deleteDraft();
                                    }
                                    submitSuccessfully();
                                }
                            } else {
                                // A rejected class stores the inspection as sent, with the classes
                                // not yet uploaded, including this one, and the server message is
                                // shown with the local-save note.
                                mProgressDialog.dismiss();
                                instituteInspectionSend.setStatusSend(InstituteInspection.STATUS_SENT);
                                saveDataLocally(instituteInspectionSend,
                                        successResponse.getMessage() + " Data Saved Locally");
                            }
                        }

                        @Override
                        public void onFailure(ServerResponse errorResponse) {
                            // A failed request takes the same path as a rejected one: the
                            // remaining classes are stored locally and the screen leaves for the
                            // main page.
                            mProgressDialog.dismiss();
                            instituteInspectionSend.setStatusSend(InstituteInspection.STATUS_SENT);
                            saveDataLocally(instituteInspectionSend,
                                    errorResponse.getMessage() + " Data Saved Locally");
                        }
                    }, 10001, mContext)
                    );
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            // Each class upload resets the shared dialog's message, so the spinner stays visible
            // across the whole chain.
            showProgressDialog("Sending Class Survey Details!!!");
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(int percentage) {

        }

        @Override
        public void onError() {
            // Hides the shared dialog without dismissing it, in the same way as the inspection
            // upload task.
            if (mProgressDialog != null)
                mProgressDialog.hide();
        }

        @Override
        public void onFinish() {
            if (mProgressDialog != null)
                mProgressDialog.hide();
        }
    }

}
