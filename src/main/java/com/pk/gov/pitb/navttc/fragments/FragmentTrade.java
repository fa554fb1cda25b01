/*
 * Builds a scrollable inspection form with one collapsible section per trade offered by an
 * institute and, inside each, one collapsible detail form per class, then reads those forms back
 * into InstituteClassInspection records. initViews loads the trades, payment modes and lab
 * statuses through database queries and picks between a fresh form (inflateView) and one refilled
 * from a saved draft (inflateDraftView), which falls back to the fresh form when any class lacks a
 * saved record. Photo taps store the tapped ImageView in shared fields before the picker starts,
 * and onImageRequestCompleted writes the file path into that view's tag. isValid, getData and the
 * parsers walk the built views by fixed child indexes, so the view tree must be inflated first and
 * the layout child order must not change.
 */
package com.pk.gov.pitb.navttc.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.adapter.SpinnerArrayAdapter;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.AllInstituteTradesClassesInstructor;
import com.pk.gov.pitb.navttc.model.AllModeOfPayment;
import com.pk.gov.pitb.navttc.model.AllTrade;
import com.pk.gov.pitb.navttc.model.ClassesAndInstructor;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.LabStatuses;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;
import com.pk.gov.pitb.navttc.utility.AppConstants;
import com.pk.gov.pitb.navttc.utility.AppUtil;
import com.pk.gov.pitb.navttc.utility.ImagePickerUtility;
import com.pk.gov.pitb.navttc.utility.MyTextWatcherPresent;
import com.pk.gov.pitb.navttc.utility.TextWatcherCNIC;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the picker's listener: the ImagePickerUtility created in initViews is given this
 * fragment, and onImageRequestCompleted receives each captured path.
 */
public class FragmentTrade extends Fragment implements ImagePickerUtility.ImagePickerListener {

