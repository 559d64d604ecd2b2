/*
 * Static helper that applies a ColorStateList as a menu item's icon tint.
 */
package in.valririx.activities;

import android.content.res.ColorStateList;
import android.view.MenuItem;

public abstract class MenuItemTintUtils {
    /**
     * Returns the item from setIconTintList, allowing further setters to be chained.
     */
    public static MenuItem setIconTint(MenuItem menuItem, ColorStateList colorStateList) {
        return menuItem.setIconTintList(colorStateList);
    }
}
