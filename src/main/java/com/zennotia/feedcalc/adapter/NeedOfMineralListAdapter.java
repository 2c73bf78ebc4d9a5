/*
 * Shows a list of titled mineral groups, each rendered as a title above a row of chips, one chip
 * per mineral name. Each time a row is bound, its chip group is rebuilt from the model's list.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.model.MineralModel;

import java.util.ArrayList;

public class NeedOfMineralListAdapter extends RecyclerView.Adapter<NeedOfMineralListAdapter.ViewHolder> {

    public Context mContext;
    private ArrayList<MineralModel> arrayList;


    public NeedOfMineralListAdapter(ArrayList<MineralModel> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_need_mineral_list
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MineralModel model = arrayList.get(position);
        holder.txtTitle.setText(model.getTitle());
        // Recycled holders keep the chips from the row they showed before, so the group is cleared
        // before adding; without this, chips would pile up across rebinds.
        holder.chipGroup.removeAllViews();
        // A model with an empty mineral list leaves the group with no chips, showing only the
        // title.
        for (String mineral : model.getMinerals()) {
            addChipInChipGroup(holder.chipGroup, mineral);
        }

    }

    /**
     * Chips are built in code rather than inflated, using the accent background and white text
     * with no close icon, so every chip looks the same and none can be dismissed.
     */
    private void addChipInChipGroup(ChipGroup chipGroup, String str) {
        Chip chip = new Chip(mContext);
        chip.setText(str);
        chip.setChipBackgroundColorResource(R.color.colorAccent);
        chip.setCloseIconVisible(false);
        chip.setTextColor(mContext.getResources().getColor(R.color.white));
        chip.setTextAppearance(R.style.ChipStyle);
        chipGroup.addView(chip);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;
        ChipGroup chipGroup;


        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            chipGroup = itemView.findViewById(R.id.chipGroup);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
