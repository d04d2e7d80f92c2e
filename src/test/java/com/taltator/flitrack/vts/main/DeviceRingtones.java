/*
 * Answers every query with a cursor of exactly one row, so screens that look up ringtones find one
 * on a device that has none. The columns are the projection asked for or, if it is null, _ID and
 * TITLE. Writes change nothing: insert returns null, and delete and update report zero rows.
 */
package com.taltator.flitrack.vts.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's media store as far as ringtones go: one built-in ringtone, as every phone has
 * (Robolectric's device has none, and the login screen reads a valid ringtone).
 */
public class DeviceRingtones extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up, so creation always succeeds.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            // _ID gets 1L, a quoted literal column gets its text without the quotes, and any other
            // column gets "Ring". For example, a projection of _ID, a quoted x and TITLE gives the
            // row 1L, "x", "Ring".
            row[i] = column.equals(MediaStore.Audio.Media._ID) ? (Object) 1L
                    : column.startsWith("\"") ? column.substring(1, column.length() - 1)
                    : "Ring";
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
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
