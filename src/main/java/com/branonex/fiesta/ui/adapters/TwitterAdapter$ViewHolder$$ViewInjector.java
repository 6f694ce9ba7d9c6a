/*
 * Binds the eight view fields of TwitterAdapter.ViewHolder to views in a row by ID, and clears
 * them again. inject looks up each ID as a required view and casts it to the field's type. reset
 * sets the same fields back to null.
 */
package com.branonex.fiesta.ui.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

public class TwitterAdapter$ViewHolder$$ViewInjector<T extends TwitterAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The description string names the field in the error raised when an ID is missing or a cast
   * fails. For that reason every ID must exist in both tweet layouts.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.userAvatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.tweet, "field 'tweet'");
    target.tweet = finder.castView(view, R.id.tweet, "field 'tweet'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.gridrecycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.gridrecycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rt, "field 'rtweet'");
    target.rtweet = finder.castView(view, R.id.rt, "field 'rtweet'");
    view = finder.findRequiredView(source, R.id.fav, "field 'fav'");
    target.fav = finder.castView(view, R.id.fav, "field 'fav'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
  }

  /**
   * Drops each view reference so the holder no longer points at the row's views.
   */
  @Override public void reset(T target) {
    target.userName = null;
    target.userAvatar = null;
    target.tweet = null;
    target.date = null;
    target.recyclerView = null;
    target.rtweet = null;
    target.fav = null;
    target.card = null;
  }
}
