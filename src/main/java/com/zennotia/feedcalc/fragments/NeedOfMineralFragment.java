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

/**
 * Shows the titles from the mineral_list resource, each paired with a hard-coded set of mineral
 * symbols.
 */
public class NeedOfMineralFragment extends Fragment {

    private View view;
    private CommonActivity activity;
    private RecyclerView recyclerView;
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
        // The host must be a CommonActivity; the adapter receives it.
        activity = (CommonActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        // arrayList must be filled before the adapter is built from it.
        setUpMineralData();
        initializeRecyclerView();
    }

    private void initializeRecyclerView () {
        NeedOfMineralListAdapter needOfMineralListAdapter = new NeedOfMineralListAdapter(arrayList, activity);
        recyclerView.setAdapter(needOfMineralListAdapter);
    }

    private void setUpMineralData() {
        // all mineral name array for all elements
        String[] mineralNameArr = getResources().getStringArray(R.array.mineral_list);
        // one model per title, for the first 10 titles
        for (int j = 0; j < mineralNameArr.length; j++) {
            // A model is created for every title but is only added inside a matching case.
            MineralModel model = new MineralModel();
            model.setTitle(mineralNameArr[j]);

            // Cases pair with mineral_list by position, so reordering that array changes which
            // symbols each title gets. Titles past index 9 match no case and are dropped.
            switch (j) {
                case 0:
                    // set minerals like P, Cu etc in model class based on index j
                    String[] P_Arr = {"P", "Cu", "Zn", "Se", "Mn"};
                    model.setMinerals(P_Arr);
                    arrayList.add(model);
                    break;
                case 1:
                    String[] Mn_Arr = {"Mn", "K", "Zn", "Co"};
                    model.setMinerals(Mn_Arr);
                   arrayList.add(model);
                    break;
                case 2:
                    String[] Mg_Arr = {"Mg", "P", "Cu", "K", "Na"};
                    model.setMinerals(Mg_Arr);
                    arrayList.add(model);
                    break;
                case 3:
                    String[] Zn_Arr = {"Cu", "Zn", "Mn", "Se", "I"};
                    model.setMinerals(Zn_Arr);
                    arrayList.add(model);
                    break;
                case 4:
                    String[] Se_Arr = {"Cu", "Zn", "Mn", "Se"};
                    model.setMinerals(Se_Arr);
                    arrayList.add(model);
                    break;
                case 5:
                    String[] Cu_Arr = {"Zn", "Cu", "Mn", "Se"};
                    model.setMinerals(Cu_Arr);
                    arrayList.add(model);
                    break;
                case 6:
                    String[] I_Arr = {"Ca", "P", "Mg", "Zn"};
                    model.setMinerals(I_Arr);
                    arrayList.add(model);
                    break;
                case 7:
                    String[] Ca_Arr = {"Ca", "P", "Mg", "Mn", "Cu"};
                    model.setMinerals(Ca_Arr);
                    arrayList.add(model);
                    break;
                case 8:
                    String[] Na_Arr = {"Cu", "I", "Co", "P", "Mg"};
                    model.setMinerals(Na_Arr);
                    arrayList.add(model);
                    break;
                case 9:
                    String[] Co_Arr = {"Cu", "I"};
                    model.setMinerals(Co_Arr);
                    arrayList.add(model);
                    break;
            }
        }
    }
}
