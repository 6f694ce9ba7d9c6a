/*
 * Tests each tab of DiscosActivity (promoters, photos, videos, tweets and map) against the local
 * Parse, YouTube and Twitter servers. seed empties and fills the Parse classes and posts
 * playlists, users and tweets to the other two servers' _seed endpoints. Each test then opens a
 * club through DiscosActivityTest.open, switches tab with page (which waits for the fragment's
 * view), and reads rows with item. DiscosActivityTest.opened holds every controller so close can
 * destroy them; tests that build or rebuild an activity themselves add or replace entries in it.
 */
package com.branonex.fiesta;

import static com.branonex.fiesta.DiscosActivityTest.fragment;
import static com.branonex.fiesta.DiscosActivityTest.open;
import static com.branonex.fiesta.DiscosActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.branonex.fiesta.dao.AdsDao;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.ui.activities.DetailsActivity;
import com.branonex.fiesta.ui.activities.DiscosActivity;
import com.branonex.fiesta.ui.fragments.MapFragment;
import com.branonex.fiesta.ui.fragments.PhotoFragment;
import com.branonex.fiesta.ui.fragments.SesionesFragment;
import com.branonex.fiesta.ui.fragments.TwitterFragment;
import com.branonex.fiesta.ui.fragments.YouTubeListFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

