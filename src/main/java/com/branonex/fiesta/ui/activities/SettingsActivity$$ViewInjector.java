/*
 * Binds the settings screen's toolbar and reset row onto SettingsActivity after the parent class's
 * own bindings, and clears the same two fields in reset.
 */
package com.branonex.fiesta.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> extends com.branonex.fiesta.ui.activities.BaseActivity$$ViewInjector<T> {
  /**
   * Each findRequiredView fails with a message naming the field if the layout lacks that id, so
   * the fields are never left null after inject.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.reset, "field 'reset'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.toolbar = null;
    target.reset = null;
  }
}
