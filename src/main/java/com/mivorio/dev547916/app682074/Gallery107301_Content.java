/*
 * Shows the photos listed in a string array resource as swipeable pages, one PhotoViewerFragment
 * per page, all read from the app's assets. The options and context menus let the user share the
 * current photo through a content URI, toggle captions on every live page, or set it as wallpaper
 * once write-storage permission is granted. For wallpaper, the asset is copied into a public
 * pictures folder and resolved to a MediaStore URI for an ATTACH_DATA chooser, or written straight
 * to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only for wallpaper changes this screen started. Caption visibility survives
 * recreation through the "CaptionState" key.
 */
package com.mivorio.dev547916.app682074;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager reports scroll and selection events back to this activity, which uses them to keep the
 * caption state of visible pages in step with captionsVisible.
 */
public class Gallery107301_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance of this screen; only isParentReachable
     * uses it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * Set to 2 before a permission request, matching the case 2 branch in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper menu entries and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Raised just before WallpaperManager.setStream and lowered on IOException or by the receiver,
     * so the success toast appears at most once per attempt from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, is replaced in onCreate and onRestoreInstanceState, and is
     * handed to each new page fragment in getItem.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Created in onCreate and passed to every page fragment, so all pages share one cache.
     */
    private ImageCache imageCache = null;

    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        Uri copyUri = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // Takes the text from the last dot, so "dog.v2.png" gives ".png" and a segment
                // without a dot gives ".jpg".
                String extension = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : ".jpg";

                String fileName = lastPathSegment;
                String extName = extension;
                // Wallpaper copies always use the base name "wallpaper", so repeated sets produce
                // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFilePath.
                if (isWallpaper) {
                    fileName = "wallpaper";
                    if ((lastPathSegment == null) || ("".equals(lastPathSegment))) {
                        extName = ".jpg";
                    } else {
                        extName = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : ".jpg";
                    }
                } else {
                    fileName = lastPathSegment;
                    if ((lastPathSegment == null) || ("".equals(lastPathSegment))) {
                        fileName = "image";
                        extName = ".jpg";
                    }
                }

                File file = null;
                File copyFile;
                // getExternalStoragePublicDirectory exists from API 8; older builds assemble the
                // same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                   file = new File(Environment.getExternalStoragePublicDirectory(Environment.
                           DIRECTORY_PICTURES),  File.separator  + "Gambar Lucu Offline Baru");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Gambar Lucu Offline Baru");
                }
                // Creates the folder and any parents on first use, so the file can be opened for
                // writing.
                if (!file.exists()) {
                    file.mkdirs();
                }

                String fullpath = file.getAbsolutePath();
                if (fullpath != null) {
                    // Asks for a name not yet on disk, so an earlier copy is never overwritten.
                    copyUri = uniqueFilePath(fullpath, fileName, extName);
                }

                File f = null;
                if (copyUri != null) {
                    copyFile= new File(copyUri.getPath());
                    if (copyFile != null) {
                        f = copyFile;
                    }
                }
                if (f != null) {
                    try {
                        // AssetFileDescriptor access needs the asset stored uncompressed in the
                        // APK; otherwise openFd throws and the catch below logs it, removes the
                        // file and shows the failure.
                        copyStream(getResources().getAssets().openFd(photoPath), f);
                        // The scan lets the media database index the new file; setAsWallpaper
                        // later looks the file up there by its path.
                        Intent refreshMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                        this.sendBroadcast(refreshMedia);
                    } catch (IOException e) {
                        e.printStackTrace();
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return copyUri;
    }

    private static Uri uniqueFilePath(String fullPath, String nameOnly, String ext) {
        String fileName = nameOnly + ext;
        File file = new File(fullPath, fileName);

        int i = 0;
        while (file.exists()) {
            ++i;
            fileName = nameOnly+ i +ext;
            file = new File(fullPath, fileName);
        }

        return Uri.parse("file://" + fullPath + File.separator + fileName);
    }

    /**
     * With permission already granted, it sets the current page as wallpaper at once. Otherwise it
     * asks for the permission, first through an explanation dialog when the platform says one
     * should be shown. The answer arrives in onRequestPermissionsResult, which calls
     * setAsWallpaper only if the permission was granted.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        // Check current permissions
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Need to request permissions
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Explain why we need the permission
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads to a request; cancel leaves the wallpaper
                        // untouched and no request is made.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107301_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // User chose not to allow
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog dialog = builder
                        .setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create();
                dialog.show();
            } else {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Have the permission
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * instantiateItem hands back the fragment already attached at that position, or creates one.
     * The bounds check makes out-of-range positions a no-op, such as position + 1 on the last page
     * during a scroll.
     */
    private void setFragmentCaptions(int position, boolean captionsOn, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(captionsOn, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes input before output in finally;
     * closing the buffered output also flushes its last bytes. Every IOException is printed and
     * rethrown so the caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor aFile, File targetLocation) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int size;
            bufferedInputStream = new BufferedInputStream(aFile.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetLocation));
            while ((size = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, size);
            }
        } catch (IOException io) {
            io.printStackTrace();
            throw io;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    /**
     * Returns null when sharing is off or the index has no photo; otherwise it wraps an
     * ACTION_SEND intent in a chooser. The asset path is appended to the provider authority as the
     * URI path, and the MIME type is always image/jpeg whatever the file's extension.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");

                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Maps a page index to its asset path, or to "" for an out-of-range index or a blank array
     * entry. For example, index 0 with entry "a.jpg" gives
     * "Gallery107301/gallery_682074_547916_107301/a.jpg". Every caller tests the result against ""
     * before using it.
     */
    private String getPhotoPath(int index) {
        // The array is read again on each call rather than cached.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery107301_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                return "Gallery107301" + "/" + "gallery_682074_547916_107301" + "/" + photoFiles[index];
            }
        }
        return "";
    }

    /**
     * From Gingerbread on, or when WallpaperHelper.useChooser returns true, it copies the photo
     * into the gallery, finds or creates its MediaStore row and offers an ATTACH_DATA chooser, so
     * another app applies the wallpaper. On older builds without the chooser, the asset bytes go
     * straight to WallpaperManager.
     */
    private void setAsWallpaper(int currentItem) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(currentItem);
                    if (photoPath != "") {
                        // wallpaperEnabled is always true inside this branch, so the copy takes
                        // the "wallpaper" base name.
                        Uri newUri = copyPhotoToGallery(currentItem, wallpaperEnabled);
                        Uri uri = null;

                        File file = new File(newUri.getPath());
                        String path = file.getAbsolutePath();

                        // Finds the media row whose DATA column equals the copied file's absolute
                        // path, which exists once the scan broadcast has been processed.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();

                        if (uri != null) {
                            Intent intentSet = new Intent(Intent.ACTION_ATTACH_DATA);
                            intentSet.setDataAndType(uri, "image/*");
                            intentSet.putExtra("mimeType", "image/*");
                            // The receiving app gets temporary read and write access to the
                            // MediaStore URI through these grants.
                            intentSet.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intentSet, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity handles the chooser; fall back
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Raised before setStream so the flag is already set
                                                // when the wallpaper-changed broadcast reaches the
                                                // receiver.
                                                wallpaperPending = true;
                                                InputStream bitmapStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(bitmapStream);
                                                } finally {
                                                    bitmapStream.close();
                                                }

                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                // Lowered on failure so a later wallpaper change
                                                // from elsewhere does not show the success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullEx) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This path needs no storage copy or permission-backed file: the asset stream is
                // handed to WallpaperManager.
                String photoPath = getPhotoPath(currentItem);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream bitmapStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(bitmapStream);
                        } finally {
                            bitmapStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED and shows the success toast only when wallpaperPending
     * says this screen started the change, then lowers the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds page fragments on demand and also records each live fragment by position through weak
     * references. The caption toggle can then reach attached pages without the map keeping them
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo file array, read again on each call.
            return getResources().getStringArray(R.array.Gallery107301_photo_files).length;
        }

        /**
         * Indexes three parallel arrays with the same position, so the title and caption arrays
         * must be at least as long as the file array.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery107301_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery107301_photo_titles);
                String[] photoDescriptions = resources.getStringArray(R.array.Gallery107301_photo_captions);
                if (photoFiles != null && photoTitles != null && photoDescriptions != null) {
                    // The current captionsVisible and the shared cache are passed in, so a page
                    // created later matches the current caption toggle.
                    fragment = PhotoViewerFragment.newInstance("Gallery107301" + "/" + "gallery_682074_547916_107301" + "/" + photoFiles[position],
                            photoTitles[position],
                            photoDescriptions[position],
                            captionsVisible,
                            imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment for this position or a newly created
            // one.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> existing = fragments.get(position);
                // Clears the old reference before replacing it, so the map holds one reference per
                // position.
                if (existing != null) {
                    existing.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays; later get() calls return null and
            // the caption loop skips that position.
            WeakReference<Fragment> fragment = fragments.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107301_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned versions; any other style from the
     * superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int defaultOverridesResId = super.getDetailOverridesResId();
        if (defaultOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultOverridesResId;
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
        // Delegates to the shared checker with the "material" argument.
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

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action, and any other group falls through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: // Set as wallpaper
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent intent = createShareIntent(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    result = true;
                    break;
            }
        }
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Caption state is settled before the adapter exists, so the first pages are created with the
     * restored value. The receiver registered here is paired with unregisterReceiver in onDestroy,
     * and the adapter is set before setCurrentItem so the index can be applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107301_activity_title);

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        int selectedIndex = -1;
        if (useIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                selectedIndex = bundle.getInt("index_position", -1);
            }
            // -1 means the extra was absent; jumping without smooth scroll opens the chosen photo
            // directly.
            if (selectedIndex != -1) {
                pager.setCurrentItem(selectedIndex, false);
            }
        }

        // Load ad
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdConfig.Placement.CONTENT);
    }

    /**
     * Entries are added only for enabled features, with group ids 1 and 3 that
     * onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the inflated items for disabled features, then adds the share item at runtime under
     * R.id.share so onOptionsItemSelected routes it to createShareIntent.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns true for the three items handled here and defers any other id to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) startActivity(shareIntent);
                break;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                break;

            case R.id.captions:
                // The current page toggles with animation; other live pages switch without it
                // through the adapter's weak references. Pages not yet created pick up the new
                // value in getItem.
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();
                setFragmentCaptions(index, captionsVisible, true);

                // Update all other fragments
                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> weakRef = adapter.fragments.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (weakRef != null ? weakRef.get() : null);
                    if (i != index && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Both the page leaving and the page entering are synced while dragging, so neither shows a
     * stale caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentImageRef before syncing captions on the newly selected page.
        pager.currentImageRef = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2 is handled here; a denial simply ends without setting the wallpaper.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and default of true as onCreate, so both paths agree on the restored
        // value.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            // Stores the caption toggle under the key read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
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
        // Uses photo_main as the layout; onCreate expects R.id.pager and R.id.contentAdLayout to
        // be found in the current layout.
        this.setContentView(R.layout.photo_main);
    }
}
