/*
 * Drives the photo viewer from a real grid tap. openSecondPhoto clicks the second cell, checks
 * that the started intent names the viewer and sets the viewer up with that intent. currentPage
 * drains the main looper before asking the pager's adapter for the current fragment, whose view
 * text() reads. The tests cover caption and image, swiping, the caption toggle across recreation,
 * and sharing and wallpaper against MediaStoreDouble. The last test opens a photo whose file entry
 * is empty.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
    private static final String ASSETS = GalleryIndexTest.ASSETS;

    /** Opens the viewer as a tap on the grid's second cell does. */
    static ActivityController<Gallery107293_Content> openSecondPhoto() {
        Gallery107293 gallery = Robolectric.setupActivity(Gallery107293.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent tap = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery107293_Content.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery107293_Content.class, tap).setup();
    }

    static View currentPage(Gallery107293_Content viewer) {
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
        // Idling first runs work posted to the main thread, such as the pager creating its pages,
        // before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheTappedPhotoWithItsCaptionAndSwipesToTheNext() throws Exception {
        Gallery107293_Content viewer = openSecondPhoto().get();
        View page = currentPage(viewer);
        assertEquals("Red square", text(page, R.id.title));
        assertEquals("A white square on red.", text(page, R.id.caption));
        // The image is set asynchronously, so this polls up to 100 rounds of 20 ms, about two
        // seconds, idling the looper each round so posted results land.
        for (int i = 0; i < 100 && ((ImageView) page.findViewById(R.id.photo)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        ((PhotoViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, true);
        assertEquals("Red triangle", text(currentPage(viewer), R.id.title));
    }

    @Test
    public void captionsToggleAndTheStateSurvivesRecreation() {
        ActivityController<Gallery107293_Content> controller = openSecondPhoto();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.INVISIBLE, currentPage(controller.get()).findViewById(R.id.caption_panel).getVisibility());

        // recreate builds a new activity from the saved instance state, so the hidden-caption
        // choice must be stored there to survive.
        controller.recreate();
        assertEquals(View.INVISIBLE, currentPage(controller.get()).findViewById(R.id.caption_panel).getVisibility());
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void shareAndWallpaperFromTheMenuTakeTheCurrentPhoto() throws Exception {
        MediaStoreDouble media = MediaStoreDouble.install();
        Gallery107293_Content viewer = openSecondPhoto().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Both menu actions start a wrapper intent, so the real one is read from its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + ASSETS + "square_2.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The wallpaper step must copy the whole asset to the path it inserted, and it must close
        // the cursor of its lookup.
        assertEquals(viewer.getAssets().openFd(ASSETS + "square_2.jpg").getLength(),
                new File(media.paths.get(0)).length());
        assertTrue(media.cursors.get(0).isClosed());
    }

    /**
     * Viewer whose photo file array has its second entry replaced by an empty string, via
     * GalleryIndexTest.withSecondEntry.
     */
    public static class ViewerWithEmptySecondFile extends Gallery107293_Content {
        @Override
        public Resources getResources() {
            return GalleryIndexTest.withSecondEntry(super.getResources(), R.array.Gallery107293_photo_files, new String(""));
        }
    }

    @Test
    public void aPhotoWithAnEmptyFileEntryIsNotSharedFromTheMenu() {
        // index_position 1 opens straight at the second photo, the one with the empty entry.
        Gallery107293_Content viewer = Robolectric.buildActivity(ViewerWithEmptySecondFile.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // No activity at all may start, not even the wrapper.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
