/*
 * Two menu callbacks: one on opening, which returns a boolean, and one on closing, which says
 * whether all menus are closing.
 */
package menu;

import android.view.Menu;

/**
 * Told when a menu opens or closes.
 */
public interface MenuCallback {
    void onMenuClosed(Menu menu, boolean allMenusAreClosing);

    boolean onMenuOpened(Menu menu);
}
