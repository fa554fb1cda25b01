/*
 * Adapts a list of SpinnerInterface items to a spinner. It shows one label in the closed spinner
 * and another, allowed to wrap over several lines, in each drop-down row. getCount and getItem
 * read the adapter's own list field rather than the superclass's data, so setObjects can swap the
 * whole data set and refresh the spinner.
 */
package com.pk.gov.pitb.navttc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.appinterface.SpinnerInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class SpinnerArrayAdapter<T extends SpinnerInterface> extends ArrayAdapter<T> {

    private Context context;
    /**
     * The list that getCount and getItem read. It is held apart from the data handed to the
     * superclass.
     */
    private ArrayList<T> objects;

    public SpinnerArrayAdapter(Context context, ArrayList<T> objects) {
        super(context, R.layout.spinner_list_item, objects);
        this.objects = objects;
        this.context = context;
    }

    public SpinnerArrayAdapter(Context context, T[] objects) {
        super(context, R.layout.spinner_list_item, objects);
        // Wraps the array in a new ArrayList so both constructors keep the same field type.
        this.objects = new ArrayList<>(Arrays.asList(objects));
        this.context = context;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView finalItem = (TextView) super.getDropDownView(position, convertView, parent);
        T item = getItem(position);
        // Posted so the multi-line setting runs from the view's message queue after this method
        // has returned the row.
        finalItem.post(new Runnable() {
            @Override
            public void run() {
                finalItem.setSingleLine(false);
            }
        });
        if (finalItem != null)
            finalItem.setText(item.getDropDownViewLabel());

        return finalItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) super.getView(position, convertView, parent);
        T newItem = getItem(position);
        if (item != null)
            item.setText(newItem.getViewLabel());
        return item;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Nullable
    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * Replacing this reference and notifying is enough, because the counts and items shown come
     * from this field.
     */
    public void setObjects(ArrayList<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }


}
