/*
 * Checks the list screen's drawer, the intro pager and the ad click counter on two seeded clubs.
 * start builds a MainActivity and waits for its two rows. Each test then taps views and reads what
 * the screen started from Robolectric's queue of launches, where each read removes the entry.
 * Every built controller goes into opened so close can destroy it, and start must run first
 * because main is taken from opened's first entry.
 */
package com.branonex.fiesta;

import static com.branonex.fiesta.BaseActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branonex.fiesta.dao.AdsDao;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.activities.DiscosActivity;
import com.branonex.fiesta.ui.activities.FavActivity;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.branonex.fiesta.ui.activities.MyIntroActivity;
import com.branonex.fiesta.ui.activities.SettingsActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The drawer's rows, the intro, ad clicks and screen views. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Every built controller, in build order; index 0 is the list from start().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        Servers.clear("Discos");
        Servers.disco("Kapital", 30, 0);
        Servers.disco("Joy", 12, 0);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ParseReset.reset();
    }

    private RecyclerView start() throws Exception {
        opened.add(Servers.setup(Robolectric.buildActivity(MainActivity.class)));
        main = (MainActivity) opened.get(0).get();
        final RecyclerView list = main.findViewById(R.id.recyclerView);
        // Two children means both seeded clubs are bound.
        Servers.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return list;
    }

    private static String started(ShadowActivity.IntentForResult r) {
        // Class name and request code in one string; a plain startActivity is recorded with -1, as
        // the intro is.
        return r.intent.getComponent().getClassName() + " " + r.requestCode;
    }

    /** ButterKnife's click handlers take the next tap only once the main looper has run. */
    private static void tap(View v) throws Exception {
        v.performClick();
        Servers.waitFor(() -> true);
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        start();
        // On a first start the list launches the intro, not for a result.
        assertEquals(MyIntroActivity.class.getName() + " -1", started(shadowOf(main).getNextStartedActivityForResult()));
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        final RecyclerView rows = main.findViewById(R.id.drawer_recyclerView);
        drawer.openDrawer(GravityCompat.START, false);
        // Waits for the four drawer rows; the row at 1 is the list's own entry.
        Servers.waitFor(() -> rows.getChildCount() == 4);
        assertEquals("Discotecas", ((TextView) rows.getChildAt(1).findViewById(R.id.item_text)).getText().toString());

        // The list is this screen: the drawer only closes.
        rows.getChildAt(1).performClick();
        // Nothing is queued, so this row starts no screen.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Servers.waitFor(() -> {
            drawer.computeScroll(); // what each drawn frame does
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        tap(rows.getChildAt(2));
        // Favourites is requested with code 1 and Settings with code 0.
        assertEquals(FavActivity.class.getName() + " 1", started(shadowOf(main).getNextStartedActivityForResult()));
        tap(rows.getChildAt(3));
        assertEquals(SettingsActivity.class.getName() + " 0", started(shadowOf(main).getNextStartedActivityForResult()));

        // The intro comes on the first start only.
        opened.add(Servers.setup(Robolectric.buildActivity(MainActivity.class)));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void theIntroShowsItsSlidesAndDoneClosesIt() throws Exception {
        start();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intro is built from the very intent the list queued.
        ActivityController<MyIntroActivity> intro = Robolectric.buildActivity(MyIntroActivity.class, intent).setup();
        opened.add(intro);
        final ViewPager pager = intro.get().findViewById(R.id.view_pager);
        // Six slides, so next must be tapped five times to reach the last.
        assertEquals(6, pager.getAdapter().getCount());
        final ArrayList<View> text = new ArrayList<>();
        Servers.waitFor(() -> {
            // findViewsWithText appends to text, so the list only grows and the wait ends once the
            // slide text is laid out.
            pager.findViewsWithText(text, "Mira los vídeos de cada discoteca", View.FIND_VIEWS_WITH_TEXT);
            return !text.isEmpty();
        });
        View done = intro.get().findViewById(R.id.done);
        // Done is hidden on the first slide.
        assertTrue(done.getVisibility() != View.VISIBLE);
        for (int i = 1; i < 6; i++) {
            intro.get().findViewById(R.id.next).performClick();
            // A final copy of i for the lambda; each tap waits until the pager has moved to that
            // page.
            final int page = i;
            Servers.waitFor(() -> pager.getCurrentItem() == page);
        }
        // On the last slide done shows, and tapping it finishes the intro.
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(intro.get().isFinishing());
    }

    private static int shows(BaseActivity a) {
        // Reads BaseActivity's private interstitialAd field by reflection to get how often it was
        // shown.
        return ((InterstitialAd) ReflectionHelpers.getField(a, "interstitialAd")).getShowCount();
    }

    @Test
    public void eachCountedClickAddsOneAndEveryFifthShowsTheInterstitial() throws Exception {
        final RecyclerView list = start();
        AdsDao ads = new AdsDao(main);
        // Four counted clicks: add on Kapital, its icon, its share button and add on Joy; each
        // dialog they open is dismissed so the next tap reaches the list.
        row(list, "Kapital").findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Kapital's share button only shows after its add, so the test waits for it.
        Servers.waitFor(() -> row(list, "Kapital").findViewById(R.id.share).getVisibility() == View.VISIBLE);
        row(list, "Kapital").findViewById(R.id.icono).performClick();
        row(list, "Kapital").findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        row(list, "Joy").findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // The count lives in the first AdsDao row; at four, nothing has been shown yet.
        assertEquals(4, ads.findAll().get(0).getClicks());
        assertEquals(0, shows(main));
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;

        // The fifth: the picture, which opens the detail screen.
        row(list, "Kapital").findViewById(R.id.imagen).performClick();
        // The fifth click makes five and the first show.
        assertEquals(5, ads.findAll().get(0).getClicks());
        assertEquals(1, shows(main));
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        // Building the detail screen lets it send its own screen view.
        opened.add(Robolectric.buildActivity(DiscosActivity.class, detail.intent).setup());

        // Both screens' views reached the tracker.
        Servers.waitFor(() -> hits().contains("cd=MainActivity,") && hits().contains("cd=DiscosActivity Kapital,"));
    }

    private static String hits() {
        StringBuilder s = new StringBuilder();
        // Joins every GAv4 log message with a newline; the trailing comma in the searched cd=
        // values keeps a longer screen name from matching.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) s.append(item.msg).append('\n');
        return s.toString();
    }
}
