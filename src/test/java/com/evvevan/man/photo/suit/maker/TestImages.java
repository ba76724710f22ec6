/*
 * Test replacement for the device's image provider. Registering a URI with a file path also
 * installs an instance for that URI's authority in Robolectric's resolver. Code under test then
 * queries it and gets a one-column cursor of the data column: one row for a known URI and none
 * otherwise. Insert, update, delete and getType do nothing.
 */
package com.evvevan.man.photo.suit.maker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's image provider in tests: answers the data column (the file path) of the image
 * URIs registered with it, looked up directly or by an _ID selection on an image table.
 */
public class TestImages extends ContentProvider {

    /**
     * Static, so every registered instance reads the same table; entries stay for the life of the
     * class.
     */
    private static final Map<Uri, String> PATHS = new HashMap<>();

    static void register(Uri uri, String path) {
        PATHS.put(uri, path);
        // Each call registers a fresh instance for the authority, and since all instances share
        // PATHS, it does not matter which one answers.
        ShadowContentResolver.registerProviderInternal(uri.getAuthority(), new TestImages());
    }

    static String pathOf(Uri uri) {
        return PATHS.get(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With selection args, the URI is the table and the first argument is the id, so a table
        // URI with "7" looks up table/7; a non-numeric argument throws NumberFormatException.
        Uri image = selectionArgs == null ? uri : ContentUris.withAppendedId(uri, Long.parseLong(selectionArgs[0]));
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // An unregistered URI gives an empty cursor that still has the column, so callers see zero
        // rows, not null.
        if (PATHS.containsKey(image)) {
            cursor.addRow(new Object[]{PATHS.get(image)});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
