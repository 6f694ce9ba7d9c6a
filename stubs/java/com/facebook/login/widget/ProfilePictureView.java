/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): no picture is fetched; the
 * view shows a solid placeholder colour and tells its listener when a profile id is set.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

    public interface ProfilePictureViewListener {
        void onProfilePictureViewSet();
    }

    private String profileId;
    private ProfilePictureViewListener listener;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder();
    }

    private void showPlaceholder() {
        if (getBackground() == null) {
            setBackgroundColor(Color.GRAY);
        }
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        if (profileId != null && listener != null) {
            listener.onProfilePictureViewSet();
        }
    }

    public void setListener(ProfilePictureViewListener listener) {
        this.listener = listener;
    }
}
