/*
 * Shows CreditDebit records as cards, each with the record's id, its transaction date and its
 * note. Bind stores each record in its card's tag, and both gestures read it from there. A tap
 * serializes the record with Gson and opens AddCreditDebitActivity. A long press confirms first
 * and then calls deleteRecord. deleteRecord deletes through the CreditDebit DAO on a worker
 * thread. Once that finishes, on the main thread, it removes the record from the list the adapter
 * was built with, refreshes every row and shows a toast.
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
import com.zennotia.feedcalc.activities.AddCreditDebitActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreditDebitListAdapter extends RecyclerView.Adapter<CreditDebitListAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Pattern gives two-digit day and month and a four-digit year, split by slashes, in the
     * default locale. One shared instance formats every row.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The list passed in is used directly, not copied. Removals in deleteRecord change the
     * caller's list as well.
     */
    private List<CreditDebit> arrayList;
    private Date currentDate;

    public CreditDebitListAdapter(List<CreditDebit> arrayList, Context context) {
        this.arrayList = arrayList;
        mContext = context;
        currentDate = new Date();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent gives the row its layout parameters; attachToRoot stays false because
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_creditdebit_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CreditDebit obj = arrayList.get(position);
        // The element itself goes in the tag, so the handlers and remove(Object) in deleteRecord
        // all work on the same instance.
        holder.mainLayout.setTag(obj);
        holder.txtPartyName.setText(String.valueOf(obj.getId()));
        // The transaction date is formatted with df before display.
        holder.txtTransDate.setText(Utility.getDateStringFromDate(df, obj.getTransDate()));
        holder.txtNote.setText(obj.getNote());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The database delete runs first. The list, the view and the toast change only after it
     * completes.
     */
    private void deleteRecord(final CreditDebit creditDebit) {
        class DeleteTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on the AsyncTask worker thread, since Room rejects main-thread queries by
                // default.
                DatabaseClient.getInstance(mContext)
                        .getAppDatabase()
                        .getCreditDebitDao()
                        .deleteObj(creditDebit);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread. remove(Object) uses equals, which matches
                // because the record came from this list.
                arrayList.remove(creditDebit);
                // Refreshes all rows so the ones after the deleted record are rebound at their new
                // positions.
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private CardView mainLayout;
        private TextView txtPartyName;
        private TextView txtcreditAmount;
        private TextView txtdebitAmount;
        private TextView txtTransDate;
        private TextView txtNote;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtPartyName = itemView.findViewById(R.id.txtPartyName);
            txtTransDate = itemView.findViewById(R.id.txtTransDate);
            txtcreditAmount = itemView.findViewById(R.id.txtcreditAmount);
            txtNote = itemView.findViewById(R.id.txtNote);
            txtdebitAmount = itemView.findViewById(R.id.txtdebitAmount);
            // Both listeners go on the card, since that is the view carrying the record tag.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CreditDebit creditDebit = (CreditDebit) view.getTag();
            // Reading the record back in AddCreditDebitActivity needs the key calfregister and the
            // CreditDebit class.
            String jsonData = new Gson().toJson(creditDebit);
            Intent in = new Intent(mContext, AddCreditDebitActivity.class);
            in.putExtra("calfregister", jsonData);
            mContext.startActivity(in);

        }

        @Override
        public boolean onLongClick(View view) {

            final CreditDebit creditDebit = (CreditDebit) view.getTag();

            // Only the listener passed here calls deleteRecord, with null after it. The record is
            // final so the listener can use it later.
            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message), mContext.getString(R.string.msg_delete_record), mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppDebugLog.print("insemination delete id : " + creditDebit.getId());
                    deleteRecord(creditDebit);
                }
            }, null);
            // Returning true consumes the long press, so lifting the finger does not also tap.
            return true;
        }
    }
}
