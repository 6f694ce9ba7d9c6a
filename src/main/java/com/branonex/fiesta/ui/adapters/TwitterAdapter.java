/*
 * Shows tweets in a RecyclerView. getItemViewType picks a layout by whether a tweet has images,
 * and both layouts use one ViewHolder whose fields ButterKnife fills. onBindViewHolder sets the
 * name, text and date and loads the avatar as a circle. It shows the retweet and favorite buttons
 * only when the stored login flag is set and sends their taps to the TweetController. It lists the
 * tweet's images in a nested one-column RecyclerView backed by PhotoTweetAdapter.
 */
package com.branonex.fiesta.ui.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branonex.fiesta.R;
import com.branonex.fiesta.controllers.TweetController;
import com.branonex.fiesta.model.Tweet;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.ui.fragments.PhotoFragment;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;

import java.util.ArrayList;

public class TwitterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and read by position in every callback; a null list counts as zero items in
     * getItemCount.
     */
    public ArrayList<Tweet> searchResults;
    private Activity activity;
    /**
     * VIEW_CON_FOTO (0) marks tweets that have images. VIEW_SIN_FOTO (1) marks tweets with none.
     */
    private final int VIEW_SIN_FOTO = 1;
    private final int VIEW_CON_FOTO = 0;
    private FragmentManager fm;
    /**
     * One controller shared by all rows; both button listeners call its clickFav.
     */
    private TweetController tweetController;

    /**
     * Keeps the given list itself, not a copy, so later changes to it appear once the adapter is
     * notified.
     */
    public TwitterAdapter(Activity activity, ArrayList<Tweet> searchResults, FragmentManager fm) {
        this.activity = activity;
        this.searchResults = searchResults;
        this.fm = fm;
        this.tweetController = new TweetController();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Every type except VIEW_CON_FOTO gets the layout without photos.
        if (viewType == VIEW_CON_FOTO) {
            // Both branches build the same holder class; only the inflated layout differs.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tweet_item, viewGroup, false);
            vh = new ViewHolder(v);
            return vh;
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tweet_item_sin_foto, viewGroup, false);
            vh = new ViewHolder(v);
            return vh;

        }

    }

    @Override
    public int getItemCount() {
        return (searchResults == null) ? 0 : searchResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.userName)
        TextView userName;
        @InjectView(R.id.userAvatar)
        ImageView userAvatar;
        @InjectView(R.id.tweet)
        TextView tweet;
        @InjectView(R.id.date)
        TextView date;
        @InjectView(R.id.gridrecycler)
        RecyclerView recyclerView;
        @InjectView(R.id.rt)
        ImageView rtweet;
        @InjectView(R.id.fav)
        ImageView fav;
        @InjectView(R.id.card)
        CardView card;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Pager with a single page: a PhotoFragment over the given image list, starting at index 0.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 1;
        private ArrayList<String> imagenes;

        public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<String> imagenes) {
            super(fragmentManager);
            Log.d("creo", "creo adapter");
            this.imagenes = imagenes;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Only position 0 has a page. getCount returns 1, so the pager requests no other
            // position.
            switch (position) {
                case 0:
                    Log.d("fff", "creo fragment");
                    return new PhotoFragment(imagenes, 0);

                default:
                    return null;
            }
        }

        // Returns the page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Example: position 0 gives "Page 0".
            return "Page " + position;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder this adapter creates is a ViewHolder, so this check passes for all of its
        // own rows.
        if (viewHolder instanceof ViewHolder) {
            // The item is final so the button listeners below act on the tweet bound here.
            final Tweet item = searchResults.get(i);
            if (item != null) {
                // Set userName
                ((ViewHolder) viewHolder).userName.setText(item.getUserTwitter().getNombre());

                // Set text
                ((ViewHolder) viewHolder).tweet.setText(item.getText());

                // Set date
                ((ViewHolder) viewHolder).date.setText(item.getDate());

                // Read on every bind, so logging in or out shows on each row when it is next
                // bound.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((ViewHolder) viewHolder).date.getContext().getApplicationContext());

                // Retweet and favorite buttons are only shown when logged in
                ((ViewHolder) viewHolder).rtweet.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).fav.setVisibility(View.GONE);

                // A missing flag reads as false and keeps both buttons hidden.
                if (sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
                    ((ViewHolder) viewHolder).fav.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rtweet.setVisibility(View.VISIBLE);


                }

                ((ViewHolder) viewHolder).fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument tells clickFav which action to take: 0 from the
                        // favorite button here, 1 from the retweet button below.
                        tweetController.clickFav(((ViewHolder) viewHolder).fav.getContext(), item, 0);
                    }
                });

                ((ViewHolder) viewHolder).rtweet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tweetController.clickFav(((ViewHolder) viewHolder).fav.getContext(), item, 1);
                    }
                });

                PicassoImageLoader picassoImageLoader = new PicassoImageLoader();

                picassoImageLoader.loadCircular(item.getUserTwitter().getUrl_imagen(), ((ViewHolder) viewHolder).userAvatar);

                MyPagerAdapter adapterViewPager = new MyPagerAdapter(fm, item.getImages());

                // A null list, like an empty one, logs nothing.
                if (item.getImages() != null) {
                    for (String t : item.getImages()) {
                        Log.d("imagenes", t);
                    }
                }
                ((ViewHolder) viewHolder).recyclerView.setHasFixedSize(true);
                ((ViewHolder) viewHolder).recyclerView.setLayoutManager(new GridLayoutManager(((ViewHolder) viewHolder).fav.getContext(), 1));
                // Same test as getItemViewType, so the nested list is shown only on rows inflated
                // from tweet_item; the grid above has span count 1, giving one column. Example:
                // two URLs make it VISIBLE with a new PhotoTweetAdapter over those two URLs, while
                // a null or empty list sets it to GONE.
                if (item.getImages() != null && item.getImages().size() != 0) {
                    Log.d("fff", "si hay putas imagenes - si recycler");
                    ((ViewHolder) viewHolder).recyclerView.setVisibility(View.VISIBLE);
                    PhotoTweetAdapter mAdapter = new PhotoTweetAdapter(item.getImages(), activity);
                    ((ViewHolder) viewHolder).recyclerView.setAdapter(mAdapter);
                } else {
                    Log.d("fff", "no hay imagenes");
                    ((ViewHolder) viewHolder).recyclerView.setVisibility(View.GONE);

                }


            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty image list gives VIEW_SIN_FOTO. Any image gives VIEW_CON_FOTO.
        if (searchResults.get(position).getImages() == null || searchResults.get(position).getImages().size() == 0) {
            return VIEW_SIN_FOTO;
        } else {
            return VIEW_CON_FOTO;
        }
    }

}
