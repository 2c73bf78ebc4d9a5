/*
 * Shows CowDelivery records as RecyclerView cards and lets the user edit or delete each one.
 * onBindViewHolder fills a card from the record at its position and stores that same record in the
 * card's tag. The ViewHolder's click handlers read the record back from the tag instead of from
 * the position. A tap sends the record as JSON to AddCowDeliveryActivity. A long press asks for
 * confirmation; deleteRecord then deletes the row in Room on a worker thread and, back on the main
 * thread, removes it from the list the adapter shows.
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
import com.zennotia.feedcalc.activities.AddCowDeliveryActivity;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CowDelivery;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CowDeliveryListAdapter extends RecyclerView.Adapter<CowDeliveryListAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Renders a date as two-digit day, two-digit month and four-digit year, separated by slashes,
     * in the device's default locale. One instance serves every bind.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The constructor keeps the caller's list by reference, so the rows show exactly that list.
     * deleteRecord removes from it directly, so the caller's list loses the row too.
     */
    private List<CowDelivery> arrayList;
    /**
     * Set once in the constructor. Every row passes this same moment to Utility.getCountOfYear, so
     * the count is taken against when the adapter was built, not when the row is bound.
     */
    private Date currentDate;

    public CowDeliveryListAdapter(List<CowDelivery> arrayList, Context context) {
        this.arrayList = arrayList;
        mContext = context;
        currentDate = new Date();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's width and height parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cow_delivery_list_new, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CowDelivery cowDelivery = arrayList.get(position);
        // The tag holds the very list element, so the handlers get the right record even after
        // rows shift. deleteRecord can also remove that same instance from the list.
        holder.mainLayout.setTag(cowDelivery);
        holder.txtCattleName.setText(cowDelivery.getCattleName());
        holder.txtDeliveryDate.setText(Utility.getDateStringFromDate(df, cowDelivery.getDeliveryDate()));

        // The text is whatever Utility.getCountOfYear returns for the fixed currentDate and this
        // record's delivery date.
        holder.txtDays.setText(Utility.getCountOfYear(currentDate, cowDelivery.getDeliveryDate()));
        holder.txtLactationNo.setText(cowDelivery.getLactationNo());
        holder.txtCalfName.setText(cowDelivery.getCalfName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Order matters here: doInBackground deletes in the database first. Only after it returns does
     * onPostExecute change the list and the view, so a row never leaves the screen before its
     * delete has run.
     */
    private void deleteRecord(final CowDelivery cowDelivery) {
        class DeleteTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // doInBackground runs on a worker thread. Room refuses queries on the main thread
                // by default.
                DatabaseClient.getInstance(mContext).getAppDatabase()
                        .getCowDeliveryDao()
                        .deleteObj(cowDelivery);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread, where RecyclerView reads the list.
                // remove(Object) matches with equals, and this record came from the list itself,
                // so it is found.
                arrayList.remove(cowDelivery);
                // Rebinds every row, so rows below the removed one also pick up their new
                // positions.
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.msg_record_deleted), Toast.LENGTH_LONG).show();
            }
        }

        new DeleteTask().execute();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private CardView mainLayout;
        private TextView txtCattleName;
        private TextView txtDeliveryDate;
        private TextView txtDays;
        private TextView txtLactationNo;
        private TextView txtCalfName;
        private TextView txtMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            txtCattleName = itemView.findViewById(R.id.txtCattleName);
            txtDeliveryDate = itemView.findViewById(R.id.txtDeliveryDate);
            txtDays = itemView.findViewById(R.id.txtDays);
            txtLactationNo = itemView.findViewById(R.id.txtLactationNo);
            txtCalfName = itemView.findViewById(R.id.txtCalfName);
            // Both listeners sit on the card, which is the view that carries the tag. So the view
            // passed to onClick and onLongClick is the one to read the record from.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CowDelivery cowDelivery = (CowDelivery) view.getTag();

            // Reading the record back needs both the key cowdelivery and the CowDelivery class, to
            // parse the JSON string.
            String jsonData = new Gson().toJson(cowDelivery);
            Intent in = new Intent(mContext, AddCowDeliveryActivity.class);
            in.putExtra("cowdelivery", jsonData);
            mContext.startActivity(in);

        }

        @Override
        public boolean onLongClick(View view) {

            final CowDelivery cowDelivery = (CowDelivery) view.getTag();

            // deleteRecord runs only from the listener passed here; the last argument is null. The
            // record is final so the anonymous listener can still use it after onLongClick
            // returns.
            Utility.showConfirmationAlert(mContext, mContext.getString(R.string.alert_body_message), mContext.getString(R.string.msg_delete_record), mContext.getString(R.string.btn_ok), mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppDebugLog.print("insemination delete id : " + cowDelivery.getId());
                    deleteRecord(cowDelivery);
                }
            }, null);
            // Returning true consumes the long press, so lifting the finger does not also tap.
            return true;
        }
    }
}
