/*
 * Handles a user choosing a disco and changing its visit count, keeping three copies of the count
 * in step: the adapter's list, the local database through DiscosDao, and the remote "Discos"
 * object on Parse. click decides what a choice means from how many stored discos are already
 * marked voy. With none, it marks the item, moves it to the top of the list and calls addVisita.
 * With one other, it hands the change to a dialog. Remote updates run in the background and only
 * adjust the server's count by one.
 */
package com.branonex.fiesta.controllers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.holders.DiscosHolder;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class DiscoController {

    /**
     * Supplies the displayed list and the owning activity, which also gives access to the recycler
     * view, sharing and the snackbar.
     */
    private DiscosAdapter adapter;
    private DiscosDao discosDao;
    private MaterialDialogLoader materialDialogLoader;

    public DiscoController(DiscosAdapter adapter, DiscosDao discosDao, MaterialDialogLoader materialDialogLoader) {
        this.adapter = adapter;
        this.discosDao = discosDao;
        this.materialDialogLoader = materialDialogLoader;
    }

    public void removeVisita(final Discos item, final DiscosHolder holder) {
        // The chosen disco is kept at index 0 (click moves it there), so the visit and the flag
        // are taken off that entry rather than off item, which may be the stored copy.
        adapter.getItems().get(0).setVisitas(adapter.getItems().get(0).getVisitas() - 1);
        adapter.getItems().get(0).setVoy(false);

        Log.d("xxx", "remove visita" + item.getVisitas());
        adapter.notifyDataSetChanged();
        // Shows item's count, which was not changed above unless item is the same object as the
        // list's first entry.
        holder.visitas.setText("" + item.getVisitas());

        // The server decrements its own value by one instead of it being overwritten with the
        // local count; failures are ignored.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");
        query.getInBackground(item.getId(), new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseDisco, ParseException e) {
                if (e == null) {
                    parseDisco.increment("visitas", -1);
                    parseDisco.saveInBackground();
                }
            }
        });
    }

    public void addVisita(final Discos item, final DiscosHolder holder) {
        Log.d("xxx", "addvisita");
        // Runs before the local count is raised; the DAO raises the stored personal visit count,
        // not visitas.
        discosDao.addVisita(item);
        item.setVisitas(item.getVisitas() + 1);
        holder.visitas.setText("" + item.getVisitas());
        adapter.notifyDataSetChanged();
        // Remembers the chosen disco's name under "disco" in the default preferences; commit
        // writes synchronously.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(adapter.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("disco", item.getNombre());
        editor.commit();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");
        query.getInBackground(item.getId(), new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseDisco, ParseException e) {
                if (e == null) {
                    // The server increments its own value by one, so it can differ from the local
                    // count, and no other user's change is lost.
                    parseDisco.increment("visitas");
                    parseDisco.saveInBackground();
                } else {
                    Log.d("yy", "pufo" + item.getId());
                }
            }
        });
    }

    /**
     * The outcome depends on the stored voy rows: none starts a visit, one with the same name only
     * shows an alert, one with another name opens the change dialog, and more than one does
     * nothing.
     */
    public void click(final Discos item, final DiscosHolder holder) {
        List<Discos> discotecasVoy = discosDao.findByVoy();
        // A null result from a failed query is handled the same as no chosen disco.
        if (discotecasVoy == null || discotecasVoy.size() == 0) {
            item.setVoy(true);
            // Persists the voy flag before the list is reordered, so a later findByVoy sees this
            // disco.
            discosDao.update(item);
            // Removing and reinserting at index 0 keeps the chosen disco first, which removeVisita
            // relies on.
            adapter.getItems().remove(item);
            adapter.getItems().add(0, item);
            adapter.notifyDataSetChanged();
            adapter.getActivity().getRecyclerView().scrollToPosition(0);
            adapter.getActivity().share(item, item.isVoy());
            addVisita(item, holder);
        } else if (discotecasVoy.size() == 1 && discotecasVoy.get(0).getNombre().equals(item.getNombre())) {
            adapter.getActivity().getSnackBarLoader().showAlert(adapter.getActivity().getApplicationContext(), "Ya vas a " + item.getNombre(), Toast.LENGTH_SHORT);

        } else if (discotecasVoy.size() == 1 && !discotecasVoy.get(0).getNombre().equals(item.getNombre())) {
            materialDialogLoader.showDialogWithPositiveAndNegativeChangedDiscoteca(adapter.getActivity(),
                    adapter,
                    discotecasVoy,
                    item,
                    discosDao,
                    holder);
            adapter.notifyDataSetChanged();
        }
    }
}
