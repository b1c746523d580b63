/*
 * Shows a swipeable pager of photos bundled as app assets, with file names, titles and captions
 * read from three parallel string arrays by the same index. The options and context menus toggle
 * captions, share the current photo through a content URI, or set it as wallpaper. The wallpaper
 * path runs from a storage-write permission check to setAsWallpaper, which has exportPhotoUri copy
 * the asset into the public pictures directory, then finds or inserts its MediaStore row and
 * offers an ACTION_ATTACH_DATA chooser, with WallpaperManager.setStream as a fallback. The shared
 * captionState field is saved across recreation and pushed to page fragments on toggles and page
 * changes. The wallpaperPending flag links setStream calls to the toast shown by the
 * wallpaper-changed receiver.
 */
package com.mivorio.dev547916.app682074;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnPageChangeListener so that the scroll and selection callbacks at the bottom can
 * reapply captionState to each page as it comes into view.
 */
public class Gallery107334_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;
    int selectedIndex = -1;
    /**
     * When true, onCreate moves the pager to the "index_position" extra of the launching intent.
     */
    private boolean readIndexFromIntent = true;
    /**
     * Set to 2 before any permission request. onRequestPermissionsResult only reacts to code 2,
     * and the direct request branch passes the same literal 2.
     */
    private int permissionRequestCode;
    /**
     * Gates the share entries in both menus and makes createShareIntent return null when false.
     */
    private boolean shareSupported = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle. It is also the initial caption
     * state when there is no saved state.
     */
    private boolean captionsEnabledByDefault = true;
    /**
     * Current caption visibility for every page. onCreate sets it from saved state, the captions
     * menu item flips it, and each new fragment gets it in getItem.
     */
    private boolean captionState = captionsEnabledByDefault;
    /**
     * Null until onCreate creates it. The adapter is built after that, so every fragment from
     * getItem gets the same cache.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so one checker is shared by all instances of this activity. isParentReachable uses
     * it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    // Receiver to display a Toast when a wallpaper has been set successfully
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before setStream, and cleared on IOException or after the receiver has
     * shown its toast.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Non-static inner class so it can read and reset the outer wallpaperPending flag.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes not preceded by a setStream call here leave the flag false, so
            // they show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Evaluated once per instance. It hides the wallpaper menu items and blocks setAsWallpaper
     * when the device reports no wallpaper support.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();

    // Copies the asset to a file in the public pictures directory and asks the
    // media scanner to index it.
    private Uri exportPhotoUri(int position, boolean forWallpaper) {
        // Returns null only when getAssetPath gives "" for the position. If the copy throws
        // IOException, the partly written file is deleted and a toast is shown, but targetUri is
        // still returned to the caller.
        Uri targetUri = null;
        Uri sourceUri = null;
        String sourceUriString = getAssetPath(position);
        if (sourceUriString != "") {
            sourceUri = Uri.parse(sourceUriString);
        }

        if (sourceUri != null) {
            // Last segment of the asset path, e.g.
            // "Gallery107334/gallery_682074_547916_107334/cat.png" gives "cat.png".
            String oldPath = sourceUri.getLastPathSegment();
            // Keeps the dot in the extension: "cat.png" gives ".png", and a segment without a dot
            // falls back to ".jpg".
            String extension = oldPath.contains(".") ? oldPath.substring(oldPath.lastIndexOf(".")) : ".jpg";

            String baseFilename = oldPath;
            // Wallpaper exports are renamed to "wallpaper" plus the source extension, e.g.
            // "wallpaper.png". uniqueFileUrl then picks a free numbered name.
            if (forWallpaper) {
                if (oldPath != null && !"".equals(oldPath)) {
                    extension = oldPath.contains(".") ? oldPath.substring(oldPath.lastIndexOf(".")) : ".jpg";
                } else {
                    extension = ".jpg";
                }
                baseFilename = "wallpaper";
            } else {
                // Otherwise baseFilename keeps the whole last segment as it is. Only a missing or
                // empty segment falls back to "image" with ".jpg".
                if (oldPath == null || "".equals(oldPath)) {
                    extension = ".jpg";
                    baseFilename = "image";
                }
            }

            File dir;
            // From FROYO on, the public Pictures directory comes from the platform API. Older
            // builds assemble the same location from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            	dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Gambar Lucu Offline Baru");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
            }
            // Created on first export so that the FileOutputStream in copyAssetToFile has an
            // existing parent directory.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String targetPath = dir.getAbsolutePath();

            if (targetPath != null) {
                targetPath = uniqueFileUrl(targetPath, baseFilename, extension);
            }

            if (targetPath != null) {
                targetUri = Uri.parse(targetPath);
            }

            File targetFile = null;
            if (targetUri != null) {
                targetFile = new File(targetUri.getPath());
            }

            if (targetFile != null) {
                AssetFileDescriptor afd;
                try {
                    // openFd works only for assets stored uncompressed in the package. A
                    // compressed asset throws an IOException here and takes the delete-and-toast
                    // branch.
                    afd = getResources().getAssets().openFd(sourceUriString);
                    copyAssetToFile(afd, targetFile);
                    // Asks the media scanner to index the new file. setAsWallpaper queries
                    // MediaStore straight after this call and inserts the row itself if the scan
                    // has not finished.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return targetUri;
    }

    // Returns a new file URL based on the base filename and extension, by adding a numeric suffix
    // if necessary.
    private static String uniqueFileUrl(String dir, String baseFilename, String extension) {
        // The first candidate has no number. For example, with wallpaper.jpg and wallpaper1.jpg
        // present, the loop tries 1 and then 2 and returns ".../wallpaper2.jpg".
        String filename = baseFilename + extension;
        File file = new File(dir, filename);
        int sequenceNumber = 0;
        while (file.exists()) {
            sequenceNumber++;
            filename = baseFilename + sequenceNumber + extension;
            file = new File(dir, filename);
        }
        String url = "file://" + dir + File.separator + filename;
        return url;
    }

    private void checkPermissionThenSetWallpaper() {
        // Stored so the rationale dialog's positive button can request with the same code that
        // onRequestPermissionsResult matches.
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If the permission is already granted, the wallpaper is set at once for the current page.
        // Otherwise setAsWallpaper runs later from onRequestPermissionsResult, once the user
        // grants it.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // Shows an explanation dialog first. OK sends the permission request, and Cancel
            // closes the dialog without setting anything.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107334_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }

                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                builder.create().show();

            } else {
                // No rationale needed, just ask for the permission now.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }

        } else {
            setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * A FragmentStatePagerAdapter for photos
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Stores weak references to all instantiated fragments in this adapter,
        // keyed by position, so that garbage-collected fragments are not kept alive.

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads all three arrays at the same index, so the titles and captions arrays must be at
         * least as long as the photo files array, which sets getCount. The asset prefix matches
         * the one in getAssetPath.
         */
        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment photoViewerFragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery107334_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery107334_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery107334_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    final String photoFileName = photos[position];
                    final String title = titles[position];
                    final String caption = captions[position];

                    final String filename = "Gallery107334/gallery_682074_547916_107334/" + photoFileName;
                    // The fragment is created with the caption state in force now, so a page built
                    // after a toggle already matches it.
                    photoViewerFragment = PhotoViewerFragment.newInstance(filename, title, caption, captionState, imageCache);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public final int getCount() {
            // The count comes from the photo files array alone and is read from resources on each
            // call.
            Resources resources = getResources();
            return resources.getStringArray(R.array.Gallery107334_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference but keeps the map key. The caption toggle loop then reads
            // a null fragment for that position and skips it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment it already holds for the position, or
            // creates one through getItem. updateFragmentCaptions relies on this to reach live
            // pages.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                // Replaces any earlier reference for the position, so the map holds at most one
                // reference per page.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * The range check matters for onPageScrolled, which also passes position + 1. On the last page
     * that equals getCount and is ignored.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset through an 8192-byte buffer until read returns -1. Errors are logged and
     * rethrown so exportPhotoUri can delete the target and show a toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] tempBuffer = new byte[8192];

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));

            while (true) {
                int bytesRead = inputStream.read(tempBuffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(tempBuffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes its last partial buffer to the
                    // file. Without it the copy could end up truncated.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no asset, and both callers check for
     * that. Otherwise the stream is a content URI on the app's asset provider with the asset path
     * appended, wrapped in a chooser.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;

        if (shareSupported) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider" + "/" + assetPath));
            } else {
                shareIntent = null;
            }
        } else {
            shareIntent = null;
        }

        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * Positions outside the array, such as -1, and empty entries give "". Every caller treats ""
     * as no photo.
     */
    private String getAssetPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery107334_photo_files);
        if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
            return "Gallery107334/gallery_682074_547916_107334/" + photos[position];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        // Nothing happens if the device reports no wallpaper support, even when reached from the
        // permission callback.
        if (wallpaperSupported) {

            // GINGERBREAD and later, or devices for which WallpaperHelper asks for a chooser,
            // export the file and let another app set it. Older devices fall through to setting
            // the asset stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperSupported) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // wallpaperSupported is true in this branch, so the export is always named
                        // "wallpaper...". The URI is non-null here because the asset path is not
                        // empty and uniqueFileUrl always returns a string.
                        Uri imageUri = exportPhotoUri(position, wallpaperSupported);

                        File file = new File(imageUri.getPath());

                        String path = file.getAbsolutePath();
                        Uri imageFileUri = null;
                        ContentResolver mediaResolver = getContentResolver();
                        // Looks up the exported file's MediaStore row by matching its absolute
                        // path in the DATA column.
                        Cursor mediaCursor = mediaResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{path}, null);
                        // When a row is found, its _ID is appended to the images base URI, e.g. id
                        // 42 gives ".../images/media/42".
                        if (mediaCursor != null && mediaCursor.moveToFirst()) {
                            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            imageFileUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (file.exists()) {
                            // Add the image to the system gallery
                            ContentValues values = new ContentValues();
                            // If the scanner has not indexed the file yet, a row is inserted
                            // pointing at the file, so the chooser still gets a content URI.
                            values.put(MediaStore.Images.ImageColumns.DATA, path);
                            imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed on both branches before any activity is started.
                        if (mediaCursor != null) mediaCursor.close();

                        if (imageFileUri != null) {
                            // ACTION_ATTACH_DATA with an image MIME type and a "mimeType" extra
                            // lists "set as" targets. The grant flags let the chosen app open the
                            // content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageFileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // If no activity can take the chooser, a WallpaperHelper fallback
                                // is shown if one exists. Otherwise the asset stream goes straight
                                // to WallpaperManager.
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            InputStream stream = null;
                                            try {
                                                // Raised before setStream so that the
                                                // wallpaper-changed broadcast it triggers shows the
                                                // success toast.
                                                wallpaperPending = true;
                                                stream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    // The asset stream is closed even when setStream
                                                    // throws. The IOException then reaches the catch,
                                                    // which lowers the flag and shows a toast.
                                                    stream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ne) {
                                        // do nothing
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Direct path: this branch neither exports a file nor uses MediaStore.
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    InputStream stream = null;
                    try {
                        wallpaperPending = true;
                        stream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107334_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart. Any other style from the
        // superclass is returned unchanged.
        int ret = super.getDetailOverridesResId();
        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }

        return ret;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Defaults to true, so items handled here consume the event.
        boolean ret = true;

        int position = this.viewPager.getCurrentItem();
        if (position != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        checkPermissionThenSetWallpaper();
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareSupported) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    ret = super.onContextItemSelected(item);
            }
        } else {
            ret = super.onContextItemSelected(item);
        }

        return ret;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107334_activity_title);

        if (savedInstanceState != null) {
            // Restored before the adapter exists, so the first pages built by getItem already use
            // the saved caption state.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabledByDefault;
        }

        // Must come before the adapter is created, because getItem hands this cache to each
        // fragment.
        imageCache = ImageCache.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperChangedReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        viewPager.setPageMargin(pixels);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        if (readIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int initialIndex = -1;
            if (extras != null) {
                // A missing extra or missing extras leave -1, and the pager stays on its first
                // page. A given index jumps there without smooth scrolling.
                initialIndex = extras.getInt("index_position", -1);
            }
            if (initialIndex != -1) {
                viewPager.setCurrentItem(initialIndex, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
        
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // Group ids are the keys onContextItemSelected switches on, and each item is added
            // only when its feature is enabled.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareSupported) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareSupported) {
            // Added in code with the R.id.share id, so onOptionsItemSelected handles it like the
            // inflated items. It always shows in the toolbar with a share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registerReceiver from onCreate.
        unregisterReceiver(wallpaperChangedReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page changes with animation. Every other page still known to the
                // adapter changes at once in the loop below.
                captionState = !captionState;
                final int currentItem = this.viewPager.getCurrentItem();
                updateFragmentCaptions(currentItem, captionState, true);

                // change visibility of off-screen fragments
                for (int i = 0; i < adapter.getCount(); i++) {
                    final Fragment fragment;
                    // Positions never created, or whose fragment was destroyed or collected, give
                    // a null fragment and are skipped. Those pages pick up captionState later
                    // through getItem or the page-change callbacks.
                    WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    } else {
                        fragment = null;
                    }
                    if (i == currentItem) {
                        continue;
                    }

                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (fragment != null) {
                        photoViewerFragment.setCaptionsVisible(captionState, false);
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                break;

            case R.id.share:
                Intent shareIntent = createShareIntent(this.viewPager.getCurrentItem());
                if (shareIntent != null) startActivity(shareIntent);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An interrupted request can return empty result arrays, which this check treats
                // as a refusal, so the wallpaper is left alone.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the caption state before the superclass restores views and fragments.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key is "CaptionState", the same one read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrolled(int i, float v, int positionOffsetPixels) {
        // While dragging, pages i and i + 1 can both be partly visible, so both get the current
        // caption state without animation.
        updateFragmentCaptions(i, captionState, false);
        updateFragmentCaptions(i + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.currentImageRef = null;
        // The newly selected page gets the caption state without animation, in case it was created
        // or restored before the last toggle.
        updateFragmentCaptions(position, captionState, false);
    }
}
