/*
 * Lists the calf growth records stored in the local database, with a floating button that opens
 * AddCalfGrowthActivity. onCreateView inflates the layout and looks up the views. Every onResume
 * reloads all rows from Room in a background AsyncTask, so a record saved on the add screen shows
 * up when the user comes back. When the rows arrive, the task refills arrayList, switches the
 * empty label and the progress overlay, and binds a new CalfGrowthListAdapter.
 */
package com.zennotia.feedcalc.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddCalfGrowthActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.CalfGrowthListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CalfGrowth;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class CalfGrowthListFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private TextView lblNoRecords;
    /**
     * Rows shown by the adapter; created once in initialize, then cleared and refilled by each
     * load.
     */
    private List<CalfGrowth> arrayList;
    private CommonActivity activity;
    private CalfGrowthListAdapter adapter;
    private FloatingActionButton addInsemination;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //inflating the layout for the fragment
        view = inflater.inflate(R.layout.fragment_calfgrowth_list, container, false);

        // init has to run after view is assigned above, since initialize finds every child view
        // through it.
        init();
        return view;
    }

    private void init() {
        // The cast throws ClassCastException if the hosting activity is not a CommonActivity.
        activity = (CommonActivity) getActivity();
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Runs on every resume, including the first one right after onCreateView, so the list is
        // loaded at least once.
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

        addInsemination=view.findViewById(R.id.addInsemination);

        lblNoRecords.setVisibility(View.GONE);


        // The starting overlay state follows connectivity, but getRecordFromDb shows the overlay
        // again for each load and hides it when the rows arrive.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        arrayList = new ArrayList<>();
        // The add screen is a separate activity; this list picks up what it saved through the
        // reload in onResume.
        addInsemination.setOnClickListener(view -> startActivity(new Intent(getActivity(), AddCalfGrowthActivity.class)));

    }

    private void getData() {
        getRecordFromDb();
    }
    /**
     * Makes a new adapter and layout manager on each load instead of notifying the old adapter, so
     * the list is rebound from scratch and scrolls back to the top.
     */
    private void initializeRecycleView() {
        recyclerView.setHasFixedSize(true);
        adapter = new CalfGrowthListAdapter(arrayList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Looks the overlay up again instead of using the progressLayout field; both point to the same
     * view.
     */
    private void showProgressBar() {
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }


    /**
     * The local task class reads this fragment's fields and views, so it holds a reference to the
     * fragment until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private void getRecordFromDb() {
        showProgressBar();
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<CalfGrowth> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a background thread because Room rejects queries on the main thread by
                // default.
                // Kept for onPostExecute, which refills arrayList on the UI thread.
                loaded = DatabaseClient
                        .getInstance(getActivity())
                        .getAppDatabase()
                        .getCalfGrowthDao()
                        .getAll();
                AppDebugLog.print("calf growth list size : " + loaded.size());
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
                // With zero rows the label is shown, and an adapter over the empty list is still
                // bound below.
                if (arrayList.size()==0) {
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
