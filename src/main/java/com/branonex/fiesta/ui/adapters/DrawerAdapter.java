/*
 * Feeds a RecyclerView drawer. Position 0 is a header showing a profile picture and name from the
 * User and a picture and name from the UserTwitter. Each later position is a menu row whose title
 * and icon come from two parallel resource arrays. A tap on a header picture or on a row posts a
 * DrawerAdapterEvent to the default EventBus with the adapter position and the tapped view, and a
 * header picture tap may also start that picture's spinner. setUser and setUserTwitter only swap
 * references; the new values show when the header is next bound.
 */
package com.branonex.fiesta.ui.adapters;

import android.app.Activity;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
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

import com.facebook.login.widget.ProfilePictureView;
import com.branonex.fiesta.R;
import com.branonex.fiesta.events.DrawerAdapterEvent;
import com.branonex.fiesta.model.User;
import com.branonex.fiesta.model.UserTwitter;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProfilePictureView.ProfilePictureViewListener {

    /**
     * Both users must be non-null by the time the header binds, since onBindViewHolder reads their
     * fields directly.
     */
    private User user;
    private UserTwitter userTwitter;
    /**
     * Titles set the row count, and icons are read at the same index, so drawerIcons needs at
     * least as many entries as drawerTitles.
     */
    private String[] drawerTitles;
    private int[] drawerIcons;

    PicassoImageLoader picasso;

    // Types
    private static final int HEADER = 0;
    /**
     * HEADER and ITEM are the view type codes returned by getItemViewType and switched on when
     * holders are created and bound.
     */
    private static final int ITEM = 1;

    public DrawerAdapter(Activity activity, User fbUser, UserTwitter userTwitter) {
        user = fbUser;
        this.userTwitter = userTwitter;
        drawerTitles = activity.getResources().getStringArray(R.array.drawer_items);
        TypedArray tArray = activity.getResources().obtainTypedArray(R.array.drawer_icons);
        drawerIcons = new int[tArray.length()];

        for (int i = 0; i < drawerIcons.length; i++) {
            // getResourceId yields 0 for an entry that is not a resource reference.
            drawerIcons[i] = tArray.getResourceId(i, 0);
        }

        // The TypedArray must not be used after recycle, so this call comes after every id has
        // been copied into drawerIcons.
        tArray.recycle();
        picasso = new PicassoImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v = null;

        switch (viewType) {
            case HEADER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.drawer_header, parent, false);

                holder = new HeaderViewHolder(v);
                break;
            case ITEM:

                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.drawer_item, parent, false);

                holder = new ItemViewHolder(v);
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position; this matches the holder's type because
        // getItemViewType depends only on position.
        int type = getItemViewType(position);

        switch (type) {
            case HEADER:

                HeaderViewHolder h = (HeaderViewHolder) holder;
                // Binding sets both names, loads the Twitter picture as a circle, points the
                // ProfilePictureView at user.profileID and registers this adapter as its listener.
                // It then hides both spinners, so a rebind clears any spinner a tap started.
                h.userName.setText(user.name);
                h.userNameTwitter.setText(userTwitter.getNombre());
                picasso.loadCircular(userTwitter.getUrl_imagen(), h.twitterImage);
                h.profilePictureView.setProfileId(user.profileID);
                h.profilePictureView.setListener(this);
                h.hideLoadingProgress();
                h.hideLoadingProgressTwitter();
                break;
            case ITEM:

                ItemViewHolder i = (ItemViewHolder) holder;
                // Rows are shifted by one for the header. Position 1 shows drawerTitles[0], and
                // position 3 shows drawerTitles[2] with drawerIcons[2].
                i.itemText.setText(drawerTitles[position - 1]);
                i.itemIcon.setImageResource(drawerIcons[position - 1]);

                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: with 5 titles the list has 6 positions, numbered 0 to 5.
        return drawerTitles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return HEADER;
        else
            return ITEM;
    }

    @Override
    public void onProfilePictureViewSet() {

    }



    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.profilePicture)
        ProfilePictureView profilePictureView;
        @InjectView(R.id.progressbar_circular)
        CircularProgressBar circularProgressBar;
        @InjectView(R.id.user_name_twitter)
        TextView userNameTwitter;
        @InjectView(R.id.progressbar_circular_twitter)
        CircularProgressBar circularProgressBarTwitter;
        @InjectView(R.id.profilePictureTwitter)
        ImageView twitterImage;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @OnClick(R.id.profilePicture)
        public void onProfilePictureClick(View v){
            // While bound, the header's adapter position is 0, so receivers can tell a header tap
            // from a row tap. The posted view shows which of the two pictures was tapped.
            EventBus.getDefault().post(new DrawerAdapterEvent(getAdapterPosition(), v));
            showLoadingProgress();
        }
        @OnClick(R.id.profilePictureTwitter)
        public void onProfilePictureClickTwitter(View v){
            EventBus.getDefault().post(new DrawerAdapterEvent(getAdapterPosition(), v));
            showLoadingProgressTwitter();
        }


        public void showLoadingProgress()
        {
            // The spinner appears only while the ProfilePictureView has no profile id. Once one is
            // set, the tap only posts the event.
            if(profilePictureView.getProfileId()==null)
            {
                circularProgressBar.setVisibility(View.VISIBLE);
                CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBar.getIndeterminateDrawable();
                c.start();
            }

        }
        public void hideLoadingProgress()
        {
            CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBar.getIndeterminateDrawable();
            // progressiveStop winds the indeterminate animation down rather than cutting it off.
            // INVISIBLE keeps the bar's layout space in the header.
            c.progressiveStop();
            circularProgressBar.setVisibility(View.INVISIBLE);
        }

        public void showLoadingProgressTwitter()
        {
            // The spinner appears only while nobody is logged in to Twitter.
            if(!PreferenceManager.getDefaultSharedPreferences(twitterImage.getContext())
                    .getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false))
            {
                circularProgressBarTwitter.setVisibility(View.VISIBLE);
                CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBarTwitter.getIndeterminateDrawable();
                c.start();
            }

        }
        public void hideLoadingProgressTwitter()
        {
            // Same wind-down as hideLoadingProgress, applied to the Twitter spinner.
            CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBarTwitter.getIndeterminateDrawable();
            c.progressiveStop();
            circularProgressBarTwitter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clicks are caught on the drawerItem view through onItemClick, not on itemText or itemIcon.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_text)
        TextView itemText;
        @InjectView(R.id.item_icon)
        ImageView itemIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @OnClick(R.id.drawerItem)
        public void onItemClick(View v){
            Log.d("yyy", "A " + getAdapterPosition());
            // Row positions start at 1, so a receiver that maps them to drawerTitles must subtract
            // 1, as onBindViewHolder does.
            EventBus.getDefault().post(new DrawerAdapterEvent(getAdapterPosition(), v));
        }
    }

    /**
     * Only the reference changes. Nothing here notifies the RecyclerView, so a bound header keeps
     * its old text until it is rebound.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setUserTwitter(UserTwitter user) {
        userTwitter = user;
    }
}
