/*
 * Shows the heat register records in a list with a button that opens the add screen. onCreateView
 * inflates the layout and wires the views. Each onResume reads all rows on an AsyncTask worker
 * thread and logs their count. onPostExecute then replaces the shared arrayList, sets the empty
 * label and binds a new adapter, and returning from the add screen resumes the fragment so the
 * list is read again.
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
import com.zennotia.feedcalc.activities.AddHeatRegisterActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.HeatRegisterListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.HeatRegister;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class HeatRegisterListFragment extends Fragment {
    private CommonActivity activity;
    private RecyclerView recyclerView;
    /**
     * Built once in initialize; every load clears and refills this one object, and each new
     * adapter receives it.
     */
    private List<HeatRegister> arrayList;
    private TextView lblNoRecords;
    private RelativeLayout progressLayout;
    private FloatingActionButton addInsemination;
    private View view;
    private HeatRegisterListAdapter adapter;

    public HeatRegisterListFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the views only. onResume follows, so arrayList already exists when a load fills
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_heatregister_list, container, false);

        init();

        return view;

    }
    private void init() {
        // A host activity other than CommonActivity makes this cast throw ClassCastException.
        activity = (CommonActivity) getActivity();
        initialize();
    }
    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Loads on every resume, so a record added in AddHeatRegisterActivity is listed when the
        // user comes back.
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
        // Stays hidden until a completed load finds zero rows.
        lblNoRecords.setVisibility(View.GONE);

        // Sets the starting visibility of the progress layout by connection state; showProgressBar
        // makes it visible for each load regardless.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);

        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Must exist before the load started from onResume clears and refills it.
        arrayList = new ArrayList<>();

        // The add screen covers this fragment; its return fires onResume, which reloads the list.
        addInsemination.setOnClickListener((View view) ->
                startActivity(new Intent(getActivity(), AddHeatRegisterActivity.class))
        );

    }

    private void getData() {

        getRecordFromDb();

    }

    private void initializeRecycleView() {
        // Called after every load, so each load creates a new adapter instead of updating the
        // existing one.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager since the recycleView is vertically scrolled
        adapter = new HeatRegisterListAdapter(arrayList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void showProgressBar() {
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Looks the layout up again by its id through view instead of using the stored
        // progressLayout field.
        RelativeLayout relativeLayout = view.findViewById(R.id.progressLayout);
        relativeLayout.setVisibility(View.GONE);
    }

    private void getRecordFromDb() {
        // Shown before the task runs; onPostExecute hides it when the rows arrive.
        showProgressBar();
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<HeatRegister> loaded;

            @Override
            protected Void doInBackground(Void... voids) {

                // Queried in doInBackground so the database read does not block the main thread.
                // Kept for onPostExecute, which refills the list on the main thread. AsyncTask
                // makes this write visible to it.
                loaded = DatabaseClient
                        .getInstance(getActivity())
                        .getAppDatabase()
                        .getHeatRegisterDao()
                        .getAll();

                // Logged on the worker thread, before the rows reach the screen.
                AppDebugLog.print("heat register list size : "+loaded.size());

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

                // With no rows the empty label appears, and the list is still rebound so no rows
                // from an earlier load remain.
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
