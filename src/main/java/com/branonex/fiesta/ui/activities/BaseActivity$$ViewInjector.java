/*
 * ButterKnife binder for BaseActivity's two drawer fields. inject looks each view up by id with
 * findOptionalView, so a missing id leaves the field null instead of throwing, and reset clears
 * both.
 */
package com.branonex.fiesta.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

/**
 * Binds the drawer views when the layout has them; the screens without a drawer leave both null.
 */
public class BaseActivity$$ViewInjector<T extends com.branonex.fiesta.ui.activities.BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.drawer_layout, null);
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findOptionalView(source, R.id.drawer_recyclerView, null);
    target.drawerRecyclerView = finder.castView(view, R.id.drawer_recyclerView, "field 'drawerRecyclerView'");
  }

  /**
   * Drops both references so the views are not kept after unbinding.
   */
  @Override public void reset(T target) {
    target.drawerLayout = null;
    target.drawerRecyclerView = null;
  }
}
