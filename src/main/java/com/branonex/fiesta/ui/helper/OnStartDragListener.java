package com.branonex.fiesta.ui.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to begin dragging the given holder's row.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
