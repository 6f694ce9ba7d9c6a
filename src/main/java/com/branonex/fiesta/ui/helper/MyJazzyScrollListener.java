/*
 * Feeds RecyclerView scroll events into a MyJazzyHelper. The first visible position is the adapter
 * position of child 0, and the count is the child count. Animation is switched on only while the
 * list settles after release and off at idle; a finger drag leaves the flag unchanged.
 */
package com.branonex.fiesta.ui.helper;

import android.support.v7.widget.RecyclerView;

public class MyJazzyScrollListener extends RecyclerView.OnScrollListener {
    private final MyJazzyHelper mHelper = new MyJazzyHelper();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int visibleItemCount = recyclerView.getChildCount();
        mHelper.onScrolled(recyclerView, firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                mHelper.setScrolling(false);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                mHelper.setScrolling(true);
                break;
        }
    }
}
