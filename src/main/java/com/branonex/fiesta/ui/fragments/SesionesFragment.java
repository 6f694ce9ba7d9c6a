/*
 * Lists the Relaciones entries of one Discos. They are loaded in the background from the Parse
 * class "Relaciones", filtered to rows whose "discoteca" equals the name of the Discos.
 * onViewCreated starts the query and then sets up a vertical RecyclerView whose SesionesAdapter
 * shares mItems. The query callback refills mItems in place and notifies the adapter; when no rows
 * match, it shows a single invitation entry instead. Only the Discos is saved, so the list is
 * fetched again each time the view is created.
 */
package com.branonex.fiesta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.model.Relaciones;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.adapters.SesionesAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SesionesFragment extends Fragment {

    RecyclerView recyclerView;
    private SesionesAdapter mAdapter;
    private boolean searching = false;
    private Discos discos;
    private ArrayList<Relaciones> mItems;
    private BaseActivity activity;

    public SesionesFragment(){

    }

    /**
     * discos must be non-null, because onViewCreated reads its name; it is saved under "DISCOS" for
     * a recreation through the no-argument constructor. mItems is the list shared with the adapter
     * and is changed only in place.
     */
    public SesionesFragment(Discos discos, BaseActivity activity){
        this.discos = discos;
        mItems = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sesiones_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // discos is null only after recreation through the no-argument constructor. In that case
        // savedInstanceState must hold "DISCOS", and the host activity must be a BaseActivity for
        // the cast to succeed.
        if (discos == null) {
            discos = savedInstanceState.getParcelable("DISCOS");
            mItems = new ArrayList<>();
            activity = (BaseActivity) getActivity();
        }

        // The query is started before the adapter exists. Its callback uses mAdapter, which is
        // assigned further down in this same method.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Relaciones");
        query.whereEqualTo("discoteca", discos.getNombre());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> relaciones, ParseException e) {
                if (e == null) {
                    ArrayList<Relaciones> relacionesArrayList = new ArrayList<>();

                    for(ParseObject p: relaciones){

                        ArrayList<String> flyers = null;

                        if(p.getString("urlFlyer")!= null)
                            flyers = new ArrayList<>(Arrays.asList(p.getString("urlFlyer").trim().split("\\s*;\\s*")));
                        Relaciones relacion = new Relaciones(p.getString("nombre"),
                                p.getString("telf"),
                                p.getString("descripcion"),
                                flyers,
                                p.getString("discoteca"));
                        relacionesArrayList.add(relacion);
                    }

                    // This check only fails when the query returned no rows. In that case a
                    // placeholder entry is shown instead of an empty list.
                    if(relacionesArrayList != null && relacionesArrayList.size()>0){
                        searching = false;

                        mItems.clear();
                        // The new list is stored on discos, and mItems is filled from
                        // discos.getRelaciones(), so the adapter shows what discos holds.
                        discos.setRelaciones(relacionesArrayList);

                        mItems.clear();
                        mItems.addAll(discos.getRelaciones());

                        mAdapter.notifyDataSetChanged();
                    }else{
                        // The placeholder has only a description built from the disco's name; its
                        // name, phone, flyers and discoteca are all null.
                        Relaciones r = new Relaciones(null, null,"¿Nos presentas a algún relaciones de "+discos.getNombre()+"?", null, null);
                        mItems.clear();
                        mItems.add(r);
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // On an error, the failure is only logged. mItems keeps its current contents,
                    // and the adapter is not notified.
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });

        recyclerView = (RecyclerView)view.findViewById(R.id.gridrecycler);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter receives mItems itself, so the clear and addAll calls in the callback reach
        // it once notifyDataSetChanged is called.
        mAdapter = new SesionesAdapter(mItems, activity);

        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only discos is saved; mItems is not. After recreation the list starts empty and is
        // filled again by a new query.
        outState.putParcelable("DISCOS", discos);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!= null && savedInstanceState.getStringArrayList("ITEMS")!=null) {

        }
    }

}
