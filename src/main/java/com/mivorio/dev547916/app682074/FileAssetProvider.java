/*
 * Serves files bundled in the app's assets through a content provider, taking the URI path without
 * its leading slash as the asset name. Both open methods and query use the AssetManager stored in
 * onCreate: the open methods return the asset's descriptor, and query builds a one-row cursor with
 * name, MIME type and, when known, size. Every URI is reported as image/jpeg, and insert, delete
 * and update change nothing.
 */
package com.mivorio.dev547916.app682074;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // The open and query methods read this field, so they depend on onCreate having run first.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // the assets have to be accessed without the first "/"
        String path = uri.getPath();
        // For path "/img/a.jpg" the asset name is "img/a.jpg"; a null or empty path gives null and
        // leads to FileNotFoundException.
        String assetName = (path == null || path.isEmpty()) ? null : path.substring(1);

        if (assetName==null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        else {
            try {
                // Any IOException from openFd, such as for a missing asset, is rethrown as
                // FileNotFoundException, the only checked exception this method may throw.
                return assetManager.openFd(assetName);
            }
            catch(IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for any URI, matching the MIME column that query reports.
        return "image/jpeg";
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

    private static String getOpenErrorMessage(Uri uri) {
        // Builds a localized message from an app string resource, with the URI as its format
        // argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                  Bundle opts) throws FileNotFoundException {
        // the assets have to be accessed without the first "/"
        String path = uri.getPath();
        // Same asset lookup as openAssetFile; mimeTypeFilter and opts are not used.
        String assetName = (path == null || path.isEmpty()) ? null : path.substring(1);

        if (assetName==null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        else {
            try {
                return assetManager.openFd(assetName);
            }
            catch(IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Size stays 0 when the path is empty or opening fails, which selects the three-column
        // layout below.
        long size = 0;
        String path = uri.getPath();
        String assetName = (path == null || path.isEmpty()) ? null : path.substring(1);

        if (assetName != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetName);
                if (afd != null) {
                    size = afd.getLength();
                    // The descriptor is closed at once because only its length is needed here.
                    afd.close();
                }
            }
            catch(IOException e) {
            }
        }

        // the size column is only reported when the asset length is known
        String[] cols = size == 0
                ? new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                }
                : new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                };

        MatrixCursor cursor = new MatrixCursor(cols);

        if (size == 0) {
            // DATA repeats the last path segment rather than holding a file path; for "/img/a.jpg"
            // both name and data are "a.jpg".
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        }
        return cursor;
    }
}