    private LinearLayout llContainer;
    /**
     * Default empty institute, replaced in initViews by the Serializable "Institute" intent extra;
     * in fresh mode its getInsId() selects the trades and classes that are shown.
     */
    private AllInstitute institute = new AllInstitute();
    /**
     * Trades to render, rebuilt in initViews from the institute's link rows; each AllTrade also
     * becomes the tag of its trade section, which isValid reads back to fill the trade id.
     */
    private List<AllTrade> listTrade = new ArrayList<>();
    private View parentView;
    /**
     * Output buffer filled by the class parsers; isValid and getData clear it before each pass, so
     * it holds the records of the latest pass only.
     */
    private List<InstituteClassInspection> instituteClassInspectionList = new ArrayList<>();
    private ScrollView scrollView;
    private TextView tvNoData, tvCourseOffer;
    /**
     * Link rows between the institute and its trades; when empty, onCreateView shows the no-data
     * label instead of building any section.
     */
    private List<AllInstituteTradesClassesInstructor> instituteTradesClassesInstructors = new ArrayList<>();
    /**
     * Set from the "is_draft" extra; true means the form is refilled from instituteInspection and
     * the institute id comes from that draft rather than from institute.
     */
    private boolean isDraft = false;
    /**
     * Saved draft from the "draft" extra, read when isDraft is true: its institute id drives the
     * queries, and its own id finds each class's saved rows through the unsent_id column.
     */
    private InstituteInspection instituteInspection;
    /**
     * Payment modes with a placeholder inserted at index 0 (id 0) by initViews, so a spinner
     * position equals an index in this list and position 0 means nothing chosen.
     */
    private List<AllModeOfPayment> allModeOfPaymentList = new ArrayList<>();
    /**
     * Lab statuses, kept under the same rule: placeholder with id 0 at index 0, and spinner
     * positions map directly to list indexes.
     */
    private List<LabStatuses> labStatusesList = new ArrayList<>();
    /**
     * One adapter shared by every class's payment spinner; it is built from a copy of
     * allModeOfPaymentList taken after the placeholder was added, so both keep the same order.
     */
    private SpinnerArrayAdapter adapterModeOfPayment;
    private SpinnerArrayAdapter adapterLabStatus;
    private ImagePickerUtility imagePicker;
    /**
     * ImageView last tapped for a photo; onImageRequestCompleted writes the result into it, so a
     * capture result goes to whichever photo view was tapped most recently.
     */
    private ImageView ivCurrentImageView;
    private LinearLayout llCurrentImageLinearLayout;
    /**
     * Request code given to the picker and matched in onActivityResult; results with any other
     * code are not forwarded.
     */
    private static final int CAM_REQUEST = 1;
    /**
     * Path of the most recent capture; the same path is kept in the target view's tag, which is
     * what the parsers read.
     */
    private String urlPathImageTaken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once: a later call returns the cached parentView with the
        // user's entries intact instead of inflating and querying again.
        try {
            if (parentView == null) {
                // Inflated without attaching to container; the framework attaches the returned
                // view.
                parentView = inflater.inflate(R.layout.fragment_trade, container, false);

                initViews(parentView);

                // Emptiness is judged on the link rows, not on listTrade; with no rows the no-data
                // label shows, the course header is greyed, and llContainer stays empty so isValid
                // finds no classes.
                if (instituteTradesClassesInstructors.isEmpty()) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvCourseOffer.setTextColor(getResources().getColor(R.color.grey_cpl));
                } else {

                    if (isDraft) {
                        inflateDraftView(listTrade);
                    } else {
                        inflateView(listTrade);
                    }

                }

            }

        } catch (Exception ex) {
            // Any failure while building is only printed; the partly built view is still returned,
            // and later parsing covers only the sections added before the failure.
            ex.printStackTrace();
        }
        return parentView;
    }

    /**
     * Builds a fresh form: for each trade one single_item_trade section, and inside its ll_classes
     * container one single_item_class header holding a single_item_class_details form per class.
     * Instructor fields are prefilled from the first matching Instructor row and slot totals from
     * the class record, while presence counts, radio answers, spinners, remarks and photos start
     * empty.
     */
    private void inflateView(List<AllTrade> listTrade) {
        try {
            // With AppConstants.isDataDebug set, only the first trade (and, below, the first class
            // of it) is built; otherwise every trade and every class is.
            int tradeCount=AppConstants.isDataDebug?1:listTrade.size();
            for (int ti = 0; ti < tradeCount; ti++) {

                List<ClassesAndInstructor> classes = new ArrayList<>();

                // This branch is taken when inflateDraftView falls back to this method, so the
                // classes are keyed by the draft's institute id; otherwise the intent's institute
                // supplies it.
                if (isDraft){
                    // Classes come back ordered by class_id ascending, which fixes their order on
                    // screen and in the parsed output.
                    classes = ClassesAndInstructor.findWithQuery(ClassesAndInstructor.class, "SELECT * FROM classes_and_instructor WHERE institute_id=? and class_trade_id=? ORDER BY class_id ASC",
                            String.valueOf(instituteInspection.getInstituteId()), String.valueOf(listTrade.get(ti).getTradeId()));

                }else {
                    classes = ClassesAndInstructor.findWithQuery(ClassesAndInstructor.class, "SELECT * FROM classes_and_instructor WHERE institute_id=? and class_trade_id=? ORDER BY class_id ASC",
                            String.valueOf(institute.getInsId()), String.valueOf(listTrade.get(ti).getTradeId()));
                }

                // Inflated with a null parent, so the section's root layout attributes are not
                // applied; addView later gives it the container's default parameters.
                final LinearLayout rootTradeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_item_trade, null);
                // The AllTrade tag is how isValid later recovers the trade for every class inside
                // this section.
                rootTradeLayout.setTag(listTrade.get(ti));
                ImageView ivExpandCollapse = rootTradeLayout.findViewById(R.id.iv_expand_collapse);
                TextView tvTradeTitle = rootTradeLayout.findViewById(R.id.tv_trade_title);

                final LinearLayout llChildContainer = rootTradeLayout.findViewById(R.id.ll_classes);
                LinearLayout ll_parent = rootTradeLayout.findViewById(R.id.ll_parent);

                tvTradeTitle.setText(listTrade.get(ti).getTradeName());

                // Toggles the section: v is ll_parent, whose parent is the trade root; child 1 of
                // that root must be the classes container and child 1 of ll_parent the expand
                // icon, so reordering single_item_trade breaks these casts.
                ll_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout llChild =

                                (LinearLayout) ((LinearLayout) v.getParent()).getChildAt(1);
                        ImageView ivExpandCollapse = (ImageView) ((LinearLayout) v).getChildAt(1);

                        // toggle visibility of child linear layout when user clicks the trade text.
                        if (llChild.getVisibility() == View.VISIBLE) {
                            // The bitmap and drawing cache are cleared before the icon is set as a
                            // background resource, so the plus (collapsed) or minus (expanded)
                            // background is what shows.
                            ivExpandCollapse.setImageBitmap(null);
                            ivExpandCollapse.destroyDrawingCache();
                            ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_add);
                            llChild.setVisibility(View.GONE);
                        } else {
                            ivExpandCollapse.setImageBitmap(null);
                            ivExpandCollapse.destroyDrawingCache();
                            ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_minus);
                            llChild.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // add sub container
                int classCount=AppConstants.isDataDebug?1:classes.size();
                // Each pass builds one class: the header from single_item_class, tagged with its
                // ClassesAndInstructor so isValid treats it as a class, and the detail form v1
                // added into its ll_child_container at the end of the pass.
                for (int ci = 0; ci < classCount; ci++) {
                    final LinearLayout rootClassLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_item_class, null);
                    rootClassLayout.setTag(classes.get(ci));
                    final LinearLayout llSubChildContainer = rootClassLayout.findViewById(R.id.ll_child_container);
                    ImageView iv_expand_collapse = rootTradeLayout.findViewById(R.id.iv_expand_collapse);
                    TextView tv_class_title = rootClassLayout.findViewById(R.id.tv_class_title);
                    final LinearLayout ll_class_parent = rootClassLayout.findViewById(R.id.ll_class_parent);
                    tv_class_title.setText(classes.get(ci).getClassName());
                    View v1 = getLayoutInflater().inflate(R.layout.single_item_class_details, null);
                    // Same toggle one level down: the header ll_class_parent sits at child 0 of
                    // the class root, the detail container at child 1, and the header's own child
                    // 1 is its icon.
                    ll_class_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout ll_child_container =
                                    (LinearLayout) ((LinearLayout) v.getParent()).getChildAt(1);
                            ImageView iv_expand_collapse = (ImageView) ((LinearLayout) v).getChildAt(1);
                            // toggle visibility of child linear layout when user clicks the class title.
                            if (ll_child_container.getVisibility() == View.VISIBLE) {
                                iv_expand_collapse.setImageBitmap(null);
                                iv_expand_collapse.destroyDrawingCache();
                                iv_expand_collapse.setBackgroundResource(R.drawable.ic_action_add);
                                ll_child_container.setVisibility(View.GONE);
                            } else {
                                iv_expand_collapse.setImageBitmap(null);
                                iv_expand_collapse.destroyDrawingCache();
                                iv_expand_collapse.setBackgroundResource(R.drawable.ic_action_minus);
                                ll_child_container.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                    EditText et_instructor_qualification = v1.findViewById(R.id.et_instructor_qualification);
                    EditText et_instructor_experience = v1.findViewById(R.id.et_instructor_experience);
                    EditText et_instructor_contact = v1.findViewById(R.id.et_instructor_contact);
                    EditText et_instructor_cnic = v1.findViewById(R.id.et_instructor_cnic);
                    EditText et_instructor_name = v1.findViewById(R.id.et_instructor_name);
                    // TextWatcherCNIC is attached to each class's CNIC field; in fresh mode
                    // isValidInstructor later wants that field to hold exactly 15 characters when
                    // other instructor fields are filled.
                    et_instructor_cnic.addTextChangedListener(new TextWatcherCNIC(et_instructor_cnic));
                    final ImageView iv_edit_instructor_detail = v1.findViewById(R.id.iv_edit_instructor_detail);

                    TextView tv_instructor_label=v1.findViewById(R.id.tv_instructor_label);
                    TextView tv_femaleVariation=v1.findViewById(R.id.tv_femaleVariation);
                    TextView tv_male_variation=v1.findViewById(R.id.tv_male_variation);
                    final EditText et_female_present=v1.findViewById(R.id.et_female_present);
                    final TextView tv_traineeTotal=v1.findViewById(R.id.tv_traineeTotal);

                    final EditText et_male_present=v1.findViewById(R.id.et_male_present);
                    final TextView tv_totalFemale=v1.findViewById(R.id.tv_totalFemale);
                    final TextView tv_totalMale=v1.findViewById(R.id.tv_totalMale);
                    final LinearLayout rootLayout=rootClassLayout;
                    // Each presence field gets a MyTextWatcherPresent given the field itself and
                    // its opposite field, male paired with female and female with male.
                    et_male_present.addTextChangedListener(new MyTextWatcherPresent(et_male_present, et_female_present));
                    et_female_present.addTextChangedListener(new MyTextWatcherPresent(et_female_present, et_male_present));
                    Spinner spinnerPaymentType=v1.findViewById(R.id.spinnerPaymentType);
                    Spinner spinnerLabStatus=v1.findViewById(R.id.spinnerLabStatus);
                    // Both spinners get the fragment-wide adapters, so every class shares them and
                    // a spinner position maps straight to an index of allModeOfPaymentList or
                    // labStatusesList.
                    spinnerPaymentType.setAdapter(adapterModeOfPayment);
                    spinnerLabStatus.setAdapter(adapterLabStatus);

                    // Instructor rows are matched on this class's class, trade and institute ids;
                    // only the first match is used, and it is stored as the name field's tag so
                    // the parsers can copy its instructor id.
                    List<Instructor> list = Instructor.find(Instructor.class, "instructor_class_id=? and trade_id=? and institute_id=?",
                            classes.get(ci).getClassId(), classes.get(ci).getClassTradeId(), classes.get(ci).getInstituteId());
                    if (list.size() > 0) {
                        et_instructor_name.setTag(list.get(0));
                        Instructor instructor=(Instructor) et_instructor_name.getTag();
                        // Each instructor value is copied only when non-null, leaving the field
                        // empty otherwise; the name is shown in upper case.
                        if(instructor.getInstructorName()!=null){
                            et_instructor_name.setText(instructor.getInstructorName().toUpperCase());
                        }
                        if(instructor.getInstructorPhone()!=null){
                            et_instructor_contact.setText(instructor.getInstructorPhone());
                        }
                        if(instructor.getInstructorCnic()!=null){
                            et_instructor_cnic.setText(instructor.getInstructorCnic());
                        }

                        if(instructor.getInstructorExperience()!=null){
                            et_instructor_experience.setText(instructor.getInstructorExperience());
                        }

                        if(instructor.getInstructorQualification()!=null){
                            et_instructor_qualification.setText(instructor.getInstructorQualification());
                        }
                    }

                    // Slot totals shown here come from the class record; the parsers also take
                    // totals from the class record, not from these labels.
                    tv_totalMale.setText(classes.get(ci).getClassMaleSlot());
                    tv_totalFemale.setText(classes.get(ci).getClassFemaleSlot());
                    tv_traineeTotal.setText(classes.get(ci).getClassTotalSlot());


                    //Class Picture
                    final ImageView iv_class_room = v1.findViewById(R.id.iv_class_room);
                    final LinearLayout ll_class_room = v1.findViewById(R.id.ll_class_room);

                    //Lab Picture
                    final  ImageView iv_lab_status= v1.findViewById(R.id.iv_lab_status);
                    final LinearLayout ll_lab_status=v1.findViewById(R.id.ll_lab_status);

                    //Group Picture
                    final  ImageView iv_group_picture=v1.findViewById(R.id.iv_group_picture);
                    final LinearLayout ll_group_picture=v1.findViewById(R.id.ll_group_picture);

                    //Attendance Register
                    final ImageView iv_attendance_register=v1.findViewById(R.id.iv_attendance_register);
                    final LinearLayout ll_attendance_register=v1.findViewById(R.id.ll_attendance_register);

                    final LinearLayout ll_tlms_distributed=v1.findViewById(R.id.ll_tlms_distributed);
                    final LinearLayout ll_mode_of_stipend=v1.findViewById(R.id.ll_mode_of_stipend);
                    final RadioGroup rg_tlms_recieved = v1.findViewById(R.id.rg_tlms_recieved);
                    final RadioGroup rg_stipend_given = v1.findViewById(R.id.rg_stipend_given);

                    // setOnTouchListener replaces any earlier listener, so after the loop the
                    // scroll view keeps the one from the last class; it calls disableAllFocus,
                    // which clears focus in every class form, and returning false leaves the touch
                    // to the scroll view.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            disableAllFocus();
                            return false;
                        }
                    });

                    // Shows the payment-mode block only while the checked stipend answer reads
                    // "Yes"; the button is looked up through the activity, and whichever copy of
                    // that id it finds has the same label because every class inflates the same
                    // layout.
                    rg_stipend_given.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = getActivity().findViewById(rg_stipend_given.getCheckedRadioButtonId());

                            if (radioButton.getText().toString().equals("Yes")) {
                                ll_mode_of_stipend.setVisibility(View.VISIBLE);
                            } else {
                                ll_mode_of_stipend.setVisibility(View.GONE);
                            }

                        }
                    });


                    // Same rule for the TLMS block: it is visible only while the received answer
                    // reads "Yes".
                    rg_tlms_recieved.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = getActivity().findViewById(rg_tlms_recieved.getCheckedRadioButtonId());

                            if (radioButton.getText().toString().equals("Yes")) {
                                ll_tlms_distributed.setVisibility(View.VISIBLE);
                            } else {
                                ll_tlms_distributed.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Each of the four photo views records itself as ivCurrentImageView and its
                    // parent layout before takePic, and setFocusable(true) lets
                    // onImageRequestCompleted move focus to it when the photo arrives.
                    iv_class_room.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });

                    // Unlocks the five instructor fields of this class, found by fixed child
                    // indexes from the class root, and opens the keyboard on the name field.
                    iv_edit_instructor_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            LinearLayout llChild = (LinearLayout) rootLayout.getChildAt(1);

                            // The name field is child 1 of the instructor block; CNIC and contact
                            // are the second children of the two cells in its child 2, and
                            // qualification and experience those of the cells in its child 3, the
                            // same positions the parsers read.
                            EditText instName= (EditText) ((LinearLayout) ((LinearLayout)((LinearLayout)( (LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
                            EditText instCnic= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
                            EditText instContact= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
                            EditText instExperience= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
                            EditText instQualification= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);
                            AppUtil.enableEditText(instName,true);
                            AppUtil.enableEditText(instCnic,true);
                            AppUtil.enableEditText(instContact,true);
                            AppUtil.enableEditText(instExperience,true);
                            AppUtil.enableEditText(instQualification,true);

                            AppUtil.enableEditTextOpenKeyBoard(getActivity(),instName);
                        }
                    });

                    //Lab Status Imports
                    iv_lab_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });

                    //Group Picture Imports
                    iv_group_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });


                    //Attendance Register Imports
                    iv_attendance_register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            v.setFocusable(true);
                            ivCurrentImageView = (ImageView) v;
                            llCurrentImageLinearLayout = (LinearLayout) v.getParent();
                            takePic();

                        }
                    });


                    // The detail form goes inside the class's collapsible container, the class
                    // inside the trade's classes container, and the trade section into
                    // llContainer, the tree that isValid walks.
                    llSubChildContainer.addView(v1);
                    llChildContainer.addView(rootClassLayout);
                }
                llContainer.addView(rootTradeLayout);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the form from a saved draft: for each class it loads the InstituteClassInspection
     * saved under this draft and refills instructor fields, presence counts with their variation
     * labels, radio answers, spinner choices, remarks and photos. The first class found without a
     * saved record discards everything built so far and hands the whole list to inflateView, so
     * the form is shown either fully restored or fresh throughout.
     */
    private void inflateDraftView(List<AllTrade> listTrade) {
        try {
            int tradeCount;
            tradeCount = AppConstants.isDataDebug ? 1 : listTrade.size();

            for (int ti = 0; ti < tradeCount; ti++) {

                // Classes are keyed by the draft's institute id in class_id order, the same order
                // inflateView uses, so both paths lay out classes identically.
                List<ClassesAndInstructor> classes =
                        ClassesAndInstructor.findWithQuery(ClassesAndInstructor.class, "SELECT * FROM classes_and_instructor WHERE institute_id=? and class_trade_id=? ORDER BY class_id ASC",
                                String.valueOf(instituteInspection.getInstituteId()), String.valueOf(listTrade.get(ti).getTradeId()));


                final LinearLayout rootTradeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_item_trade, null);
                rootTradeLayout.setTag(listTrade.get(ti));
                LinearLayout llChildContainer = rootTradeLayout.findViewById(R.id.ll_classes);
                TextView tvTradeTitle = rootTradeLayout.findViewById(R.id.tv_trade_title);

                LinearLayout ll_parent = rootTradeLayout.findViewById(R.id.ll_parent);

                tvTradeTitle.setText(listTrade.get(ti).getTradeName());

                ll_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout llChild =
                                (LinearLayout) ((LinearLayout) v.getParent()).getChildAt(1);

                        ImageView ivExpandCollapse = (ImageView) ((LinearLayout) v).getChildAt(1);

                        // toggle visibility of child linear layout when user clicks the trade text.
                        if (llChild.getVisibility() == View.VISIBLE) {
                            ivExpandCollapse.setImageBitmap(null);
                            ivExpandCollapse.destroyDrawingCache();
                            ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_add);
                            llChild.setVisibility(View.GONE);
                        } else {
                            ivExpandCollapse.setImageBitmap(null);
                            ivExpandCollapse.destroyDrawingCache();
                            ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_minus);
                            llChild.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // add sub container
                View v1 = null;
                int classCount;
                classCount = AppConstants.isDataDebug ? 1 : classes.size();
                for (int ci = 0; ci < classCount; ci++) {
                    InstituteClassInspection instituteClassInspection = null;
                    // The saved row must match this draft's own id in unsent_id plus the class's
                    // institute, trade and class ids; when several match, the first is used. This
                    // local list hides the field of the same name, which stays untouched here.
                    List<InstituteClassInspection> instituteClassInspectionList = InstituteClassInspection.find(
                            InstituteClassInspection.class,
                            "unsent_id=? and institute_id=? and trade_id=? and class_id=?",
                            String.valueOf(instituteInspection.getId()),
                            String.valueOf(classes.get(ci).getInstituteId()),
                            String.valueOf(classes.get(ci).getClassTradeId()),
                            String.valueOf(classes.get(ci).getClassId()));

                    List<Instructor> list = Instructor.find(Instructor.class, "instructor_class_id=? and trade_id=? and institute_id=?",
                            classes.get(ci).getClassId(), classes.get(ci).getClassTradeId(), classes.get(ci).getInstituteId());

                    if (instituteClassInspectionList.size() > 0) {
                        instituteClassInspection = instituteClassInspectionList.get(0);
                    }
                    // No saved draft for this class: rebuild the whole list as a fresh form
                    if (instituteClassInspection == null) {
                        // removeAllViewsInLayout empties llContainer of the trade sections already
                        // added, and the return leaves this method, so inflateView builds every
                        // trade afresh instead of appending to a half-restored list.
                        llContainer.removeAllViewsInLayout();
                        inflateView(listTrade);
                        return;
                    }

                    final LinearLayout rootClassLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_item_class, null);
                    rootClassLayout.setTag(classes.get(ci));
                    final LinearLayout llSubChildContainer = rootClassLayout.findViewById(R.id.ll_child_container);
                    LinearLayout ll_class_parent = rootClassLayout.findViewById(R.id.ll_class_parent);
                    TextView tv_class_title = rootClassLayout.findViewById(R.id.tv_class_title);

                    tv_class_title.setText(classes.get(ci).getClassName());

                    // v1 is reassigned for each class, so each class gets its own details form.
                    v1 = getLayoutInflater().inflate(R.layout.single_item_class_details, null);
                    ll_class_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout llChild =
                                    (LinearLayout) ((LinearLayout) v.getParent()).getChildAt(1);
                            ImageView ivExpandCollapse = (ImageView) ((LinearLayout) v).getChildAt(1);
                            // toggle visibility of child linear layout when user clicks the class title.
                            if (llChild.getVisibility() == View.VISIBLE) {
                                ivExpandCollapse.setImageBitmap(null);
                                ivExpandCollapse.destroyDrawingCache();
                                ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_add);
                                llChild.setVisibility(View.GONE);
                            } else {
                                ivExpandCollapse.setImageBitmap(null);
                                ivExpandCollapse.destroyDrawingCache();
                                ivExpandCollapse.setBackgroundResource(R.drawable.ic_action_minus);
                                llChild.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                    EditText et_instructor_qualification = v1.findViewById(R.id.et_instructor_qualification);
                    // The early return above guarantees a saved record here, so each instructor
                    // field takes its value from the draft.
                    et_instructor_qualification.setText((instituteClassInspection != null) ? instituteClassInspection.getInstructorQualification() : list.get(0).getInstructorQualification());
                    EditText et_instructor_experience = v1.findViewById(R.id.et_instructor_experience);
                    et_instructor_experience.setText((instituteClassInspection != null) ? instituteClassInspection.getInstructorExperience() : list.get(0).getInstructorExperience());
                    EditText et_instructor_contact = v1.findViewById(R.id.et_instructor_contact);
                    et_instructor_contact.setText((instituteClassInspection != null) ? instituteClassInspection.getInstructorContact() : list.get(0).getInstructorPhone());
                    EditText et_instructor_cnic = v1.findViewById(R.id.et_instructor_cnic);
                    et_instructor_cnic.setText((instituteClassInspection!= null)?instituteClassInspection.getInstructorCnic():list.get(0).getInstructorCnic());
                    // The CNIC watcher is attached after the saved text is set, so it only sees
                    // later edits.
                    et_instructor_cnic.addTextChangedListener(new TextWatcherCNIC(et_instructor_cnic));

                    EditText et_instructor_name = v1.findViewById(R.id.et_instructor_name);
                    // The name is upper-cased as in the fresh form.
                    et_instructor_name.setText(((instituteClassInspection!= null)?instituteClassInspection.getInstructorName():list.get(0).getInstructorName()).toUpperCase());

                    final ImageView iv_edit_instructor_detail = v1.findViewById(R.id.iv_edit_instructor_detail);
                    TextView tv_instructor_label=v1.findViewById(R.id.tv_instructor_label);
                    TextView tv_femaleVariation=v1.findViewById(R.id.tv_femaleVariation);
                    TextView tv_male_variation=v1.findViewById(R.id.tv_male_variation);

                    final EditText et_female_present=v1.findViewById(R.id.et_female_present);
                    final TextView tv_traineeTotal=v1.findViewById(R.id.tv_traineeTotal);

                    final EditText et_male_present=v1.findViewById(R.id.et_male_present);

                    final TextView tv_totalFemale=v1.findViewById(R.id.tv_totalFemale);
                    final TextView tv_totalMale=v1.findViewById(R.id.tv_totalMale);

                    final EditText et_remark=v1.findViewById(R.id.et_remarks);
                    final LinearLayout rootLayout=rootClassLayout;

                    // Variation is total minus present, shown as an absolute number: red when more
                    // are present than the total, green when fewer, black when equal. For example
                    // total 20 with 23 present gives -3, shown as 3 in red; both strings must
                    // parse as integers or the build stops in the catch below.
                    if(instituteClassInspection != null && instituteClassInspection.getMalePresent() != null && instituteClassInspection.getMalePresent().length() > 0){
                        int diff = Integer.valueOf(instituteClassInspection.getTotalMale()) - Integer.valueOf(instituteClassInspection.getMalePresent());
                        if(diff < 0){
                            tv_male_variation.setText(String.valueOf(Math.abs(diff)));
                            tv_male_variation.setTextColor(Color.RED);
                        }else if(diff > 0){
                            tv_male_variation.setText(String.valueOf(Math.abs(diff)));
                            tv_male_variation.setTextColor(Color.GREEN);
                        }else{
                            tv_male_variation.setText(String.valueOf(Math.abs(diff)));
                            tv_male_variation.setTextColor(Color.BLACK);
                        }
                        // Saved presence is set before the watchers are attached below, so these
                        // restored values do not pass through MyTextWatcherPresent.
                        et_male_present.setText(instituteClassInspection.getMalePresent());
                    }

                    // Same computation for the female count against the saved female total.
                    if(instituteClassInspection != null && instituteClassInspection.getFemalePresent() != null && instituteClassInspection.getFemalePresent().length() > 0){
                        int diff = Integer.valueOf(instituteClassInspection.getTotalFemale()) - Integer.valueOf(instituteClassInspection.getFemalePresent());
                        if(diff < 0){
                            tv_femaleVariation.setText(String.valueOf(Math.abs(diff)));
                            tv_femaleVariation.setTextColor(Color.RED);
                        }else if(diff > 0){
                            tv_femaleVariation.setText(String.valueOf(Math.abs(diff)));
                            tv_femaleVariation.setTextColor(Color.GREEN);
                        }else{
                            tv_femaleVariation.setText(String.valueOf(Math.abs(diff)));
                            tv_femaleVariation.setTextColor(Color.BLACK);
                        }
                        et_female_present.setText(instituteClassInspection.getFemalePresent());
                    }

                    final LinearLayout ll_tlms_distributed=v1.findViewById(R.id.ll_tlms_distributed);
                    final RadioGroup rg_tlms_recieved = v1.findViewById(R.id.rg_tlms_recieved);
                    final LinearLayout ll_mode_of_stipend=v1.findViewById(R.id.ll_mode_of_stipend);
                    final RadioGroup rg_stipend_given=v1.findViewById(R.id.rg_stipend_given);
                    et_male_present.addTextChangedListener(new MyTextWatcherPresent(et_male_present, et_female_present));
                    et_female_present.addTextChangedListener(new MyTextWatcherPresent(et_female_present, et_male_present));

                    // The saved row's id is parked on the remarks field's tag; parseClassDraftData
                    // copies it back in draft mode so the new record carries the same id.
                    if (instituteClassInspection != null) {
                        et_remark.setText(instituteClassInspection.getRemarks());
                        et_remark.setTag(instituteClassInspection.getId());
                    }

                    Spinner spinnerPaymentType=v1.findViewById(R.id.spinnerPaymentType);
                    Spinner spinnerLabStatus=v1.findViewById(R.id.spinnerLabStatus);
                    spinnerPaymentType.setAdapter(adapterModeOfPayment);
                    spinnerLabStatus.setAdapter(adapterLabStatus);

                    // A class with no instructor record leaves the tag unset, as a new form does.
                    if (list.size() > 0)
                        et_instructor_name.setTag(list.get(0));
                    Instructor instructor=(Instructor) et_instructor_name.getTag();

                    // Male and female totals come from the draft, while the trainee total still
                    // comes from the class record.
                    if(instituteClassInspection != null) {
                        tv_totalMale.setText(instituteClassInspection.getTotalMale());
                        tv_totalFemale.setText(instituteClassInspection.getTotalFemale());
                    }
                    tv_traineeTotal.setText(classes.get(ci).getClassTotalSlot());

                    //Class Picture
                    final ImageView iv_class_room = v1.findViewById(R.id.iv_class_room);
                    final LinearLayout ll_class_room = v1.findViewById(R.id.ll_class_room);

                    // Only the scroll listener of the last class stays in effect; it clears focus
                    // from that class's presence and remarks fields alone, and returning false
                    // leaves scrolling to the scroll view.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            et_male_present.clearFocus();
                            et_female_present.clearFocus();
                            et_remark.clearFocus();
                            return false;
                        }
                    });

                    // This copy of the stipend listener tolerates a missing button, for example
                    // when the group is cleared and its checked id is -1, which findViewById
                    // answers with null.
                    rg_stipend_given.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = getActivity().findViewById(rg_stipend_given.getCheckedRadioButtonId());
                            if(radioButton != null){
                                if (radioButton.getText().toString().equals("Yes")) {
                                    ll_mode_of_stipend.setVisibility(View.VISIBLE);
                                } else {
                                    ll_mode_of_stipend.setVisibility(View.GONE);
                                }
                            }

                        }
                    });

                    // The saved mode id string is compared with each list entry's id, the
                    // placeholder's 0 included, and the first match selects that position; no
                    // match leaves the spinner at position 0. Integer.valueOf throws on a
                    // non-numeric value, ending the build in the catch.
                    if(instituteClassInspection != null && instituteClassInspection.getModeOfPayment() != null ) {
                        for (int i = 0; i < allModeOfPaymentList.size(); i++) {
                            if (allModeOfPaymentList.get(i).getModeId() == Integer.valueOf(instituteClassInspection.getModeOfPayment())) {
                                spinnerPaymentType.setSelection(i);
                                break;
                            }
                        }
                    }

                    // Lab status is restored the same way against labStatusesList.
                    if(instituteClassInspection != null && instituteClassInspection.getLabStatuses() != null ) {
                        for (int i = 0; i < labStatusesList.size(); i++) {
                            if (labStatusesList.get(i).getLabStatusesId() == Integer.valueOf(instituteClassInspection.getLabStatuses())) {
                                spinnerLabStatus.setSelection(i);
                                break;
                            }
                        }
                    }
                    RadioButton rb_stipend_yes=v1.findViewById(R.id.rb_stipend_yes);
                    RadioButton rb_stipend_no=v1.findViewById(R.id.rb_stipend_no);
                    // Saved answers are compared without case; a value other than yes or no leaves
                    // both buttons unchecked. The stipend listener is already registered, so
                    // checking a button here also runs it and sets the same visibility again.
                    if(instituteClassInspection != null && instituteClassInspection.getPaymentReceived() != null ) {
                        if(instituteClassInspection.getPaymentReceived().equalsIgnoreCase("yes")){
                            rb_stipend_yes.setChecked(true);
                            rb_stipend_no.setChecked(false);
                            ll_mode_of_stipend.setVisibility(View.VISIBLE);
                        }else if(instituteClassInspection.getPaymentReceived().equalsIgnoreCase("no")){
                            rb_stipend_yes.setChecked(false);
                            rb_stipend_no.setChecked(true);
                            ll_mode_of_stipend.setVisibility(View.GONE);
                        }
                    }

                    rg_tlms_recieved.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = getActivity().findViewById(rg_tlms_recieved.getCheckedRadioButtonId());

                            if(radioButton != null) {
                                if (radioButton.getText().toString().equals("Yes")) {
                                    ll_tlms_distributed.setVisibility(View.VISIBLE);
                                } else {
                                    ll_tlms_distributed.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                    RadioButton rb_tlms_yes=v1.findViewById(R.id.radio_yes);
                    RadioButton rb_tlms_no=v1.findViewById(R.id.radio_no);

                    RadioButton rb_tlms_distributed_yes=v1.findViewById(R.id.radio_tlms_distributed_yes);
                    RadioButton rb_tlms_distributed_no=v1.findViewById(R.id.radio_tlms_distributed_no);

                    // TLMS received is restored after its listener is attached, using the same
                    // yes/no comparison, with the distributed block shown only for yes.
                    if(instituteClassInspection != null && instituteClassInspection.getTlmsRecieved() != null ){
                        if(instituteClassInspection.getTlmsRecieved().equalsIgnoreCase("yes")){
                            rb_tlms_yes.setChecked(true);
                            rb_tlms_no.setChecked(false);
                            ll_tlms_distributed.setVisibility(View.VISIBLE);

                        }else if(instituteClassInspection.getTlmsRecieved().equalsIgnoreCase("no")){
                            rb_tlms_yes.setChecked(false);
                            rb_tlms_no.setChecked(true);
                            ll_tlms_distributed.setVisibility(View.GONE);

                        }
                    }

                    // TLMS distributed, separate classroom and uniform answers are restored from
                    // the draft by the same case-insensitive comparison; a saved yes checks the
                    // Yes button and unchecks No.
                    if(instituteClassInspection != null && instituteClassInspection.getTlmsDistributed() != null ){
                        if(instituteClassInspection.getTlmsDistributed().equalsIgnoreCase("yes")){
                            rb_tlms_distributed_yes.setChecked(true);
                            rb_tlms_distributed_no.setChecked(false);
                        }else if(instituteClassInspection.getTlmsDistributed().equalsIgnoreCase("no")){
                            rb_tlms_distributed_yes.setChecked(true);
                            rb_tlms_distributed_no.setChecked(true);
                        }
                    }

                    RadioButton rb_separate_class_room_yes=v1.findViewById(R.id.rb_separate_class_room_yes);
                    RadioButton rb_separate_class_room_no=v1.findViewById(R.id.rb_separate_class_room_no);
                    if(instituteClassInspection != null && instituteClassInspection.getSeparateClassroom() != null ){
                        if(instituteClassInspection.getSeparateClassroom().equalsIgnoreCase("yes")){
                            rb_separate_class_room_yes.setChecked(true);
                            rb_separate_class_room_no.setChecked(false);
                        }else if(instituteClassInspection.getSeparateClassroom().equalsIgnoreCase("no")){
                            rb_separate_class_room_yes.setChecked(true);
                            rb_separate_class_room_no.setChecked(true);
                        }
                    }

                    RadioButton rb_uniform_yes=v1.findViewById(R.id.rb_uniform_yes);
                    RadioButton rb_uniform_no=v1.findViewById(R.id.rb_uniform_no);
                    if(instituteClassInspection != null && instituteClassInspection.getUniformDistributed() != null ){
                        if(instituteClassInspection.getUniformDistributed().equalsIgnoreCase("yes")){
                            rb_uniform_yes.setChecked(true);
                            rb_uniform_no.setChecked(false);
                        }else if(instituteClassInspection.getUniformDistributed().equalsIgnoreCase("no")){
                            rb_uniform_yes.setChecked(true);
                            rb_uniform_no.setChecked(true);
                        }
                    }

                    // Same unlock as in the fresh form, relying on the same child positions under
                    // the class root.
                    iv_edit_instructor_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            LinearLayout llChild = (LinearLayout) rootLayout.getChildAt(1);

                            EditText instName= (EditText) ((LinearLayout) ((LinearLayout)((LinearLayout)( (LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
                            EditText instCnic= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
                            EditText instContact= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
                            EditText instExperience= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
                            EditText instQualification= (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) llChild.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);
                            AppUtil.enableEditText(instName,true);
                            AppUtil.enableEditText(instCnic,true);
                            AppUtil.enableEditText(instContact,true);
                            AppUtil.enableEditText(instExperience,true);
                            AppUtil.enableEditText(instQualification,true);

                            AppUtil.enableEditTextOpenKeyBoard(getActivity(),instName);
                        }
                    });

                    //Class Image
                    if(instituteClassInspection != null && instituteClassInspection.getPicOfClassroom() != null) {
                        // A saved photo path is put back into the view's tag, which
                        // parseClassDraftData reads as the photo, and decoded for display with
                        // AppUtil.decodeAdjustedFileHD, so a restored photo counts as taken
                        // without a new capture.
                        iv_class_room.setTag(instituteClassInspection.getPicOfClassroom());
                        iv_class_room.setImageBitmap(AppUtil.decodeAdjustedFileHD(new File(instituteClassInspection.getPicOfClassroom()).getAbsolutePath()));
                    }
                    iv_class_room.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });


                    final ImageView iv_lab_status= v1.findViewById(R.id.iv_lab_status);
                    //Lab Status Image
                    if(instituteClassInspection != null && instituteClassInspection.getPicOfLab() != null) {
                        iv_lab_status.setTag(instituteClassInspection.getPicOfLab());
                        iv_lab_status.setImageBitmap(AppUtil.decodeAdjustedFileHD(new File(instituteClassInspection.getPicOfLab()).getAbsolutePath()));
                    }
                    iv_lab_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });

                    final  ImageView iv_group_picture=v1.findViewById(R.id.iv_group_picture);
                    //Group Picture Image
                    if(instituteClassInspection != null && instituteClassInspection.getPicOfGroup() != null) {
                        iv_group_picture.setTag(instituteClassInspection.getPicOfGroup());
                        iv_group_picture.setImageBitmap(AppUtil.decodeAdjustedFileHD(new File(instituteClassInspection.getPicOfGroup()).getAbsolutePath()));
                    }
                    iv_group_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            view.setFocusable(true);
                            ivCurrentImageView = (ImageView) view;
                            llCurrentImageLinearLayout = (LinearLayout) view.getParent();
                            takePic();

                        }
                    });


                    final ImageView iv_attendance_register=v1.findViewById(R.id.iv_attendance_register);
                    //Attendance Register Image
                    if(instituteClassInspection != null && instituteClassInspection.getPicOfAttendanceRegister() != null) {
                        iv_attendance_register.setTag(instituteClassInspection.getPicOfAttendanceRegister());
                        iv_attendance_register.setImageBitmap(AppUtil.decodeAdjustedFileHD(new File(instituteClassInspection.getPicOfAttendanceRegister()).getAbsolutePath()));
                    }
                    iv_attendance_register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            v.setFocusable(true);
                            ivCurrentImageView = (ImageView) v;
                            llCurrentImageLinearLayout = (LinearLayout) v.getParent();
                            takePic();

                        }
                    });

                    // Views are appended only for classes whose saved row was found; trade
                    // sections go into llContainer one at a time, so a fallback partway through
                    // must clear the sections already there.
                    llSubChildContainer.addView(v1);
                    llChildContainer.addView(rootClassLayout);
                }

                llContainer.addView(rootTradeLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the capture request to the picker built in initViews; a result coming back through
     * onActivityResult and onImageRequestCompleted lands in whichever view the caller stored in
     * ivCurrentImageView beforehand.
     */
    private void takePic(){

        imagePicker.methodRequiresPermission();

    }

    /**
     * Loads everything the builders need and must run before them: mode and draft from the hosting
     * activity's intent, lookup lists with their placeholders, the trade list, the root views and
     * the picker.
     */
    private void initViews(View parentView) {

        // isDraft true needs the "draft" extra as well, since its institute id drives the queries
        // below; getBoolean yields false when "is_draft" is absent.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            isDraft = extras.getBoolean("is_draft");
            instituteInspection = (InstituteInspection) extras.getSerializable("draft");

        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // getSerializableExtra replaces the default instance, with null when the extra is
            // absent; in draft mode institute is not used for queries.
            institute = (AllInstitute) intent.getSerializableExtra("Institute");
        }

        // Fetch all mode of payment entries
        allModeOfPaymentList = AllModeOfPayment.listAll(AllModeOfPayment.class);

        // The placeholder goes in at index 0 with id 0 before the adapter copies the list, so
        // spinner position n is list index n and validation treats position 0 as no choice.
        allModeOfPaymentList.add(0, new AllModeOfPayment(0L,
                getActivity().getResources().getString(R.string.select_payment_type)));

        adapterModeOfPayment=new SpinnerArrayAdapter(getActivity(),new ArrayList<>(allModeOfPaymentList));


        // Fetch all lab status entries
        labStatusesList=LabStatuses.listAll(LabStatuses.class);

        // Same placeholder rule for lab statuses; when no status is picked, parseClassDraftData
        // stores the placeholder's id, giving "0".
        labStatusesList.add(0,new LabStatuses(0L,
                getActivity().getResources().getString(R.string.select_lab_status)));

        adapterLabStatus=new SpinnerArrayAdapter(getActivity(),new ArrayList<>(labStatusesList));


        // Both branches rebuild listTrade from the institute's link rows, one AllTrade lookup per
        // row in row order; they differ only in where the institute id comes from.
        if (isDraft){
            listTrade.clear();
            // Fetch Institute trades graph
            instituteTradesClassesInstructors = new ArrayList<>(
                    AllInstituteTradesClassesInstructor.find(AllInstituteTradesClassesInstructor.class,
                            "institute_id = ?",
                            String.valueOf(instituteInspection.getInstituteId())));

            for (AllInstituteTradesClassesInstructor allInstituteTradesClassesInstructor : instituteTradesClassesInstructors) {
                listTrade.addAll(AllTrade.find(AllTrade.class, "trade_id=?", allInstituteTradesClassesInstructor.getTradeId()));
            }
        }else {
            listTrade.clear();
            // Fetch Institute trades graph
            instituteTradesClassesInstructors = new ArrayList<>(
                    AllInstituteTradesClassesInstructor.find(AllInstituteTradesClassesInstructor.class,
                            "institute_id = ?",
                            String.valueOf(institute.getInsId())));

            for (AllInstituteTradesClassesInstructor allInstituteTradesClassesInstructor : instituteTradesClassesInstructors) {
                listTrade.addAll(AllTrade.find(AllTrade.class, "trade_id=?", allInstituteTradesClassesInstructor.getTradeId()));
            }
        }

        // View references are taken after the data loads; onCreateView reads tvNoData right after
        // this method returns, and the builders use llContainer and scrollView.
        tvNoData = parentView.findViewById(R.id.tv_nodata);
        llContainer = parentView.findViewById(R.id.ll_container);
        scrollView = parentView.findViewById(R.id.tradeScrollview);
        tvCourseOffer = parentView.findViewById(R.id.tv_course_offer);
        // The picker is built with this fragment and CAM_REQUEST, the code onActivityResult checks
        // before forwarding a result.
        imagePicker=new ImagePickerUtility(getActivity(),this,null,this,CAM_REQUEST);
    }

    /**
     * Walks every class form and clears focus from its instructor fields, both presence fields and
     * remarks, using the same child positions the parsers use. Class indexes start at 1 in each
     * trade's container, as in isValid, so the view at index 0 is not treated as a class.
     */
    private void disableAllFocus(){
        if ( llContainer != null) {
            int count = llContainer.getChildCount();

            for (int ti = 0; ti < count; ti++) {

                LinearLayout rootTradeLayout = (LinearLayout) llContainer.getChildAt(ti);
                AllTrade allTrade = (AllTrade) rootTradeLayout.getTag();
                LinearLayout llRoot = (LinearLayout) rootTradeLayout.getChildAt(1);
                int classCount = llRoot.getChildCount();

                for (int ci = 1; ci < classCount; ci++) {

                    LinearLayout rootClassLayout = (LinearLayout) llRoot.getChildAt(ci);

                    LinearLayout llClassesDetails = (LinearLayout) rootClassLayout.getChildAt(1);
                    LinearLayout llRootDetails=(LinearLayout)llClassesDetails.getChildAt(1);
                    LinearLayout llContainer=(LinearLayout) llRootDetails.getChildAt(0);
                    EditText et_instructor_qualification = (EditText) ((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(1);
                    EditText et_instructor_experience = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
                    EditText et_instructor_contact = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
                    EditText et_instructor_cnic = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
                    EditText et_instructor_name = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);
                    EditText et_male_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(2);
                    EditText et_female_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(3)).getChildAt(2);
                    // Remarks are child 8 of the form's fourth block, after the four photo rows at
                    // children 0, 2, 4 and 6.
                    EditText et_remarks= (EditText) ((LinearLayout) ((LinearLayout) llContainer.getChildAt(0)).getChildAt(3)).getChildAt(8);

                    et_instructor_qualification.clearFocus();
                    et_instructor_experience.clearFocus();
                    et_instructor_contact.clearFocus();
                    et_instructor_cnic.clearFocus();
                    et_instructor_name.clearFocus();
                    et_male_present.clearFocus();
                    et_female_present.clearFocus();
                    et_remarks.clearFocus();

                }
            }
        }
    }


    /**
     * Re-reads every class form into instituteClassInspectionList and, unless isSkipCheck is set,
     * checks each class's instructor details; the result is true only when every checked class
     * passes. Classes are recognised by their ClassesAndInstructor tag and their trade by the
     * section's AllTrade tag.
     */
    public boolean isValid(boolean isSkipCheck) {
        boolean isFormValid = true;
        // Clearing first keeps the list to this pass only, so records from an earlier call do not
        // pile up.
        instituteClassInspectionList.clear();
        if (llContainer != null) {
            int count = llContainer.getChildCount();

            for (int ti = 0; ti < count; ti++) {

                LinearLayout rootTradeLayout = (LinearLayout) llContainer.getChildAt(ti);
                AllTrade allTrade = (AllTrade) rootTradeLayout.getTag();
                LinearLayout llRoot = (LinearLayout) rootTradeLayout.getChildAt(1);
                int classCount = llRoot.getChildCount();

                // Index 0 of each trade's class container is skipped, so only views from index 1
                // on are read as classes; a view without a ClassesAndInstructor tag is ignored.
                for (int ci = 1; ci < classCount; ci++) {

                    LinearLayout rootClassLayout = (LinearLayout) llRoot.getChildAt(ci);
                    ClassesAndInstructor classesAndInstructor = (ClassesAndInstructor) rootClassLayout.getTag();
                    if (classesAndInstructor != null) {
                        // Both branches parse the class with parseClassDraftData, so the list
                        // fills whether or not checks run; isSkipCheck only decides whether
                        // isValidInstructor runs.
                        if(isSkipCheck){
                            parseClassDraftData(allTrade, classesAndInstructor,rootClassLayout);
                        }else{
                            parseClassDraftData(allTrade, classesAndInstructor,rootClassLayout);
                            // The call comes before && isFormValid, so each class is still checked
                            // after an earlier failure and each failing class shows its own
                            // warning; a single false makes the whole result false.
                            isFormValid = isValidInstructor(allTrade, classesAndInstructor,rootClassLayout) && isFormValid;
                        }
                    }
                }
            }
        }
        return isFormValid;
    }

    /**
     * Checks one class's instructor entries only when name, contact, experience or qualification
     * holds non-blank text; an empty block passes. Outside draft mode the CNIC must then be
     * non-blank and exactly 15 characters after trimming, and in both modes the contact must be 9
     * to 11 characters; the first failure shows a warning and returns false. For example contact
     * "12345678" has 8 characters and fails, while a CNIC alone with the other four blank is not
     * checked.
     */
    private boolean isValidInstructor(AllTrade allTrade, ClassesAndInstructor classesAndInstructor, LinearLayout rootClassLayout) {
        InstituteClassInspection instituteClassInspection = new InstituteClassInspection();
        // Get class details layout
        LinearLayout llRoot = (LinearLayout) rootClassLayout.getChildAt(1);
        LinearLayout llClassesDetails = (LinearLayout) llRoot.getChildAt(1);
        LinearLayout llContainer=(LinearLayout)llClassesDetails.getChildAt(0);
        EditText et_instructor_name = (EditText) ((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_cnic = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_contact = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_experience = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_qualification = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);

        boolean isEditedInstructor = et_instructor_name.getText().toString().trim().length() > 0
                || et_instructor_contact.getText().toString().trim().length() > 0
                || et_instructor_experience.getText().toString().trim().length() > 0
                || et_instructor_qualification.getText().toString().trim().length() > 0;
        if (isEditedInstructor){
            if(!isDraft) {
                if (et_instructor_cnic.getText().toString().trim().length() == 0) {
                    Toasty.warning(getActivity(), "Enter Instructor CNIC!!!").show();
                    return false;
                } else if (et_instructor_cnic.getText().toString().trim().length() != 15) {
                    Toasty.warning(getActivity(), "Enter valid Instructor CNIC!!!").show();
                    return false;
                }
            }
            if (et_instructor_contact.getText().toString().trim().length() == 0) {
                Toasty.warning(getActivity(), "Enter Instructor Contact!!!").show();
                return false;
            } else if (et_instructor_contact.getText().toString().trim().length() < 9
                    || et_instructor_contact.getText().toString().trim().length() > 11) {
                Toasty.warning(getActivity(), "Enter valid Instructor Contact Number!!!").show();
                return false;
            }


        }
        return true;
    }

    /**
     * Strict parser: with isSkipCheck false it stops at the first blank or unchosen field, shows
     * that field's warning and returns false without adding a record. The record it does add
     * carries no phase id and no draft row id, unlike parseClassDraftData.
     */
    private boolean parseClassData(AllTrade allTrade, ClassesAndInstructor classesAndInstructor, LinearLayout rootClassLayout, boolean isSkipCheck) {

        InstituteClassInspection instituteClassInspection = new InstituteClassInspection();
        // Get class details layout
        LinearLayout llRoot = (LinearLayout) rootClassLayout.getChildAt(1);
        LinearLayout llClassesDetails = (LinearLayout) llRoot.getChildAt(1);
        LinearLayout llContainer=(LinearLayout)llClassesDetails.getChildAt(0);
        EditText et_instructor_name = (EditText) ((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_cnic = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_contact = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_experience = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_qualification = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);
        // Under llContainer's first child, child 0 is the instructor block, child 1 holds the male
        // and female presence rows (children 1 and 3, field at index 2 in each), child 2 the
        // yes/no questions and spinners, and child 3 the photos and remarks; every parser and
        // disableAllFocus depends on this order.
        EditText et_male_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(2);
        EditText et_female_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(3)).getChildAt(2);
        LinearLayout llUserInstructor=(LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0);

        // The instructor id comes from the Instructor tag set when the form was built; a class
        // with no instructor record has none.
        if (et_instructor_name.getTag() != null)
            instituteClassInspection.setInstructorId(((Instructor) et_instructor_name.getTag()).getInstructorId());

        // Each check is skipped when isSkipCheck is true, in which case the typed text is stored
        // as is, blank or not.
        if (!isSkipCheck && et_instructor_name.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Instructor Name!!!").show();
            return false;
        }else {
            instituteClassInspection.setInstructorName(et_instructor_name.getText().toString());
        }
        // The CNIC must be non-blank and exactly 15 characters after trimming; a 13-character
        // entry, for example, fails with the second warning.
        if (!isSkipCheck && et_instructor_cnic.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Instructor CNIC!!!").show();
            return false;
        } else if (!isSkipCheck && et_instructor_cnic.getText().toString().trim().length() != 15) {
            Toasty.warning(getActivity(), "Enter valid Instructor CNIC!!!").show();
            return false;
        }else {
            instituteClassInspection.setInstructorCnic(et_instructor_cnic.getText().toString());
        }
        if (!isSkipCheck && et_instructor_contact.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Instructor Contact!!!").show();
            return false;
        } else {
            instituteClassInspection.setInstructorContact(et_instructor_contact.getText().toString());
        }
        if (!isSkipCheck && et_instructor_experience.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Instructor Experience!!!").show();
            return false;
        } else {
            instituteClassInspection.setInstructorExperience(et_instructor_experience.getText().toString());
        }
        if (!isSkipCheck && et_instructor_qualification.getText().toString().trim().length() == 0) {
            Toasty.warning(getActivity(), "Enter Instructor Qualification!!!").show();
            return false;
        } else {
            instituteClassInspection.setInstructorQualification(et_instructor_qualification.getText().toString());
        }
        if(!isSkipCheck && et_male_present.getText().toString().trim().length()==0){
            Toasty.warning(getActivity(), "Enter Male Students Present!!!").show();
            return false;
        }else {
            instituteClassInspection.setMalePresent(et_male_present.getText().toString());

        }

        // Totals are taken from the class record, not from what the form displays.
        instituteClassInspection.setTotalMale(classesAndInstructor.getClassMaleSlot());

        if(!isSkipCheck && et_female_present.getText().toString().trim().length()==0){
            Toasty.warning(getActivity(), "Enter Female Students Present!!!").show();
            return false;
        }else {
            instituteClassInspection.setFemalePresent(et_female_present.getText().toString());
        }
        instituteClassInspection.setTotalFemale(classesAndInstructor.getClassFemaleSlot());

        // TLMS received, stipend, separate classroom and uniform groups sit at children 0, 2, 3
        // and 4 of the question block, with the TLMS distributed row at child 1 and the lab status
        // spinner at child 5.
        RadioGroup rgTlmsReceived=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        LinearLayout ll_tlms_distributed=         (LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(1);
        RadioGroup rgTlmsDistributed=                    (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1)).getChildAt(0);
        RadioGroup rgStipendGiven=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        LinearLayout ll_mode_of_stipend=          (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(1)).getChildAt(0);
        Spinner spinner_payment_type=             (Spinner)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(1)).getChildAt(0)).getChildAt(0);
        RadioGroup rgSeparateClassRoom=           (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(3)).getChildAt(1)).getChildAt(0);
        RadioGroup rgUniformDistributed=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(4)).getChildAt(1)).getChildAt(0);

        // A checked TLMS answer is stored by its button text; the distributed answer is required
        // and stored only when received reads "Yes".
        if (!isSkipCheck && rgTlmsReceived.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Select TLMS received or not!!!").show();
            return false;
        }else {
            RadioButton radioButton = getActivity().findViewById(rgTlmsReceived.getCheckedRadioButtonId());
            instituteClassInspection.setTlmsRecieved(radioButton.getText().toString());
            if(!isSkipCheck && radioButton.getText().toString().equals("Yes")){
                if (!isSkipCheck && rgTlmsDistributed.getCheckedRadioButtonId() == -1) {
                    Toasty.warning(getActivity(), "Select TLMS distributed or not!!!").show();
                    return false;
                }else {
                    RadioButton radioButtonTlmsDistributed = getActivity().findViewById(rgTlmsDistributed.getCheckedRadioButtonId());
                    instituteClassInspection.setTlmsDistributed(radioButtonTlmsDistributed.getText().toString());

                }

            }
        }

        if (!isSkipCheck && rgStipendGiven.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Select Stipend given or not!!!").show();
            return false;


        }else {
            RadioButton radioButton = getActivity().findViewById(rgStipendGiven.getCheckedRadioButtonId());
            instituteClassInspection.setPaymentReceived(radioButton.getText().toString());

            // When stipend reads "Yes", a payment mode past the placeholder is required; its id is
            // stored by indexing allModeOfPaymentList with the spinner position, so position 2
            // stores the id of the list's third entry, the second real mode.
            if(!isSkipCheck && radioButton.getText().toString().equals("Yes")){
                if (spinner_payment_type.getSelectedItemPosition() < 1) {
                    Toasty.warning(getActivity(), "Select Mode of Stipend Payment!!!").show();
                    return false;
                }else {
                    instituteClassInspection.setModeOfPayment(String.valueOf(allModeOfPaymentList.
                            get(spinner_payment_type.getSelectedItemPosition()).getModeId()));
                }
            }
        }

        if (!isSkipCheck && rgSeparateClassRoom.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Select Separate Classroom Available or not!!!").show();
            return false;
        }else {
            RadioButton radioButton = getActivity().findViewById(rgSeparateClassRoom.getCheckedRadioButtonId());
            instituteClassInspection.setSeparateClassroom(radioButton.getText().toString());
        }

        if (!isSkipCheck && rgUniformDistributed.getCheckedRadioButtonId() == -1) {
            Toasty.warning(getActivity(), "Select Uniform Distributed or not!!!").show();
            return false;
        }else {
            RadioButton rbUniformDistributed = getActivity().findViewById(rgUniformDistributed.getCheckedRadioButtonId());
            instituteClassInspection.setUniformDistributed(rbUniformDistributed.getText().toString());
        }

        Spinner spinnerLabStatus=          (Spinner)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(5)).getChildAt(1)).getChildAt(0);
        // Lab status position 0 is rejected when checks run; the id is stored in either case, so
        // with checks skipped the placeholder's id 0 is stored.
        if (!isSkipCheck && spinnerLabStatus.getSelectedItemPosition() < 1) {
            Toasty.warning(getActivity(), "Select Lab Status!!!").show();
            return false;
        }
        instituteClassInspection.setLabStatuses(String.valueOf(labStatusesList.
                get(spinnerLabStatus.getSelectedItemPosition()).getLabStatusesId()));

        // The four photo views are the first children of the second cells of rows 0, 2, 4 and 6 in
        // the form's fourth block.
        final ImageView iv_class_room = (ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        final ImageView iv_lab_status= (ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(2)).getChildAt(1)).getChildAt(0);
        final ImageView iv_group_picture=(ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(4)).getChildAt(1)).getChildAt(0);
        final ImageView iv_attendance_register=(ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(6)).getChildAt(1)).getChildAt(0);
        EditText et_remarks= (EditText) ((LinearLayout) ((LinearLayout) llContainer.getChildAt(0)).getChildAt(3)).getChildAt(8);

        // A photo counts as taken when its view carries a tag, which onImageRequestCompleted or
        // draft restore sets to the file path; that path string becomes the record's value.
        if (!isSkipCheck && iv_class_room.getTag() == null) {
            Toasty.warning(getActivity(), "Take Class Picture!!!").show();
            return false;
        }else {
            instituteClassInspection.setPicOfClassroom((String) iv_class_room.getTag());
        }

        if (!isSkipCheck && iv_lab_status.getTag() == null){
            Toasty.warning(getActivity(), "Take Lab Picture!!!").show();
            return false;
        }else {
            instituteClassInspection.setPicOfLab((String) iv_lab_status.getTag());
        }

        if (!isSkipCheck && iv_group_picture.getTag() == null){
            Toasty.warning(getActivity(), "Take Group Picture!!!").show();
            return false;
        }else {
            instituteClassInspection.setPicOfGroup((String) iv_group_picture.getTag());
        }

        if(!isSkipCheck && iv_attendance_register.getTag() == null){
            Toasty.warning(getActivity(), "Take Attendance Register Picture!!!").show();
            return false;
        }else {
            instituteClassInspection.setPicOfAttendanceRegister((String) iv_attendance_register.getTag());
        }

        if(!isSkipCheck && et_remarks.getText().toString().trim().length()==0){
            Toasty.warning(getActivity(), "Enter Remarks!!!").show();
            return false;
        }else {
            instituteClassInspection.setRemarks(et_remarks.getText().toString());

        }
        // Ids come last; the record is added only after every check has passed, so a false return
        // adds nothing for this class.
        instituteClassInspection.setInstituteId(classesAndInstructor.getInstituteId());
        instituteClassInspection.setClassId(classesAndInstructor.getClassId());
        instituteClassInspection.setTradeId(allTrade.getTradeId());

        instituteClassInspectionList.add(instituteClassInspection);

        return true;
    }

    /**
     * Copies one class form into a new InstituteClassInspection without any check and appends it
     * to instituteClassInspectionList. Text fields are copied as typed, blank included; radio
     * answers only when their group has a checked button; photo paths straight from the view tags,
     * null when none was taken.
     */
    private void parseClassDraftData(AllTrade allTrade, ClassesAndInstructor classesAndInstructor, LinearLayout rootClassLayout) {

        InstituteClassInspection instituteClassInspection = new InstituteClassInspection();
        // Get class details layout
        LinearLayout llRoot = (LinearLayout) rootClassLayout.getChildAt(1);
        LinearLayout llClassesDetails = (LinearLayout) llRoot.getChildAt(1);
        LinearLayout llContainer=(LinearLayout)llClassesDetails.getChildAt(0);
        EditText et_instructor_name = (EditText) ((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_cnic = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);
        EditText et_instructor_contact = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_experience = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(1)).getChildAt(1);
        EditText et_instructor_qualification = (EditText) ((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1);
        EditText et_male_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(2);
        EditText et_female_present=(EditText)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(1)).getChildAt(3)).getChildAt(2);
        LinearLayout llUserInstructor=(LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0);

        // The instructor id is set only when a first Instructor match was stored as the name
        // field's tag while building.
        if (et_instructor_name.getTag() != null)
            instituteClassInspection.setInstructorId(((Instructor) et_instructor_name.getTag()).getInstructorId());
        instituteClassInspection.setInstructorName(et_instructor_name.getText().toString());
        instituteClassInspection.setInstructorCnic(et_instructor_cnic.getText().toString());
        instituteClassInspection.setInstructorContact(et_instructor_contact.getText().toString());
        instituteClassInspection.setInstructorExperience(et_instructor_experience.getText().toString());
        instituteClassInspection.setInstructorQualification(et_instructor_qualification.getText().toString());
        instituteClassInspection.setMalePresent(et_male_present.getText().toString());
        // Totals come from the class record, so totals shown from a draft are replaced by the
        // class's current slot values.
        instituteClassInspection.setTotalMale(classesAndInstructor.getClassMaleSlot());
        instituteClassInspection.setFemalePresent(et_female_present.getText().toString());
        instituteClassInspection.setTotalFemale(classesAndInstructor.getClassFemaleSlot());

        RadioGroup rgTlmsReceived=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        LinearLayout ll_tlms_distributed=         (LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(1);
        RadioGroup rgTlmsDistributed=                    (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1)).getChildAt(0);
        RadioGroup rgStipendGiven=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        LinearLayout ll_mode_of_stipend=          (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(1)).getChildAt(0);
        Spinner spinner_payment_type=             (Spinner)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(2)).getChildAt(1)).getChildAt(0)).getChildAt(0);
        RadioGroup rgSeparateClassRoom=           (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(3)).getChildAt(1)).getChildAt(0);
        RadioGroup rgUniformDistributed=                (RadioGroup)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(4)).getChildAt(1)).getChildAt(0);

        // The button is looked up before the -1 test, but its text is read only inside the test,
        // when a button is checked.
        RadioButton radioButton= getActivity().findViewById(rgTlmsReceived.getCheckedRadioButtonId());
        if (rgTlmsReceived.getCheckedRadioButtonId() != -1) {
            instituteClassInspection.setTlmsRecieved(radioButton.getText().toString());
        }
        // TLMS distributed is recorded whenever that group has a checked button, whatever the
        // received answer is.
        if (rgTlmsDistributed.getCheckedRadioButtonId()!= -1) {

            RadioButton radioButtonTlmsDistributed = getActivity().findViewById(rgTlmsDistributed.getCheckedRadioButtonId());
            instituteClassInspection.setTlmsDistributed(radioButtonTlmsDistributed.getText().toString());

        }


        // Once the stipend group is checked, the mode id is stored from the spinner position
        // whatever the answer; with the spinner at position 0 that is the placeholder's id, stored
        // as "0".
        if(rgStipendGiven.getCheckedRadioButtonId()!=-1) {
            RadioButton radioButtonStipendGiven = getActivity().findViewById(rgStipendGiven.getCheckedRadioButtonId());
            instituteClassInspection.setPaymentReceived(radioButtonStipendGiven.getText().toString());
            instituteClassInspection.setModeOfPayment(String.valueOf(allModeOfPaymentList.
                    get(spinner_payment_type.getSelectedItemPosition()).getModeId()));
        }

        if (rgSeparateClassRoom.getCheckedRadioButtonId() != -1) {
            RadioButton radioButtonSeparateClassRoom = getActivity().findViewById(rgSeparateClassRoom.getCheckedRadioButtonId());
            instituteClassInspection.setSeparateClassroom(radioButtonSeparateClassRoom.getText().toString());
        }

        if (rgUniformDistributed.getCheckedRadioButtonId() != -1) {
            RadioButton rbUniformDistributed = getActivity().findViewById(rgUniformDistributed.getCheckedRadioButtonId());
            instituteClassInspection.setUniformDistributed(rbUniformDistributed.getText().toString());
        }

        Spinner spinnerLabStatus=          (Spinner)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(2)).getChildAt(5)).getChildAt(1)).getChildAt(0);
        // Lab status is always stored; position 0 yields "0".
        instituteClassInspection.setLabStatuses(String.valueOf(labStatusesList.
                get(spinnerLabStatus.getSelectedItemPosition()).getLabStatusesId()));

        final ImageView iv_class_room = (ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        final ImageView iv_lab_status= (ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(2)).getChildAt(1)).getChildAt(0);
        final ImageView iv_group_picture=(ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(4)).getChildAt(1)).getChildAt(0);
        final ImageView iv_attendance_register=(ImageView)((LinearLayout) ((LinearLayout)((LinearLayout)((LinearLayout)llContainer.getChildAt(0)).getChildAt(3)).getChildAt(6)).getChildAt(1)).getChildAt(0);
        EditText et_remarks= (EditText) ((LinearLayout) ((LinearLayout) llContainer.getChildAt(0)).getChildAt(3)).getChildAt(8);
        // Missing photos leave null paths; no photo is required here.
        instituteClassInspection.setPicOfClassroom((String) iv_class_room.getTag());
        instituteClassInspection.setPicOfLab((String) iv_lab_status.getTag());
        instituteClassInspection.setPicOfGroup((String) iv_group_picture.getTag());
        instituteClassInspection.setPicOfAttendanceRegister((String) iv_attendance_register.getTag());
        instituteClassInspection.setRemarks(et_remarks.getText().toString());
        instituteClassInspection.setInstituteId(classesAndInstructor.getInstituteId());
        // Unlike parseClassData, this parser also stores the class's phase id.
        instituteClassInspection.setInsPhaseId(classesAndInstructor.getInsPhaseId());
        instituteClassInspection.setClassId(classesAndInstructor.getClassId());
        instituteClassInspection.setTradeId(allTrade.getTradeId());
        // In draft mode the remarks tag carries the saved row's id set by inflateDraftView, and
        // copying it gives the new record that id; a fresh form, including the fallback from
        // inflateDraftView, leaves the tag unset and the id unassigned.
        if (isDraft){
            if (et_remarks.getTag() != null){
                instituteClassInspection.setId((Long)et_remarks.getTag());
            }
        }


        instituteClassInspectionList.add(instituteClassInspection);


    }


    /**
     * Only a RESULT_OK result for CAM_REQUEST reaches the picker; cancelled captures and other
     * request codes end here after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAM_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null) {
                    imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
                }
            }

        }
    }

    @Override
    public void onImageRequestCompleted(String path, Uri uri) {
        // A null path changes nothing, so the view keeps any earlier photo and tag.
        if (path != null) {
            this.urlPathImageTaken = path;
            // Focus moves to the photo view, made focusable in its click handler, before the path
            // is stored as its tag for the parsers and the decoded bitmap is shown.
            ivCurrentImageView.requestFocus();
            ivCurrentImageView.setTag(this.urlPathImageTaken);
            ivCurrentImageView.setImageBitmap(AppUtil.decodeAdjustedFileHD(this.urlPathImageTaken));

        }
    }

    /**
     * Fills the given inspection with a fresh set of class records by running isValid with
     * isSkipCheck and attaching instituteClassInspectionList to it. The validity result is
     * discarded, so a caller that needs it must call isValid itself; the records are built either
     * way.
     */
    public InstituteInspection getData(InstituteInspection instituteInspection, boolean isSkipCheck) {
        instituteClassInspectionList.clear();
        isValid(isSkipCheck);
        instituteInspection.setmInstituteClassInspectionList(instituteClassInspectionList);
        return instituteInspection;
    }
}
