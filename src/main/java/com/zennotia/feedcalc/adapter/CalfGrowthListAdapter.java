/*
 * Lists calf growth records in a RecyclerView. Each row shows the calf name, the record date as
 * dd/MM/yyyy, an age text from that date up to when the adapter was created, the notes and the
 * weight. Tapping a row sends the record as Gson JSON to AddCalfGrowthActivity. A long press asks
 * for confirmation and then deletes the record. The Room delete runs on an AsyncTask background
 * thread; only after it finishes is the item removed from the shared list and the rows refreshed.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddCalfGrowthActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CalfGrowth;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalfGrowthListAdapter extends RecyclerView.Adapter<CalfGrowthListAdapter.ViewHolder> {

    /**
     * Used to start activities, show dialogs and toasts, and reach the database client.
     */
    public Context mContext;
    /**
     * The caller's list object itself, so a deletion here also shrinks the caller's list.
     */
    private List<CalfGrowth> arrayList;
    /**
     * Captured once in the constructor, so every age is measured against that moment until a new
     * adapter is created.
     */
    private Date currentDate;
    /**
     * Day/month/year pattern in the device's default locale; the formatter is shared, which works
     * because binding runs on the main thread.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * Constructor used to initialize data member
     */
    public CalfGrowthListAdapter(List<CalfGrowth> arrayList, Context context) {
        this.arrayList = arrayList;
        this.mContext = context;
        currentDate = new Date();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_calf_growth_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalfGrowth model = arrayList.get(position);

        // The record is stored as the card's tag, so the click handlers, which receive only the
        // view, can recover the record for this row.
        holder.mainLayout.setTag(model);
        holder.txtCalfName.setText(model.getCalfName());
        // The same getDate value feeds both the shown date and the age text.
        String birthDate = Utility.getDateStringFromDate(df, model.getDate());
        holder.txtBirthDate.setText(birthDate);
        String age = Utility.getCountOfYear(currentDate, model.getDate());
        holder.txtAge.setText(age);

        // Notes must be non-null because length() is called on them; an empty string shows N/A.
        if (model.getNotes().length() > 0) {
            holder.txtNotes.setText(model.getNotes());
        } else {
            holder.txtNotes.setText("N/A");
        }
        // Prefixing "" makes a String, so setText shows the number itself and never treats an int
        // as a string resource id.
        holder.txtWeight.setText("" + model.getWeight());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        private CardView mainLayout;
        private TextView txtCalfName, txtBirthDate, txtAge, txtNotes, txtWeight;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCalfName = itemView.findViewById(R.id.txtCalfName);
            txtBirthDate = itemView.findViewById(R.id.txtBirthDate);
            txtAge = itemView.findViewById(R.id.txtAge);
            txtNotes = itemView.findViewById(R.id.txtNotes);
            txtWeight = itemView.findViewById(R.id.txtWeight);

            // Listeners are attached once per holder. The record is read from the tag at click
            // time, so a recycled holder acts on the row it currently shows.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final CalfGrowth calfGrowth = (CalfGrowth) view.getTag();
            Gson gson = new Gson();
            // The edit screen gets a serialised copy, so changes there do not touch the object
            // held in this list.
            String jsonData = gson.toJson(calfGrowth);
            Intent intent = new Intent(mContext, AddCalfGrowthActivity.class);
            intent.putExtra("calfgrowth", jsonData);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            final CalfGrowth calfGrowth = (CalfGrowth) view.getTag();

            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message),
                    mContext.getString(R.string.msg_delete_record),
                    mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel),
                    (dialog, which) -> {
                        // The delete runs only from the positive button; the cancel button has no
                        // listener.
                        deleteRecord(calfGrowth);
                    }, null);

            // Returning true consumes the long press, so lifting the finger does not also tap.
            return true;
        }
    }

    /**
     * Method is used to delete a calf growth record from list and database.
     *
     * @param calfGrowth CalfGrowth object
     */
    private void deleteRecord(CalfGrowth calfGrowth) {
        // Room rejects database calls on the main thread by default, so the DAO delete runs in
        // doInBackground.
        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(mContext)
                        .getAppDatabase()
                        .getCalfGrowthDao()
                        .deleteObj(calfGrowth);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after the delete returns, so the list
                // changes only once the database call has finished. List.remove drops the first
                // element equal to the record, and the tagged object came from this list.
                arrayList.remove(calfGrowth);
                // Rebinds every row, which also shifts the rows that followed the removed record.
                notifyDataSetChanged();
                Toast.makeText(mContext,
                        mContext.getString(R.string.msg_record_deleted),
                        Toast.LENGTH_LONG).show();
            }
        }
        new DeleteTask().execute();
    }


}
