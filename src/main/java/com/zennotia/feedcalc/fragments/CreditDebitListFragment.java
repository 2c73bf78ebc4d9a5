/*
 * Lists credit/debit entries: all of them, or only one party's entries when arguments from the
 * group list ask for that. onCreateView reads the optional flag and party id, then builds the
 * views. Every onResume starts a background load that picks its query by the flag, and
 * onPostExecute replaces the shared arrayList and binds a new adapter. The floating button opens
 * the add screen, and resuming afterwards reloads the list.
 */
package com.zennotia.feedcalc.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddCreditDebitActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.CreditDebitListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.dao.CreditDebitDao;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class CreditDebitListFragment extends Fragment {
    private CommonActivity activity;
    private RecyclerView recyclerView;
    private List<CreditDebit> arrayList;
    private TextView lblNoRecords;
    private RelativeLayout progressLayout;
    private FloatingActionButton addInsemination;
    private View view;
    private CreditDebitListAdapter adapter;
    /**
     * These keep Java's defaults of false and 0 unless the arguments carry the flag key; while the
     * flag is false, partyId is not used.
     */
    private boolean isOnlyFromPartyNameRecords;
    private int partyId;

    public CreditDebitListFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditdebit_list, container, false);
        // When the fragment is created with no arguments, it keeps the defaults and shows every
        // entry.
        if (getArguments() != null) {
            if (getArguments().containsKey("isOnlyFromPartyNameRecords")) {
                isOnlyFromPartyNameRecords = getArguments().getBoolean("isOnlyFromPartyNameRecords");
                // Read only inside the flag check, so a bundle with partyId but no flag is
                // ignored; if the flag is present but partyId is absent, getInt gives 0.
                partyId = getArguments().getInt("partyId");
            }
        }

        init();

        return view;

    }
    private void init() {
        // A host that is not a CommonActivity makes this cast throw ClassCastException.
        activity = (CommonActivity) getActivity();
        initialize();
    }
    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Runs on each resume, so entries added in AddCreditDebitActivity appear on return.
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppDebugLog.print("in onAttach");
    }


    private void initialize() {
        recyclerView = view.findViewById(R.id.recyclerView);
        lblNoRecords = view.findViewById(R.id.lblNoRecords);
        progressLayout = view.findViewById(R.id.progressLayout);
        addInsemination = view.findViewById(R.id.addInsemination);
        // Shown again only when a completed load finds no rows.
        lblNoRecords.setVisibility(View.GONE);

        // This sets the starting visibility by connection state, while showProgressBar shows the
        // layout for each load regardless.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);

        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Must exist before onResume's load, which clears and refills this same object.
        arrayList = new ArrayList<>();

        addInsemination.setOnClickListener((View view) ->
                startActivity(new Intent(getActivity(), AddCreditDebitActivity.class))
        );

    }

    private void getData() {

        getRecordFromDb();

    }


    private void initializeRecycleView() {
        // Runs once per finished load, so each load replaces the adapter rather than notifying it.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager since the recycleView is vertically scrolled
        adapter = new CreditDebitListAdapter(arrayList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void showProgressBar() {
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.GONE);
    }

    private void getRecordFromDb() {
        // Stays visible until onPostExecute hides it.
        showProgressBar();
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<CreditDebit> loaded;

            @Override
            protected Void doInBackground(Void... voids) {

                // With the flag, only the entries of the party the group list handed on.
                CreditDebitDao creditDebitDao = DatabaseClient.getInstance(getActivity()).getAppDatabase().getCreditDebitDao();
                // Example: the flag true with partyId 7 runs getAllCreditDebitRecordsOfParty("7"),
                // passing the id as decimal text; the flag false runs getAll. The flag and id are
                // set before onResume starts the task.
                loaded = isOnlyFromPartyNameRecords ? creditDebitDao.getAllCreditDebitRecordsOfParty(String.valueOf(partyId)) : creditDebitDao.getAll();
                AppDebugLog.print("calf register list size : " + loaded.size());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The rows are replaced on the main thread, as the new adapter is bound, so the
                // shown list never changes under its adapter and overlapping loads do not add up.
                arrayList.clear();
                arrayList.addAll(loaded);

                hideProgressBar();

                // An empty result shows the label, and the list is still rebound to clear rows
                // from an earlier load.
                if (arrayList.size() == 0) {
                    lblNoRecords.setVisibility(View.VISIBLE);
                } else {
                    lblNoRecords.setVisibility(View.GONE);
                }
                initializeRecycleView();
            }
        }

        new GetDataTask().execute();
    }
}
