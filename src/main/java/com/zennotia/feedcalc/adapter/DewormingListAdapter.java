/*
 * Shows deworming records as cards in a RecyclerView and lets the user edit or delete each one.
 * onBindViewHolder fills a card from the list entry and stores that entry as the card's tag. The
 * holder's click and long-click handlers read the tag back, so they act on the record last bound
 * to that card. A tap sends the record as JSON to the edit screen. A confirmed long press deletes
 * the row from Room on a background task, then drops it from the shared list on the main thread.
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
import com.zennotia.feedcalc.activities.AddDewormingActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.Deworming;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DewormingListAdapter extends RecyclerView.Adapter<DewormingListAdapter.ViewHolder> {

    public Context mContext;
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Held by reference, not copied, so deletions made here also change the caller's list.
     */
    private List<Deworming> arrayList;
    /**
     * Captured once in the constructor, so every row's elapsed count is measured against the
     * adapter's creation time, not against the time the row is bound.
     */
    private Date currentDate;


    public DewormingListAdapter(List<Deworming> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        currentDate = new Date();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_deworming_list_new
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Deworming model = arrayList.get(position);
        // Rebinding a recycled card overwrites this tag, so the click handlers never read a record
        // from an earlier position.
        holder.mainLayout.setTag(model);

        holder.txtCattleName.setText(model.getCattleName());
        holder.txtDewormingDate.setText(Utility.getDateStringFromDate(df, model.getDewormingDate()));
        // Utility.getCountOfMonth compares the fixed currentDate with the deworming date to get
        // the text shown here.
        holder.txtDays.setText(Utility.getCountOfMonth(currentDate, model.getDewormingDate()));
        holder.txtCompany.setText(model.getCompanyName());
        if (model.getDewormingName().isEmpty()) {
            holder.txtDewormingName.setText("N/A");
        } else
            holder.txtDewormingName.setText(model.getDewormingName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Room rejects queries on the main thread by default, so the delete runs in doInBackground.
     * The list and view updates wait for onPostExecute, which runs back on the main thread.
     */
    private void deleteRecord(Deworming deworming) {

        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                DatabaseClient.getInstance(mContext).getAppDatabase()
                        .getDewormingDao()
                        .deleteObj(deworming);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The item is removed before notifying so that getItemCount already matches the
                // data the RecyclerView rebinds.
                arrayList.remove(deworming);
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private CardView mainLayout;
        private TextView txtCattleName;
        private TextView txtDays;
        private TextView txtDewormingDate;
        private TextView txtCompany;
        private TextView txtDewormingName;
        private TextView txtMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCattleName = itemView.findViewById(R.id.txtCattleName);
            txtDewormingDate = itemView.findViewById(R.id.txtDewormingDate);
            txtDays = itemView.findViewById(R.id.txtDays);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtDewormingName = itemView.findViewById(R.id.txtDewormingName);

            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Deworming deworming = (Deworming) view.getTag();
            Gson gson = new Gson();
            // The edit screen receives the record as a JSON string under the "deworming" key, so
            // the sending and receiving sides must agree on that key.
            String strDeworming = gson.toJson(deworming);
            Intent intent = new Intent(mContext, AddDewormingActivity.class);
            intent.putExtra("deworming", strDeworming);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            Deworming deworming = (Deworming) view.getTag();
            // The confirm callback is the only path to deleteRecord; no callback is passed for the
            // cancel button.
            Utility.showConfirmationAlert(mContext,
                    mContext.getString(R.string.alert_body_message),
                    mContext.getString(R.string.msg_delete_record),
                    mContext.getString(R.string.btn_ok),
                    mContext.getString(R.string.btn_cancel), (dialogInterface, i) -> {
                        AppDebugLog.print("insemination delete id : " + deworming.getId());
                        deleteRecord(deworming);
                    }, null);
            return true;
        }

    }
}
