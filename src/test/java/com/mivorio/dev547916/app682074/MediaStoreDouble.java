/*
 * install() registers this provider under MediaStore.AUTHORITY, so the code under test reaches it
 * through the content resolver. insert appends the DATA value and returns an id equal to the new
 * list size. query looks the first selection argument up in that list and records every cursor it
 * hands out, so a test can check that each was closed.
 */
package com.mivorio.dev547916.app682074;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the device's media store: rows by file path, as the wallpaper code finds or
 * inserts them (Robolectric's own refuses every _data insert).
 */
public class MediaStoreDouble extends ContentProvider {
    /**
     * The path at index i is the row with id i + 1; duplicates are kept, and query answers with
     * the first match.
     */
    final List<String> paths = new ArrayList<>();
    final List<Cursor> cursors = new ArrayList<>();

    static MediaStoreDouble install() {
        return Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // args must hold at least one element; a null or empty array throws here.
        if (paths.contains(args[0])) cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
