/*
 * Shows inspections waiting to be sent as RecyclerView rows and forwards row actions to the list's
 * owner. Binding splits each stored visit date-time at the first space. It parses the date part as
 * year-month-day and shows it as day-month-year beside the unchanged time part. A tap forwards the
 * row's inspection and position to the send callback. A long press asks for confirmation, then
 * forwards the same pair to the delete callback. The dialog does not remove the row itself;
 * removeItem holds the list removal and change notifications.
 */
package com.pk.gov.pitb.navttc.adapter;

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

public class UnsentDataAdapter extends RecyclerView.Adapter<UnsentDataAdapter.ViewHolder> {
    private List<InstituteInspection> instituteInspectionList;
    private Context context;
    /**
     * Receives send and delete requests for a row, together with the row's current adapter
     * position.
     */
    private OnUnsentRowButtonClicked onUnsentRowButtonClicked;
    /**
     * Non-lenient, so a date part with an out-of-range month or day fails to parse instead of
     * rolling over.
     */
    private DateFormat fromFormat;
    private DateFormat toFormat;
    private String datetime;

    public interface OnUnsentRowButtonClicked{
        void OnUnsentRowClickedSend(InstituteInspection institute, int position);
        void OnUnsentRowClickedDelete(InstituteInspection institute, int position);
    }

    public UnsentDataAdapter(List<InstituteInspection> instituteInspectionList, Context context,
                             OnUnsentRowButtonClicked onUnsentRowButtonClicked) {
        this.context = context;
        this.instituteInspectionList = instituteInspectionList;
        this.onUnsentRowButtonClicked = onUnsentRowButtonClicked;
        fromFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromFormat.setLenient(false);
        toFormat = new SimpleDateFormat("dd-MM-yyyy");
        toFormat.setLenient(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unsent_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        datetime = instituteInspectionList.get(position).getVisitDateTime(); //date and time come together in one string

        // The limit of 2 splits only at the first space, so a time such as "10:30 AM" stays whole
        // in parts[1].
        String[] parts = datetime.split(" ", 2); //Tokenizing Date and Time

        String dateString = parts[0]; //Allocating date to a string
        // The stored value must contain at least one space, or this index is past the end of the
        // array.
        String timeString = parts[1]; //Allocating time to a string

        Date date = null;
        try {
            // The date text must match yyyy-MM-dd exactly.
            date = fromFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.textViewTitle.setText(instituteInspectionList.get(position).getInstituteName());
        holder.textViewHOIName.setText(instituteInspectionList.get(position).getHodName());
        // Writes the parsed year, month and day in day-month-year order.
        holder.textViewDate.setText(toFormat.format(date));
        holder.textViewTime.setText(timeString);

    }

    @Override
    public int getItemCount() {
        return instituteInspectionList.size();
    }


    /**
     * Caches the row's views and sets its click handlers once. Each handler reads the adapter
     * position when clicked, so a recycled holder acts on the entry it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTime, textViewTitle, textViewHOIName, textViewDate;
        private ImageView imageViewSendData;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.tv_time);
            textViewDate = itemView.findViewById(R.id.tv_date);
            textViewTitle = itemView.findViewById(R.id.tv_title);
            textViewHOIName = itemView.findViewById(R.id.tv_hoi_name);
            imageViewSendData = itemView.findViewById(R.id.button_send);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time because holders move between positions as
                    // the list changes.
                    onUnsentRowButtonClicked.OnUnsentRowClickedSend(instituteInspectionList.get(getAdapterPosition()),getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    //A long click displays a popup to confirm deletion of the data.
                    new AlertDialog.Builder(context)
                            .setTitle("Delete Unsent")
                            .setMessage("Do you really want to Delete the Unsent Data?")
                            .setIcon(android.R.drawable.ic_delete)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Runs only for the positive button. Only the callback is told,
                                // and this list is left as it is.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onUnsentRowButtonClicked.OnUnsentRowClickedDelete(instituteInspectionList.get(getAdapterPosition()),getAdapterPosition());
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                    // Returning true consumes the long press, so the tap handler does not also
                    // trigger a send.
                    return true;
                }
            });
        }
    }

    /**
     * Removes the entry from the caller's own list and tells the RecyclerView which rows changed.
     */
    private void removeItem(int position) {
        instituteInspectionList.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from the removed position onward so their positions update. For example,
        // removing position 2 of five rows gives notifyItemRangeChanged(2, 4).
        notifyItemRangeChanged(position, instituteInspectionList.size());
    }
}
