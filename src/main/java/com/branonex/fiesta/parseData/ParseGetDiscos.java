/*
 * Loads every object of the Parse class Discos in the background and turns each into a Discos
 * through ParseMapData, which also merges it with the disco stored locally. getAllDiscos gives
 * MainActivity the discos whose mostrar and oculto are both not 1, in ascending orden.
 * getFavDiscos gives FavActivity only the discos that pass those filters and have a personal visit
 * count above 0. Both methods show the activity's loading progress and hide its RecyclerView
 * before querying, and all later work runs in the query callback, which hides the progress and
 * hands a list to loadData.
 */
package com.branonex.fiesta.parseData;

import android.util.Log;
import android.view.View;

import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.activities.FavActivity;
import com.branonex.fiesta.ui.activities.MainActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseGetDiscos {

    public void getAllDiscos(final MainActivity activity){
        final List<Discos> items = new ArrayList<>();

        activity.showLoadingProgress();
        activity.getRecyclerView().setVisibility(View.INVISIBLE);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");

        // On error the user is told, and the list is shown empty, so its search still reaches the
        // locally stored discos.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseDiscos, ParseException e) {
                if (e == null) {

                    Discos discos;
                    // Counts from 1 in query order; ParseMapData uses it as the orden of a disco
                    // with no local row yet, so new discos sort in the order the query returned
                    // them.
                    int i = 0;
                    final ParseMapData parseMapData = new ParseMapData();
                    for (ParseObject p : parseDiscos) {

                        i++;
                        discos = parseMapData.getDisco(p, activity, i);
                        items.add(discos);
                    }

                    // The loop below removes items while iterating, which a CopyOnWriteArrayList
                    // allows because its iterator walks a snapshot; removing from an ArrayList
                    // inside a for-each would throw ConcurrentModificationException.
                    CopyOnWriteArrayList<Discos> mContentItems = new CopyOnWriteArrayList<>(items);

                    for(Discos d : mContentItems){
                        if (d.getMostrar() == 1 || d.getOculto() == 1){
                            mContentItems.remove(d);
                        }
                    }
                    ArrayList<Discos> discotecas = new ArrayList<>(mContentItems);

                    // Collections.sort is stable, so discos with equal orden keep query order.
                    // Example: orden values 3, 1, 2 come out as 1, 2, 3.
                    Collections.sort(discotecas, new Comparator<Discos>() {
                        @Override
                        public int compare(Discos p1, Discos p2) {
                            return Integer.compare(p1.getOrden(), p2.getOrden());
                        }
                    });

                    activity.hideLoadingProgress();
                    activity.loadData(discotecas);

                    // The search view is made clickable once the callback has run, whether the
                    // query succeeded or failed.
                    activity.getSearchView().setClickable(true);
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    activity.getSnackBarLoader().showAlert(activity, "No se han podido cargar las discotecas", 0);
                    activity.hideLoadingProgress();
                    activity.loadData(items);
                    activity.getSearchView().setClickable(true);
                }
            }
        });

    }

    public void getFavDiscos(final FavActivity favActivity)
    {
        final List<Discos> items = new ArrayList<>();

        favActivity.showLoadingProgress();
        favActivity.getRecyclerView().setVisibility(View.INVISIBLE);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseDiscos, ParseException e) {
                if (e == null) {

                    Discos discos;
                    int i = 0;
                    ParseMapData parseMapData = new ParseMapData();
                    for (ParseObject p : parseDiscos) {

                        i++;
                        discos = parseMapData.getDisco(p, favActivity, i);

                        // Oculto discos are dropped here, before the mostrar filter, but they
                        // still went through ParseMapData, so their local rows are created or
                        // updated as well.
                        if (discos.getOculto() == 0)
                        {
                            items.add(discos);
                        }
                    }

                    CopyOnWriteArrayList<Discos> mContentItems = new CopyOnWriteArrayList<>(items);

                    // Same snapshot-based removal as in getAllDiscos, here only for mostrar equal
                    // to 1.
                    for(Discos d : mContentItems){
                        if (d.getMostrar() == 1 ){
                            mContentItems.remove(d);
                        }
                    }

                    // This list is built from the shown discos and drops those whose personal
                    // visit count is 0.
                    CopyOnWriteArrayList<Discos> mContentItemsHeIdo = new CopyOnWriteArrayList<>(mContentItems);

                    for(Discos d : mContentItemsHeIdo){
                        if (d.getVisitasPersonal() == 0){
                            mContentItemsHeIdo.remove(d);
                        }
                    }

                    ArrayList<Discos> discotecas = new ArrayList<>(mContentItemsHeIdo);

                    // Descending by visitasPersonal, so the most visited discos come first.
                    Collections.sort(discotecas, new Comparator<Discos>() {
                        @Override
                        public int compare(Discos p1, Discos p2) {
                            // Example: personal visit counts 2 and 5 come out as 5, 2; equal
                            // counts keep query order because the sort is stable.
                            return Integer.compare(p2.getVisitasPersonal(), p1.getVisitasPersonal());
                        }
                    });

                    favActivity.hideLoadingProgress();
                    // Unlike getAllDiscos, neither branch here changes a search view.
                    favActivity.loadData(discotecas);

                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    favActivity.getSnackBarLoader().showAlert(favActivity, "No se han podido cargar las discotecas", 0);
                    favActivity.hideLoadingProgress();
                    favActivity.loadData(items);
                }
            }
        });
    }

}
