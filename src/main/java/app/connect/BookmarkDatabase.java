/*
 * Keeps bookmarks and folders in one SQLite table, where folders are linked by folder_id and
 * parent_folder_id rather than by row id. Readers get cursors over one folder, ordered by
 * displayorder. Writers go through insertAtEnd, which fills in parent_folder_id and the next
 * display position before inserting. createFolder hands out a folder number one above the highest
 * in use, so the top level's 0 is never given to a folder. Cursors from getCursor and
 * getFolderCursor belong to the caller, who must close them.
 */
package app.connect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks and bookmark folders. A folder's rows carry its folder_id; the rows inside it carry
 * that id as parent_folder_id, and the top level is folder 0.
 */
public final class BookmarkDatabase extends SQLiteOpenHelper {
    public BookmarkDatabase(Context context) {
        // Version 1; SQLiteOpenHelper runs onCreate only when the database file does not exist
        // yet.
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Bookmark rows leave folder_id null, and isfolder holds 0 or 1, which isFolder compares
        // against.
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, bookmarkname TEXT, bookmarkurl TEXT, isfolder BOOLEAN, "
                + "folder_id INTEGER, parent_folder_id INTEGER, displayorder INTEGER, favoriteicon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getCursor(int id) {
        return getReadableDatabase().rawQuery("SELECT * FROM bookmarks WHERE _id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * False both for a bookmark row and for an id with no row.
     */
    public boolean isFolder(int id) {
        try (Cursor cursor = getCursor(id)) {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("isfolder")) == 1;
        }
    }

    /**
     * The id must name an existing row, since moveToFirst's result is not checked.
     */
    public long getFolderId(int id) {
        try (Cursor cursor = getCursor(id)) {
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
        }
    }

    /** The rows of one folder in display order. */
    public Cursor getFolderCursor(long folderId) {
        return getReadableDatabase().rawQuery("SELECT * FROM bookmarks WHERE parent_folder_id = ? ORDER BY displayorder ASC",
                new String[]{String.valueOf(folderId)});
    }

    /** Adds a bookmark at the end of a folder. */
    public long createBookmark(String name, String url, long parentFolderId, byte[] favoriteIcon) {
        ContentValues values = new ContentValues();
        values.put("bookmarkname", name);
        values.put("bookmarkurl", url);
        values.put("isfolder", 0);
        values.put("favoriteicon", favoriteIcon);
        return insertAtEnd(values, parentFolderId);
    }

    /** Adds a folder at the end of a folder, under a folder_id that no other folder has. */
    public long createFolder(String name, long parentFolderId) {
        ContentValues values = new ContentValues();
        values.put("bookmarkname", name);
        values.put("isfolder", 1);
        // MAX skips the null folder_id of bookmarks. With folders 1, 2 and 4 present the new one
        // gets 5; in an empty table IFNULL turns the missing maximum into 0, giving 1.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(folder_id), 0) + 1 FROM bookmarks", null)) {
            cursor.moveToFirst();
            values.put("folder_id", cursor.getLong(0));
        }
        return insertAtEnd(values, parentFolderId);
    }

    /** The folder that holds a folder; the top level is 0. */
    public long getParentFolderId(long folderId) {
        // Only folder rows match, so an unknown folderId, like the top level 0 itself, yields 0.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT parent_folder_id FROM bookmarks WHERE isfolder = 1 AND folder_id = ?",
                new String[]{String.valueOf(folderId)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * The new row's displayorder is the folder's current row count: a folder holding three rows
     * gives 3.
     */
    private long insertAtEnd(ContentValues values, long parentFolderId) {
        values.put("parent_folder_id", parentFolderId);
        try (Cursor folder = getFolderCursor(parentFolderId)) {
            values.put("displayorder", folder.getCount());
        }
        // insert returns the new row id, or -1 when SQLite rejects the row.
        return getWritableDatabase().insert("bookmarks", null, values);
    }
}
