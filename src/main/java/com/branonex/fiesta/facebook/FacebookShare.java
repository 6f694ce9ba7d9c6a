/*
 * Shares an image with a caption to Facebook for the hosting BaseActivity, and asks for publish
 * permission first when the current token lacks it. shareOnFb(url, text) stores the caption and a
 * POST_PHOTO pending action. performPublish either runs that action at once or starts a login, and
 * the LoginManager callback registered in initFb later resumes it through handlePendingAction.
 * That method loads the URL as a 400x400 bitmap with Glide and passes it to the private shareOnFb,
 * which posts it through ShareApi and shows the outcome in a snackbar.
 */
package com.branonex.fiesta.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.branonex.fiesta.R;
import com.branonex.fiesta.enums.PendingAction;
import com.branonex.fiesta.model.User;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.loaders.SnackBarLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookShare {

    private User fbUser = new User();
    /**
     * Both initFbLogin and initFb create a new manager here, so getCallbackManager returns the one
     * made by whichever of them ran last.
     */
    protected CallbackManager callbackManager;

    private final String PENDING_ACTION_BUNDLE_KEY = "com.branonex.facebook:PendingAction";

    /**
     * The only permission requested at login and checked before any post.
     */
    private static final String PERMISSION = "publish_actions";


    private SnackBarLoader snackBarLoader;

    /**
     * Action to run once publish permission is granted; NONE means nothing is waiting.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private BaseActivity activity;

    private ProfileTracker profileTracker;

    private String caption = "";


    public FacebookShare(BaseActivity activity, SnackBarLoader snackBarLoader) {
        this.activity = activity;
        this.snackBarLoader = snackBarLoader;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Fills the shared fbUser from the current profile only when both a token and a profile exist.
     * Otherwise it sets a prompt text as the name and nulls profileID, so a null id marks the
     * logged-out state.
     */
    public User getFbUser() {

        Log.d("yy", "getFBUSER");

        Profile profile = Profile.getCurrentProfile();
        if (AccessToken.getCurrentAccessToken() != null && profile != null) {
            fbUser.name = profile.getName();
            fbUser.profileID = profile.getId();

        } else {

            fbUser.name = "Clica para acceder a FB";
            fbUser.profileID = null;
        }


        return fbUser;
    }

    /**
     * Resets pendingAction to NONE before acting on it, so a repeated login callback does not post
     * twice. For POST_PHOTO it loads urlImagen as a 400x400 bitmap and posts it once the bitmap is
     * ready. Any other value does nothing.
     */
    private void handlePendingAction(String urlImagen) {
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case POST_PHOTO:

                Glide.with(activity).load(urlImagen).asBitmap().into(new SimpleTarget<Bitmap>(400, 400) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                        Log.d("ready", "ready");
                        shareOnFb(resource);
                    }
                });

                break;
        }
    }

    /**
     * Sets the caption now, because the private shareOnFb reads the field only after the bitmap
     * finishes loading.
     */
    public void shareOnFb(String urlImagen, String shareText) {
        caption = shareText;
        Log.d("ee", "url" + urlImagen);
        performPublish(PendingAction.POST_PHOTO, urlImagen);
    }

    /**
     * Stores the action first so the login callback from initFb can still find it. With a token
     * that has the permission, the action runs immediately; otherwise LoginManager asks for
     * publish permission. The URL is not kept, so after a login the resume uses
     * activity.urlImagen.
     */
    private void performPublish(PendingAction action, String urlImagen) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        pendingAction = action;
        if (accessToken != null) {
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction(urlImagen);
            } else {
                // We need to get new permissions, then complete the action when we get called back.
                Log.d("eee", "ERROR");

                LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PERMISSION));
            }
        } else {

            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PERMISSION));

        }
    }


    /**
     * Checks the permission again because the bitmap arrives later; without the permission,
     * POST_PHOTO is marked pending again instead of posting.
     */
    private void shareOnFb(Bitmap image) {
        if (hasPublishPermission()) {
            // The caption gets CRLF and the get_it string appended; for example "Party!" becomes
            // "Party!" followed by a line break and that string.
            SharePhoto photo = new SharePhoto.Builder()
                    .setCaption(caption + "\r\n" + activity.getString(R.string.get_it))
                    .setBitmap(image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .setPhotos(new ArrayList<SharePhoto>(Arrays.asList(photo))).build();
            ShareApi.share(content, shareCallback);
        } else {
            Log.d("eee", "ERROR");
            pendingAction = PendingAction.POST_PHOTO;
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Failures show the share_error alert. Successes that carry a post id show that id in the
     * successfully_posted_post message. Cancel is ignored.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            snackBarLoader.showAlert(activity.getBaseContext(), activity.getString(R.string.share_error), 0);
            Log.d("eee", "ERROR");
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (result.getPostId() != null) {
                String title = activity.getString(R.string.successfully_posted_post, result.getPostId());
                snackBarLoader.showAlert(activity.getBaseContext(), title, 0);
                Log.d("eee", "OK");

            }
        }
    };

    /**
     * The profile tracker and the login button callback both call activity.updateUI(), on a
     * profile change, a cancel or an error. A successful login leaves the refresh to the tracker.
     */
    public void initFbLogin() {
        callbackManager = CallbackManager.Factory.create();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                activity.updateUI();
            }
        };

        activity.getLoginButton().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                activity.updateUI();

            }

            @Override
            public void onError(FacebookException exception) {
                if (exception instanceof FacebookAuthorizationException) {
                }
                activity.updateUI();
            }
        });
    }

    /**
     * Stops the profile tracker that initFbLogin started, so it no longer holds the activity.
     */
    public void stopTracking() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * Restores the pending action from the saved bundle and registers the callback that resumes
     * it; call this before any share that may trigger a login.
     */
    public void initFb(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            try {
                // A missing key yields null, and valueOf(null) throws NullPointerException, so the
                // action falls back to NONE.
                pendingAction = PendingAction.valueOf(name);
            } catch (NullPointerException e) {
                pendingAction = PendingAction.NONE;
            }
        }

        callbackManager = CallbackManager.Factory.create();


        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("log", "envia");
                // Resumes with only the path part of activity.urlImagen, because performPublish
                // did not keep the URL.
                handlePendingAction(Uri.parse(activity.urlImagen).getPath());


            }

            // A cancel, or an authorization error, drops the pending action so that a later login
            // does not post unexpectedly.
            @Override
            public void onCancel() {
                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }

            }

            @Override
            public void onError(FacebookException exception) {
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    pendingAction = PendingAction.NONE;
                }
            }


        });

    }

    /**
     * True only when a current token exists and its granted permissions include publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
    }

}
