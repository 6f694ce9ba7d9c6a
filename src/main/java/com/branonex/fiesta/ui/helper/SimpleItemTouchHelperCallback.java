/*
 * Drives drag-to-reorder and swipe-to-dismiss for a list through an ItemTouchHelperAdapter. In a
 * grid, items drag in four directions and cannot be swiped. Otherwise they drag vertically and
 * swipe sideways, and the other bound rows are dimmed to half alpha while a row is handled. A
 * swipe fades its row by distance and restores the others, and clearView restores the row and
 * calls onFinish only when the gesture was not a swipe. swipeOrScroll carries the gesture kind
 * from onSelectedChanged, onMove and onSwiped to clearView.
 */
package com.branonex.fiesta.ui.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Alpha restored to rows when dimming ends, and the starting value for swipe fading.
     */
    public static final float ALPHA_FULL = 1.0f;
    /**
     * Values stored in swipeOrScroll to tell clearView which kind of gesture ended.
     */
    public static final int SWIPE = 1;
    public static final int SCROLL = 0;

    /**
     * clearView calls onFinish only when this holds SCROLL. Each drag starts as SCROLL, so a long
     * press released without moving also reaches onFinish.
     */
    private int swipeOrScroll = SCROLL;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    /**
     * ItemTouchHelper asks for these flags when a gesture may start, so the non-grid branch dims
     * rows as a side effect of that query, before any movement.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            Log.d("ee", "se mueve1");
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {

            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // and the null checks below skip those rows.
            int position=recyclerView.getChildAdapterPosition(viewHolder.itemView);
            mAdapter.setChangeAlpha(1);

            // Rows one and two places away are dimmed, and the ones above only when the touched
            // row is not first. The loop after these dims every bound row except the touched one.
            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position + 1)!=null){
                recyclerView.findViewHolderForAdapterPosition(position +1).itemView.setAlpha(0.5f);
            }

            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position - 1)!=null){
            recyclerView.findViewHolderForAdapterPosition(position -1).itemView.setAlpha(0.5f);
            }
            if (position == 0 && recyclerView.findViewHolderForAdapterPosition(position +1)!=null){
                recyclerView.findViewHolderForAdapterPosition(position +1).itemView.setAlpha(0.5f);
            }
        if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position + 2)!=null){
            recyclerView.findViewHolderForAdapterPosition(position + 2).itemView.setAlpha(0.5f);
        }

             if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position - 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position -2).itemView.setAlpha(0.5f);
            }
            if (position == 0 && recyclerView.findViewHolderForAdapterPosition(position + 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position + 2).itemView.setAlpha(0.5f);
            }

            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (i != position) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) != null)
                        recyclerView.findViewHolderForAdapterPosition(i).itemView.setAlpha(0.5f);
                }
            }
            // Vertical drag, plus a swipe toward either horizontal edge, with START and END
            // following the layout direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places; returning false leaves the list
        // unchanged.
        if (source.getItemViewType() == target.getItemViewType()) {

            target.itemView.setAlpha(0.5f);

            // Dims rows around both the source and the target position. The position2±1 checks
            // keep the source row itself from being dimmed.
            int position=recyclerView.getChildAdapterPosition(source.itemView);
            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position + 1)!=null) {
                recyclerView.findViewHolderForAdapterPosition(position + 1).itemView.setAlpha(0.5f);
            }

            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position - 1)!=null){
                recyclerView.findViewHolderForAdapterPosition(position -1).itemView.setAlpha(0.5f);
            }

            int position2=recyclerView.getChildAdapterPosition(target.itemView);
            if (position2!=0 && recyclerView.findViewHolderForAdapterPosition(position2 +1)!=null  && position2+1!=position){
                recyclerView.findViewHolderForAdapterPosition(position2 +1).itemView.setAlpha(0.5f);
            }

            if (position2!=0 && recyclerView.findViewHolderForAdapterPosition(position2 -1)!=null && position2-1!=position){
                recyclerView.findViewHolderForAdapterPosition(position2 -1).itemView.setAlpha(0.5f);
            }

            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position + 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position + 2).itemView.setAlpha(0.5f);
            }

            if (position!=0 && recyclerView.findViewHolderForAdapterPosition(position - 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position -2).itemView.setAlpha(0.5f);
            }
            if (position2!=0 && recyclerView.findViewHolderForAdapterPosition(position2 + 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position2 + 2).itemView.setAlpha(0.5f);
            }

            if (position2!=0 && recyclerView.findViewHolderForAdapterPosition(position2 - 2)!=null){
                recyclerView.findViewHolderForAdapterPosition(position2 -2).itemView.setAlpha(0.5f);
            }

            // Marks the gesture as a drag so clearView will call onFinish, then asks the adapter
            // to move the item; returning true tells ItemTouchHelper the move took place.
            swipeOrScroll = SCROLL;
            mAdapter.setChangeAlpha(1);
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d("eee", "dismiss");
        // Set before onItemDismiss so that the clearView after the swipe skips onFinish.
        swipeOrScroll = SWIPE;
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition(), viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with distance: a width of 400 and a dX of -100 give an alpha of 0.75, and a
            // full-width swipe gives 0.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Super is not called on this path, so the row's offset is set here directly.
            viewHolder.itemView.setTranslationX(dX);

            int position=recyclerView.getChildAdapterPosition(viewHolder.itemView);
            // Undoes the dimming from getMovementFlags, so during a swipe only the swiped row
            // fades.
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (i != position) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) != null)
                        recyclerView.findViewHolderForAdapterPosition(i).itemView.setAlpha(ALPHA_FULL);
                }
            }

            mAdapter.setChangeAlpha(0);

        } else {
            // Drags and idle draws use the default offset drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A new drag clears any swipe left recorded by an earlier gesture.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            swipeOrScroll = SCROLL;
        }
        // ItemTouchHelper passes a null holder when going idle, and the instanceof check below
        // also rejects null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Super resets the row's translation before its alpha is restored.
        super.clearView(recyclerView, viewHolder);


        // Brings back a row faded by a swipe or dimmed by getMovementFlags.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        Log.d("eee", "finish");


        mAdapter.setChangeAlpha(0);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
        // Swipes end without onFinish; drags, and long presses released in place, end with it.
        if(swipeOrScroll == SCROLL) mAdapter.onFinish();
    }


}
