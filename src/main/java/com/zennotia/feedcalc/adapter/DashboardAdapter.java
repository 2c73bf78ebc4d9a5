/*
 * Fills the dashboard grid with option cards, one per DashboardModel. Each card shows the model's
 * label and an icon chosen by the card's position, not by any field of the model. A tap opens
 * CommonActivity with the tapped position and that option's label. Whatever screen CommonActivity
 * shows depends on the position it is sent. So reordering the list changes both the icons and what
 * each option opens.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.model.DashboardModel;
import com.zennotia.feedcalc.utils.AppDebugLog;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Held by reference. onClick reads the label from it at tap time, so it must still match what
     * was bound.
     */
    private List<DashboardModel> arrayList;

    public DashboardAdapter(List<DashboardModel> arrayList, Context context) {
        this.arrayList = arrayList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each option card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_dashboad_option, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DashboardModel model = arrayList.get(position);
        // Only the label comes from the model. The icon below ignores the model's own icon value.
        holder.lblDashboardOption.setText(model.getOptionLabel());

        AppDebugLog.print("icon : " + model.getOptionIcon());
        // The icon is picked by the option's position in the menu.
        switch (position) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_menu_1);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_menu_2);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_menu_3);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_menu_heat);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.ic_menu_calf_growth);
                break;

            case 5:
                holder.icon.setImageResource(R.drawable.ic_menu_4);
                break;

            case 6:
                holder.icon.setImageResource(R.drawable.ic_menu_5);
                break;

            case 7:
                holder.icon.setImageResource(R.drawable.ic_menu_6);
                break;

            case 8:
                holder.icon.setImageResource(R.drawable.ic_menu_7);
                break;

            case 9:
                holder.icon.setImageResource(R.drawable.ic_menu_8);
                break;

            case 10:
                holder.icon.setImageResource(R.drawable.ic_menu_9);
                break;

            case 11:
                holder.icon.setImageResource(R.drawable.ic_menu_10);
                break;
            case 12:
                holder.icon.setImageResource(R.drawable.ic_video_gallary);
                break;
            // Positions above 12 set no image, so the ImageView keeps whatever image it already
            // holds.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView mainLayout;
        private TextView lblDashboardOption;
        private ImageView icon;


        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            lblDashboardOption = itemView.findViewById(R.id.lblDashboardOption);
            icon = itemView.findViewById(R.id.icon);
            // Only the card listens for taps; the icon and label take no listener of their own.
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent in = new Intent(mContext, CommonActivity.class);
            // The current adapter position is read at tap time, not at bind time. The same
            // position indexes the list for the title, so both extras describe the same option.
            in.putExtra("position", getAbsoluteAdapterPosition());
            in.putExtra("title", arrayList.get(getAbsoluteAdapterPosition()).getOptionLabel());
            mContext.startActivity(in);
        }
    }
}
