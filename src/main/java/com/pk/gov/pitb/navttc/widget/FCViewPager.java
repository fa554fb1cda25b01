package com.pk.gov.pitb.navttc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of activity_inspection_form; the (Context, AttributeSet) constructor lets the
 * layout inflate it.
 */
public class FCViewPager extends ViewPager {

    public FCViewPager(Context context) {
        super(context);
    }

    public FCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
