/*
 * Receives the reorder, dismiss, dimming-mode and gesture-end events that
 * SimpleItemTouchHelperCallback raises during drags and swipes.
 */
package com.branonex.fiesta.ui.helper;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, RecyclerView.ViewHolder viewHolder);

    void setChangeAlpha(int option);

    void onFinish();


}
