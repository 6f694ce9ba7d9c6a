/*
 * Base for the drawer screens. It builds the drawer from the Facebook user and the Twitter account
 * kept in default SharedPreferences, routes drawer taps that arrive over EventBus, and runs the
 * Twitter OAuth login in two halves: loginTwitter opens the login page and
 * TwitterGetAccessTokenTask stores the tokens. Sharing goes through share, shareRRSS, the camera
 * permission and CameraActivity, and ends in setData(String); the club, the flag and the network
 * wait in fields between those steps. It also keeps an interstitial ad loaded and shows it by a
 * stored click count.
 */
package com.branonex.fiesta.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.AdsDao;
import com.branonex.fiesta.events.DrawerAdapterEvent;
import com.branonex.fiesta.facebook.FacebookShare;
import com.branonex.fiesta.model.Ads;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.model.UserTwitter;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.twitter.TwitterUtil;
import com.branonex.fiesta.ui.adapters.DrawerAdapter;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;
import com.branonex.fiesta.ui.loaders.SnackBarLoader;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * What every screen shares: the navigation drawer with the Facebook and Twitter accounts, sharing
 * a club with a photo, the logins and the interstitial ad.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected static final int REQUEST_CAMERA = 100;
    protected static final int REQUEST_TWITTER = 3;
    /**
     * onRequestPermissionsResult matches on this code to resume a share after the camera prompt.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 200;
    /**
     * The interstitial is shown on every fifth counted click.
     */
    private static final int CLICKS_PER_INTERSTITIAL = 5;

    @Optional
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Optional
    @InjectView(R.id.drawer_recyclerView)
    RecyclerView drawerRecyclerView;

    /**
     * Read by showInterstitial for the stored click count.
     */
    public AdsDao adsDao;
    /**
     * Path of the last photo to share; FacebookShare reads it after a login.
     */
    public String urlImagen = "";
    /**
     * Set only by onActivityResult from the path the camera screen returns.
     */
    protected Uri fileUri;
    protected ActionBarDrawerToggle actionBarDrawerToggle;

    private DrawerAdapter drawerAdapter;
    /**
     * The drawer row of this screen; a tap on it only closes the drawer.
     */
    private int drawerPosition;
    private int changed;
    private SnackBarLoader snackBarLoader = new SnackBarLoader();
    private MaterialDialogLoader materialDialogLoader = new MaterialDialogLoader();
    private FacebookShare facebookShare;
    private LoginButton loginButton;
    private InterstitialAd interstitialAd;

    // The share waiting for its photo.
    private Discos shareDisco;
    /**
     * shareVoy picks the wording; shareRed picks the network by exact text, "Facebook" or
     * "Twitter", and any other value means WhatsApp.
     */
    private boolean shareVoy;
    private String shareRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsDao = new AdsDao(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Reloading on close means the next show finds a fresh ad, since a shown interstitial
        // cannot be shown again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Until this first load finishes, isLoaded is false and showInterstitial shows nothing.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means only the visible screen
        // receives DrawerAdapterEvent, through the onEvent method below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // getFacebookShare may create the helper here only to stop it.
        getFacebookShare().stopTracking();
        super.onDestroy();
    }

    public abstract RecyclerView getRecyclerView();

    public abstract void setData(ArrayList<Discos> mContentItems);

    protected abstract void showFav();

    protected abstract void showSettings();

    /**
     * Sets the toolbar as the action bar and fills the drawer; position is the row of this screen.
     */
    public void initDrawer(int position) {
        drawerPosition = position;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both app_name strings serve as the open and close descriptions of the toggle.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The adapter starts with the accounts as they are now; updateUI refreshes them later.
        drawerAdapter = new DrawerAdapter(this, getFacebookShare().getFbUser(), getUserTwitter());
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerRecyclerView.setAdapter(drawerAdapter);
    }

    /**
     * Drawer rows: 1 the list, 2 favourites, 3 settings. The header's pictures log in
     * to Facebook and to Twitter, or offer the Twitter logout.
     */
    public void onEvent(DrawerAdapterEvent event) {
        // Position 0 is the header: the tapped view's id picks the network, profilePicture for
        // Facebook and any other view for Twitter.
        if (event.getPosition() == 0) {
            if (event.getV().getId() == R.id.profilePicture) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // A logged-in user gets the logout dialog with the stored name; otherwise a new
                // login starts.
                if (sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
                    materialDialogLoader.showDialogLogoutTwitter(this, sharedPreferences, sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_NOMBRE, ""));
                } else {
                    loginTwitter();
                }
            }
            return;
        }
        // The drawer closes first, so even a tap that leads nowhere closes it.
        drawerLayout.closeDrawers();
        if (event.getPosition() == drawerPosition) {
            return;
        }
        // Rows other than 2 and 3, such as 1, the list, do nothing beyond closing the drawer.
        switch (event.getPosition()) {
            case 2:
                showFav();
                break;
            case 3:
                showSettings();
                break;
        }
    }

    /**
     * Gets a request token off the main thread and opens the Twitter login page.
     */
    private void loginTwitter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each login starts with a new request token.
                    TwitterUtil.getInstance().reset();
                    // This must come after reset, or a token cached from an earlier attempt would
                    // be returned; TwitterGetAccessTokenTask later reads this same cached token.
                    final RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();
                    // startActivityForResult is posted back to the main thread, since this runs on
                    // the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(BaseActivity.this, TwitterWebActivity.class);
                            i.putExtra("URL", requestToken.getAuthenticationURL());
                            startActivityForResult(i, REQUEST_TWITTER);
                        }
                    });
                } catch (TwitterException e) {
                    Log.d("twitter", "login: " + e.getMessage());
                    // updateUI posts its own work to the main thread, so calling it from this
                    // worker is allowed.
                    updateUI();
                }
            }
        }).start();
    }

    private UserTwitter getUserTwitter() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (!sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
            // The placeholder for a logged-out user is a prompt and the bundled tweeticon as an
            // android.resource URI.
            return new UserTwitter("Clica para acceder a Twitter", "android.resource://" + getPackageName() + "/" + R.drawable.tweeticon);
        }
        // The image URL is null when none was stored.
        return new UserTwitter(sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_NOMBRE, ""),
                sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_IMAGEN, null));
    }

    /**
     * Shows both accounts in the drawer header as they are now.
     */
    public void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before initDrawer the adapter is null and the call does nothing.
                if (drawerAdapter != null) {
                    drawerAdapter.setUser(getFacebookShare().getFbUser());
                    drawerAdapter.setUserTwitter(getUserTwitter());
                    drawerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Asks where to share the club.
     */
    public void share(final Discos d, final boolean voy) {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .items("Facebook", "Twitter", "Whatsapp")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The tapped label becomes red, so these labels must match the comparisons
                        // in setData(String).
                        shareRRSS(d, voy, text.toString());
                    }
                })
                .show();
    }

    /**
     * Takes a photo first; setData(String) then shares it to red (Facebook, Twitter or Whatsapp).
     */
    public void shareRRSS(Discos d, boolean voy, String red) {
        // These are kept because the photo arrives later, in another callback; a second share
        // begun before the first ends overwrites them.
        shareDisco = d;
        shareVoy = voy;
        shareRed = red;
        // Without the permission, the dialog explains why and requests it under
        // REQUEST_PERMISSION_CAMERA, and the flow resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            materialDialogLoader.showInfoPermissions(this, "Para compartir hace falta una foto: permite usar la cámara.",
                    new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result, as from a cancelled prompt, leaves the share pending
        // without opening the camera.
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
        }
    }

    /**
     * The photo at path is shared with a text naming the club.
     */
    public void setData(String path) {
        // Without an earlier shareRRSS there is no club to share, so the photo is ignored.
        if (shareDisco == null) {
            return;
        }
        urlImagen = path;
        final File file = new File(Uri.parse(path).getPath());
        // Example: with shareVoy true and a club named Luna, the text is "Esta noche voy a Luna
        // #MParty".
        final String text = shareVoy ? "Esta noche voy a " + shareDisco.getNombre() + " #MParty"
                : "Mira " + shareDisco.getNombre() + " #MParty";
        if ("Facebook".equals(shareRed)) {
            getFacebookShare().shareOnFb(file.getPath(), text);
        } else if ("Twitter".equals(shareRed)) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // When logged out, a snackbar asks the user to connect and nothing is posted.
            if (!sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
                snackBarLoader.showAlert(this, "Conéctate a Twitter desde el menú", 0);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A new Twitter is built from the stored access token, apart from the shared
                    // login instance, so a login in progress does not affect the post.
                    Twitter twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(new AccessToken(
                            sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, ""),
                            sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "")));
                    StatusUpdate status = new StatusUpdate(text);
                    status.setMedia(file);
                    try {
                        // A failure is only logged, and the user is not told.
                        twitter.updateStatus(status);
                    } catch (TwitterException e) {
                        Log.d("twitter", "share: " + e.getMessage());
                    }
                }
            }).start();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // A FileProvider content URI plus the read-grant flag lets WhatsApp open a file in app
            // storage; getUriForFile throws IllegalArgumentException for a file outside the
            // provider's configured paths.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.branonex.fiesta.fotos", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                snackBarLoader.showAlert(this, "WhatsApp no está instalado", 0);
            }
        }
    }

    /**
     * Shows the interstitial when the stored click count says so.
     */
    public void showInterstitial() {
        // Needs at least one Ads row, whose first row holds the counter: an empty table makes
        // get(0) throw, and a failed query makes findAll return null.
        Ads ads = adsDao.findAll().get(0);
        // Example: 10 clicks gives 10 % 5 == 0 and shows the ad, 7 does not, and 0 is excluded by
        // the first test.
        if (ads.getClicks() > 0 && ads.getClicks() % CLICKS_PER_INTERSTITIAL == 0 && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraActivity returns the photo's path under "fileUri".
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            // The plain path from the extra becomes a file URI.
            fileUri = Uri.fromFile(new File(data.getStringExtra("fileUri")));
        }
    }

    public void setChanged(int changed) {
        this.changed = changed;
    }

    public int getChanged() {
        return changed;
    }

    public SnackBarLoader getSnackBarLoader() {
        return snackBarLoader;
    }

    public FacebookShare getFacebookShare() {
        // Created once per activity on first use.
        if (facebookShare == null) {
            facebookShare = new FacebookShare(this, snackBarLoader);
        }
        return facebookShare;
    }

    public LoginButton getLoginButton() {
        if (loginButton == null) {
            loginButton = new LoginButton(this);
        }
        return loginButton;
    }

    /**
     * Exchanges the verifier from the login page for the access token and keeps the account.
     */
    public class TwitterGetAccessTokenTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // A refused login comes back with no verifier: the user stays logged out.
            if (params[0] == null) {
                Log.d("twitter", "access token: refused");
                return false;
            }
            try {
                Twitter twitter = TwitterUtil.getInstance().getTwitter();
                // The verifier belongs to the request token the login page was opened with, which
                // TwitterUtil still caches from loginTwitter.
                AccessToken accessToken = twitter.getOAuthAccessToken(TwitterUtil.getInstance().getRequestToken(), params[0]);
                // This extra call fetches the name and picture the drawer shows.
                User user = twitter.showUser(accessToken.getUserId());
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, accessToken.getToken());
                editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
                // The flag is written in the same commit as the tokens, so a reader never sees it
                // set without them.
                editor.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true);
                editor.putString(ConstantValues.PREFERENCE_TWITTER_NOMBRE, user.getName());
                editor.putString(ConstantValues.PREFERENCE_TWITTER_IMAGEN, user.getProfileImageURL());
                // commit writes synchronously on this background thread, before onPostExecute's
                // updateUI reads the preferences.
                editor.commit();
                return true;
            } catch (TwitterException e) {
                Log.d("twitter", "access token: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // The drawer is refreshed on both outcomes, and the result is not used.
            updateUI();
        }
    }
}
