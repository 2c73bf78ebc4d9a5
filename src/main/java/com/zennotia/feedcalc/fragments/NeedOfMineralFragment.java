/*
 * Shows a fixed list that pairs each title from the mineral_list string resource with a set of
 * mineral symbols. onCreateView inflates the layout and runs init. init fills arrayList through
 * setUpMineralData, then hands that list to a new NeedOfMineralListAdapter. Symbols are chosen by
 * each title's index in the resource array, so reordering the array changes which symbols a title
 * gets.
 */
package com.zennotia.feedcalc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.NeedOfMineralListAdapter;
import com.zennotia.feedcalc.model.MineralModel;

import java.util.ArrayList;

public class NeedOfMineralFragment extends Fragment {

    private View view;
    private CommonActivity activity;
    private RecyclerView recyclerView;
    /**
     * Created with the fragment; setUpMineralData only appends to it.
     */
    private ArrayList<MineralModel> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_need_of_mineral, container, false);
        init();
        return view;
    }

    private void init() {
        // The host must be a CommonActivity, or this cast throws.
        activity = (CommonActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        // The data is built first because the adapter receives the list when it is created.
        setUpMineralData();
        initializeRecyclerView();
    }

    private void initializeRecyclerView () {
        // Rows follow list order, which is resource-array order.
        NeedOfMineralListAdapter needOfMineralListAdapter = new NeedOfMineralListAdapter(arrayList, activity);
        recyclerView.setAdapter(needOfMineralListAdapter);
    }

    private void setUpMineralData() {
        // all mineral name array for all elements
        String[] mineralNameArr = getResources().getStringArray(R.array.mineral_list);
        // one model per title, for the first 10 titles
        for (int j = 0; j < mineralNameArr.length; j++) {
            MineralModel model = new MineralModel();
            model.setTitle(mineralNameArr[j]);

            // The index alone picks the symbols. For example, the title at index 9 gets Cu and I,
            // and a title at index 10 or above matches no case and is skipped.
            switch (j) {
                case 0:
                    // set minerals like P, Cu etc in model class based on index j
                    model.setMinerals(new String[]{"P", "Cu", "Zn", "Se", "Mn"});
                    arrayList.add(model);
                    break;
                case 1:
                    model.setMinerals(new String[]{"Mn", "K", "Zn", "Co"});
                   arrayList.add(model);
                    break;
                case 2:
                    model.setMinerals(new String[]{"Mg", "P", "Cu", "K", "Na"});
                    arrayList.add(model);
                    break;
                case 3:
                    model.setMinerals(new String[]{"Cu", "Zn", "Mn", "Se", "I"});
                    arrayList.add(model);
                    break;
                case 4:
                    model.setMinerals(new String[]{"Cu", "Zn", "Mn", "Se"});
                    arrayList.add(model);
                    break;
                case 5:
                    model.setMinerals(new String[]{"Zn", "Cu", "Mn", "Se"});
                    arrayList.add(model);
                    break;
                case 6:
                    model.setMinerals(new String[]{"Ca", "P", "Mg", "Zn"});
                    arrayList.add(model);
                    break;
                case 7:
                    model.setMinerals(new String[]{"Ca", "P", "Mg", "Mn", "Cu"});
                    arrayList.add(model);
                    break;
                case 8:
                    model.setMinerals(new String[]{"Cu", "I", "Co", "P", "Mg"});
                    arrayList.add(model);
                    break;
                case 9:
                    model.setMinerals(new String[]{"Cu", "I"});
                    arrayList.add(model);
                    break;
            }
        }
    }
}
