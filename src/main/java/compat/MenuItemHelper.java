/*
 * Returns the action view a menu item was given, or null when it has none.
 */
package compat;

import android.view.MenuItem;
import android.view.View;

/**
 * Reads a menu item's action view (the layout given by app:actionLayout in the menu).
 */
public class MenuItemHelper {

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
