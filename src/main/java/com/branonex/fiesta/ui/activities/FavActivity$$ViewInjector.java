/*
 * Binds the three views FavActivity uses: the recycler list, the circular progress bar and the
 * toolbar. Each is looked up by id in the source and cast to its field's type, and reset clears
 * the same fields.
 */
package com.branonex.fiesta.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

public class FavActivity$$ViewInjector<T extends com.branonex.fiesta.ui.activities.FavActivity> extends com.branonex.fiesta.ui.activities.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the base activity's views are set before these.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressbar_circular, "field 'circularProgressBar'");
    target.circularProgressBar = finder.castView(view, R.id.progressbar_circular, "field 'circularProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    // Nulls each field bound above, so the activity keeps no view references after reset.
    super.reset(target);
    target.recyclerView = null;
    target.circularProgressBar = null;
    target.toolbar = null;
  }
}
