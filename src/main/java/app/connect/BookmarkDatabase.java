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
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, bookmarkname TEXT, bookmarkurl TEXT, isfolder BOOLEAN, "
                + "folder_id INTEGER, parent_folder_id INTEGER, displayorder INTEGER, favoriteicon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getCursor(int id) {
        return getReadableDatabase().rawQuery("SELECT * FROM bookmarks WHERE _id = ?", new String[]{String.valueOf(id)});
    }

    public boolean isFolder(int id) {
        try (Cursor cursor = getCursor(id)) {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("isfolder")) == 1;
        }
    }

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
        values.put("parent_folder_id", parentFolderId);
        try (Cursor folder = getFolderCursor(parentFolderId)) {
            values.put("displayorder", folder.getCount());
        }
        values.put("favoriteicon", favoriteIcon);
        return getWritableDatabase().insert("bookmarks", null, values);
    }
}
