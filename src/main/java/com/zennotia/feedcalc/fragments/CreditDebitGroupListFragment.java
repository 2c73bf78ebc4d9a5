/*
 * Shows the credit/debit records in a list where a tap on a party opens that party's own entries.
 * onCreateView inflates the layout and wires the views and the add button. Each onResume starts a
 * background database load, whose result replaces the shared arrayList on the main thread and
 * binds a fresh adapter. The fragment registers itself as the adapter's click listener, so a party
 * tap arrives in onPartyClick, which swaps in CreditDebitListFragment filtered to that party and
 * keeps this list on the back stack.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddCreditDebitActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.CreditDebitGroupListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class CreditDebitGroupListFragment extends Fragment implements CreditDebitGroupListAdapter.ClickListener {
    private CommonActivity activity;
    private RecyclerView recyclerView;
    /**
     * Created once in initialize and reused: each load clears and refills it, and the same list
     * object is handed to every adapter built in initializeRecycleView.
     */
    private List<CreditDebit> arrayList;
    private List<CreditDebit> arrayList1;

    private TextView lblNoRecords;
    private RelativeLayout progressLayout;
    private FloatingActionButton addInsemination;
    private View view;
    private CreditDebitGroupListAdapter adapter;

    public CreditDebitGroupListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the views only. Loading waits for onResume, which the lifecycle runs after this, so
     * arrayList already exists when a load fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditdebit_group_list, container, false);

        init();

        return view;

    }

    private void init() {
        // The cast needs the host to be a CommonActivity; any other host throws ClassCastException
        // when the view is created.
        activity = (CommonActivity) getActivity();
        initialize();
    }
    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Runs on every resume, not only the first, so the list is read again after returning from
        // the add screen or from a party list popped off the back stack.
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
        // Stays hidden until a finished load finds zero rows.
        lblNoRecords.setVisibility(View.GONE);

        // At view creation the progress layout is visible only when ConnectionDetector reports a
        // connection; getRecordFromDb makes it visible again for every load either way.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);

        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        arrayList = new ArrayList<>();

        // Starts the add screen; coming back resumes this fragment, so onResume reloads and a new
        // entry shows up.
        addInsemination.setOnClickListener((View view) ->
                startActivity(new Intent(getActivity(), AddCreditDebitActivity.class))
        );

    }

    private void getData() {

        getRecordFromDb();

    }

    private void initializeRecycleView() {
        // Called after every load, so each load sets a new adapter and layout manager instead of
        // updating the old adapter.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager since the recycleView is vertically scrolled
        adapter = new CreditDebitGroupListAdapter(arrayList, getActivity());
        // Registers this fragment as the adapter's ClickListener, which is how party taps reach
        // onPartyClick.
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void showProgressBar() {
        // Finds the layout again through view by the same id that initialize stored in
        // progressLayout.
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.GONE);
    }

    private void getRecordFromDb() {
        // Shown before the task starts; onPostExecute hides it once the rows have arrived.
        showProgressBar();
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<CreditDebit> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on AsyncTask's worker thread so the read stays off the main thread; the
                // result waits in loaded until onPostExecute.
                loaded = DatabaseClient
                        .getInstance(getActivity())
                        .getAppDatabase()
                        .getCreditDebitDao()
                        .getAll();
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

                // With zero rows the empty label is shown, and the list is still rebound so no
                // rows from an older load stay on screen.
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

    @Override
    public void onPartyClick(int partyId) {

        Bundle bundle = new Bundle();
        // These key names must match the ones CreditDebitListFragment reads in onCreateView; the
        // true flag switches its query to this one party.
        bundle.putBoolean("isOnlyFromPartyNameRecords", true);
        bundle.putInt("partyId", partyId);
        CreditDebitListFragment creditDebitListFragment = new CreditDebitListFragment();
        creditDebitListFragment.setArguments(bundle);

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Replaces whatever the container holds with the party list; addToBackStack(null) lets
        // Back pop it and return here, where onResume reloads.
        transaction.replace(R.id.fragment_container, creditDebitListFragment, "Party Wise Transaction");
        transaction.addToBackStack(null);
        transaction.commit();

    }
}
