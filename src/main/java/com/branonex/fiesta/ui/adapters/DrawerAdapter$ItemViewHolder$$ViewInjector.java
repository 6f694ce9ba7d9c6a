/*
 * Binds the text and icon views of a DrawerAdapter.ItemViewHolder and routes clicks on the
 * drawerItem view to the holder's onItemClick. reset clears the two fields that inject assigns.
 */
package com.branonex.fiesta.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branonex.fiesta.R;

public class DrawerAdapter$ItemViewHolder$$ViewInjector<T extends DrawerAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_text, "field 'itemText'");
        target.itemText = finder.castView(view, R.id.item_text, "field 'itemText'");
        view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
        target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
        // drawerItem is looked up only to attach the click listener. No field is filled from it,
        // so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.drawerItem, "method 'onItemClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onItemClick(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.itemText = null;
        target.itemIcon = null;
    }
}
