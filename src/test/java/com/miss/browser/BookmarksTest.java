package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.miss.browser.activities.BookmarksActivity;
import com.miss.browser.activities.MainWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private MainWebViewActivity activity;
    private ListView drawer;

    private static void row(SQLiteDatabase db, String name, String url, int isFolder, long folderId, long parent, int order) {
        ContentValues values = new ContentValues();
        values.put("bookmarkname", name);
        values.put("bookmarkurl", url);
        values.put("isfolder", isFolder);
        values.put("folder_id", folderId);
        values.put("parent_folder_id", parent);
        values.put("displayorder", order);
        db.insert("bookmarks", null, values);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Before
    public void start() {
        MainWebViewActivity.currentFolderId = 0;
        activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        idle();
        SQLiteDatabase db = activity.bookmarksDb.getWritableDatabase();
        row(db, "Folder", null, 1, 77, 0, 0);
        row(db, "Top", "https://top.example/", 0, 0, 0, 1);
        row(db, "One", "https://one.example/", 0, 0, 77, 0);
        row(db, "Two", "https://two.example/", 0, 0, 77, 1);
        activity.reloadBookmarks();
        drawer = activity.findViewById(R.id.bookmarks_listview);
    }

    private String tabUrl(int position) {
        Fragment tab = MainWebViewActivity.tabManager.tabs.get(position);
        return tab.requireArguments().getString("F");
    }

    private void longPress(int position) {
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, position, drawer.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void tapLoadsABookmarkAndEntersAFolder() {
        shadowOf(drawer).performItemClick(1);
        assertEquals("https://top.example/", shadowOf(activity.currentWebView).getLastLoadedUrl());
        shadowOf(drawer).performItemClick(0);
        assertEquals(77, MainWebViewActivity.currentFolderId);
        assertEquals(2, drawer.getAdapter().getCount());
    }

    @Test
    public void longPressOpensABookmarkOrAllOfAFolderInNewTabs() {
        longPress(1);
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("https://top.example/", tabUrl(1));
        longPress(0);
        assertEquals(4, activity.tabLayout.getTabCount());
        assertEquals("https://one.example/", tabUrl(2));
        assertEquals("https://two.example/", tabUrl(3));
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void savedBookmarkShowsInTheDrawerAndTheBookmarksScreen() {
        activity.currentWebView.loadUrl("https://saved.example/");
        activity.findViewById(R.id.fab_add_bookmark).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, drawer.getAdapter().getCount());

        activity.findViewById(R.id.fab_bookmarks).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, started).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) bookmarks.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
    }
}
