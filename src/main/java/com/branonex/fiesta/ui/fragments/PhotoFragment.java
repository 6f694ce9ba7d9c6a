/*
 * Shows a list of image strings in a two-column grid through PhotoAdapter, or a message in a given
 * colour when the list is null or empty. The constructor supplies both the list and the colour.
 * onSaveInstanceState stores them under "ITEMS" and "COLOR", and onViewCreated and
 * onActivityCreated read them back when the fragment is recreated. onViewCreated decides between
 * the grid and the message, and onActivityCreated then builds the adapter again from the saved
 * list.
 */
package com.branonex.fiesta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.adapters.PhotoAdapter;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {

    RecyclerView recyclerView;
    private PhotoAdapter mAdapter;
    private ArrayList<String> mItems;
    /**
     * Text colour for the empty-list message. It is saved under "COLOR" so it survives recreation
     * through the no-argument constructor.
     */
    int color;

    public PhotoFragment(){

    }

    /**
     * array must be non-null, because it is iterated to log each entry. The fragment keeps this
     * list by reference; it is not copied.
     */
    public PhotoFragment(ArrayList<String> array, int color){
        mItems = array;
        for(String s: array){
            Log.d("imagenes", s);
        }

        this.color = color;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photo_fragment, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView)view.findViewById(R.id.gridrecycler);

        recyclerView.setHasFixedSize(true);

        // The grid has two columns, so the items fill rows of two, from left to right.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        TextView noItems = (TextView)view.findViewById(R.id.noItems);

        // The message starts hidden and becomes visible only in the empty branch below.
        noItems.setVisibility(View.INVISIBLE);

        // The colour is set before either branch, so the message has the right colour whenever it
        // is shown. The saved value is used if there is one, and the constructor's value is kept
        // as the default.
        if (savedInstanceState != null) {
            color = savedInstanceState.getInt("COLOR", color);
        }
        noItems.setTextColor(color);

        // The saved list is copied into a new ArrayList. The branch below then replaces this
        // adapter with a new one over the same list, so a restored list goes through the same
        // empty check.
        if(savedInstanceState!= null && savedInstanceState.getStringArrayList("ITEMS")!=null) {
            mItems = new ArrayList<>(savedInstanceState.getStringArrayList("ITEMS"));
            for(String s: mItems){
                Log.d("rrrr", s);
            }
            mAdapter = new PhotoAdapter(mItems, getActivity());

            recyclerView.setAdapter(mAdapter);
        }

        // With a null or empty list, the grid is made INVISIBLE rather than GONE, so it keeps its
        // place in the layout while the message shows.
        if(mItems!= null && mItems.size()!=0) {
            mAdapter = new PhotoAdapter(mItems, getActivity());

            recyclerView.setAdapter(mAdapter);
        }else{
            Log.d("rrrr", "entra");
            recyclerView.setVisibility(View.INVISIBLE);
            noItems.setVisibility(View.VISIBLE);
            noItems.setText("No hay fotos para mostrar");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mItems is null when the fragment was never given a list. The restore checks treat a null
        // "ITEMS" value as absent.
        outState.putStringArrayList("ITEMS", mItems);
        outState.putInt("COLOR", color);
    }

    /**
     * This relies on onViewCreated having already set recyclerView. With a saved list, it attaches
     * yet another adapter over a fresh copy of that list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!= null && savedInstanceState.getStringArrayList("ITEMS")!=null) {
            mItems = new ArrayList<>(savedInstanceState.getStringArrayList("ITEMS"));
            for(String s: mItems){
                Log.d("rrrr", s);
            }
            mAdapter = new PhotoAdapter(mItems, getActivity());

            recyclerView.setAdapter(mAdapter);
        }
    }
}
