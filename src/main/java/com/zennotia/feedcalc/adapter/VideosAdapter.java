/*
 * Lists videos with a title, a description and a thumbnail loaded by Picasso. Only the play button
 * is wired to a click listener. It looks up the video at the holder's current adapter position and
 * starts the player activity with that video's id.
 */
package com.zennotia.feedcalc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.YoutubePlayerActivity;
import com.zennotia.feedcalc.model.VideosModel;
import com.zennotia.feedcalc.utils.Utility;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    public Context mContext;
    private ArrayList<VideosModel> arrayList;

    public VideosAdapter(ArrayList<VideosModel> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;

    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_videos
                , parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        VideosModel model = arrayList.get(position);

        holder.title.setText(model.title);
        holder.description.setText(model.description);

        // A null or empty thumbnail URL takes the else branch, which loads the local placeholder.
        if (model.thumbnail != null && model.thumbnail.length() > 0) {
            // Picasso requires resize before centerCrop, so both dimensions are converted from dp
            // to pixels. The same placeholder drawable is shown while loading and on error.
            Picasso.get().load(model.thumbnail)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .resize(Utility.dpToPx(120, mContext), Utility.dpToPx(80, mContext))
                    .centerCrop()
                    .into(holder.thumbnail);
        } else {
            // Loading the placeholder through Picasso, instead of setting it directly, replaces
            // any pending request on this recycled ImageView. This stops a previous row's
            // thumbnail from arriving later and appearing here.
            Picasso.get().load(R.drawable.placeholder)
                    .resize(Utility.dpToPx(120, mContext), Utility.dpToPx(80, mContext))
                    .into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title, description;
        private ImageView thumbnail;
        private ImageView btnPlay;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            btnPlay = itemView.findViewById(R.id.btnPlay);

            // Only the play button listens for clicks; taps elsewhere on the card do nothing.
            btnPlay.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //Trigger video play; a row being removed or rebound has no position yet
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read when the tap happens, not stored at bind time, so it reflects
            // any insertions or removals since the row was bound.
            VideosModel video = arrayList.get(getAdapterPosition());
            Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
            // The player activity receives only the video id, under the "video_id" key.
            intent.putExtra("video_id", video.getVideo_id());
            mContext.startActivity(intent);
        }
    }
}
