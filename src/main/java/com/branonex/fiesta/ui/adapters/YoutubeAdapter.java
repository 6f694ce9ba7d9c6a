/*
 * Lists YouTube videos in a RecyclerView and shows a null entry in the list as a loading row with
 * a spinning progress bar. A video row shows the title, the publish date and a thumbnail fetched
 * with Glide. Tapping a video adds one to the click count in the first stored Ads record, shows
 * the activity's interstitial, then opens the video in the YouTube standalone player.
 */
package com.branonex.fiesta.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Ads;
import com.branonex.fiesta.model.YoutubeVideo;
import com.branonex.fiesta.ui.activities.BaseActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    /**
     * Null entries are placeholders for rows still loading; getItemViewType turns them into
     * VIEW_PROG.
     */
    private List<YoutubeVideo> searchResults;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public YoutubeAdapter(BaseActivity activity, List<YoutubeVideo> searchResults) {
        this.activity = activity;
        this.searchResults = searchResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youtube_item, viewGroup, false);
            vh = new ViewHolder(v);
            return vh;
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            vh = new ProgressViewHolder(v);
            return vh;

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // Any holder that is not a ViewHolder is a ProgressViewHolder; on each bind its bar is
        // made visible and its drawable started.
        if (viewHolder instanceof ViewHolder) {
            final YoutubeVideo item = searchResults.get(i);
            if (item != null) {
                ((ViewHolder) viewHolder).itemName.setText(item.getTitle());
                ((ViewHolder) viewHolder).itemDesc.setText(item.getPublishedAt());


                // Glide is tied to the activity here; with no activity the image view is left as
                // it was.
                if (activity != null) {
                    Glide.with(activity)
                            .load(item.getThumbnailURL())
                            .into(((ViewHolder) viewHolder).itemImage);
                }

            }
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
            ((CircularProgressDrawable) ((ProgressViewHolder) viewHolder).progressBar.getIndeterminateDrawable()).start();

        }
    }

    @Override
    public int getItemCount() {
        return (searchResults == null) ? 0 : searchResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list [video, video, null] gives types 1, 1, 0, so the last row is a spinner.
        if (searchResults.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }


    /**
     * Non-static inner class, so the click handler can read searchResults and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.itemName)
        TextView itemName;
        @InjectView(R.id.itemImage)
        ImageView itemImage;
        @InjectView(R.id.itemDesc)
        TextView itemDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @OnClick(R.id.item)
        public void onItemClick(View view) {
            Log.d("click", "works");
            // The key is read from string resources and passed to the player intent below.
            String developerKey = view.getContext().getString(R.string.DEVELOPER_KEY);
            // Uses the adapter position at click time, not the bound index, so clicks after the
            // list shifts reach the current item. While the list is being updated the row has no
            // position, and the tap does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            YoutubeVideo video = searchResults.get(getAdapterPosition());

            // Count the click before showing the interstitial and the video
            Ads ads = activity.adsDao.findAll().get(0);
            ads.setClicks(ads.getClicks() + 1);
            activity.adsDao.update(ads);
            activity.showInterstitial();
            // The arguments after the video ID are a start time of 0 ms, autoplay on and lightbox
            // mode on.
            view.getContext().startActivity(YouTubeStandalonePlayer.createVideoIntent(activity, developerKey, video.getId(), 0, true, true));

        }


    }

    /**
     * Holder for the loading row; it keeps only the CircularProgressBar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public CircularProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (CircularProgressBar) v.findViewById(R.id.progressbar_circular);

        }

    }


}
