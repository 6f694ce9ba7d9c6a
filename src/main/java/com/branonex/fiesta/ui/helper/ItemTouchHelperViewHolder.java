/*
 * Lets a row react when a drag or swipe selects it and when it is released.
 */
package com.branonex.fiesta.ui.helper;

public interface ItemTouchHelperViewHolder {


    void onItemSelected();

    void onItemClear();
}
