/*
 * Contract that a spinner item implements so a dropdown can label it, identify it and report
 * whether it is checked.
 */
package com.pk.gov.pitb.navttc.appinterface;

public interface SpinnerInterface {
    String getViewLabel();

    void setNewLabel(String label);

    String getDropDownViewLabel();

    long getObjId();

    Object getObj();

    boolean isChecked();
}
