/*
 * Lists CreditDebit records as cards, each showing the record's id as text. A tap does not open
 * any screen: it passes the record's party id to a ClickListener installed through setListener. A
 * long press asks for confirmation, then deleteRecord deletes the record through the CreditDebit
 * DAO on a worker thread. After that, on the main thread, it removes the record from the list the
 * adapter was built with and redraws. Every handler finds its record through the tag set on the
 * card in onBindViewHolder.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreditDebitGroupListAdapter extends RecyclerView.Adapter<CreditDebitGroupListAdapter.ViewHolder> {
    public Context mContext;
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Held by reference, so the caller's list is what the rows show. Deletions made in
     * deleteRecord also show up in that list.
     */
    private List<CreditDebit> arrayList;
    /**
     * Called directly in onClick with no null check, so setListener must be called before any row
     * can be clicked.
     */
    private ClickListener listener;
    private Date currentDate;

    public CreditDebitGroupListAdapter(List<CreditDebit> arrayList, Context context) {
        this.arrayList = arrayList;
        mContext = context;
        currentDate = new Date();
    }

    /**
     * onClick reads the field on each tap, so whatever listener is set when a row is tapped is the
     * one that gets called.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_creditdebit_grouplist, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CreditDebit obj = arrayList.get(position);
        // The tag carries the list element itself. Taps resolve to the right record, and
        // remove(Object) in deleteRecord finds that same instance.
        holder.mainLayout.setTag(obj);
        // Only the record's id is written. The other text views held by the ViewHolder are not set
        // here.
        holder.txtPartyName.setText(String.valueOf(obj.getId()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The DAO delete comes first, and the list and view change only once it has finished.
     */
    private void deleteRecord(final CreditDebit creditdebit) {
        class DeleteTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // doInBackground runs off the main thread, where Room allows database calls.
                DatabaseClient.getInstance(mContext)
                        .getAppDatabase()
                        .getCreditDebitDao()
                        .deleteObj(creditdebit);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread. remove(Object) matches the instance that
                // came from this list.
                arrayList.remove(creditdebit);
                // Rebinds all rows so positions after the removed one stay correct.
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }

    /**
     * Receives the party id of the tapped record, as read by getPartyId.
     */
    public interface ClickListener {
        void onPartyClick(int partyID);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private CardView mainLayout;
        private TextView txtPartyName;
        private TextView txtcreditAmount;
        private TextView txtdebitAmount;
        private TextView txtbalance;
        private TextView txtTransDate;
        private TextView txtNote;
        private TextView txtTotalAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtPartyName = itemView.findViewById(R.id.txtPartyName);
            txtcreditAmount = itemView.findViewById(R.id.txtcreditAmount);
            txtdebitAmount = itemView.findViewById(R.id.txtdebitAmount);
            txtbalance = itemView.findViewById(R.id.txtbalance);
            // Listeners sit on the card because that view holds the tag.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CreditDebit creditDebit = (CreditDebit) view.getTag();
            // Passes getPartyId rather than getId, so the receiver gets the party the record
            // belongs to, not the record's own id.
            listener.onPartyClick(creditDebit.getPartyId());
        }

        @Override
        public boolean onLongClick(View view) {

            final CreditDebit creditDebit = (CreditDebit) view.getTag();

            // Only this listener runs deleteRecord; the next argument is null. The captured record
            // is final so the listener can reach it.
            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message), mContext.getString(R.string.msg_delete_record), mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppDebugLog.print("insemination delete id : " + creditDebit.getId());
                    deleteRecord(creditDebit);
                }
            }, null);
            // true consumes the long press, so the short-click handler does not also fire when the
            // finger lifts.
            return true;
        }
    }
}
