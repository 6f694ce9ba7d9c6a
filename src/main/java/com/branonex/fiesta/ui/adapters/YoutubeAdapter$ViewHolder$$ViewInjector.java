/*
 * Wires YoutubeAdapter.ViewHolder to its row. inject casts the views with IDs itemName, itemImage
 * and itemDesc into the holder's fields and sends clicks on the view with ID item to onItemClick.
 * reset nulls the three fields.
 */
package com.branonex.fiesta.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branonex.fiesta.R;

public class YoutubeAdapter$ViewHolder$$ViewInjector<T extends YoutubeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemName, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.itemName, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.itemImage, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.itemImage, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.itemDesc, "field 'itemDesc'");
    target.itemDesc = finder.castView(view, R.id.itemDesc, "field 'itemDesc'");
    view = finder.findRequiredView(source, R.id.item, "method 'onItemClick'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onItemClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemClick(p0);
        }
      });
  }

  /**
   * The click listener stays on the view; only the fields are cleared.
   */
  @Override public void reset(T target) {
    target.itemName = null;
    target.itemImage = null;
    target.itemDesc = null;
  }
}
