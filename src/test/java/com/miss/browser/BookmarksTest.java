/*
 * Checks the bookmarks drawer of the main activity, the separate bookmarks screen and the
 * pinned-drawer setting under Robolectric. Each test resets the static current folder and builds
 * the activity. It then writes a fixed tree straight into the bookmarks database, a root folder
 * with folder id 77 beside one bookmark and two bookmarks inside the folder, and calls
 * reloadBookmarks to refresh the drawer. Drawer rows are driven through the ListView's listeners,
 * and tab URLs are read from the static tab manager. Flows that go to BookmarksActivity pause and
 * stop the main controller, then restart and resume it to come back.
 */
package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.miss.browser.activities.BookmarksActivity;
import com.miss.browser.activities.MainWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private ActivityController<MainWebViewActivity> controller;
    private MainWebViewActivity activity;
    private ListView drawer;

    /**
     * Inserts one row into the bookmarks table: folders carry isfolder 1 and their own folder_id,
     * items name their folder in parent_folder_id with 0 for the root, and displayorder sets the
     * row's place in the list.
     */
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
        // Advances the main looper's clock by a full second, not just its pending tasks, so
        // delayed posts such as drawer animations also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Before
    public void start() {
        // currentFolderId is static and outlives each test, so it is reset to the root before the
        // new activity reads it.
        MainWebViewActivity.currentFolderId = 0;
        controller = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible();
        activity = controller.get();
        idle();
        SQLiteDatabase db = activity.bookmarksDb.getWritableDatabase();
        // The root holds Folder at order 0 and Top at order 1, so they sit at drawer positions 0
        // and 1; folder 77 holds One and Two.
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
        // Calls the long-click listener directly with a null view, so the handler has to work from
        // the position and row id alone.
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, position, drawer.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void tapLoadsABookmarkAndEntersAFolder() {
        // Position 1 is Top, which loads in the current WebView; position 0 is the folder, which
        // becomes the current folder and lists its two bookmarks.
        shadowOf(drawer).performItemClick(1);
        assertEquals("https://top.example/", shadowOf(activity.currentWebView).getLastLoadedUrl());
        shadowOf(drawer).performItemClick(0);
        assertEquals(77, MainWebViewActivity.currentFolderId);
        assertEquals(2, drawer.getAdapter().getCount());
    }

    @Test
    public void longPressOpensABookmarkOrAllOfAFolderInNewTabs() {
        // A long press on a bookmark adds one tab after the first; a long press on the folder adds
        // one tab per bookmark in display order and selects the first of them, at position 2.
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
    public void savedBookmarkShowsInTheDrawer() {
        activity.currentWebView.loadUrl("https://saved.example/");
        // The add-bookmark button shows a dialog; confirming it saves the current page at the
        // root, which grows from two rows to three.
        activity.findViewById(R.id.fab_add_bookmark).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, drawer.getAdapter().getCount());
    }

    private BookmarksActivity bookmarksScreen() {
        activity.findViewById(R.id.fab_bookmarks).performClick();
        // The main activity is paused and stopped as if it went to the background, and the
        // bookmarks screen is built from the intent it started, so a later restart and resume can
        // show the changes.
        controller.pause().stop();
        return Robolectric.buildActivity(BookmarksActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private String drawerUrl(int position) {
        // Reads column index 2 of the drawer's cursor row, which holds the bookmark URL.
        return ((Cursor) drawer.getAdapter().getItem(position)).getString(2);
    }

    @Test
    public void bookmarksScreenMakesAFolderAndSavesThePageIntoIt() {
        BookmarksActivity bookmarks = bookmarksScreen();
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.new_folder));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("Trips");
        // The folder name was typed into the first child of the dialog's custom view before
        // confirming.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The bookmarks screen's content view is a ListView; the new folder joins the two seeded
        // root rows.
        assertEquals(3, ((ListView) ((ViewGroup) bookmarks.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
        bookmarks.finish();
        controller.restart().resume();
        assertEquals(3, drawer.getAdapter().getCount());
        // Row 2 is the new folder, listed after the seeded rows; tapping it makes it the current
        // folder, which the bookmarks screen then saves into.
        shadowOf(drawer).performItemClick(2);

        activity.currentWebView.loadUrl("https://trip.example/");
        bookmarksScreen().onOptionsItemSelected(new RoboMenuItem(R.id.bookmark_this_page));
        controller.restart().resume();
        // Back in the drawer, the current folder holds only the saved page.
        assertEquals(1, drawer.getAdapter().getCount());
        assertEquals("https://trip.example/", drawerUrl(0));

        // While the drawer is open, the first back press moves from the folder up to the root
        // instead of closing the drawer; the second one closes it.
        activity.drawerLayout.openDrawer(Gravity.END, false);
        activity.onBackPressed();
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals(0, MainWebViewActivity.currentFolderId);
        activity.onBackPressed();
        idle();
        activity.drawerLayout.computeScroll(); // a frame: the drawer's slide ends
        idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.END));
        // A long press on the folder at row 2 opens its single bookmark in a new tab at position
        // 1.
        longPress(2);
        assertEquals("https://trip.example/", tabUrl(1));
    }

    @Test
    public void pinnedDrawerIsOpenAtStartAndLeavesThePageInReach() {
        // Sets sidebar_pinned and builds a second activity, which starts with the end drawer
        // already open and its lock mode still unlocked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sidebar_pinned", true).commit();
        activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.END));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(Gravity.END));
    }
}
