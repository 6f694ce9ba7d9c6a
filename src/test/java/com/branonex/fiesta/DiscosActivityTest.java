/*
 * Drives the club detail screen end to end against seeded Parse data. seed clears both classes and
 * stores two clubs. open starts the list, taps a club's image, takes the launch with request code
 * 150 and builds the detail screen from a parcelled copy of it. giveBack then feeds the detail
 * screen's result back to the list. The static main, started and opened are shared by these
 * helpers, so open must run before giveBack, and closeAll must run after each test to destroy
 * every screen and reset Parse before the next seed.
 */
package com.branonex.fiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.activities.DiscosActivity;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.fragments.DescripcionFragment;
import com.parse.ParseReset;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The detail screen's header and description, the "voy" mark, back and up. */
@RunWith(RobolectricTestRunner.class)
public class DiscosActivityTest {
    /**
     * Built by the first open of a test and reused by later ones, so both detail screens in the
     * second test report to the same list; closeAll sets it back to null.
     */
    static ActivityController<MainActivity> main;
    /**
     * The intent of the latest detail launch; giveBack passes it to receiveResult so the list
     * pairs the result with that request.
     */
    static Intent started;
    /** Screens started in a test, closed after it (they register on the EventBus, which outlives tests). */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        Servers.clear("Discos");
        Servers.clear("Relaciones");
        // Kapital's extra fields feed the first test: the empty Guardarropa and the blank Copa
        // must hide their rows, while Entrada, Dias and Horario are shown.
        club("Kapital", 30, new JSONObject().put("Horario", "00:00 - 06:00").put("Dias", "Viernes")
                .put("Guardarropa", "").put("Copa", " ").put("Entrada", "15€"));
        // Joy gets an empty object, which still sends a PUT whose body is {}.
        club("Joy", 12, new JSONObject());
    }

    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        // Each screen goes through pause, stop and destroy in that order, the detail screens
        // before the list.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        if (main != null) main.pause().stop().destroy();
        main = null;
        // Parse is reset only after every screen has been destroyed.
        ParseReset.reset();
    }

    /** A club in Parse with the fields of Servers.disco plus more. */
    static String club(String nombre, int visitas, JSONObject more) throws Exception {
        String id = Servers.disco(nombre, visitas, 0);
        // A Parse REST PUT on the object's URL updates only the fields in the body, so the fields
        // set by Servers.disco stay.
        Servers.http("PUT", Servers.PARSE + "classes/Discos/" + id, more.toString());
        return id;
    }

    static View row(MainActivity activity, String nombre) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only laid-out children are searched, and a missing adapter ends the loop at once; a null
        // result lets waitFor retry until the row is bound.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            if (nombre.equals(text(list.getChildAt(i), R.id.nombre))) return list.getChildAt(i);
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the list as the phone does and opens a club's detail screen by tapping its image. */
    static DiscosActivity open(String nombre) throws Exception {
        if (main == null) main = Servers.setup(Robolectric.buildActivity(MainActivity.class));
        Servers.waitFor(() -> row(main.get(), nombre) != null);
        row(main.get(), nombre).findViewById(R.id.imagen).performClick();
        IntentForResult next;
        // Skips launches with other request codes, such as the intro the list may start first,
        // until the detail launch with code 150 turns up.
        do {
            next = shadowOf(main.get()).getNextStartedActivityForResult();
        } while (next.requestCode != 150);
        started = next.intent;
        // The detail screen gets a parcelled copy, so its extras are read as they would be after a
        // real hand-over between screens.
        ActivityController<DiscosActivity> c = Robolectric.buildActivity(DiscosActivity.class, parcel(started)).setup();
        opened.add(c);
        // An always-true condition only lets pending work on the main looper run once before the
        // screen is used.
        Servers.waitFor(() -> true);
        return c.get();
    }

    /** Hands the detail screen's result to the list, as Android does when it finishes. */
    static Intent giveBack(DiscosActivity d) {
        // Precondition: back or up must already have finished the screen with RESULT_OK, or these
        // assertions fail.
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        Intent result = parcel(shadowOf(d).getResultIntent());
        // The result is parcelled too and delivered against started, which must still be the
        // intent of this screen's launch.
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, result);
        return result;
    }

    /** An intent as the other screen gets it: Android parcels it on the way. */
    static Intent parcel(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // Rewinding is needed: after writing, the position sits at the end, and
            // createFromParcel would read nothing.
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            // Without the app's class loader, the Discos extra could not be unmarshalled when
            // getParcelableExtra is called.
            copy.setExtrasClassLoader(Discos.class.getClassLoader());
            return copy;
        } finally {
            // Recycled in finally, so the Parcel goes back to the pool even when reading throws.
            p.recycle();
        }
    }

    static <T extends Fragment> T fragment(DiscosActivity d, Class<T> type) {
        // Returns the first attached fragment of the given type, or null when there is none.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static void back(Activity a) {
        // Only the key-down event is sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void up(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        // Clicks each ImageButton in the toolbar, which reaches the up arrow without knowing its
        // id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static Discos local(Activity a, String nombre) {
        return (Discos) new DiscosDao(a).findByName(nombre);
    }

    static int parseVisitas(String nombre) throws Exception {
        // Reads the server's copy, not the local one; -1 when the club is missing, a value no
        // waitFor target equals.
        for (JSONObject o : Servers.objects("Discos")) {
            if (nombre.equals(o.getString("nombre"))) return o.getInt("visitas");
        }
        return -1;
    }

    @Test
    public void headerAndDescriptionThenBackReturnsTheMarkedClub() throws Exception {
        DiscosActivity d = open("Kapital");
        // Header fields are read from the whole window, not from the description fragment.
        assertEquals("Kapital", text(d.getWindow().getDecorView(), R.id.nombre));
        assertEquals("30", text(d.getWindow().getDecorView(), R.id.visitas));

        View page = fragment(d, DescripcionFragment.class).getView();
        assertEquals("Club Kapital", text(page, R.id.descripcion));
        assertEquals("18", text(page, R.id.edad2));
        assertEquals("15€", text(page, R.id.entrada2));
        assertEquals("Viernes\n00:00 - 06:00", text(page, R.id.horario2));
        // Empty, blank and missing values hide their rows, title and value.
        for (int id : new int[]{R.id.guardarropa, R.id.guardarropa2, R.id.copa, R.id.copa2, R.id.plantas,
                R.id.plantas2, R.id.metro, R.id.metro2}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        // Unlike the rows checked above, the Edad title stays visible, since its value is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.edad).getVisibility());

        // The first "voy" counts as in the list.
        d.findViewById(R.id.add).performClick();
        assertTrue(local(d, "Kapital").isVoy());
        assertEquals(1, local(d, "Kapital").getVisitasPersonal());
        // The header count goes from the seeded 30 to 31 at once.
        assertEquals("31", text(d.getWindow().getDecorView(), R.id.visitas));
        // The mark is also saved by name in the default shared preferences under the key disco.
        assertEquals("Kapital", PreferenceManager.getDefaultSharedPreferences(d).getString("disco", null));
        // The server count changes asynchronously, so it is polled.
        Servers.waitFor(() -> parseVisitas("Kapital") == 31);
        back(d);
        // back(d) finishes the screen; its result carries the marked club under disco.
        Discos returned = giveBack(d).getParcelableExtra("disco");
        assertEquals("Kapital", returned.getNombre());
        assertTrue(returned.isVoy());
        // The rows shown and the list agree, the chosen club first.
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        // Waits for layout, then pauses and resumes the list and waits again until layout and item
        // animations end, so the names read next are the final order.
        Servers.waitFor(() -> !list.isLayoutRequested());
        main.pause().resume();
        Servers.waitFor(() -> !list.isLayoutRequested() && !list.isAnimating());
        assertEquals("[Kapital, Joy]", MainActivityTest.names(list).toString());
        assertEquals("Kapital", ((DiscosAdapter) list.getAdapter()).getItems().get(0).getNombre());
        // The marked club's row shows vienesText.
        assertEquals(View.VISIBLE, row(main.get(), "Kapital").findViewById(R.id.vienesText).getVisibility());
    }

    @Test
    public void addMovesTheMarkAndOneVisitThenUpReturnsBothClubs() throws Exception {
        // Joy is marked and handed back first, so the second detail screen opens while another
        // club already holds the mark.
        DiscosActivity joy = open("Joy");
        joy.findViewById(R.id.add).performClick();
        back(joy);
        giveBack(joy);

        DiscosActivity d = open("Kapital");
        d.findViewById(R.id.add).performClick();
        // Because Joy is marked, the tap on Kapital asks for confirmation instead of marking at
        // once.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Está seguro que no irá a Joy e irá a Kapital ?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // After confirming, Kapital goes from 30 to 31 and Joy is back at its seeded 12, so
        // exactly one visit moves with the mark.
        assertEquals("31", text(d.getWindow().getDecorView(), R.id.visitas));
        assertTrue(local(d, "Kapital").isVoy());
        assertEquals(31, local(d, "Kapital").getVisitas());
        assertEquals(1, local(d, "Kapital").getVisitasPersonal());
        assertEquals(false, local(d, "Joy").isVoy());
        assertEquals(12, local(d, "Joy").getVisitas());
        // Both server counts change asynchronously and are polled together.
        Servers.waitFor(() -> parseVisitas("Kapital") == 31 && parseVisitas("Joy") == 12);

        d.findViewById(R.id.add).performClick();
        // A tap on the club that already holds the mark only shows a toast.
        assertEquals("Ya vas a Kapital", ShadowToast.getTextOfLatestToast());

        // Leaves by the up arrow instead of back; giveBack asserts the same finishing and
        // RESULT_OK as after back.
        up(d);
        Intent result = giveBack(d);
        // discoIbas carries the club the mark moved away from.
        assertEquals("Joy", ((Discos) result.getParcelableExtra("discoIbas")).getNombre());
        // Waits until the list rows show both updated counts.
        Servers.waitFor(() -> row(main.get(), "Joy") != null && "12".equals(text(row(main.get(), "Joy"), R.id.visitas))
                && "31".equals(text(row(main.get(), "Kapital"), R.id.visitas)));
        assertEquals(View.VISIBLE, row(main.get(), "Kapital").findViewById(R.id.vienesText).getVisibility());
        // Joy's vienesText is INVISIBLE, not GONE, so the row keeps its space.
        assertEquals(View.INVISIBLE, row(main.get(), "Joy").findViewById(R.id.vienesText).getVisibility());
    }
}
