/*
 * Covers favourites, Settings and the list order they change, on four seeded clubs of which only
 * three reach the list, Oculta being the one created with 1. startMain builds the list and waits
 * for an exact row count, and drawer taps a drawer row and returns the intent of the screen it
 * started. settings walks the whole Settings round trip, from the saved spinner values to the
 * result handed back to the list. All screens are kept in controllers and destroyed newest first
 * after each test, then Parse is reset.
 */
package com.branonex.fiesta;

import static com.branonex.fiesta.MainActivityTest.choices;
import static com.branonex.fiesta.MainActivityTest.dialog;
import static com.branonex.fiesta.MainActivityTest.names;
import static com.branonex.fiesta.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.branonex.fiesta.ui.activities.FavActivity;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.branonex.fiesta.ui.activities.SettingsActivity;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.helper.SimpleItemTouchHelperCallback;
import com.parse.ParseInstallation;
import com.parse.ParseReset;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavSettingsTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity main;
    private RecyclerView list;
    /**
     * Server ids kept so tests can write matching local rows through MainActivityTest.local.
     */
    private String kapital, joy, barcelo;

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        Servers.clear("Discos");
        kapital = Servers.disco("Kapital", 30, 0);
        joy = Servers.disco("Joy", 12, 0);
        Servers.disco("Oculta", 5, 1);
        barcelo = Servers.disco("Barceló", 7, 0);
    }

    @After
    public void close() {
        // Reversed so the screens opened last are destroyed before the list.
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        ParseReset.reset();
    }

    private void startMain(int n) throws Exception {
        ActivityController<MainActivity> c = Servers.setup(Robolectric.buildActivity(MainActivity.class));
        controllers.add(c);
        main = c.get();
        list = main.findViewById(R.id.recyclerView);
        // Waits for a visible list with exactly n rows and no pending layout, so the names read
        // next are final.
        Servers.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == n && !list.isLayoutRequested());
    }

    /** Taps a drawer row and returns the screen it starts for a result. */
    private Intent drawer(int position, Class<? extends Activity> screen) throws Exception {
        RecyclerView drawer = main.findViewById(R.id.drawer_recyclerView);
        // The row must be laid out, or findViewHolderForAdapterPosition gives null.
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult started;
        // Skips launches of other screens, such as the intro on a first start, until the requested
        // screen turns up.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(screen.getName()));
        return started.intent;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static void voy(RecyclerView list, String name) throws Exception {
        row(list, name).findViewById(R.id.add).performClick();
        // Waits for the relayout after the tap.
        Servers.waitFor(() -> !list.isLayoutRequested());
    }

    /** Searches the list for query, then clears the search. */
    private void search(String query) throws Exception {
        // Sets and then clears the query, neither submitted; the assertions after a search read
        // the list this leaves.
        main.getSearchView().setQuery(query, false);
        main.getSearchView().setQuery("", false);
        Servers.waitFor(() -> !list.isLayoutRequested());
    }

    /**
     * Opens Settings from the drawer, which shows the saved choices, sets the sort, goes back and
     * hands its result to the list.
     */
    private void settings(int sort, boolean reset) throws Exception {
        Intent intent = drawer(3, SettingsActivity.class);
        SettingsActivity settings = open(SettingsActivity.class, intent);
        Spinner spinner = settings.findViewById(R.id.spinner);
        Spinner favs = settings.findViewById(R.id.spinner2);
        // Waits until both spinners show the saved choices, 1 when none is saved.
        Servers.waitFor(() -> spinner.getSelectedItemPosition() == choices().getInt("spinner1", 1)
                && favs.getSelectedItemPosition() == choices().getInt("spinner2", 1));
        spinner.setSelection(sort);
        Servers.waitFor(() -> !spinner.isLayoutRequested());
        // Reset is confirmed through its dialog.
        if (reset) {
            settings.findViewById(R.id.reset).performClick();
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
        }
        // Back finishes Settings, and its result intent is handed to the list against the same
        // launch intent.
        settings.onBackPressed();
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Servers.waitFor(() -> list.getVisibility() == View.VISIBLE && !list.isLayoutRequested());
    }

    @Test
    public void favouritesListTheVisitedClubsAndSubscribe() throws Exception {
        // Kapital is expected before Joy in the favourites below.
        MainActivityTest.local(joy, "Joy", 0, 1, 0);
        MainActivityTest.local(kapital, "Kapital", 0, 2, 1);
        startMain(3);

        // The log path comes from the fiesta.run system property, with a fixed fallback; the lines
        // already there are counted so only the lines this test adds are checked.
        Path analytics = Paths.get(System.getProperty("fiesta.run", "/tmp/fiesta-run"), "analytics.log");
        int opens = Files.exists(analytics) ? Files.readAllLines(analytics).size() : 0;
        Intent intent = drawer(2, FavActivity.class);
        // The list passes the saved favourites cap, 1 by default, to FavActivity as spinner2.
        assertEquals(1, intent.getIntExtra("spinner2", -1));
        FavActivity fav = open(FavActivity.class, intent);
        RecyclerView favs = fav.findViewById(R.id.recyclerView);
        // Two rows: only Kapital and Joy were written locally, and Oculta and Barceló are absent.
        Servers.waitFor(() -> favs.getVisibility() == View.VISIBLE && favs.getChildCount() == 2);
        assertEquals("[Kapital, Joy]", names(favs).toString());

        String id = ParseInstallation.getCurrentInstallation().getInstallationId();
        // Polls the server's _Installation objects for this device's installation id and compares
        // its channels; the check is false until that object appears.
        Servers.waitFor(() -> {
            for (JSONObject o : Servers.objects("_Installation")) {
                if (id.equals(o.optString("installationId"))) return "[\"\"]".equals(String.valueOf(o.opt("channels")));
            }
            return false;
        });
        // The app open reached the server's analytics.
        Servers.waitFor(() -> Files.exists(analytics) && Files.readAllLines(analytics).size() > opens
                && Files.readAllLines(analytics).get(opens).contains("AppOpened"));
    }

    @Test
    public void favouritesAreCappedBySettings() throws Exception {
        // Cleared again so only the eight clubs below exist.
        Servers.clear("Discos");
        // Club 8, the most visited, is hidden.
        for (int i = 1; i <= 8; i++) {
            MainActivityTest.local(Servers.disco("Club " + i, i, 0), "Club " + i, i == 8 ? 1 : 0, i, i);
        }
        // Pairs of a spinner2 value and the expected row count: 0 gives 3, 1 gives 5 and 2 gives
        // 7, which is every visible club since Club 8 is hidden.
        int[][] caps = {{0, 3}, {1, 5}, {2, 7}};
        for (int[] cap : caps) {
            Intent intent = new Intent().putExtra("spinner2", cap[0]);
            // The component is set by hand, since no screen starts this intent.
            intent.setClassName("com.branonex.fiesta", FavActivity.class.getName());
            RecyclerView favs = open(FavActivity.class, intent).findViewById(R.id.recyclerView);
            Servers.waitFor(() -> favs.getVisibility() == View.VISIBLE && !favs.isLayoutRequested());
            assertEquals(cap[1], favs.getChildCount());
            // With the cap of 3, the three next-most-visited clubs come in descending order and
            // Club 8 is left out.
            if (cap[1] == 3) assertEquals("[Club 7, Club 6, Club 5]", names(favs).toString());
        }
    }

    @Test
    public void settingsSortAtOnceAndResetShowsHiddenClubs() throws Exception {
        // Zeta raises the visible clubs to four.
        Servers.disco("Zeta", 50, 0);
        startMain(4);
        voy(list, "Kapital");
        // The row at 2 is Joy, as the names after it show; swiping it and confirming removes it
        // from the list.
        new SimpleItemTouchHelperCallback((DiscosAdapter) list.getAdapter())
                .onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Servers.waitFor(() -> list.getChildCount() == 3);
        assertEquals("[Kapital, Barceló, Zeta]", names(list).toString());
        // Searches once before the sort is changed.
        search("co");

        Intent intent = drawer(3, SettingsActivity.class);
        SettingsActivity settings = open(SettingsActivity.class, intent);
        Spinner sort = settings.findViewById(R.id.spinner);
        Spinner favs = settings.findViewById(R.id.spinner2);
        // Both spinners start at 1, the default.
        Servers.waitFor(() -> sort.getSelectedItemPosition() == 1 && favs.getSelectedItemPosition() == 1);
        // The sort becomes 2 and the favourites cap 0, set directly here rather than through
        // settings().
        sort.setSelection(2);
        favs.setSelection(0);
        Servers.waitFor(() -> !sort.isLayoutRequested() && !favs.isLayoutRequested());
        settings.onBackPressed();
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Servers.waitFor(() -> !list.isLayoutRequested());
        // Kapital stays first as the marked club, and the new sort puts Zeta before Barceló.
        assertEquals("[Kapital, Zeta, Barceló]", names(list).toString());
        assertEquals(2, choices().getInt("spinner1", -1));
        assertEquals(0, choices().getInt("spinner2", -1));
        // A search follows the sort chosen in Settings.
        search("a");
        assertEquals("[Kapital, Zeta, Barceló]", names(list).toString());

        // Resetting brings the swiped Joy back.
        settings(2, true);
        Servers.waitFor(() -> list.getChildCount() == 4);
        assertEquals("[Kapital, Zeta, Joy, Barceló]", names(list).toString());
    }

    @Test
    public void resetKeepsMyOrder() throws Exception {
        MainActivityTest.local(kapital, "Kapital", 0, 0, 2);
        MainActivityTest.local(joy, "Joy", 1, 0, 0);
        MainActivityTest.local(barcelo, "Barceló", 0, 0, 1);
        // Sort 0 is saved before the list starts, so the first layout already uses it.
        choices().edit().putInt("spinner1", 0).commit();
        startMain(2);
        // Joy, written locally with 1 as its first number, is left out; the other two come in the
        // order of local's last argument, Barceló 1 and Kapital 2.
        assertEquals("[Barceló, Kapital]", names(list).toString());
        // Reset with sort 0 brings Joy back in that same order, Joy 0 first.
        settings(0, true);
        Servers.waitFor(() -> list.getChildCount() == 3);
        assertEquals("[Joy, Barceló, Kapital]", names(list).toString());
    }
}
