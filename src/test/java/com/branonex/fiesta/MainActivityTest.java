package com.branonex.fiesta;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branonex.fiesta.ui.activities.MainActivity;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void seed() throws Exception {
        Servers.prepare();
        Servers.clear("Discos");
        Servers.disco("Kapital", 30, 0);
        Servers.disco("Joy", 12, 0);
        Servers.disco("Oculta", 5, 1);
        Servers.disco("Barceló", 7, 0);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        ParseReset.reset();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    @Test
    public void startShowsTheClubsByName() throws Exception {
        controller = Servers.setup(Robolectric.buildActivity(MainActivity.class));
        final RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        Servers.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("[Barceló, Joy, Kapital]", names(list).toString());
    }
}
