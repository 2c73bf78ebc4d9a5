/*
 * Lists the cow delivery records from the local Room database, with a floating button opening
 * AddCowDeliveryActivity and a search field in the options menu. Each onResume reloads all rows in
 * a background AsyncTask into arrayList and binds them. Typing in the search field rebinds the
 * list to a filtered copy of arrayList, matched on cattle or calf name. Clearing the text rebinds
 * the full arrayList, so the search only narrows the rows from the last load and does not query
 * the database.
 */
package com.zennotia.feedcalc.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddCowDeliveryActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.CowDeliveryListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CowDelivery;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class CowDeliveryListFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private TextView lblNoRecords;
    /**
     * Rows from the last load; the unfiltered source that both the full list and each search
     * filter read from.
     */
    private List<CowDelivery> arrayList;
    private CommonActivity activity;
    private CowDeliveryListAdapter adapter;
    private FloatingActionButton addInsemination;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the search field never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //inflating the layout for the fragment
        view = inflater.inflate(R.layout.fragment_cowdelivery_list, container, false);

        // Has to come after the inflate above, since initialize looks up every child view through
        // the view field.
        init();
        return view;
    }

    private void init() {
        // Throws ClassCastException if the hosting activity is not a CommonActivity.
        activity = (CommonActivity) getActivity();
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Reloads on every resume, the first included, so records saved on the add screen show
        // when the user returns.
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


        // The starting overlay state depends on connectivity, but every load in getRecordFromDb
        // shows it again and hides it once rows arrive.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        arrayList = new ArrayList<>();
        // The add screen runs as its own activity; its saved records reach this list through the
        // onResume reload.
        addInsemination.setOnClickListener(view -> startActivity(new Intent(getActivity(), AddCowDeliveryActivity.class)));


    }

    private void getData() {
        getRecordFromDb();
    }
    /**
     * Takes the rows to show, so one method binds either the full arrayList or a filtered copy;
     * each call makes a new adapter and layout manager, which resets scrolling to the top.
     */
    private void initializeRecycleView(List<CowDelivery> cowDeliveries) {
        recyclerView.setHasFixedSize(true);
        adapter = new CowDeliveryListAdapter(cowDeliveries, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Finds the overlay again instead of using the progressLayout field; both refer to the same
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
     * The local task class reads this fragment's fields and views, so it keeps the fragment
     * referenced until it completes.
     */
    @SuppressLint("StaticFieldLeak")
    private void getRecordFromDb() {
        showProgressBar();
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<CowDelivery> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a background thread because Room rejects queries on the main thread by
                // default.
                // Kept for onPostExecute, which refills arrayList on the UI thread.
                loaded = DatabaseClient
                        .getInstance(getActivity())
                        .getAppDatabase()
                        .getCowDeliveryDao()
                        .getAll();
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
                // Zero rows show the label, and an adapter over the empty list is still bound
                // below.
                if (arrayList.size()==0) {
                    lblNoRecords.setVisibility(View.VISIBLE);

                } else {
                    lblNoRecords.setVisibility(View.GONE);


                }
                initializeRecycleView(arrayList);
            }
        }
        new GetDataTask().execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // The search item's action view is declared in R.menu.menu_search; the cast expects the
        // AndroidX SearchView.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();

                // Returning false leaves the default submit handling in place; filtering already
                // happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters again on every keystroke; an empty query rebinds the whole arrayList
                // instead of matching every row.
                if (newText.length() > 0) {
                    getFilterArrayList(newText);
                } else
                    initializeRecycleView(arrayList);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Case-insensitive substring match, first on cattle name and then on calf name, skipping null
     * names; continue stops a row that matches both from being added twice. Example: the query
     * "BE" keeps a row whose cattle name is "Bella" and drops one named "Daisy" whose calf name
     * lacks "be".
     */
    private void getFilterArrayList(String s) {
        List<CowDelivery> filterList = new ArrayList<>();
        for (CowDelivery row : arrayList) {

            if (row.getCattleName() != null && row.getCattleName().toLowerCase().contains(s.toLowerCase())) {
                filterList.add(row);
                continue;
            }
            if (row.getCalfName() != null && row.getCalfName().toLowerCase().contains(s.toLowerCase())) {
                filterList.add(row);
            }

        }

        initializeRecycleView(filterList);
    }

}
