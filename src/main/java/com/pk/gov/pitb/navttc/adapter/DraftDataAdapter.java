/*
 * Shows saved draft inspections as RecyclerView rows and hands row actions back to the screen that
 * owns the list. Binding a row reads the inspection at that position and splits its visit
 * date-time string at the first space. The date part is parsed as year-month-day and shown as
 * day-month-year next to the unchanged time part. A tap passes the row's inspection and position
 * to the send callback. A long press asks for confirmation, then calls the delete callback and
 * removes the row from the list the caller passed in, so the caller's list shrinks too. When the
 * last row is removed, the hosting activity finishes.
 */
package com.pk.gov.pitb.navttc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DraftDataAdapter extends RecyclerView.Adapter<DraftDataAdapter.ViewHolder> {
    private List<InstituteInspection> instituteInspectionList;
    private Context context;
    /**
     * Receives send and delete requests. After a confirmed delete, the adapter also removes the
     * row from the list itself.
     */
    private OnDraftRowButtonClicked onDraftRowButtonClicked;
    /**
     * Strict parsing makes an out-of-range part, such as month 13, throw a ParseException instead
     * of rolling over into the next year.
     */
    private DateFormat fromFormat;
    private DateFormat toFormat;
    private String datetime;

    /**
     * Implemented by the list's owner. Both methods get the row's inspection and its adapter
     * position as read at the moment of the click.
     */
    public interface OnDraftRowButtonClicked{
        void OnDraftRowClickedSend(InstituteInspection institute, int position);
        void OnDraftRowClickedDelete(InstituteInspection institute, int position);
    }

    public DraftDataAdapter(List<InstituteInspection> instituteInspectionList, Context context,
                            OnDraftRowButtonClicked onDraftRowButtonClicked) {
        this.context = context;
        this.instituteInspectionList = instituteInspectionList;
        this.onDraftRowButtonClicked = onDraftRowButtonClicked;
        fromFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromFormat.setLenient(false);
        toFormat = new SimpleDateFormat("dd-MM-yyyy");
        toFormat.setLenient(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        datetime = instituteInspectionList.get(position).getVisitDateTime(); //date and time come together in one string

        // The limit of 2 splits only at the first space, so a stored value of a date, a space and
        // "10:30 AM" keeps "10:30 AM" whole in parts[1].
        String[] parts = datetime.split(" ", 2); //Tokenizing date and time

        String dateString = parts[0]; //Allocating date to a string
        // The stored value must contain a space. Otherwise split returns a single element and this
        // read throws.
        String timeString = parts[1]; //Allocating time to a string

        Date date = null;
        try {
            // The date text must match yyyy-MM-dd exactly, because the parser is non-lenient.
            date = fromFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //allocating the data of the object to the views of the row being bound.
        holder.textViewTitle.setText(instituteInspectionList.get(position).getInstituteName());
        holder.textViewHOIName.setText(instituteInspectionList.get(position).getHodName());
        // Writes the same year, month and day back in day-month-year order with dashes.
        holder.textViewDate.setText(toFormat.format(date));
        holder.textViewTime.setText(timeString);

    }

    @Override
    public int getItemCount() {
        return instituteInspectionList.size();
    }


    /**
     * Caches the row's views and attaches the click handlers once per holder. Each handler reads
     * the position when the click happens, so a recycled holder acts on the entry it currently
     * shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //declare elements of the draft_listview item
        private TextView textViewTime, textViewTitle, textViewHOIName, textViewDate;
        private ImageView imageViewSendData;

        public ViewHolder(View itemView) {
            super(itemView);
            //assigning IDs to declared elements.
            textViewTime = itemView.findViewById(R.id.tv_time);
            textViewDate = itemView.findViewById(R.id.tv_date);
            textViewTitle = itemView.findViewById(R.id.tv_title);
            textViewHOIName = itemView.findViewById(R.id.tv_hoi_name);
            imageViewSendData = itemView.findViewById(R.id.button_send);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than stored at bind time,
                    // because positions shift as earlier rows are removed.
                    onDraftRowButtonClicked.OnDraftRowClickedSend(instituteInspectionList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    //Shows a popup to confirm deletion of the draft, then removes the row
                    new AlertDialog.Builder(context)
                            .setTitle("Delete Draft")
                            .setMessage("Do you really want to Delete the Draft Data?")
                            .setIcon(android.R.drawable.ic_delete)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Runs only for the positive button. The callback is notified
                                // before the row leaves the list, so it still receives the
                                // inspection at that position.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onDraftRowButtonClicked.OnDraftRowClickedDelete(instituteInspectionList.get(getAdapterPosition()), getAdapterPosition());
                                    removeItem(getAdapterPosition());

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                    // Returning true consumes the long press, so the tap handler does not also
                    // fire a send.
                    return true;
                }
            });
        }
    }

    /**
     * Removes the row and closes the activity once the list is empty.
     */
    private void removeItem(int position) {
        // Removes from the caller's own list, not from a copy.
        instituteInspectionList.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from the removed position onward so their positions stay current. For
        // example, removing position 1 from four rows leaves three and calls
        // notifyItemRangeChanged(1, 3).
        notifyItemRangeChanged(position, instituteInspectionList.size());
        // The constructor's context must be an Activity for this cast to succeed. With no drafts
        // left, the screen closes.
        if(instituteInspectionList.size() == 0)
            ((Activity)context).finish();
    }

}
