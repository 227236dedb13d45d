/*
 * Handles a tap on a list row for one of two screens, picked by mode. In mode 0 the owner is
 * MainWebViewActivity and the row id is a bookmark id. A folder changes the static current folder
 * and reloads the list, while a bookmark loads its URL into the current web view and closes the
 * drawer unless the sidebar is pinned. In any other mode the owner is RequestsActivity and the
 * tapped position is passed on, shifted by one.
 */
package app.browser.actions;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.activities.RequestsActivity;
import com.miss.browser.views.NestedScrollWebView;

import app.base.ActivityHost;
import app.connect.BookmarkDatabase;
import app.util.Checks;

/**
 * 列表项点击 (书签/请求)
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /** 0 = MainWebViewActivity bookmarkListView, 其他 = RequestsActivity listView */
    public final int mode;
    public final ActivityHost owner;

    public ItemClickHandler(ActivityHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        switch (mode) {
            case 0:
                MainWebViewActivity activity = (MainWebViewActivity) owner;
                Checks.checkNotNullParameter(activity, "this$0");
                BookmarkDatabase bookmarkDatabase = activity.bookmarksDb;
                Checks.checkNotNull(bookmarkDatabase);
                Cursor cursor = bookmarkDatabase.getCursor((int) id);
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndexOrThrow("isfolder")) == 1) {
                    // Stores the folder's own folder_id, not its row id, so reloadBookmarks lists
                    // that folder's children; the field is static, so every activity instance
                    // shares it.
                    MainWebViewActivity.currentFolderId = cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
                    activity.reloadBookmarks();
                } else {
                    NestedScrollWebView nestedScrollWebView = activity.currentWebView;
                    Checks.checkNotNull(nestedScrollWebView);
                    String bookmarkUrl = cursor.getString(cursor.getColumnIndexOrThrow("bookmarkurl"));
                    Checks.checkNotNullExpressionValue(bookmarkUrl, "getString(...)");
                    // The URL replaces the page in the current web view instead of adding a tab.
                    activity.loadUrl(nestedScrollWebView, bookmarkUrl);
                    if (!activity.sidebarPinned) {
                        DrawerLayout drawerLayout = activity.drawerLayout;
                        if (drawerLayout == null) {
                            Checks.throwUninitialized("drawerLayout");
                            throw null;
                        }
                        drawerLayout.closeDrawer(Gravity.END);
                    }
                }
                // The cursor is closed on both the folder and bookmark paths before returning.
                cursor.close();
                return;
            default:
                RequestsActivity requestsActivity = (RequestsActivity) this.owner;
                Checks.checkNotNullParameter(requestsActivity, "this$0");
                // The list index is shifted by one: tapping the first row (index 0) passes 1.
                requestsActivity.selectRequest(index + 1);
                return;
        }
    }
}
