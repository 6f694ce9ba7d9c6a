/*
 * ButterKnife binder for DiscosActivity. The BaseActivity binder first binds the inherited fields.
 * inject then finds each required view in source by id, casts it to the field's type and stores it
 * on the target. reset sets the same twelve fields back to null.
 */
package com.branonex.fiesta.ui.activities;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

/**
 * Bounding T by DiscosActivity lets one binder serve DiscosActivity and any subclass of it.
 */
public class DiscosActivity$$ViewInjector<T extends DiscosActivity> extends BaseActivity$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first, so the views of the base layout are looked up before these.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws, naming the quoted field, when the id is not found in source.
    // castView uses the same description when the found view is of the wrong type.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.imgToolbar, "field 'imgToolbar'");
    target.imgToolbar = finder.castView(view, R.id.imgToolbar, "field 'imgToolbar'");
    view = finder.findRequiredView(source, R.id.nombre, "field 'nombreDisco'");
    target.nombreDisco = finder.castView(view, R.id.nombre, "field 'nombreDisco'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.visitas, "field 'visitas'");
    target.visitas = finder.castView(view, R.id.visitas, "field 'visitas'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.shareFB, "field 'shareFB'");
    target.shareFB = finder.castView(view, R.id.shareFB, "field 'shareFB'");
    view = finder.findRequiredView(source, R.id.shareTW, "field 'shareTW'");
    target.shareTW = finder.castView(view, R.id.shareTW, "field 'shareTW'");
    view = finder.findRequiredView(source, R.id.shareWP, "field 'shareWP'");
    target.shareWP = finder.castView(view, R.id.shareWP, "field 'shareWP'");
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
  }

  @Override public void reset(T target) {
    // reset mirrors inject: super clears the inherited fields, then the twelve fields below are
    // cleared.
    super.reset(target);

    target.collapsingToolbarLayout = null;
    target.imgToolbar = null;
    target.nombreDisco = null;
    target.toolbar = null;
    target.visitas = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.share = null;
    target.shareFB = null;
    target.shareTW = null;
    target.shareWP = null;
    target.add = null;
  }
}
