/*
 * Makes intro slides that each inflate one layout. newInstance stores the layout id in the
 * arguments, and onCreateView reads it back whenever the view is built.
 */
package com.branonex.fiesta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One intro slide showing the layout it was made with.
 */
public class Slides extends Fragment {

    private static final String LAYOUT = "layout";

    /**
     * The id travels in the arguments rather than in a field, so a slide the system recreates
     * through the no-argument constructor still inflates the same layout.
     */
    public static Slides newInstance(int layoutResId) {
        Slides slide = new Slides();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
