/*
 * Bundles a position and a View into one event object; the position can be reassigned after
 * construction, but the view cannot.
 */
package com.branonex.fiesta.events;

import android.view.View;

public class DrawerAdapterEvent {
    private int position;
    private View v;
    public DrawerAdapterEvent(int position,View v){
        this.position = position;
        this.v = v;
    }

    public View getV() {
        return v;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
