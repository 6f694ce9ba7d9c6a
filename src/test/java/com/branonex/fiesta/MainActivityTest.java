/*
 * Runs the club list screen against the local Parse server under Robolectric. Before each test,
 * seed empties the Parse class Discos and posts four clubs; some tests also store local rows
 * through DiscosDao and write the saved preferences. start then builds MainActivity through
 * Servers.setup and drives the main looper until the RecyclerView shows the expected number of
 * rows. The names, row and text helpers read the rows on screen by club name. The controller and
 * list fields are shared by all helpers and are replaced on each start; close destroys whatever is
 * still running.
 */
package com.branonex.fiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.helper.SimpleItemTouchHelperCallback;
import com.parse.Parse;
import com.parse.ParseReset;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Only one activity is alive at a time, because start destroys the previous controller before
     * building a new one and close destroys the last.
     */
    private ActivityController<MainActivity> controller;
    private RecyclerView list;
    /**
     * These hold the objectIds the server returned. They serve both to read the server object back
     * and as ids for local rows, so a local row and a server object describe the same club.
     */
    private String kapital, joy;

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        // Emptying the class first means every test begins with exactly these four clubs, whatever
        // an earlier test left on the server.
        Servers.clear("Discos");
        kapital = Servers.disco("Kapital", 30, 0);
        joy = Servers.disco("Joy", 12, 0);
        // This club is created with oculto 1, and the tests expect it never to be listed: four
        // clubs are stored but start waits for three rows.
        Servers.disco("Oculta", 5, 1);
        Servers.disco("Barceló", 7, 0);
    }

    @After
    public void close() {
        // The guard covers tests that failed or ended before any activity was started.
        if (controller != null) controller.pause().stop().destroy();
        ParseReset.reset();
    }

    /**
     * Only the children currently attached to the RecyclerView are read, in screen order, so the
     * result is what is on screen and not the whole adapter.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        // If the name is not on screen, indexOf gives -1, getChildAt returns null, and the caller
        // fails at its next findViewById.
        return list.getChildAt(names(list).indexOf(name));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static DiscosDao dao() {
        // A new DAO is made on the application context for each call, so a read sees what the
        // activity has already stored.
        return new DiscosDao(RuntimeEnvironment.getApplication());
    }

    /** Stores a club in the local database as an earlier start would have. */
    static void local(String id, String nombre, int mostrar, int visitasPersonal, int orden) {
        // mostrar, visitasPersonal and orden are the locally kept fields;
        // startKeepsLocalFieldsAndSortsByTheSavedChoice checks that a sync keeps them.
        Discos d = new Discos();
        d.setId(id);
        d.setNombre(nombre);
        d.setMostrar(mostrar);
        d.setVisitasPersonal(visitasPersonal);
        d.setOrden(orden);
        d.setUrl_image("http://127.0.0.1:1339/media/" + nombre + ".png");
        dao().create(d);
    }

    /** Starts MainActivity (again) and waits until its list shows n clubs. */
    void start(int n) throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        controller = Servers.setup(Robolectric.buildActivity(MainActivity.class));
        list = controller.get().findViewById(R.id.recyclerView);
        // The condition asks for the adapter, a visible list, the exact row count and no pending
        // layout, so assertions read settled rows. If the count never matches, waitFor fails after
        // ten seconds.
        Servers.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                && list.getChildCount() == n && !list.isLayoutRequested());
    }

    /** MainActivity.getPreferences: the saved sort and favourites choices. */
    static SharedPreferences choices() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ui.activities.MainActivity", Context.MODE_PRIVATE);
    }

    static MaterialDialog dialog() {
        // This is the latest dialog Robolectric recorded, cast to MaterialDialog; it throws
        // ClassCastException if the last dialog was of another type.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheClubsByName() throws Exception {
        start(3);
        // Three rows show because Oculta is hidden by oculto. With no saved sort they are in name
        // order, while the DAO still stores all four clubs.
        assertEquals("[Barceló, Joy, Kapital]", names(list).toString());
        assertEquals(4, dao().findAll().size());
    }

    @Test
    public void startKeepsLocalFieldsAndSortsByTheSavedChoice() throws Exception {
        // Zeta exists only on the server, while Kapital and Joy also get local rows below.
        Servers.disco("Zeta", 50, 0);
        local(kapital, "Kapital", 0, 4, 9);
        local(joy, "Joy", 1, 0, 0);
        choices().edit().putInt("spinner1", 2).commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("disco", "Kapital").commit();

        start(3);
        // Worked case: Joy's local mostrar 1 hides it and Oculta is hidden by the server. Of
        // Kapital (30), Zeta (50) and Barceló (7), Kapital comes first as the saved "disco" club,
        // then Zeta and Barceló follow by visits, highest first, under sort choice 2.
        assertEquals("[Kapital, Zeta, Barceló]", names(list).toString());
        Discos stored = (Discos) dao().findByName("Kapital");
        assertEquals(4, stored.getVisitasPersonal());
        assertEquals(9, stored.getOrden());
        // visitas comes from the server (30), while visitasPersonal 4 and orden 9 are the local
        // values that survived the sync.
        assertEquals(30, stored.getVisitas());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        local(kapital, "Kapital", 1, 0, 0);
        // Kapital's local mostrar 1 hides it, which leaves Barceló and Joy as the two rows.
        start(2);
        // "JO" matches only Joy despite the case difference. "A" then matches only Barceló,
        // because Joy has no "a" and Kapital is hidden.
        controller.get().getSearchView().setQuery("JO", false);
        Servers.waitFor(() -> list.getChildCount() == 1);
        assertEquals("[Joy]", names(list).toString());
        controller.get().getSearchView().setQuery("A", false);
        Servers.waitFor(() -> list.getChildCount() == 1);
        assertEquals("[Barceló]", names(list).toString());
        controller.get().getSearchView().setQuery("", false);
        Servers.waitFor(() -> list.getChildCount() == 2);
        // In the saved sort (none saved: by name), not in the stored order.
        assertEquals("[Barceló, Joy]", names(list).toString());
    }

    @Test
    public void voyMarksCountsAndMovesTheVisit() throws Exception {
        start(3);
        // Tapping add on Joy raises its server visitas from 12 to 13, sets its local
        // visitasPersonal to 1, moves it to the top and shows the "Vienes!" label.
        row(list, "Joy").findViewById(R.id.add).performClick();
        Servers.waitFor(() -> Servers.object("Discos", joy).getInt("visitas") == 13 && !list.isLayoutRequested());
        assertEquals("Joy", names(list).get(0));
        assertEquals("Vienes!", text(row(list, "Joy"), R.id.vienesText));
        assertEquals(View.VISIBLE, row(list, "Joy").findViewById(R.id.vienesText).getVisibility());
        assertEquals("13", text(row(list, "Joy"), R.id.visitas));
        assertEquals(1, ((Discos) dao().findByName("Joy")).getVisitasPersonal());

        // A second tap on the already chosen club only shows a toast; the wait below does not
        // expect any server change from it.
        row(list, "Joy").findViewById(R.id.add).performClick();
        assertEquals("Ya vas a Joy", ShadowToast.getTextOfLatestToast());

        // Choosing another club opens a dialog, and confirming moves the visit: Joy goes back to
        // 12, Kapital goes from 30 to 31, and Kapital takes the top row and the label.
        row(list, "Kapital").findViewById(R.id.add).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Servers.waitFor(() -> Servers.object("Discos", joy).getInt("visitas") == 12
                && Servers.object("Discos", kapital).getInt("visitas") == 31 && !list.isLayoutRequested());
        assertEquals("Kapital", names(list).get(0));
        assertEquals("31", text(row(list, "Kapital"), R.id.visitas));
        assertEquals("12", text(row(list, "Joy"), R.id.visitas));
        assertEquals(View.VISIBLE, row(list, "Kapital").findViewById(R.id.vienesText).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "Joy").findViewById(R.id.vienesText).getVisibility());
        assertEquals(1, ((Discos) dao().findByName("Kapital")).getVisitasPersonal());
    }

    @Test
    public void dragStoresMyOrderAndKeepsThePersonalVisit() throws Exception {
        start(3);
        row(list, "Kapital").findViewById(R.id.add).performClick();
        dialog().dismiss();
        Servers.waitFor(() -> !list.isLayoutRequested());
        // The test calls the callback directly on the live adapter instead of going through
        // ItemTouchHelper; onMove followed by clearView is what a finished drag does.
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((DiscosAdapter) list.getAdapter());
        RecyclerView.ViewHolder barceloRow = list.findViewHolderForAdapterPosition(1);
        // With Kapital chosen and at position 0, positions 1 and 2 hold Barceló and Joy in name
        // order. Moving 1 onto 2 therefore gives Kapital, Joy, Barceló.
        drag.onMove(list, barceloRow, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, barceloRow);
        Servers.waitFor(() -> !list.isLayoutRequested());
        assertEquals("[Kapital, Joy, Barceló]", names(list).toString());
        assertEquals(1, ((Discos) dao().findByName("Kapital")).getVisitasPersonal());
        // The chosen club dragged down goes back to the top, and the rows show the list as it is.
        RecyclerView.ViewHolder kapitalRow = list.findViewHolderForAdapterPosition(0);
        drag.onMove(list, kapitalRow, list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, kapitalRow);
        // Animations must also end here, so that the rows read below are in their final places.
        Servers.waitFor(() -> !list.isLayoutRequested() && !list.isAnimating());
        assertEquals("[Kapital, Joy, Barceló]", names(list).toString());
        assertEquals("Kapital", ((DiscosAdapter) list.getAdapter()).getItems().get(0).getNombre());
        // With spinner1 reset to 0, the restart must still show the order the drag stored.
        choices().edit().putInt("spinner1", 0).commit();

        start(3);
        assertEquals("[Kapital, Joy, Barceló]", names(list).toString());
    }

    @Test
    public void swipeHidesAfterOk() throws Exception {
        start(3);
        SimpleItemTouchHelperCallback swipe = new SimpleItemTouchHelperCallback((DiscosAdapter) list.getAdapter());
        // A swipe on position 1 (Joy) only asks for confirmation; the NEGATIVE button leaves the
        // list unchanged.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        Servers.waitFor(() -> !list.isLayoutRequested());
        assertEquals("[Barceló, Joy, Kapital]", names(list).toString());

        swipe.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        // The POSITIVE button hides Joy and stores mostrar 1 locally. The restart below shows two
        // rows, so the hide lasts.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Servers.waitFor(() -> list.getChildCount() == 2);
        assertEquals("[Barceló, Kapital]", names(list).toString());
        assertEquals(1, ((Discos) dao().findByName("Joy")).getMostrar());

        start(2);
        assertEquals("[Barceló, Kapital]", names(list).toString());
    }

    @Test
    public void refusedParseSaysSoAndSearchesTheStoredClubs() throws Exception {
        local(kapital, "Kapital", 0, 0, 0);
        // Parse is initialised again with a wrong client key so that the server refuses the load;
        // Kapital was stored locally beforehand so there is something to search.
        ParseReset.reset();
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId("fiesta").clientKey("wrong").server(Servers.PARSE).build());
        controller = Servers.setup(Robolectric.buildActivity(MainActivity.class));
        // A log entry under the tag "score" marks that the failed load has finished.
        Servers.waitFor(() -> !ShadowLog.getLogsForTag("score").isEmpty());
        assertEquals("No se han podido cargar las discotecas", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.progressbar_circular).getVisibility());
        list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Even after the failure, the list is visible and the search works on the clubs already
        // stored.
        assertTrue(controller.get().getSearchView().isClickable());
        controller.get().getSearchView().setQuery("kap", false);
        Servers.waitFor(() -> list.getChildCount() == 1);
        assertEquals("[Kapital]", names(list).toString());
    }

    @Test
    public void clubsWithoutImagesOrSessionsAreListed() throws Exception {
        // Vacía has empty strings for arrayImagenes and Sesiones, while Sin lacks both fields;
        // both must still be listed.
        Servers.create("Discos", new JSONObject().put("nombre", "Vacía").put("visitas", 1)
                .put("imagen", "http://127.0.0.1:1339/media/v.png").put("arrayImagenes", "").put("Sesiones", ""));
        Servers.create("Discos", new JSONObject().put("nombre", "Sin").put("visitas", 2)
                .put("imagen", "http://127.0.0.1:1339/media/s.png"));
        start(5);
        // The second start reads rows the first one stored, so both the stored path and the server
        // path are covered.
        start(5); // again, now that both are stored

        assertEquals("[Barceló, Joy, Kapital, Sin, Vacía]", names(list).toString());
        assertNull(((Discos) dao().findByName("Sin")).getImagenes());
    }
}
