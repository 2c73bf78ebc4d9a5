/*
 * Lists heat-register records as cards and lets the user edit or delete them. onBindViewHolder
 * copies each record's text fields into the card, showing "N/A" for empty ones, and tags the card
 * with the record. The click and long-click handlers read the record from that tag: a tap
 * serializes it with Gson for the edit screen, and a confirmed long press runs deleteRecord.
 * deleteRecord removes the row from Room off the main thread, then updates the shared list and
 * refreshes the view.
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
import com.zennotia.feedcalc.activities.AddHeatRegisterActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.HeatRegister;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeatRegisterListAdapter extends RecyclerView.Adapter<HeatRegisterListAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Formats dates as day/month/four-digit year, each separated by slashes, in the device's
     * default locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The caller's list itself, not a copy, so removals made in deleteRecord are visible to the
     * caller.
     */
    private List<HeatRegister> arrayList;
    /**
     * Fixed when the adapter is created; all elapsed-time texts use this single reference moment.
     */
    private Date currentDate;


    public HeatRegisterListAdapter(List<HeatRegister> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        currentDate = new Date();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_heat_register_list
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HeatRegister model = arrayList.get(position);
        // The tag is how onClick and onLongClick find the record, so it must be set on every bind.
        holder.mainLayout.setTag(model);

        // Utility.getCountOfYear is only called with a non-null date; a record without a date
        // shows "N/A" instead.
        if (model.getDate() != null) {
            holder.txtDays.setText(Utility.getCountOfYear(currentDate, model.getDate()));
        } else {
            holder.txtDays.setText("N/A");
        }

        // Each optional text field follows the same rule: a zero-length value is replaced by "N/A"
        // so the card never shows an empty label.
        if (model.getCattleName().length() > 0) {
            holder.txtCattleName.setText(model.getCattleName());
        } else {
            holder.txtCattleName.setText("N/A");
        }

        if (model.getTreatment().length() > 0) {
            holder.txtTreatment.setText(model.getTreatment());
        } else {
            holder.txtTreatment.setText("N/A");
        }

        holder.txtDate.setText(Utility.getDateStringFromDate(df, model.getDate()));

        if (model.getSymptoms().length() > 0) {
            holder.txtSymptoms.setText(model.getSymptoms());
        } else {
            holder.txtSymptoms.setText("N/A");
        }
        if (model.getResult().length() > 0) {
            holder.txtResult.setText(model.getResult());

        } else {
            holder.txtResult.setText("N/A");
        }

        // The cost is converted with String.valueOf because passing an int straight to setText
        // would make Android look it up as a string resource id.
        holder.txtCostOfTreatment.setText(String.valueOf(model.getCostOfTreatment()));

        if (model.getDiagnosis().length() > 0) {
            holder.txtDiagnosis.setText(model.getDiagnosis());
        } else {
            holder.txtDiagnosis.setText("N/A");
        }
        if (model.getNote().isEmpty()) {
            holder.txtNote.setText("N/A");
        } else {
            holder.txtNote.setText(model.getNote());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private void deleteRecord(HeatRegister heatRegister) {

        // The database delete runs in doInBackground, off the main thread where Room refuses
        // queries by default. The list change and toast happen in onPostExecute, on the main
        // thread where views may be touched.
        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                DatabaseClient.getInstance(mContext).getAppDatabase()
                        .getHeatRegisterDao()
                        .deleteObj(heatRegister);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // heatRegister is the instance taken from the card tag, the same object held in
                // arrayList, so removal works even by identity.
                arrayList.remove(heatRegister);
                // A full refresh rebinds every visible card, so the remaining cards get fresh
                // positions and tags after the gap closes.
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private CardView mainLayout;
        private TextView txtDays;
        private TextView txtCattleName;
        private TextView txtSymptoms;
        private TextView txtDiagnosis;
        private TextView txtResult;
        private TextView txtTreatment;
        private TextView txtDate;
        private TextView txtCostOfTreatment;
        private TextView txtNote;

        public ViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtDays = itemView.findViewById(R.id.txtDays);
            txtCattleName = itemView.findViewById(R.id.txtCattleName);
            txtTreatment = itemView.findViewById(R.id.txtTreatment);
            txtSymptoms = itemView.findViewById(R.id.txtSymptoms);
            txtCostOfTreatment = itemView.findViewById(R.id.txtCostOfTreatment);
            txtResult = itemView.findViewById(R.id.txtResult);
            txtNote = itemView.findViewById(R.id.txtNote);
            txtDiagnosis = itemView.findViewById(R.id.txtDiagnosis);
            txtDate = itemView.findViewById(R.id.txtDate);

            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            HeatRegister heatRegister = (HeatRegister) view.getTag();
            Gson gson = new Gson();
            // The edit activity reads this JSON string back under the "heatRegister" key; renaming
            // either side breaks the hand-off.
            String strHeatRegister = gson.toJson(heatRegister);
            Intent intent = new Intent(mContext, AddHeatRegisterActivity.class);
            intent.putExtra("heatRegister", strHeatRegister);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            HeatRegister model = (HeatRegister) view.getTag();
            Utility.showConfirmationAlert(mContext,
                    mContext.getString(R.string.alert_body_message),
                    mContext.getString(R.string.msg_delete_record),
                    mContext.getString(R.string.btn_ok),
                    mContext.getString(R.string.btn_cancel), (dialogInterface, i) -> {
                        deleteRecord(model);
                    }, null);
            // Consuming the long press stops the framework from also delivering a click, so the
            // edit screen does not open behind the delete dialog.
            return true;
        }

    }
}
