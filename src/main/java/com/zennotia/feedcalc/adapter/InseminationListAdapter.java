/*
 * Lists artificial-insemination records as cards, with derived texts computed by Utility from the
 * AI date and the animal type. Each bind stores the record as the card's tag. A tap reads the tag
 * and opens the edit screen with the record as JSON. A confirmed long press deletes the record
 * from Room on a background AsyncTask. The task then removes it from the shared list and refreshes
 * the RecyclerView on the main thread. Most optional fields fall back to "N/A" when null or empty.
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
import com.zennotia.feedcalc.activities.AddInseminationActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.Insemination;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InseminationListAdapter extends RecyclerView.Adapter<InseminationListAdapter.ViewHolder> {

    public Context mContext;
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Assigned by reference in the constructor, so the adapter and its caller share one list and
     * deletions here shrink the caller's list too.
     */
    private List<Insemination> arrayList;
    /**
     * Set once when the adapter is built; the elapsed and day counts on every card are computed
     * from this same instant.
     */
    private Date currentDate;


    public InseminationListAdapter(List<Insemination> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        currentDate = new Date();
    }

    @Override
    public InseminationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_inseminaton_list
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InseminationListAdapter.ViewHolder holder, int position) {
        Insemination model = arrayList.get(position);
        // The click handlers recover the record from this tag instead of from the adapter
        // position, so they act on whatever the card currently shows.
        holder.mainLayout.setTag(model);

        holder.txtCattleName.setText(model.getCattleName());
        holder.txtAIDate.setText(Utility.getDateStringFromDate(df, model.getAiDate()));
        // The text comes from Utility.getInseminationCountOfMonth, comparing the fixed currentDate
        // with the AI date.
        holder.txtDays.setText(Utility.getInseminationCountOfMonth(currentDate, model.getAiDate()));
        holder.txtCompany.setText(model.getCompanyName());

        // Only emptiness is tested here, unlike the fields below, which also check for null before
        // calling isEmpty.
        if (model.getBullName().isEmpty()) {
            holder.txtBullName.setText("N/A");
        } else {
            holder.txtBullName.setText(model.getBullName());
        }

        // This view does not show the animal type itself. It shows the text Utility.getCountOfDays
        // derives from currentDate, the AI date and the animal type, and "N/A" when the type is
        // missing.
        if (model.getAnimalType() != null && !model.getAnimalType().isEmpty()) {
            holder.txtAnimalType.setText(Utility.getCountOfDays(currentDate, model.getAiDate(), model.animalType));
        } else {
            holder.txtAnimalType.setText("N/A");
        }

        // Pregnancy status, tag number and lactation number share one rule: null or empty becomes
        // "N/A", anything else is shown as stored.
        if (model.getPregnencyStatus() != null && !model.getPregnencyStatus().isEmpty()) {
            holder.txtPregnancyStatus.setText(model.getPregnencyStatus());
        } else {
            holder.txtPregnancyStatus.setText("N/A");
        }
        if (model.getTagNo() != null && !model.getTagNo().isEmpty()) {
            holder.txtTagNo.setText(model.getTagNo());
        } else {
            holder.txtTagNo.setText("N/A");
        }
        if (model.getLactationNo() != null && !model.getLactationNo().isEmpty()) {
            holder.txtLactationNo.setText(model.getLactationNo());
        } else {
            holder.txtLactationNo.setText("N/A");
        }

        // The estimate needs both the AI date and the animal type; if either is missing the row
        // shows "N/A". The result is a date string formatted with df.
        if (model.getAiDate() != null && model.animalType != null && model.animalType.length() > 0) {
            String estimatedCalvingDate = Utility.getEstimateCalvingDate(model.getAiDate(), df, model.animalType);
            holder.txtEstimatedCalvingDate.setText(estimatedCalvingDate);
        } else {
            holder.txtEstimatedCalvingDate.setText("N/A");
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * doInBackground performs the Room delete off the main thread; onPostExecute then runs on the
     * main thread, where changing the adapter's list and views is allowed.
     */
    private void deleteRecord(Insemination insemination) {

        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                DatabaseClient.getInstance(mContext).getAppDatabase()
                        .getInseminationDao()
                        .deleteObj(insemination);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // insemination comes from the card tag, the same instance stored in arrayList, so it is
                // found even by identity.
                arrayList.remove(insemination);
                // notifyDataSetChanged rebinds all visible cards, so their tags match their new
                // positions after the removal.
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
        private TextView txtAIDate;
        private TextView txtCompany;
        private TextView txtBullName;
        private TextView txtMonth;
        private TextView txtTagNo;
        private TextView txtLactationNo;
        private TextView txtAnimalType;
        private TextView txtPregnancyStatus;
        private TextView txtEstimatedCalvingDate;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCattleName = itemView.findViewById(R.id.txtCattleName);
            txtAIDate = itemView.findViewById(R.id.txtAIDate);
            txtDays = itemView.findViewById(R.id.txtDays);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtBullName = itemView.findViewById(R.id.txtBullName);
            txtTagNo = itemView.findViewById(R.id.txtTagNo);
            txtLactationNo = itemView.findViewById(R.id.txtLactationNo);
            txtAnimalType = itemView.findViewById(R.id.txtAnimalType);
            txtPregnancyStatus = itemView.findViewById(R.id.txtPregnancyStatus);
            txtEstimatedCalvingDate = itemView.findViewById(R.id.txtEstimatedCalvingDate);

            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Insemination model = (Insemination) view.getTag();
            Gson gson = new Gson();
            // The record travels to the edit screen as a JSON string under the "insemination" key,
            // which the receiving activity must read with the same key.
            String strInsemination = gson.toJson(model);
            Intent intent = new Intent(mContext, AddInseminationActivity.class);
            intent.putExtra("insemination", strInsemination);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            Insemination insemination = (Insemination) view.getTag();
            // The record is captured before the dialog opens, so the confirm callback deletes the
            // record that was long-pressed even if the card is rebound meanwhile.
            Utility.showConfirmationAlert(mContext,
                    mContext.getString(R.string.alert_body_message),
                    mContext.getString(R.string.msg_delete_record),
                    mContext.getString(R.string.btn_ok),
                    mContext.getString(R.string.btn_cancel), (dialogInterface, i) -> {
                        AppDebugLog.print("insemination delete id : " + insemination.getId());
                        deleteRecord(insemination);
                    }, null);
            // Returning true consumes the long press, so no click follows and the edit screen does
            // not open.
            return true;
        }
    }
}
