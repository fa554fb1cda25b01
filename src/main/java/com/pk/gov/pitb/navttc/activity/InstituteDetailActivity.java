/*
 * Shows one institute's details passed in from the previous screen and offers two actions: opening
 * its location in a maps app and starting a new inspection for it. initViews binds the views,
 * reads the institute and an inspection object from the intent, and fills the text fields. The
 * click handlers set in onCreate then use those same fields. Location fetching is started when the
 * activity is created, before any view is bound.
 */
package com.pk.gov.pitb.navttc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.base.BaseLocationActivity;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

/*******************************************************************************
 * Description: This class is responsible for showing a single institute detail
 * as well as marking survey starting point
 *******************************************************************************/
public class InstituteDetailActivity extends BaseLocationActivity {

    private Button btnGetLocation;
    private TextView tvSector, tvStudents, tvNoOfTrades, tvInstituteName, tvInstituteAddress,
            tvCategory;
    private LinearLayout llStartSurvey;
    private Toolbar toolbar;
    private AllInstitute institute;
    private InstituteInspection instituteInspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_institute_detail);
        initLocationFetching(InstituteDetailActivity.this);
        initViews();

        // The stored coordinates are one comma-separated string; for example "31.5,74.3" gives lat
        // "31.5" and lng "74.3". When no coordinates are stored, or no pair of them, a toast is
        // shown instead of opening maps.
        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != institute.getInsLocationCoordinates()
                        && institute.getInsLocationCoordinates().split(",").length > 1) {
                    String lat = institute.getInsLocationCoordinates().split(",")[0];
                    String lng = institute.getInsLocationCoordinates().split(",")[1];
                    initGoogleMaps(institute.getInsName(), lat, lng);
                } else {
                    showToast("Institute Location not available!!!", TYPE_WARNING);
                }
            }
        });

        llStartSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are passed on unchanged under the keys InspectionFormActivity reads
                // for a new inspection. No is_draft extra is set, so getBoolean there returns
                // false and the form treats the inspection as new.
                Intent intent = new Intent(InstituteDetailActivity.this, InspectionFormActivity.class);
                intent.putExtra("Institute", institute);
                intent.putExtra("institute_send", instituteInspection);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void updateViews() {
        // Each getter's value goes straight into its view; this runs only when the intent carried
        // extras.
        tvSector.setText(institute.getInsSector());
        tvCategory.setText(institute.getInsCategory());
        tvInstituteName.setText(institute.getInsName());
        tvNoOfTrades.setText(institute.getInsNumOfTrades());
        tvStudents.setText(institute.getInsTotalStudents());
        tvInstituteAddress.setText(institute.getInsAddress());
    }

    /****************************************************************************************
     * Description: Binds views and shows the institute passed in the intent
     ****************************************************************************************/
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvSector = findViewById(R.id.tv_sector);
        tvStudents = findViewById(R.id.tv_students);
        tvCategory = findViewById(R.id.tv_category);
        tvNoOfTrades = findViewById(R.id.tv_no_of_trades);
        llStartSurvey = findViewById(R.id.ll_start_survey);
        btnGetLocation = findViewById(R.id.btn_get_location);
        tvInstituteName = findViewById(R.id.tv_institute_name);
        tvInstituteAddress = findViewById(R.id.tv_institute_address);
        initToolbar(toolbar, getString(R.string.institute_details), InstituteDetailActivity.this);

        /* assigning from intent */
        Bundle bundle = getIntent().getExtras();
        // Without extras, institute and instituteInspection stay null and the views keep their
        // layout text.
        if (bundle != null) {
            institute = (AllInstitute) bundle.getSerializable("Institute");
            instituteInspection = (InstituteInspection) bundle.getSerializable("institute_send");

            /* now updating values into views. */
            updateViews();
        }
    }

    /****************************************************************************************
     * Description: Get lat/long for any institute and start google maps
     ****************************************************************************************/
    private void initGoogleMaps(String instName, String lat, String lng) {
        // The geo URI places the coordinates in both the position and the q query, with the
        // institute name, encoded, in parentheses as the label. ACTION_VIEW lets whichever
        // installed app handles geo URIs open it.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(instName) + ")"));
        startActivity(sendIntent);
    }

}
