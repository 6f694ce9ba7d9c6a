/*
 * Binds MainActivity's recycler list and circular progress bar by id after the parent binding, and
 * reset nulls both after the parent reset.
 */
package com.branonex.fiesta.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

public class MainActivity$$ViewInjector<T extends com.branonex.fiesta.ui.activities.MainActivity> extends com.branonex.fiesta.ui.activities.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // A required lookup fails when the layout lacks the id, and the message names the field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressbar_circular, "field 'circularProgressBar'");
    target.circularProgressBar = finder.castView(view, R.id.progressbar_circular, "field 'circularProgressBar'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.recyclerView = null;
    target.circularProgressBar = null;
  }
}
