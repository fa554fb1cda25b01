/*
 * Formats digit input as the user types by inserting hyphens after the 5th and 12th digits. The
 * constructor sets numeric input, limits characters to digits and hyphens, and caps length at 15:
 * 13 digits plus two hyphens.
 */
package com.pk.gov.pitb.navttc.utility;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC  implements TextWatcher {
    private EditText editText = null;
    public TextWatcherCNIC(EditText editText) {
        this.editText = editText;
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // If any character in the inserted text is neither a digit nor a hyphen, the whole insert
        // is dropped; returning null keeps it unchanged.
        InputFilter filter= (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && !(source.charAt(i)== '-' )) {
                    return "";
                }
            }
            return null;
        };
        this.editText.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(15) });
    }
    @Override
    public void afterTextChanged(Editable arg0) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText fires this method again, so each branch also checks whether the text is already
        // formatted, to stop the repeat.
        try{
            String originalString = editText.getText().toString().trim();
            String longStr = originalString.replaceAll("-","").trim();
            // For example, "1234512345671" has 13 digits and no hyphens and becomes
            // "12345-1234567-1". Once formatted, position 13 holds '-', so nothing changes.
            if(longStr.length()>=13 && (originalString.length() <= longStr.length() || originalString.charAt(13) != '-')){
                editText.setText(longStr.substring(0,5) + "-" + longStr.substring(5,12) + "-" +longStr.substring(12));
                editText.setSelection(editText.getText().toString().length());
            } else if(longStr.length()>=6 && originalString.charAt(5) != '-'){
                editText.setText(longStr.substring(0,5) + "-" +longStr.substring(5));
                editText.setSelection(editText.getText().toString().length());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
