/*
 * Serves fake picker documents as files in one folder under the content authority docs, so tests
 * can hand the app a content Uri and then read back what it wrote. query answers only the display
 * name, taken from the Uri's last path segment, and openFile opens the file of that name in folder
 * with the requested mode. The other operations do nothing. Tests must set the static folder
 * before the app opens a document.
 */
package com.miss.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Test helper: documents that a picker would hand back, as files of one folder (content://docs/NAME). */
public class Documents extends ContentProvider {
    /**
     * Static, so each test can point it at its own temporary directory after Robolectric creates
     * the provider.
     */
    public static File folder;

    public static Uri uri(String name) {
        return Uri.parse("content://docs/" + name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
        cursor.addRow(new Object[]{uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns the mode string into flags, so a write mode creates or overwrites the
        // file in folder, while a missing file opened for reading raises FileNotFoundException.
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
