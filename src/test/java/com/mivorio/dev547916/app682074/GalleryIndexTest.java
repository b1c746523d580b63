/*
 * Drives gallery activities under Robolectric with native graphics, so assets really decode.
 * Covers thumbnails in the grid, Up to home, sharing through the provider URI, and setting a
 * wallpaper with and without storage permission, a chooser app or a usable file entry. Context
 * menu actions are simulated with RoboMenuItems whose group id picks the action and whose item id
 * is the photo position. GalleryWithSecondFile swaps one entry of the photo file list so bad
 * entries can be tested without new resources.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {
    static final String ASSETS = "Gallery107293/gallery_682074_547916_107293/";

    /**
     * The tests below use group 1 for wallpaper and group 3 for share; the item id is the photo's
     * position.
     */
    static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    static File picturesFolder() {
        // The public pictures folder, with the app's subfolder name, where the wallpaper copy is
        // expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Gambar Lucu Offline Baru");
    }

    /** The resources with the second entry of one array replaced, as a resource file could hold it. */
    static Resources withSecondEntry(final Resources real, final int array, final String entry) {
        // Built on the real assets, metrics and configuration so every other lookup behaves as
        // usual; only getStringArray for one array id is changed.
        return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = real.getStringArray(id);
                // Index 1 is the second entry, the photo at position 1.
                if (id == array) entries[1] = entry;
                return entries;
            }
        };
    }

    public static class GalleryWithSecondFile extends Gallery107293 {
        /**
         * Static because Robolectric constructs the activity itself, so the value must be set
         * before setupActivity; each test sets its own.
         */
        static String file;

        @Override
        public Resources getResources() {
            return withSecondEntry(super.getResources(), R.array.Gallery107293_photo_files, file);
        }
    }

    static GalleryWithSecondFile galleryWithSecondFile(String file) {
        GalleryWithSecondFile.file = file;
        GalleryWithSecondFile gallery = Robolectric.setupActivity(GalleryWithSecondFile.class);
        // The permission is granted after creation, so the wallpaper action goes straight to
        // copying instead of asking.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return gallery;
    }

    @Test
    public void gridShowsOneLoadedThumbnailPerPhotoAndUpLeadsHome() throws Exception {
        Gallery107293 gallery = Robolectric.setupActivity(Gallery107293.class);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Three photos, so three cells.
        assertEquals(3, grid.getChildCount());
        // tries is shared by all cells, so the whole grid gets at most 100 polls of 20 ms, about
        // two seconds, to load; idling the main looper delivers the callbacks posted by the
        // loading work.
        for (int cell = 0, tries = 0; cell < 3; cell++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
            for (; tries < 100 && thumbnail.getDrawable() == null; tries++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(thumbnail.getDrawable());
            // A null tag means the thumbnail was filled by its matching load rather than left
            // waiting.
            assertNull(thumbnail.getTag());
        }

        // Up must lead to Activity000 and finish the gallery.
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity000.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aTapInTheGalleryWithoutViewerDoesNothing() {
        Gallery107299 gallery = Robolectric.setupActivity(Gallery107299.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // A tap in Gallery107299 starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        Gallery107293 gallery = Robolectric.setupActivity(Gallery107293.class);
        // Group 3, position 2: the share action on the third photo, triangle_3.jpg.
        gallery.onContextItemSelected(contextItem(3, 2));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + ASSETS + "triangle_3.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesUnderAFreeNameAndOffersTheChooser() throws Exception {
        // media.paths is read below to check which file was registered.
        MediaStoreDouble media = MediaStoreDouble.install();
        Gallery107293 gallery = Robolectric.setupActivity(Gallery107293.class);
        gallery.onContextItemSelected(contextItem(1, 0));
        // Without the permission, the action only requests WRITE_EXTERNAL_STORAGE, and Robolectric
        // records that request as a started REQUEST_PERMISSIONS activity.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(gallery).getNextStartedActivity().getAction());

        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picturesFolder().mkdirs();
        // An existing wallpaper.jpg forces the copy onto the next free name, wallpaper1.jpg.
        assertTrue(new File(picturesFolder(), "wallpaper.jpg").createNewFile());
        // Delivering a granted result resumes the pending wallpaper action.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});

        File copy = new File(picturesFolder(), "wallpaper1.jpg");
        // The copy must have the same size as the first photo's asset.
        assertEquals(gallery.getAssets().openFd(ASSETS + "circle_1.jpg").getLength(), copy.length());
        assertEquals(copy.getAbsolutePath(), media.paths.get(0));
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser's ATTACH_DATA intent points at the media URI, not at the file path.
        assertEquals("content://media/external/images/media/1", attach.getDataString());
    }

    @Test
    public void withoutAChooserAppTheWallpaperIsSetDirectlyAndTheChangeIsToasted() {
        MediaStoreDouble.install();
        Gallery107293 gallery = Robolectric.setupActivity(Gallery107293.class);
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, no app resolves the chooser, so the gallery sets the
        // wallpaper itself.
        shadowOf(gallery.getApplication()).checkActivities(true);
        gallery.onContextItemSelected(contextItem(1, 1));
        // The bitmap stored on the shadow wallpaper manager must have the decoded photo's width.
        assertEquals(160, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The toast answers the wallpaper-changed broadcast, and idling the looper delivers that
        // broadcast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoWithAnEmptyFileEntryIsNeitherSetAsWallpaperNorShared() {
        // A string read from resources is never the "" literal itself.
        GalleryWithSecondFile gallery = galleryWithSecondFile(new String(""));
        gallery.onContextItemSelected(contextItem(1, 1));
        gallery.onContextItemSelected(contextItem(3, 1));
        // For an empty file entry, neither the wallpaper action nor the share action starts
        // anything.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void aPhotoFileWithoutExtensionThatCannotBeCopiedIsReportedAsFailed() {
        MediaStoreDouble.install();
        GalleryWithSecondFile gallery = galleryWithSecondFile("circle");
        gallery.onContextItemSelected(contextItem(1, 1));
        // The copy cannot be made, so the failure toast is shown and no intent is started.
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
