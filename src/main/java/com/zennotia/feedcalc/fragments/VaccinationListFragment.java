/*
 * Lists the vaccination records stored in the local Room database and opens AddvaccinationActivity
 * from a floating button. onCreateView finds the views once. Every onResume reloads all rows on a
 * background AsyncTask. Back on the main thread, that task refills the shared list, hides the
 * progress layout, toggles the empty-state label and binds a fresh adapter. Because the reload
 * runs on each resume, a record added in AddvaccinationActivity shows up when the user comes back.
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
import com.zennotia.feedcalc.activities.AddvaccinationActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.CowVaccineListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CowVaccine;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class VaccinationListFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TextView lblNoRecords;
    private RelativeLayout progressLayout;
    /**
     * Owned by this fragment and handed to each new adapter; only onPostExecute changes it, on the
     * main thread.
     */
    private List<CowVaccine> arrayList;
    private CowVaccineListAdapter adapter;
    private FloatingActionButton addInsemination;
    private CommonActivity activity;

    public VaccinationListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vaccination_list, container, false);
        init();
        return view;
    }

    private void init() {
        // The host activity must be a CommonActivity, or this cast throws.
        activity = (CommonActivity) this.getActivity();
        initialize();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // onResume runs after onCreateView, so the views found in initialize exist before
        // getRecordFromDb uses them.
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

        lblNoRecords.setVisibility(View.GONE);
        // The progress layout starts visible only when a connection is reported, but
        // getRecordFromDb shows it again on every resume anyway, since the rows come from the
        // local database.
        if (!ConnectionDetector.isConnectingToInternet(this.getActivity()))
            progressLayout.setVisibility(View.GONE);
        else progressLayout.setVisibility(View.VISIBLE);

        arrayList = new ArrayList<>();

        addInsemination.setOnClickListener(view -> startActivity(new Intent(this.getActivity(), AddvaccinationActivity.class)));
    }

    private void getData() {
        getRecordFromDb();
    }

    /**
     * Called after every load, so each reload builds a new adapter and layout manager over the
     * same list instead of notifying the old adapter.
     */
    private void initializeRecycleView() {
        recyclerView.setHasFixedSize(true);
        adapter = new CowVaccineListAdapter(arrayList, this.getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void showProgressBar() {
        // Looks the layout up again from the view rather than using the field; both refer to the
        // same view.
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    private void getRecordFromDb() {

        showProgressBar();

        // A local class so it can reach the fragment's list and views. The loaded field carries
        // the rows from the worker thread to onPostExecute, which AsyncTask runs on the main
        // thread after doInBackground returns.
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<CowVaccine> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                // Keeps the full-table query off the main thread.
                loaded = DatabaseClient.getInstance(getActivity()).getAppDatabase()
                        .getCowVaccineDao().getAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // The rows are replaced on the main thread, as the new adapter is bound, so the
                // shown list never changes under its adapter and overlapping loads do not add up.
                arrayList.clear();
                arrayList.addAll(loaded);
                hideProgressBar();

                // With zero rows, the label is shown and an empty adapter is still bound; with
                // three rows, the label is hidden and three items are listed.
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
