/*
 * Robolectric tests that drive MainActivity against the Servers test backend, seeded before each
 * test with two clubs and one Twitter user. They cover sharing a camera photo to WhatsApp, Twitter
 * and Facebook, the camera-permission dialog, Twitter login and logout from the drawer header, and
 * TweetHelper's token handling. Helpers record every screen they build in opened, and close tears
 * those down and resets the shared singletons. The JpegCamera shadow makes CameraActivity produce
 * a real image file.
 */
package com.branonex.fiesta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.twitter.ConstantsTwitter;
import com.branonex.fiesta.twitter.TweetHelper;
import com.branonex.fiesta.twitter.TwitterUtil;
import com.branonex.fiesta.ui.activities.CameraActivity;
import com.branonex.fiesta.ui.activities.DiscosActivity;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.branonex.fiesta.ui.activities.TwitterWebActivity;
import com.branonex.fiesta.ui.helper.SharedPrefHelper;
import com.facebook.login.LocalLoginActivity;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.parse.ParseReset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Sharing with a photo, the Facebook and Twitter logins, TweetHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseActivityTest.JpegCamera.class)
public class BaseActivityTest {
    /** A phone's camera: the picture is a real JPEG (Robolectric's camera hands over no bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Robolectric calls this in place of the camera's takePicture. It encodes a 64x48
         * all-black JPEG and hands it straight to the jpeg callback, so the picture exists as soon
         * as the capture click returns. The shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                // An encoding failure fails the test instead of delivering no picture.
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * Every activity controller a test builds is added here so close can pause, stop and destroy
     * it. Index 0 is the MainActivity from start.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @Before
    public void seed() throws Exception {
        // Each test begins from the same data: a Discos collection holding only the two clubs, a
        // Twitter user with id 7, one back camera, and Facebook, the share record and the Twitter
        // client all reset.
        Servers.prepare();
        Servers.clear("Discos");
        Servers.disco("Kapital", 30, 0);
        Servers.disco("Joy", 12, 0);
        Servers.http("POST", Servers.TWITTER + "_seed", "{\"users\":[{\"id\":7,\"name\":\"Ana Noche\",\"screen_name\":\"ana\"}]}");
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0 for the camera screen to find.
        ShadowCamera.addCameraInfo(0, info);
        LoginManager.getInstance().logOut();
        ShareApi.getPosted().clear();
        TwitterUtil.getInstance().reset();
    }

    @After
    public void close() {
        // Every screen still open is torn down so none carries over into the next test, and the
        // Parse state is reset.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ShadowCamera.clearCameraInfo();
        ParseReset.reset();
    }

    /**
     * Builds MainActivity and waits until the club list has an adapter and both seeded rows. It
     * then drains every pending start-for-result, so later checks see only the starts they cause.
     */
    private RecyclerView start() throws Exception {
        opened.add(Servers.setup(Robolectric.buildActivity(MainActivity.class)));
        main = (MainActivity) opened.get(0).get();
        final RecyclerView list = main.findViewById(R.id.recyclerView);
        Servers.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // the first start's intro
        return list;
    }