/** The detail screen's tabs, and what they show when there is nothing or a server fails. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * This is the base path for every picture URL; it is served by the Twitter server, on the same
     * host and port as Servers.TWITTER.
     */
    static final String MEDIA = "http://127.0.0.1:1339/media/";

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        Servers.clear("Discos");
        Servers.clear("Relaciones");
        // Kapital gets exact coordinates for the map test and three playlist ids joined by ";"
        // with uneven spacing. PLgone is never posted to the YouTube server.
        DiscosActivityTest.club("Kapital", 30, new JSONObject().put("lat", 40.4203).put("long", -3.6994)
                .put("Music", "PLKapital ; PLgone;PLextra"));
        // Joy gets an empty playlist, and the Parse "Delete" operation removes its arrayImagenes,
        // so it is the club with nothing to show.
        DiscosActivityTest.club("Joy", 12, new JSONObject().put("Music", "PLempty")
                .put("arrayImagenes", new JSONObject().put("__op", "Delete")));
        // This single promoter for Kapital has two flyers in one string separated by " ; ".
        Servers.create("Relaciones", new JSONObject().put("nombre", "Ana").put("telf", "600111222")
                .put("descripcion", "Lista VIP").put("discoteca", "Kapital")
                .put("urlFlyer", MEDIA + "f1.png ; " + MEDIA + "f2.png"));
        JSONArray kapital = new JSONArray();
        // This creates 53 videos one day apart, with the newest last. The counts the test expects
        // fit a first page of 50: 50 from PLKapital plus 2 from PLextra make 52, and the next page
        // adds the last three for 55.
        for (int i = 0; i < 53; i++) {
            kapital.put(video("k" + i, "Sesión " + i, Instant.parse("2024-01-01T20:00:00Z").plusSeconds(86400L * i)));
        }
        // Video x2 is posted with a null thumbnail, as a deleted video has; it must still be
        // listed.
        Servers.http("POST", Servers.YOUTUBE + "_seed", new JSONObject().put("playlists", new JSONObject()
                .put("PLKapital", kapital).put("PLempty", new JSONArray())
                .put("PLextra", new JSONArray().put(video("x1", "Extra", Instant.parse("2025-02-03T22:15:00Z")))
                        .put(video("x2", "Deleted video", Instant.parse("2023-05-01T10:00:00Z")).put("thumbnail", JSONObject.NULL)))).toString());
        // User 1 is the first user, the one Servers.twitterLogin logs in as. Only the two tweets
        // that mention Kapital are expected in its tab.
        Servers.http("POST", Servers.TWITTER + "_seed", new JSONObject()
                .put("users", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Usuario Local"))
                        .put(new JSONObject().put("id", 2).put("name", "Ana DJ")))
                .put("tweets", new JSONArray()
                        .put(tweet(3002, 2, "Kapital esta noche", "2025-02-03T22:15:00Z").put("media", new JSONArray().put(MEDIA + "avatar_2.png")))
                        .put(tweet(3001, 1, "Cola en Kapital", "2025-02-02T21:00:00Z"))
                        .put(tweet(3000, 1, "Otra cosa", "2025-02-01T21:00:00Z"))).toString());
    }

    @After
    public void close() {
        DiscosActivityTest.closeAll();
    }

    static JSONObject video(String id, String title, Instant at) throws Exception {
        // publishedAt is written with Instant.toString, so it is ISO-8601 in UTC.
        return new JSONObject().put("videoId", id).put("title", title).put("publishedAt", at.toString())
                .put("thumbnail", MEDIA + "avatar_1.png");
    }

    static JSONObject tweet(long id, int user, String text, String at) throws Exception {
        return new JSONObject().put("id", id).put("user_id", user).put("text", text).put("created_at", at);
    }

    /** Shows a tab and waits until its fragment has a view. */
    static View page(DiscosActivity d, int index, Class<? extends Fragment> type) throws Exception {
        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(index);
        // A page the ViewPager has not created yet has no fragment or view, so this polls until
        // both exist.
        Servers.waitFor(() -> fragment(d, type) != null && fragment(d, type).getView() != null);
        return fragment(d, type).getView();
    }

    static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // The result is null while the position is not laid out, which is why callers poll on it
        // with waitFor.
        return h == null ? null : h.itemView;
    }

    /** Stores a Twitter login as the app keeps it. */
    static void logInToTwitter(String[] login) throws Exception {
        // The app reads these three default-preference keys as its Twitter session.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true)
                .putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, login[0])
                .putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, login[1]).commit();
    }

    /** The map tab's map, as its MapView hands it over. */
    static GoogleMap map(View page) throws Exception {
        // The one-element array lets the lambda hand the map out. The getMapAsync callback arrives
        // on the main looper, which waitFor drives.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        Servers.waitFor(() -> map[0] != null);
        return map[0];
    }

    static MaterialDialog dialog(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checking the content text makes a wrong or stale dialog fail here, not at the later
        // button click.
        assertEquals(content, dialog.getContentView().getText().toString());
        return dialog;
    }

    @Test
    public void promotersCardsAndAFlyerTapOpensItFullScreen() throws Exception {
        // A second promoter is given five flyers, separated by ";" with no spaces.
        Servers.create("Relaciones", new JSONObject().put("nombre", "Bea").put("discoteca", "Kapital").put("urlFlyer",
                MEDIA + "Kapital.png;" + MEDIA + "Kapital_1.png;" + MEDIA + "Kapital_2.png;" + MEDIA + "Joy_Eslava.png;" + MEDIA + "Joy_Eslava_1.png"));
        DiscosActivity d = open("Kapital");
        RecyclerView cards = list(page(d, 1, SesionesFragment.class), R.id.gridrecycler);
        Servers.waitFor(() -> item(cards, 1) != null && item(cards, 1).findViewById(R.id.img1) != null);
        // The two cards can come in either order, so each card is picked by the name it shows.
        View card = "Ana".equals(text(item(cards, 0), R.id.nombre)) ? item(cards, 0) : item(cards, 1);
        View five = card == item(cards, 0) ? item(cards, 1) : item(cards, 0);
        assertEquals(2, cards.getAdapter().getItemCount());
        // Five flyers: the first four are shown.
        Servers.waitFor(() -> ((ImageView) five.findViewById(R.id.img4)).getDrawable() != null);
        assertEquals(View.VISIBLE, five.findViewById(R.id.card4).getVisibility());
        assertEquals("Ana", text(card, R.id.nombre));
        assertEquals("600111222", text(card, R.id.telefono));
        assertEquals("Lista VIP", text(card, R.id.descripcion));
        assertEquals(View.VISIBLE, card.findViewById(R.id.card2).getVisibility());
        // The two-flyer card shows its second slot and leaves its third slot INVISIBLE.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.card3).getVisibility());

        // Tapping the second flyer opens DetailsActivity with that card's whole flyer list and
        // INDICE 1.
        card.findViewById(R.id.img2).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(MEDIA + "f1.png", MEDIA + "f2.png"), intent.getStringArrayListExtra("IMAGENES"));
        assertEquals(1, intent.getIntExtra("INDICE", -1));
    }

    @Test
    public void photoGridAndTheFullScreenPagerAtTheTappedPhoto() throws Exception {
        DiscosActivity d = open("Kapital");
        View page = page(d, 2, PhotoFragment.class);
        RecyclerView grid = list(page, R.id.gridrecycler);
        Servers.waitFor(() -> item(grid, 1) != null);
        // There are two photos, from the seeded arrayImagenes string split on ";".
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.noItems).getVisibility());

        item(grid, 1).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(Arrays.asList(MEDIA + "a.png", MEDIA + "b.png"), intent.getStringArrayListExtra("IMAGENES"));
        // The full-screen activity is built from the captured intent and added to opened, so close
        // destroys it as well.
        ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        DiscosActivityTest.opened.add(c);
        DetailsActivity full = c.get();
        ViewPager pager = full.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager starts at the index the tapped photo sent.
        assertEquals(1, pager.getCurrentItem());
        Servers.waitFor(() -> pager.getChildCount() == 2);
    }

    @Test
    public void videosOfEveryPlaylistPageByPageAndATapPlaysOne() throws Exception {
        DiscosActivity d = open("Kapital");
        View page = page(d, 3, YouTubeListFragment.class);
        RecyclerView videos = list(page, R.id.recyclerView);
        // The first page of each playlist (PLgone is not on the server), newest first, the deleted
        // video without a thumbnail too.
        Servers.waitFor(() -> videos.getAdapter().getItemCount() == 52 && item(videos, 0) != null);
        assertEquals(View.GONE, page.findViewById(R.id.progressbar_circular).getVisibility());
        assertEquals("Extra", text(item(videos, 0), R.id.itemName));
        // The expected text is formatted in the JVM's default time zone with this pattern, so the
        // row must show the same.
        assertEquals(new SimpleDateFormat("dd/MM/yy h:mma").format(Date.from(Instant.parse("2025-02-03T22:15:00Z"))),
                text(item(videos, 0), R.id.itemDesc));
        // Second comes the newest video of PLKapital's first page, the 50th one created, whose
        // title is "Sesión 49".
        assertEquals("Sesión 49", text(item(videos, 1), R.id.itemName));

        // Scrolling to the last row makes the list load the next page, which raises the count from
        // 52 to 55. That page's newest-first order puts "Sesión 50" last.
        videos.scrollToPosition(51);
        Servers.waitFor(() -> item(videos, 51) != null);
        assertEquals("Deleted video", text(item(videos, 51), R.id.itemName));
        Servers.waitFor(() -> videos.getAdapter().getItemCount() == 55);
        videos.scrollToPosition(54);
        Servers.waitFor(() -> item(videos, 54) != null);
        assertEquals("Sesión 50", text(item(videos, 54), R.id.itemName));

        AdsDao ads = new AdsDao(d);
        // This counter belongs to the first ad record; a tap that plays a video adds one to it.
        int clicks = ads.findAll().get(0).getClicks();
        // ButterKnife's click guard is static: a click left pending by an earlier test must not swallow this one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A tap while the list is being updated does nothing.
        View row = item(videos, 54);
        // After notifyDataSetChanged the old row is stale, so tapping it leaves the counter
        // unchanged. Once the row is bound again, the tap counts and opens the video.
        videos.getAdapter().notifyDataSetChanged();
        row.performClick();
        assertEquals(clicks, ads.findAll().get(0).getClicks());
        Servers.waitFor(() -> item(videos, 54) != null);
        item(videos, 54).performClick();
        assertEquals(clicks + 1, ads.findAll().get(0).getClicks());
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The intent uses the vnd.youtube scheme with the tapped video's id.
        assertEquals("vnd.youtube:k50", play.getDataString());
    }

    @Test
    public void tweetsWithPhotosAndLoggedInFavouriteAndRetweetReachTwitter() throws Exception {
        // A real OAuth exchange with the Twitter server provides the token, which is then stored
        // the way the app keeps it.
        logInToTwitter(Servers.twitterLogin());
        DiscosActivity d = open("Kapital");
        RecyclerView tweets = list(page(d, 4, TwitterFragment.class), R.id.recyclerView);
        Servers.waitFor(() -> item(tweets, 1) != null);
        // The tweet that does not mention Kapital is not listed.
        assertEquals(2, tweets.getAdapter().getItemCount());
        View first = item(tweets, 0), second = item(tweets, 1);
        assertEquals("Ana DJ", text(first, R.id.userName));
        assertEquals("Kapital esta noche", text(first, R.id.tweet));
        assertEquals(new SimpleDateFormat("dd/MM/yy HH:mm").format(Date.from(Instant.parse("2025-02-03T22:15:00Z"))),
                text(first, R.id.date));
        assertEquals("Cola en Kapital", text(second, R.id.tweet));
        // The second tweet has no media, so its photo grid is GONE.
        assertEquals(View.GONE, second.findViewById(R.id.gridrecycler).getVisibility());
        RecyclerView photos = first.findViewById(R.id.gridrecycler);
        Servers.waitFor(() -> item(photos, 0) != null);
        item(photos, 0).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(Arrays.asList(MEDIA + "avatar_2.png"), intent.getStringArrayListExtra("IMAGENES"));
        assertEquals(0, intent.getIntExtra("INDICE", -1));

        assertEquals(View.VISIBLE, first.findViewById(R.id.fav).getVisibility());
        first.findViewById(R.id.fav).performClick();
        dialog("Desea marcar como favorito el tweet de  Ana DJ?").getActionButton(DialogAction.POSITIVE).performClick();
        second.findViewById(R.id.rt).performClick();
        dialog("Desea retweetear el tweet de  Usuario Local?").getActionButton(DialogAction.POSITIVE).performClick();
        // This polls the Twitter server's _state until it holds exactly one favourite and one
        // retweet, with the ids of the two tapped tweets.
        Servers.waitFor(() -> {
            JSONObject state = new JSONObject(Servers.http("GET", Servers.TWITTER + "_state", null));
            return state.getJSONArray("favorites").length() == 1 && state.getJSONArray("retweets").length() == 1
                    && state.getJSONArray("favorites").getJSONObject(0).getString("id").equals("3002")
                    && state.getJSONArray("retweets").getJSONObject(0).getString("id").equals("3001");
        });
    }

    @Test
    public void mapMarkerLocationPermissionAndDirections() throws Exception {
        DiscosActivity d = open("Kapital");
        View page = page(d, 5, MapFragment.class);
        // Without the location permission, opening the map tab brings up the explanation dialog.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The club name is read from the first child of the map view.
        assertEquals("Kapital", ((TextView) ((ViewGroup) page.findViewById(R.id.map)).getChildAt(0)).getText().toString());
        GoogleMap map = map(page);
        LatLng at = map.getCameraTarget();
        // A delta of 0 means the camera target must equal the seeded coordinates exactly.
        assertEquals(40.4203, at.latitude, 0);
        assertEquals(-3.6994, at.longitude, 0);

        dialog("Usamos tu ubicación solo para mostrarte en el mapa dónde estás respecto a la discoteca.")
                .getActionButton(DialogAction.POSITIVE).performClick();
        PermissionsRequest asked = shadowOf(d).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // The permission is granted before the result is delivered, so the check that follows in
        // the app finds it granted and turns on my-location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        d.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());

        page.findViewById(R.id.andando).performClick();
        Intent go = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // The navigation intent targets the club's coordinates, with mode w.
        assertEquals("google.navigation:q=40.4203,-3.6994&mode=w", go.getDataString());
    }

    @Test
    public void aClubWithNothingShowsTheEmptyStates() throws Exception {
        logInToTwitter(new String[]{"9-caducado", "x"}); // a login the Twitter server does not know: the search fails
        DiscosActivity d = open("Joy");
        RecyclerView cards = list(page(d, 1, SesionesFragment.class), R.id.gridrecycler);
        Servers.waitFor(() -> item(cards, 0) != null);
        // When a club has no promoters, a single card asks for one and names the club.
        assertEquals("¿Nos presentas a algún relaciones de Joy?", text(item(cards, 0), R.id.text));

        View photos = page(d, 2, PhotoFragment.class);
        assertEquals("No hay fotos para mostrar", text(photos, R.id.noItems));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.noItems).getVisibility());
        // An alpha of 255 means the empty-state text is drawn fully opaque.
        assertEquals(255, Color.alpha(((TextView) photos.findViewById(R.id.noItems)).getCurrentTextColor()));

        // An empty playlist and a failed search: the spinners stop and the lists stay empty.
        View videos = page(d, 3, YouTubeListFragment.class);
        View tweets = page(d, 4, TwitterFragment.class);
        Servers.waitFor(() -> videos.findViewById(R.id.progressbar_circular).getVisibility() == View.GONE
                && tweets.findViewById(R.id.progressbar_circular).getVisibility() == View.GONE);
        assertEquals(0, list(videos, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals(0, list(tweets, R.id.recyclerView).getAdapter().getItemCount());

        // Turned, the screen is made again with its tabs, which keep the club and the colour.
        Bundle state = new Bundle();
        // The state is saved, the activity destroyed, and a new one built from the same intent and
        // bundle. Entry 0 of opened is replaced, so close destroys the new screen.
        DiscosActivityTest.opened.get(0).saveInstanceState(state).pause().stop().destroy();
        ActivityController<DiscosActivity> screen = Robolectric.buildActivity(DiscosActivity.class, d.getIntent()).setup(state);
        DiscosActivityTest.opened.set(0, screen);
        d = screen.get();
        photos = page(d, 2, PhotoFragment.class);
        assertEquals(255, Color.alpha(((TextView) photos.findViewById(R.id.noItems)).getCurrentTextColor()));
        RecyclerView again = list(page(d, 1, SesionesFragment.class), R.id.gridrecycler);
        Servers.waitFor(() -> item(again, 0) != null);
        assertEquals("¿Nos presentas a algún relaciones de Joy?", text(item(again, 0), R.id.text));
    }

    @Test
    public void loggedOutTweetsHaveNoButtonsAndAnAllowedMapAsksNothing() throws Exception {
        // Granting the permission before opening means no explanation dialog appears, which the
        // null check at the end confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DiscosActivity d = open("Kapital");
        RecyclerView tweets = list(page(d, 4, TwitterFragment.class), R.id.recyclerView);
        Servers.waitFor(() -> item(tweets, 1) != null);
        // Without a stored login, the favourite and retweet buttons are GONE.
        assertEquals(View.GONE, item(tweets, 0).findViewById(R.id.fav).getVisibility());
        assertEquals(View.GONE, item(tweets, 1).findViewById(R.id.rt).getVisibility());

        View page = page(d, 5, MapFragment.class);
        // The map tab is ready once the first child of its map view has some text.
        Servers.waitFor(() -> ((TextView) ((ViewGroup) page.findViewById(R.id.map)).getChildAt(0)).length() > 0);
        assertTrue(map(page).isMyLocationEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
