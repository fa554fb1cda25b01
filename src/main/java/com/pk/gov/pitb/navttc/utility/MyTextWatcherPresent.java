/*
 * Keeps a live comparison between a typed count and totals shown in nearby views, recomputing on
 * every text change of the watched field. It finds its views by fixed child positions. The parent
 * layout holds a total at index 1 and a variation container at index 4. The grandparent's child 5
 * holds an expected total and a combined total. It shows the gap between the typed value and the
 * parent's total, then writes the sum of the watched and reference fields into the combined total,
 * coloured against the expected total.
 */
package com.pk.gov.pitb.navttc.utility;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTextWatcherPresent implements TextWatcher {

    private EditText mEditText, mEditTextRef;
    private LinearLayout llContainerLayout, llContainerLayoutVariation, llContainerParentLayout;
    private TextView tvTotalStudents, tvVariation, tvTotalMaleFemale, tvActualTotalMaleFemale;
    /**
     * Kept as a field, so when the total view is empty the value parsed on an earlier change is
     * reused; it starts at 0.
     */
    private int  totalStudent ;

    public MyTextWatcherPresent(EditText editText, EditText editTextRef){
        this.mEditText = editText;
        this.mEditTextRef = editTextRef;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Views are looked up again on every change from the watched field's position, so the
        // layout must keep these exact child indexes or the casts fail.
        llContainerLayout = (LinearLayout)mEditText.getParent();
        llContainerParentLayout = (LinearLayout)mEditText.getParent().getParent();

        tvTotalStudents = (TextView)llContainerLayout.getChildAt(1);
        tvTotalMaleFemale = (TextView) ((LinearLayout) ((LinearLayout) llContainerParentLayout.getChildAt(5)).getChildAt(1)).getChildAt(0);
        tvActualTotalMaleFemale = (TextView) ((LinearLayout) ((LinearLayout) llContainerParentLayout.getChildAt(5)).getChildAt(0)).getChildAt(0);


        if (tvTotalStudents.getText().toString().length() > 0) {
            totalStudent = Integer.valueOf(tvTotalStudents.getText().toString());

        }
        llContainerLayoutVariation = (LinearLayout)llContainerLayout.getChildAt(4);
        tvVariation = (TextView)llContainerLayoutVariation.getChildAt(0);

        // An empty field leaves diff at 0. For example, a total of 30 and typed 32 gives -2, shown
        // as 2 in red; typed 25 gives 5 in green.
        int diff = 0;
        if(s.toString().trim().length()>0)
            diff = totalStudent -  Integer.valueOf(s.toString());

        if(diff < 0){
            tvVariation.setText(String.valueOf(Math.abs(diff)));
            tvVariation.setTextColor(Color.RED);
        }else if(diff == 0){
            tvVariation.setText( String.valueOf(diff));
            tvVariation.setTextColor(Color.BLACK);
        }else{
            tvVariation.setText( String.valueOf(diff));
            tvVariation.setTextColor(Color.GREEN);
        }

        // Both fields are read fresh, so editing either one through its own watcher updates the
        // same combined total; an empty field counts as 0.
        int total =0;
        int female =0;
        int male = 0;
        if(mEditText.getText().toString().trim().length()>0){
            male = Integer.valueOf(mEditText.getText().toString().trim());
        }
        if(mEditTextRef.getText().toString().trim().length()>0){
            female = Integer.valueOf(mEditTextRef.getText().toString().trim());
        }
        total = male + female;
        int grandTotal = 0;
        if(tvActualTotalMaleFemale.getText().toString().trim().length()>0)
            grandTotal = Integer.parseInt(tvActualTotalMaleFemale.getText().toString());
        tvTotalMaleFemale.setText(String.valueOf(total));
        // For example, an expected 40 with a sum of 35 is black, 40 is green and 42 is red.
        if (grandTotal>total){
            tvTotalMaleFemale.setTextColor(Color.BLACK);
        }else if (grandTotal==total){
            tvTotalMaleFemale.setTextColor(Color.GREEN);
        }else {
            tvTotalMaleFemale.setTextColor(Color.RED);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
