/*
 * Wraps SupportMenuItem instances in MenuItemWrapperICS objects built with the stored context. It
 * caches one wrapper per item, so repeated calls for the same item return the same wrapper.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuWrapperBase {
    public final Context context;
    public SimpleArrayMap wrappedItems;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * An item that is not a SupportMenuItem is returned unchanged; the cache map is created on the
     * first wrapped item, so wrappedItems stays null until then.
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem key = (SupportMenuItem)menuItem;
            if (this.wrappedItems == null) {
                this.wrappedItems = new SimpleArrayMap();
            }
            MenuItem menuItem2 = (MenuItem)this.wrappedItems.get(key);
            if (menuItem2 == null) {
                menuItem2 = new MenuItemWrapperICS(this.context, key);
                this.wrappedItems.put(key, menuItem2);
            }
            return menuItem2;
        }
        return menuItem;
    }
}
