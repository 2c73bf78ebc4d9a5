/*
 * Lists registered calves in a RecyclerView. Each row shows the calf name, birth date as
 * dd/MM/yyyy, an age text measured to when the adapter was created, the mother's name, and the
 * father's name or N/A. Tapping a row sends the record as Gson JSON under "calfregister" to
 * AddCalfRegisterActivity. A long press confirms and then deletes the record: Room removes it on a
 * background AsyncTask, and the main thread then drops it from the list and refreshes the rows.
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
import com.zennotia.feedcalc.activities.AddCalfRegisterActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CalfRegister;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalfRegisterListAdapter extends RecyclerView.Adapter<CalfRegisterListAdapter.ViewHolder> {

    /**
     * Shared by the holders and the delete task for starting activities, dialogs, toasts and
     * database access.
     */
    public Context mContext;
    /**
     * Holds the caller's list reference, so deletions here are seen by whoever supplied it.
     */
    private List<CalfRegister> arrayList;
    /**
     * Fixed when the adapter is built; rebinding later still measures ages against that same
     * instant.
     */
    private Date currentDate;
    /**
     * Formatter reused for every bind, in the device's default locale, for example 05/03/2021 for
     * 5 March 2021.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * Constructor used to initialize data member
     */
    public CalfRegisterListAdapter(List<CalfRegister> arrayList, Context context) {
        this.arrayList = arrayList;
        this.mContext = context;
        currentDate = new Date();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_calf_register_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalfRegister model = arrayList.get(position);

        // Tagging the card with its record lets onClick and onLongClick find the record from the
        // view alone.
        holder.mainLayout.setTag(model);
        holder.txtCalfName.setText(model.getCalfName());
        // The birth date drives both the shown date and the age computed by
        // Utility.getCountOfYear.
        String birthDate = Utility.getDateStringFromDate(df, model.getBirthDate());
        holder.txtBirthDate.setText(birthDate);
        String age = Utility.getCountOfYear(currentDate, model.getBirthDate());
        holder.txtAge.setText(age);
        holder.txtMotherName.setText(model.getMotherName());
        // getFatherName must be non-null for isEmpty; an empty name shows N/A, while the mother's
        // name is shown as stored.
        if (model.getFatherName().isEmpty()) {
            holder.txtFatherName.setText("N/A");
        } else {
            holder.txtFatherName.setText(model.getFatherName());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        private CardView mainLayout;
        private TextView txtCalfName, txtBirthDate, txtAge, txtMonth, txtMotherName, txtFatherName;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCalfName = itemView.findViewById(R.id.txtCalfName);
            txtBirthDate = itemView.findViewById(R.id.txtBirthDate);
            txtAge = itemView.findViewById(R.id.txtAge);
            txtMotherName = itemView.findViewById(R.id.txtMotherName);
            txtFatherName = itemView.findViewById(R.id.txtFatherName);

            // Handlers are set once per holder and read the current tag on each event, so they
            // stay correct after the holder is recycled.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final CalfRegister calfRegister = (CalfRegister) view.getTag();
            Gson gson = new Gson();
            // Gson serialises the record to a string, so the edit screen works on a copy, not the
            // instance in this list.
            String jsonData = gson.toJson(calfRegister);
            Intent intent = new Intent(mContext, AddCalfRegisterActivity.class);
            intent.putExtra("calfregister", jsonData);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            final CalfRegister calfRegister = (CalfRegister) view.getTag();

            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message),
                    mContext.getString(R.string.msg_delete_record),
                    mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel),
                    (dialog, which) -> {
                        // Logs the record id once the user confirms, just before the background
                        // delete starts.
                        AppDebugLog.print("insemination delete id : " + calfRegister.getId());
                        deleteRecord(calfRegister);
                    }, null);

            // Returning true consumes the long press, so lifting the finger does not also tap.
            return true;
        }
    }

    /**
     * Method is used to delete a calf register record from list and database.
     *
     * @param calfRegister CalfRegister object
     */
    private void deleteRecord(CalfRegister calfRegister) {
        // The DAO call runs in doInBackground because Room by default refuses main-thread queries.
        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(mContext)
                        .getAppDatabase()
                        .getCalfRegisterDao()
                        .deleteObj(calfRegister);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after deleteObj returns; removing the first equal
                // element drops the tagged record taken from this list.
                arrayList.remove(calfRegister);
                // Rebinds all rows so the rows after the removed record move up.
                notifyDataSetChanged();
                Toast.makeText(mContext,
                        mContext.getString(R.string.msg_record_deleted),
                        Toast.LENGTH_LONG).show();
            }
        }
        new DeleteTask().execute();
    }

}
