/*
 * Stand-in for the recyclerview-animators library (an item animator for the support RecyclerView;
 * no build of it is served here): DefaultItemAnimator already fades added items in, so this only
 * gives those fades the interpolator passed in.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class FadeInAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public FadeInAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // super resets the view's animator to the default interpolator; the add fade starts later
        // on that same animator, so setting ours afterwards applies to the fade only.
        boolean pending = super.animateAdd(holder);
        if (interpolator != null) {
            holder.itemView.animate().setInterpolator(interpolator);
        }
        return pending;
    }
}
