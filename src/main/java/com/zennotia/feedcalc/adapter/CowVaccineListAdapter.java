/*
 * Shows CowVaccine records as RecyclerView cards, each with cattle name, vaccine date, a count
 * from Utility.getCountOfYear, tag number, vaccine company and vaccine name. Each bound card
 * carries its record in its tag, and both click handlers read it from there. A tap serializes the
 * record with Gson and opens AddvaccinationActivity. A long press shows a confirmation alert, and
 * its listener calls deleteRecord. deleteRecord deletes through the CowVaccine DAO on a worker
 * thread, then drops the record from the shared list and refreshes the view on the main thread.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddvaccinationActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CowVaccine;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CowVaccineListAdapter extends RecyclerView.Adapter<CowVaccineListAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Pattern yields two-digit day and month and a four-digit year joined by slashes, using the
     * default locale. The same formatter is reused for every row.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The caller's own list, not a copy. Deletions made here change the caller's list as well.
     */
    private List<CowVaccine> arrayList;
    /**
     * Fixed at construction. A row bound long after the adapter was built is still compared
     * against that earlier moment.
     */
    private Date currentDate;

    public CowVaccineListAdapter(List<CowVaccine> arrayList, Context context) {
        this.arrayList = arrayList;
        mContext = context;
        currentDate = new Date();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed only so the layout's own size parameters apply. RecyclerView
        // attaches the view itself, hence false.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cow_vaccine_list_new, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CowVaccine cowVaccine = arrayList.get(position);
        // Storing the element itself lets the handlers find the record without looking up the
        // position. It also lets remove(Object) in deleteRecord hit the exact instance.
        holder.mainLayout.setTag(cowVaccine);
        holder.txtCattleName.setText(cowVaccine.getCattleName());
        holder.txtVaccineDate.setText(Utility.getDateStringFromDate(df, cowVaccine.getVaccineDate()));

        // The same currentDate goes to Utility.getCountOfYear for every row, together with this
        // record's vaccine date.
        holder.txtDays.setText(Utility.getCountOfYear(currentDate, cowVaccine.getVaccineDate()));
        holder.txtTagNo.setText(cowVaccine.getTagNo());
        holder.txtVaccineCompany.setText(cowVaccine.getVaccineCompany());
        holder.txtVaccineName.setText(cowVaccine.getVaccineName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The DAO delete runs before the list and view change. If the list were changed first, the row
     * would vanish before the record was deleted.
     */
    private void deleteRecord(final CowVaccine cowVaccine) {
        class DeleteTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on the AsyncTask worker thread, which keeps database work off the UI thread
                // as Room requires by default.
                DatabaseClient.getInstance(mContext).getAppDatabase()
                        .getCowVaccineDao()
                        .deleteObj(cowVaccine);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Back on the main thread. remove(Object) uses equals, and the object came from
                // this list, so it matches.
                arrayList.remove(cowVaccine);
                // A full refresh, so every remaining row is rebound at its new position.
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private CardView mainLayout;
        private TextView txtCattleName;
        private TextView txtVaccineDate;
        private TextView txtDays;
        private TextView txtTagNo;
        private TextView txtVaccineCompany;
        private TextView txtVaccineName;
        private TextView txtMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCattleName = itemView.findViewById(R.id.txtCattleName);
            txtVaccineDate = itemView.findViewById(R.id.txtVaccineDate);
            txtDays = itemView.findViewById(R.id.txtDays);
            txtTagNo = itemView.findViewById(R.id.txtTagNo);
            txtVaccineCompany = itemView.findViewById(R.id.txtVaccineCompany);
            txtVaccineName = itemView.findViewById(R.id.txtVaccineName);
            // Listeners go on the card because the record tag is set on the card, not on itemView.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CowVaccine cowVaccine = (CowVaccine) view.getTag();

            // The editor gets the whole record as JSON under the key vaccination. Parsing it back
            // needs that key and the CowVaccine class.
            String jsonData = new Gson().toJson(cowVaccine);
            Intent in = new Intent(mContext, AddvaccinationActivity.class);
            in.putExtra("vaccination", jsonData);
            mContext.startActivity(in);

        }

        @Override
        public boolean onLongClick(View view) {

            final CowVaccine cowVaccine = (CowVaccine) view.getTag();

            // Only the listener given here calls deleteRecord; null is passed after it. The record
            // is final so the listener can still read it later.
            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message), mContext.getString(R.string.msg_delete_record), mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppDebugLog.print("insemination delete id : " + cowVaccine.getId());
                    deleteRecord(cowVaccine);
                }
            }, null);
            // Returning true consumes the long press, so lifting the finger does not also tap.
            return true;
        }
    }
}
