/*
 * Animates list rows as they scroll into view. A row entering above the last visible range slides
 * down from half its height, and a row entering below slides up; both grow from 70% scale over 600
 * ms. The visible range is remembered between calls, so the first call only records it and later
 * calls animate only positions outside it. Rows animate only while the scrolling flag is set, and
 * onScrollStateChanged or setScrolling sets that flag.
 */
package com.branonex.fiesta.ui.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

public class MyJazzyHelper implements AbsListView.OnScrollListener {

    /**
     * When false, onScrolled only updates the remembered range, so rows that appear are not
     * animated.
     */
    private boolean mIsScrolling = false;

    /**
     * First and last visible adapter positions from the previous call, or -1 until a call has
     * stored a range.
     */
    private int mFirstVisibleItem = -1;
    private int mLastVisibleItem = -1;

    private final HashSet<Integer> mAlreadyAnimatedItems = new HashSet<Integer>();

    @Override
    final public void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        onScrolled(view, firstVisibleItem, visibleItemCount);
    }

    // Called by AbsListView and RecyclerView scroll listeners
    final public void onScrolled(ViewGroup viewGroup, int firstVisibleItem,
                                 int visibleItemCount) {
        // True once an earlier call stored a range, since only then can newly shown rows be told
        // apart from rows already on screen.
        boolean twoScreensWorth = mFirstVisibleItem != -1
                && mLastVisibleItem != -1;
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        View currentView;

        if (mIsScrolling && twoScreensWorth) {
            // Old items (scrolling up)
            int index = 0;
            // Counts rows above the old first one. With an old first of 10 and a new first of 8,
            // children 0 and 1 (positions 8 and 9) animate in from above.
            while (firstVisibleItem + index < mFirstVisibleItem) {
                currentView = viewGroup.getChildAt(index);
                doJazziness(currentView, firstVisibleItem + index, -1);
                index++;
            }

            // New items (scrolling down)
            index = 0;
            // Walks up from the bottom child while its position lies past the old last one. First
            // 10 and count 5 give a last of 14, and with an old last of 12, children 4 and 3
            // (positions 14 and 13) animate in from below.
            while (lastVisibleItem - index > mLastVisibleItem) {
                currentView = viewGroup.getChildAt(lastVisibleItem - firstVisibleItem
                        - index);
                doJazziness(currentView, lastVisibleItem - index, 1);
                index++;
            }

        } else if (!twoScreensWorth) {
            // On the first spawn, mark the visible items as already animated
            for (int i = firstVisibleItem; i < visibleItemCount; ++i) {
                mAlreadyAnimatedItems.add(i);
            }
        }

        // Update state
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
    }

    private void doJazziness(View item, int position, int direction) {
        if (mIsScrolling) {
            doJazzinessImpl(item, direction);
            mAlreadyAnimatedItems.add(position);
        }
    }

    private void doJazzinessImpl(View view, int direction) {
        if (view != null) {
            try {
                ViewPropertyAnimator animCompat = view.animate()
                        .setDuration(600)
                        .setInterpolator(new AccelerateDecelerateInterpolator());

                int width = view.getWidth();
                int height = view.getHeight();

                // A negative direction starts the row half its height above its resting place and
                // a positive one starts it below; translationYBy then removes exactly that offset.
                final int translationY = (direction > 0) ? height / 2 : -height / 2;

                view.setPivotX(width / 2);
                view.setPivotY(height / 2);
                view.setScaleX(0.7f);
                view.setScaleY(0.7f);
                view.setTranslationY(translationY);
                animCompat.translationYBy(-translationY)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f);
                animCompat.start();
            } catch (Exception e) {
                // Animation failures are ignored
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle and touch-scroll states change the flag; a fling leaves it as the last
        // state set it.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mIsScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsScrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * MyJazzyScrollListener uses this because RecyclerView scroll states are not AbsListView ones.
     */
    public void setScrolling(boolean isScrolling) {
        this.mIsScrolling = isScrolling;
    }
}
