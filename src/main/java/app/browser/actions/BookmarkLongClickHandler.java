/*
 * Handles a long press on a bookmark row by opening URLs. For a folder it opens every non-folder
 * bookmark directly inside it, in display order; for a plain bookmark it opens just that one. The
 * adapter row id is used as the bookmark id in BookmarkDatabase, and the sidebar drawer is closed
 * afterwards unless the sidebar is pinned.
 */
package app.browser.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.miss.browser.activities.MainWebViewActivity;

import app.connect.BookmarkDatabase;
import app.util.Checks;

/**
 * 书签长按 (打开文件夹所有书签)
 */
public final class BookmarkLongClickHandler implements AdapterView.OnItemLongClickListener {
    public final MainWebViewActivity activity;

    public BookmarkLongClickHandler(MainWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int index, long id) {
        Checks.checkNotNullParameter(this.activity, "this$0");
        // The adapter's long row id is narrowed to int to match the database helpers.
        int bookmarkId = (int) id;
        BookmarkDatabase bookmarkDatabase = this.activity.bookmarksDb;
        Checks.checkNotNull(bookmarkDatabase);
        if (bookmarkDatabase.isFolder(bookmarkId)) {
            BookmarkDatabase bookmarksDb = this.activity.bookmarksDb;
            Checks.checkNotNull(bookmarksDb);
            // A folder row has a separate folder id that its children reference through
            // parent_folder_id, so the query uses this value rather than the row id.
            long folderId = bookmarksDb.getFolderId(bookmarkId);
            SQLiteOpenHelper bookmarksDb2 = this.activity.bookmarksDb;
            Checks.checkNotNull(bookmarksDb2);
            Cursor cursor = bookmarksDb2.getReadableDatabase()
                    .rawQuery("SELECT * FROM bookmarks WHERE parent_folder_id = " + folderId + " AND isfolder = 0 ORDER BY displayorder ASC", null);
            Checks.checkNotNullExpressionValue(cursor, "rawQuery(...)");
            // An empty folder gives a count of 0, so the loop opens nothing, but the drawer still
            // closes below.
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int row = 0; row < count; row++) {
                String bookmarkUrl = cursor.getString(cursor.getColumnIndexOrThrow("bookmarkurl"));
                Checks.checkNotNullExpressionValue(bookmarkUrl, "getString(...)");
                // Only the first child gets a true third argument, and only when the sidebar is
                // not pinned, so at most one of the opened bookmarks is flagged that way.
                this.activity.openUrl(bookmarkUrl, false, !this.activity.sidebarPinned && row == 0);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            BookmarkDatabase bookmarkDatabase2 = this.activity.bookmarksDb;
            Checks.checkNotNull(bookmarkDatabase2);
            Cursor cursor = bookmarkDatabase2.getCursor(bookmarkId);
            cursor.moveToFirst();
            String bookmarkUrl = cursor.getString(cursor.getColumnIndexOrThrow("bookmarkurl"));
            Checks.checkNotNullExpressionValue(bookmarkUrl, "getString(...)");
            this.activity.openUrl(bookmarkUrl, true, !this.activity.sidebarPinned);
            cursor.close();
        }
        if (!this.activity.sidebarPinned) {
            DrawerLayout drawerLayout = this.activity.drawerLayout;
            if (drawerLayout == null) {
                Checks.throwUninitialized("drawerLayout");
                throw null;
            }
            drawerLayout.closeDrawer(Gravity.END);
        }
        // Returning true consumes the long press, so the ordinary item-click listener does not
        // also fire for this row.
        return true;
    }
}
