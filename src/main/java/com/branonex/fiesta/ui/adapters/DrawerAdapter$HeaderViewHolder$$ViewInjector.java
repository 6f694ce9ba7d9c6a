/*
 * Binds the six header views of a DrawerAdapter.HeaderViewHolder from the inflated header layout
 * and wires its two picture views to the holder's two click handlers. The holder's constructor
 * runs inject through ButterKnife.inject, so no field may be read before construction ends. reset
 * clears the six fields again.
 */
package com.branonex.fiesta.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branonex.fiesta.R;

public class DrawerAdapter$HeaderViewHolder$$ViewInjector<T extends DrawerAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is missing from source,
        // and the description string names the field in that error message.
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.profilePicture, "field 'profilePictureView' and method 'onProfilePictureClick'");
        target.profilePictureView = finder.castView(view, R.id.profilePicture, "field 'profilePictureView'");
        // The listener goes on the same view just cast into profilePictureView.
        // DebouncingOnClickListener lets rapid repeat taps through only once, so the handler is
        // not run several times by a quick double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onProfilePictureClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.progressbar_circular, "field 'circularProgressBar'");
        target.circularProgressBar = finder.castView(view, R.id.progressbar_circular, "field 'circularProgressBar'");
        view = finder.findRequiredView(source, R.id.user_name_twitter, "field 'userNameTwitter'");
        target.userNameTwitter = finder.castView(view, R.id.user_name_twitter, "field 'userNameTwitter'");
        view = finder.findRequiredView(source, R.id.progressbar_circular_twitter, "field 'circularProgressBarTwitter'");
        target.circularProgressBarTwitter = finder.castView(view, R.id.progressbar_circular_twitter, "field 'circularProgressBarTwitter'");
        // The Twitter picture gets its own listener, so its taps reach
        // onProfilePictureClickTwitter rather than onProfilePictureClick.
        view = finder.findRequiredView(source, R.id.profilePictureTwitter, "field 'twitterImage' and method 'onProfilePictureClickTwitter'");
        target.twitterImage = finder.castView(view, R.id.profilePictureTwitter, "field 'twitterImage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onProfilePictureClickTwitter(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the view fields are nulled here. The click listeners set in inject stay on the
        // views themselves.
        target.userName = null;
        target.profilePictureView = null;
        target.circularProgressBar = null;
        target.userNameTwitter = null;
        target.circularProgressBarTwitter = null;
        target.twitterImage = null;
    }
}
