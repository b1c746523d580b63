/*
 * Exercises FileAssetProvider through a ContentResolver, as another app would. A content URI built
 * from the authority plus an asset path must report the file's name, size and type and open the
 * real bytes. A path that is not an asset must fail with FileNotFoundException.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/";
    private static final String ASSET = "Gallery107293/gallery_682074_547916_107293/circle_1.jpg";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under its authority, so the application's resolver routes BASE
        // URIs to it.
        Robolectric.setupContentProvider(FileAssetProvider.class,
                "com.mivorio.dev547916.app682074.provider.FileAssetProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void queryReportsNameAndSizeOfARealAsset() throws Exception {
        // The expected size comes straight from the asset manager, so the test follows whatever
        // file is packaged.
        long length = RuntimeEnvironment.getApplication().getAssets().openFd(ASSET).getLength();
        Cursor cursor = resolver.query(Uri.parse(BASE + ASSET), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The display name is the last path segment of the URI.
        assertEquals("circle_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertTrue(length > 0);
        assertEquals("image/jpeg", resolver.getType(Uri.parse(BASE + ASSET)));
    }

    @Test
    public void opensARealAssetAndRefusesAMissingOne() throws Exception {
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(Uri.parse(BASE + ASSET), "r");
        byte[] head = new byte[2];
        // Reads the first two bytes through the returned descriptor and compares them with fixed
        // values, showing that it points at the asset's data.
        assertEquals(2, afd.createInputStream().read(head));
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);

        Uri missing = Uri.parse(BASE + "Gallery107293/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