    /**
     * Finds the visible row whose nombre text equals the name. Rows scrolled off screen are not
     * children of the list and are not found.
     */
    static View row(RecyclerView list, String nombre) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (nombre.equals(((TextView) v.findViewById(R.id.nombre)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + nombre);
    }

    /** Picks a network in share()'s dialog. */
    static void choose(String red) throws Exception {
        // Waits for the three network choices and clicks by position, in the order Facebook,
        // Twitter, Whatsapp.
        final RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        Servers.waitFor(() -> items.getChildCount() == 3);
        items.getChildAt(Arrays.asList("Facebook", "Twitter", "Whatsapp").indexOf(red)).performClick();
    }

    /** Runs the camera screen the opener started, takes the photo and hands the result back. */
    static String photo(Activity opener) {
        // Checks that the opener asked for CameraActivity with request code 100, then builds it
        // from that intent and clicks the child at index 2 of its first content view to take the
        // picture. The camera screen must finish by itself. Its result goes back to the opener as
        // RESULT_OK, and the saved file path is returned.
        ShadowActivity.IntentForResult req = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(100, req.requestCode);
        ActivityController<CameraActivity> cam = Robolectric.buildActivity(CameraActivity.class, req.intent).setup();
        ViewGroup preview = (ViewGroup) ((ViewGroup) cam.get().findViewById(android.R.id.content)).getChildAt(0);
        preview.getChildAt(2).performClick();
        assertTrue(cam.get().isFinishing());
        Intent result = shadowOf(cam.get()).getResultIntent();
        cam.pause().stop().destroy();
        shadowOf(opener).receiveResult(req.intent, Activity.RESULT_OK, result);
        return result.getStringExtra("fileUri");
    }

    /**
     * The drawer's first child is the header row, which holds the Facebook and Twitter profile
     * views.
     */
    private View header() throws Exception {
        final RecyclerView drawer = main.findViewById(R.id.drawer_recyclerView);
        Servers.waitFor(() -> drawer.getChildCount() > 0);
        return drawer.getChildAt(0);
    }

    private String headerText(int id) throws Exception {
        return ((TextView) header().findViewById(id)).getText().toString();
    }

    /**
     * Reads the tweets the Twitter test server has recorded, as objects with text, user_id and
     * photo fields.
     */
    static JSONArray posted() throws Exception {
        return new JSONObject(Servers.http("GET", Servers.TWITTER + "_state", null)).getJSONArray("posted");
    }

    /** Runs the login screen the opener started for a result and hands its result back. */
    static void facebookLogin(Activity opener) {
        // The login screen is built from the requested intent. The result code and intent it holds
        // after setup are passed to the opener as if that screen had returned.
        ShadowActivity.IntentForResult req = shadowOf(opener).getNextStartedActivityForResult();
        ActivityController<LocalLoginActivity> login = Robolectric.buildActivity(LocalLoginActivity.class, req.intent).setup();
        shadowOf(opener).receiveResult(req.intent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        login.destroy();
    }

    @Test
    public void voySharesThePhotoToWhatsappAndToTwitter() throws Exception {
        // The camera permission is granted up front so sharing goes straight to the camera. The
        // stored flag and tokens make a Twitter share post as user 7.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] login = Servers.twitterLogin();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true)
                .putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, login[0])
                .putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, login[1]).commit();
        final RecyclerView list = start();
        row(list, "Kapital").findViewById(R.id.add).performClick();
        choose("Whatsapp");
        String path = photo(main);
        Intent send = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_SEND.equals(send.getAction())) send = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Esta noche voy a Kapital #MParty", send.getStringExtra(Intent.EXTRA_TEXT));
        // WhatsApp reads the photo through the app's content URI, with the permission granted.
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = main.getContentResolver().openInputStream(photo)) {
            // The bytes readable through the content URI must match the saved file's size, which
            // shows the URI points at the photo.
            assertEquals(new File(path).length(), in.available());
        }

        // Without WhatsApp the user is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, "Kapital").findViewById(R.id.share).performClick();
        choose("Whatsapp");
        photo(main);
        assertEquals("WhatsApp no está instalado", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The chosen club's share button, to the logged-in Twitter account.
        Servers.waitFor(() -> row(list, "Kapital").findViewById(R.id.share).getVisibility() == View.VISIBLE);
        row(list, "Kapital").findViewById(R.id.share).performClick();
        choose("Twitter");
        photo(main);
        // The tweet is posted asynchronously, so the test waits until the server has recorded
        // exactly one.
        Servers.waitFor(() -> posted().length() == 1);
        JSONObject tweet = posted().getJSONObject(0);
        assertEquals("Esta noche voy a Kapital #MParty", tweet.getString("text"));
        assertEquals("7", tweet.getString("user_id"));
        assertTrue(tweet.getBoolean("photo"));
    }

    @Test
    public void theCameraPermissionIsExplainedAndAskedFirst() throws Exception {
        RecyclerView list = start();
        // No camera permission is granted in this test, so choosing a network shows the explaining
        // dialog instead of starting the camera.
        row(list, "Joy").findViewById(R.id.add).performClick();
        choose("Twitter");
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Para compartir hace falta una foto: permite usar la cámara.", info.getContentView().getText().toString());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        info.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Drains one pending start-for-result so the next check sees only starts caused by the
        // permission answer.
        shadowOf(main).getNextStartedActivityForResult();

        // Refused: no camera. Granted: the camera opens.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // A grant needs both the shadow permission and the callback. The granted answer leads to
        // the camera, which photo then runs through to the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        photo(main);

        // Nobody is logged in to Twitter: the user is told, nothing is posted.
        assertEquals("Conéctate a Twitter desde el menú", ShadowToast.getTextOfLatestToast());
        assertEquals(0, posted().length());
    }

    /**
     * Opens the first club's detail screen by tapping its image and builds DiscosActivity from the
     * requested intent. It is added to opened, at index 1 when only main is open.
     */
    private DiscosActivity detail(RecyclerView list) {
        row(list, "Kapital").findViewById(R.id.imagen).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<DiscosActivity> discos = Robolectric.buildActivity(DiscosActivity.class, detail.intent).setup();
        opened.add(discos);
        return discos.get();
    }

    @Test
    public void facebookPostsThePhotoOnceAfterTheLoginAndLogsInFromTheHeader() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView list = start();

        // From the list, after a detail screen was opened and closed.
        detail(list);
        // Index 1 is the detail screen. Removing it from opened keeps close from destroying it a
        // second time.
        opened.remove(1).pause().stop().destroy();
        row(list, "Kapital").findViewById(R.id.add).performClick();
        choose("Facebook");
        photo(main);
        // The Facebook share asks for a login after the photo. Once the login result arrives, the
        // photo is posted with the caption checked below.
        facebookLogin(main);
        Servers.waitFor(() -> ShareApi.getPosted().size() == 1);
        assertEquals("Esta noche voy a Kapital #MParty\r\nDescarga #MParty",
                ShareApi.getPosted().get(0).getPhotos().get(0).getCaption());
        // The success toast carries the post id, which is expected to start with 10001_.
        Servers.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Publicado (10001_"));

        // From the detail screen's Facebook button, after the list.
        LoginManager.getInstance().logOut();
        DiscosActivity discos = detail(list);
        discos.findViewById(R.id.shareFB).performClick();
        photo(discos);
        facebookLogin(discos);
        Servers.waitFor(() -> ShareApi.getPosted().size() == 2);
        // The extra wait lets pending work finish, so the check below proves the second share
        // produced no third post.
        Servers.waitFor(() -> true);
        assertEquals(2, ShareApi.getPosted().size());
        assertEquals("Esta noche voy a Kapital #MParty\r\nDescarga #MParty",
                ShareApi.getPosted().get(1).getPhotos().get(0).getCaption());

        LoginManager.getInstance().logOut();
        // After the logout the header shows its Facebook prompt. Tapping the profile picture then
        // runs the login, and the logged-in name replaces the prompt.
        Servers.waitFor(() -> "Clica para acceder a FB".equals(headerText(R.id.user_name)));
        header().findViewById(R.id.profilePicture).performClick();
        facebookLogin(main);
        Servers.waitFor(() -> "Usuario Local".equals(headerText(R.id.user_name)));

        // Closed screens no longer follow the Facebook profile.
        List<ActivityController<?>> closed = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> c : closed) c.pause().stop().destroy();
        ShadowLog.clear();
        LoginManager.getInstance().logOut();
        assertTrue(closed.get(0).get().isDestroyed());
        // After every screen is destroyed, a logout must log nothing under the tag yy.
        assertEquals(0, ShadowLog.getLogsForTag("yy").size());
    }

    /** Taps the header's Twitter picture and lets the login page redirect: to its callback, or refused. */
    private void twitterLogin(boolean refuse) throws Exception {
        // The login screen's start is awaited rather than checked at once. The URL the web view
        // loaded must equal the URL extra in the intent.
        header().findViewById(R.id.profilePictureTwitter).performClick();
        Servers.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<TwitterWebActivity> web = Robolectric.buildActivity(TwitterWebActivity.class, login.intent).setup();
        opened.add(web);
        WebView webView = web.get().findViewById(R.id.webview);
        String url = login.intent.getStringExtra("URL");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Fetching the login page without following redirects exposes the callback in Location.
        // For a refusal its query is replaced; for example, cb?oauth_token=a&oauth_verifier=b
        // becomes cb?denied=t, where t is the request token from the page URL.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        String callback = page.getHeaderField("Location");
        if (refuse) callback = callback.replaceAll("\\?.*", "?denied=" + Uri.parse(url).getQueryParameter("oauth_token"));
        // The login page's own navigation stays in the view.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "&lang=es"));
        assertFalse(web.get().isFinishing());
        // The callback URL is intercepted instead of loaded, and the web screen finishes with a
        // result that is passed back to main.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        assertTrue(web.get().isFinishing());
        shadowOf(main).receiveResult(login.intent, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
    }

    @Test
    public void twitterLogsInThroughItsPageAndOutThroughTheDialog() throws Exception {
        start();
        assertEquals("Clica para acceder a Twitter", headerText(R.id.user_name_twitter));
        // Logged out, the header shows the Twitter icon to tap.
        Servers.waitFor(() -> ((ImageView) header().findViewById(R.id.profilePictureTwitter)).getDrawable() != null);

        // Refused on Twitter's page: still logged out.
        twitterLogin(true);
        // The refused login is logged under the tag twitter with the message below, and the login
        // flag stays false.
        Servers.waitFor(() -> ShadowLog.getLogsForTag("twitter").size() > 0);
        assertEquals("access token: refused", ShadowLog.getLogsForTag("twitter").get(0).msg);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false));
        assertEquals("Clica para acceder a Twitter", headerText(R.id.user_name_twitter));

        twitterLogin(false);
        Servers.waitFor(() -> "Ana Noche".equals(headerText(R.id.user_name_twitter)));
        // The first access token the test server issued must be the token and secret stored in the
        // default preferences.
        JSONObject access = new JSONObject(Servers.http("GET", Servers.TWITTER + "_state", null)).getJSONObject("tokens")
                .getJSONArray("access").getJSONObject(0);
        assertEquals(access.getString("token"), prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, null));
        assertEquals(access.getString("secret"), prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, null));
        assertTrue(prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false));

        header().findViewById(R.id.profilePictureTwitter).performClick();
        MaterialDialog logout = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Desea desconectarse de Twitter? Se borraran los datos de Ana Noche", logout.getContentView().getText().toString());
        // Confirming the dialog clears the login flag and sets the stored token to an empty string
        // rather than removing it.
        logout.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true));
        assertEquals("", prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, null));
        Servers.waitFor(() -> "Clica para acceder a Twitter".equals(headerText(R.id.user_name_twitter)));
    }

    @Test
    public void tweetHelperTweetsWithBothStoredTokens() throws Exception {
        // TweetHelper reads its tokens from its own named preferences file, written here through
        // SharedPrefHelper.
        TweetHelper helper = new TweetHelper(RuntimeEnvironment.getApplication());
        SharedPrefHelper prefs = new SharedPrefHelper(ConstantsTwitter.SHARED_PREF_NAME, RuntimeEnvironment.getApplication());
        assertFalse(helper.verifyLoginData());
        assertFalse(helper.sendTweet("Sin cuenta"));
        String[] login = Servers.twitterLogin();
        prefs.writeString(ConstantsTwitter.TW_ACCTOKEN, login[0]);
        // With only the token written, verifyLoginData still reports no login; it takes both token
        // and secret.
        assertFalse(helper.verifyLoginData());
        prefs.writeString(ConstantsTwitter.TW_ACCTOKEN_SECRET, login[1]);
        assertTrue(helper.verifyLoginData());
        assertTrue(helper.sendTweet("Hoy Kapital"));
        assertEquals(1, posted().length());
        assertEquals("Hoy Kapital", posted().getJSONObject(0).getString("text"));
        assertEquals("7", posted().getJSONObject(0).getString("user_id"));
        File photo = File.createTempFile("foto", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The photo tweet's return value is not checked. Instead, the second recorded post must
        // come from user 7 and carry a photo.
        helper.sendTweet(photo, "Foto de Kapital");
        assertEquals("7", posted().getJSONObject(1).getString("user_id"));
        assertTrue(posted().getJSONObject(1).getBoolean("photo"));

        // A token the server refuses.
        prefs.writeString(ConstantsTwitter.TW_ACCTOKEN, "7-caducado");
        // The server rejects this token, so sendTweet returns false. After logOff both keys are
        // gone, so getString returns null, and the post count stays at 2.
        assertFalse(helper.sendTweet("Rechazado"));
        helper.logOff();
        assertFalse(helper.verifyLoginData());
        assertNull(prefs.getString(ConstantsTwitter.TW_ACCTOKEN));
        assertNull(prefs.getString(ConstantsTwitter.TW_ACCTOKEN_SECRET));
        assertEquals(2, posted().length());

        // Logged in again through the helper's own login page and verifier.
        TweetHelper again = new TweetHelper(RuntimeEnvironment.getApplication());
        // A fresh helper fetches its own authentication URL. The redirect's Location starts with
        // the callback and carries an oauth_verifier. Once that verifier is stored,
        // verifyLoginData reports a login.
        HttpURLConnection page = (HttpURLConnection) new URL(again.getAuthenticationURL()).openConnection();
        page.setInstanceFollowRedirects(false);
        Uri callback = Uri.parse(page.getHeaderField("Location"));
        assertTrue(callback.toString().startsWith(ConstantsTwitter.TWITTER_CALLBACK));
        again.storeOAuthVerifier(callback.getQueryParameter("oauth_verifier"));
        assertTrue(again.verifyLoginData());
    }
}
