/*
 * Shows insemination records from the app database in a list that can be narrowed in two ways: a
 * spinner chooses which rows are loaded, and a search box filters the loaded rows in memory.
 * onResume and each spinner selection call getData, which starts a background task. That task
 * reads the spinner position and selectedPregnancyStatus, then refills the shared arrayList on the
 * main thread and binds a new adapter. Search builds a separate list from arrayList without
 * changing it, and clearing the query rebinds arrayList. A floating button opens the screen for
 * adding a record.
 */
package com.zennotia.feedcalc.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.AddInseminationActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.InseminationListAdapter;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.Insemination;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own spinner listener, so every selection comes back through onItemSelected.
 */
public class InseminationListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private CommonActivity activity;
    private RecyclerView recyclerView;
    private FloatingActionButton addInsemination;
    private View view;
    /**
     * Holds the rows from the last finished load. Only onPostExecute changes its contents, and the
     * search code only reads it.
     */
    private List<Insemination> arrayList;
    /**
     * Replaced with a new adapter on every bind, for both the full list and search results.
     */
    private InseminationListAdapter adapter;
    private TextView lblNoRecords;
    private RelativeLayout progressLayout;
    /**
     * The background task reads its selected position.
     */
    private Spinner spnPregnancyStatus;
    /**
     * Text of the chosen spinner entry, written by onItemSelected and read by the background task
     * whenever the position is not 0.
     */
    private String selectedPregnancyStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insemination_list, container, false);
        init();
        return view;
    }

    private void init() {
        // The host activity must be a CommonActivity, or this cast throws ClassCastException.
        activity = (CommonActivity) getActivity();
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDebugLog.print("in on resume");
        // Reloads on every resume, so a record saved in AddInseminationActivity shows up on
        // return.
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
        spnPregnancyStatus = view.findViewById(R.id.spnPregnancyStatus);
        lblNoRecords.setVisibility(View.GONE);
        // This sets only the starting visibility. getRecordFromDb shows the progress layout again
        // at the start of each load, whatever the connection state.
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.filter_pregnancy_status_list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPregnancyStatus.setAdapter(adapter);
        spnPregnancyStatus.setOnItemSelectedListener(this);
        // Created here because onResume and the spinner callback can call getData, whose load
        // refills this list.
        arrayList = new ArrayList<>();

        // Opening the add screen needs no callback, because the onResume reload picks up the new
        // record.
        addInsemination.setOnClickListener(view -> startActivity(new Intent(getActivity(),
                AddInseminationActivity.class)));
    }

    private void getData(){
        getRecordFromDb();
    }

    /**
     * Binds whichever list it is given, either the full arrayList or a filtered copy, through a
     * new adapter and layout manager on every call.
     */
    private void initializeRecycleView(List<Insemination> arrayList) {
        recyclerView.setHasFixedSize(true);
        adapter = new InseminationListAdapter(arrayList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Looks the layout up by id from the inflated view on every call.
     */
    private void showProgressBar() {
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    private void getRecordFromDb() {
        showProgressBar();

        // A new task is created on each getData call, so a spinner change during a load starts a
        // second, overlapping load.
        class GetDataTask extends AsyncTask<Void, Void, Void> {
            private List<Insemination> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                // The spinner is read here on the worker thread, at the moment the task runs, not
                // when it was started.
                int pos = spnPregnancyStatus.getSelectedItemPosition();

                // Kept for onPostExecute, which refills the fragment's list on the main thread.
                // onResume and the spinner's first report both start a load, and each replaces
                // the rows rather than appending them.
               // first entry shows all records
               if(pos == 0){
                   loaded = DatabaseClient.getInstance(getActivity()).getAppDatabase().
                           getInseminationDao().getAll();
               }else {
                   // Example: with the spinner at position 2, the DAO is queried with entry 2 of
                   // filter_pregnancy_status_list, exactly as written in the resource.
                   loaded = DatabaseClient.getInstance(getActivity()).getAppDatabase().
                           getInseminationDao().getByPregnancyStatus(selectedPregnancyStatus);
               }

                // The rows are passed to onPostExecute through the loaded field, not through the
                // return value.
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
                if (arrayList.size() == 0) {
                    lblNoRecords.setVisibility(View.VISIBLE);
                } else {
                    lblNoRecords.setVisibility(View.GONE);
                }
                // The full list is bound, so any search text left in the box is not applied to the
                // reloaded rows.
                initializeRecycleView(arrayList);
            }
        }

        new GetDataTask().execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // This is the same array that fills the spinner, so position i maps to the text the user
        // sees.
        String[] statusArray = getResources().getStringArray(R.array.filter_pregnancy_status_list);
        // The loop picks statusArray[i]. A position outside the array sets nothing and starts no
        // load.
        for (int j = 0; j < statusArray.length; j++) {
            if (i == j) {
                selectedPregnancyStatus = statusArray[j];
                AppDebugLog.print("selectedPregnancyStatus : " + selectedPregnancyStatus);
                getData();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // Takes the action view from menu_search and assumes it is an androidx SearchView.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus takes the cursor out of the query field. Returning false leaves
                // the default submit handling to the SearchView.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query shows matches from the loaded rows. An empty query rebinds all
                // loaded rows.
                if (newText.length() > 0) {
                    getFilterArrayList(newText);
                } else {
                    initializeRecycleView(arrayList);
                }

                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Matches are case-insensitive substring matches, tried in the order tag, cattle name, bull
     * name, company name. Because of the else-if chain, each record is added at most once.
     * Example: the query "AB" matches tag "xab1", and it also matches a record with a null tag
     * through the cattle name "Gabby".
     */
    private void getFilterArrayList(String s) {
        // Both sides are lower-cased with String.toLowerCase, which uses the default locale.
        s = s.toLowerCase();
        List<Insemination> recordArr = new ArrayList<>();
        for (Insemination dataRecord : arrayList) {
            // search by tag
            if (dataRecord.getTagNo() != null && dataRecord.getTagNo().toLowerCase().contains(s)) {
                recordArr.add(dataRecord);
            } //else search by cattle name
            else if (dataRecord.getCattleName() != null && dataRecord.getCattleName().toLowerCase().contains(s)) {
                recordArr.add(dataRecord);
            }// else search by bull name
            else if (dataRecord.getBullName() != null && dataRecord.getBullName().toLowerCase().contains(s)) {
                recordArr.add(dataRecord);
            }// else search by company name
            else if (dataRecord.getCompanyName() != null && dataRecord.getCompanyName().toLowerCase().contains(s)) {
                recordArr.add(dataRecord);
            }

        }

        // Only the copy is bound; arrayList stays whole, so clearing the query can restore it.
        initializeRecycleView(recordArr);
    }

}
