/*
 * Shows a swipeable pager of photos whose asset file names, titles and captions come from three
 * parallel string-array resources, each page a PhotoViewerFragment built by the inner adapter. The
 * adapter keeps weak references to live page fragments by position. Through them the caption
 * toggle and the page-change callbacks push one shared captionsVisible flag to every page, and
 * that flag is saved across recreation. The options and context menus lead to sharing through a
 * content uri or to setting the current photo as wallpaper. The wallpaper path first asks for
 * external storage write permission, then copies the asset into a Pictures subfolder, registers it
 * with MediaStore and offers an attach-data chooser, writing straight to WallpaperManager on older
 * platforms or when the chooser cannot start and no helper fallback exists. The wallpaperPending
 * flag links those direct writes to a change receiver registered in onCreate and unregistered in
 * onDestroy, which shows the success toast.
 */
package com.mivorio.dev547916.app682074;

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
 * Listens to its own pager for page changes, so caption state reaches pages as they scroll into
 * view.
 */
public class Gallery107409_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    int themeId = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    private boolean applyIntentIndex = true;
    /**
     * Fixed at construction; false hides the wallpaper menu and context items and makes
     * setPhotoAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Read but never reassigned in this class, so share stays offered in both menus.
     */
    private boolean shareEnabled = true;
    /**
     * Never reassigned in this class; it seeds captionsVisible and decides whether the captions
     * menu item stays.
     */
    private boolean captionsEnabled = true;
    private int permissionRequestCode;
    /**
     * One receiver per activity instance; onCreate registers it and onDestroy unregisters it, and
     * both calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a WallpaperManager write and cleared on its IOException or when the
     * receiver sees the change broadcast, so the success toast only follows a write made here. The
     * chooser path does not set it.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state shared by all pages; onCreate overwrites this initial value from saved
     * state or captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Created in onCreate before the adapter, so every fragment getItem builds receives the cache
     * created there.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so all instances of this activity share one checker.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references let fragments the pager has dropped be
         * collected, while the caption toggle can still reach the ones alive.
         */
        Map<Integer, WeakReference<Fragment>> fragments =
                new HashMap<Integer, WeakReference<Fragment>>();


        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The reference is cleared but its entry stays in the map, so a later lookup for this
         * position yields a reference whose get returns null, which callers skip.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * The page count follows the files array alone; getItem indexes titles and captions with
         * the same position, so those arrays must be at least as long or getItem throws
         * ArrayIndexOutOfBoundsException.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery107409_photo_files).length;
        }

        /**
         * Builds the asset path by prefixing the gallery folder to the file name, e.g. entry
         * "a.jpg" becomes "Gallery107409/gallery_682074_547916_107409/a.jpg", the same path
         * getPhotoAssetPath returns. Passing the current captionsVisible makes newly built pages
         * match the latest toggle.
         */
        public final Fragment getItem(int position) {
            Resources res = getResources();
            Fragment photoViewerFragment = null;
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery107409_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery107409_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery107409_photo_captions);
                if (files != null && titles != null && captions != null) {
                    photoViewerFragment = PhotoViewerFragment.newInstance("Gallery107409/gallery_682074_547916_107409/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return photoViewerFragment;
        }

        /**
         * The superclass returns the fragment it already holds for this position or makes one
         * through getItem; recording it here keeps the map current, replacing any older reference
         * for the same position.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                // The cast holds because getItem only produces PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    /**
     * Swaps the two unpinned styles for their pinned versions; e.g. a default of
     * DetailOverrides_UnpinnedNoImage yields DetailOverrides_PinnedNoImage, and any other style is
     * returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int defaultResId = super.getDetailOverridesResId();
        if (defaultResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return defaultResId;
        }
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * The analytics title is the same string resource onCreate sets as the toolbar title.
     */
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107409_activity_title);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared static checker with the fixed "material" argument.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107409_activity_title);
        // Caption state survives recreation under the "CaptionState" key, defaulting to true.
        // Without saved state it starts from captionsEnabled.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = captionsEnabled;
        }
        // Must run before the adapter exists, because getItem hands imageCache to each new
        // fragment.
        this.imageCache = ImageCache.create(this);
        // Registered for wallpaper changes from any source; the receiver filters them through
        // wallpaperPending.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16 dp gap between pages; at density 2.0 that is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // applyIntentIndex is only ever true, so an "index_position" extra always selects the start
        // page. A value of -1 or a missing extra keeps page 0.
        if (this.applyIntentIndex) {
            int index;
            Bundle args = getIntent().getExtras();
            if (args != null) {
                // Reads the requested start page; -1 marks it absent.
                index = args.getInt("index_position", -1);
            } else {
                index = -1;
            }
            if (index != -1) {
                // false jumps straight to the page with no scroll animation.
                this.pager.setCurrentItem(index, false);
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads the saved caption state before the superclass restores, with the same key and default
     * as onCreate.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Pairs with the registration in onCreate; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Writes the key that onCreate and onRestoreInstanceState read back.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    /**
     * The captions item depends on captionsEnabled, and the wallpaper item on wallpaperEnabled,
     * which is false where DeviceCapabilities reports wallpaper unsupported. Share is added only
     * when shareEnabled is true.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are removed after inflation rather than added conditionally.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Added with R.id.share so the share case in onOptionsItemSelected matches it.
            MenuItem shareButton = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareButton != null) {
                // Share always shows as an action, which keeps it in the toolbar.
                shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareButton != null) {
                    shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareButton.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int currentImageIndex;
        switch (item.getItemId()) {
            case R.id.captions:
                // The shared flag flips first, so fragments built later by getItem pick up the new
                // value.
                this.captionsVisible = !this.captionsVisible;
                currentImageIndex = this.pager.getCurrentItem();
                // Only the page in view animates its change.
                updateFragment(currentImageIndex, this.captionsVisible, true);
                // Walks every position and updates the other live fragments without animation;
                // positions whose reference is missing or cleared are skipped and get the new
                // state when rebuilt.
                for (int index = 0; index < this.adapter.getCount(); index++) {
                    WeakReference<Fragment> ref = this.adapter.fragments.get(index);
                    Fragment fragment = null;
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    if (!(index == currentImageIndex || fragment == null)) {
                        ((PhotoViewerFragment) fragment).setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                requestPermissionAndSetWallpaper();
                break;
            case R.id.share:
                // Shares the page in view; a null intent, when that page has no asset path, does
                // nothing.
                Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) startActivity(shareIntent);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a drag both the page at position and the next one are partly on screen, so both
     * receive the current caption state. On the last page position+1 equals getCount and
     * updateFragment drops it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    /**
     * Clears pager.currentImageRef before refreshing the captions of the page at position.
     */
    @Override
    public final void onPageSelected(int position) {
        this.pager.currentImageRef = null;
        updateFragment(position, this.captionsVisible, false);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Supplies photo_main as the content view.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, while every item id is
     * 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed;
        int currentIndex = this.pager.getCurrentItem();
        // A current index of -1 hands the item to the superclass.
        if (currentIndex != -1) {
            Intent sendIntent;
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestPermissionAndSetWallpaper();
                    }
                    break;
                // Group 2 is consumed with no action; onCreateContextMenu adds no entry with that
                // group.
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        sendIntent = createShareIntent(currentIndex);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                // Returns at once so unknown groups take the superclass result instead of true.
                default:
                    return super.onContextItemSelected(item);
            }
            consumed = true;
        } else {
            consumed = super.onContextItemSelected(item);
        }
        return consumed;
    }

    /**
     * Does nothing when wallpaper is disabled or the index has no asset path.
     */
    private void setPhotoAsWallpaper(int imageIndex) {
        if (this.wallpaperEnabled) {
            Intent chooser;
            String fileName;
            // The chooser route runs on Gingerbread and later or when WallpaperHelper asks for it;
            // otherwise the asset stream is written straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (this.wallpaperEnabled && (fileName = getPhotoAssetPath(imageIndex)) != "") {
                    // The copy is named from "wallpaper" plus the asset's extension and placed in
                    // the Pictures subfolder.
                    Uri localFileUri = copyPhotoToGallery(imageIndex, this.wallpaperEnabled);
                    Uri contentUri = null;
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{new File(localFileUri.getPath()).getAbsolutePath()}, null);
                    // With no matching row, a new row is inserted only when the copy exists on
                    // disk, and the uri that insert returns is used.
                    if (cursor == null || !cursor.moveToFirst()) {
                        File outputFile = new File(localFileUri.getPath());
                        String absoluteFilePath = outputFile.getAbsolutePath();
                        if (outputFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", absoluteFilePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    } else {
                        // A found row gives a content uri from its id, e.g. _id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    }
                    // Closed after both branches, since the found branch still reads from it.
                    if (cursor != null) cursor.close();
                    // A null content uri, from a missing copy or a failed insert, ends the attempt
                    // without a message.
                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA lets the user pick an app that takes the image, such
                        // as a wallpaper setter; the type is also passed as a "mimeType" extra.
                        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAs.setDataAndType(contentUri, "image/*");
                        setAs.putExtra("mimeType", "image/*");
                        // The read and write grants give the chosen app access to contentUri.
                        setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (fileName != "") {
                                        try {
                                            // Set before the write so the change broadcast that
                                            // follows produces the success toast.
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(fileName);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                // Closed in finally so the asset stream is released
                                                // even when setStream throws.
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                    // failures here are ignored
                                }
                            }
                        }
                    }
                }
            } else if ((fileName = getPhotoAssetPath(imageIndex)) != "") {
                this.wallpaperPending = true;
                try {
                    InputStream stream = getResources().getAssets().open(fileName);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e3) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void requestPermissionAndSetWallpaper() {
        // Request code 2 must match the case in onRequestPermissionsResult. The dialog listener
        // reads it back from permissionRequestCode.
        this.permissionRequestCode = 2;
        // When the permission is already granted, the wallpaper is set at once.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The platform returns true here when the user has declined this permission before
            // without choosing not to be asked again, so a message explains the need first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                // The same listener serves both dialog buttons. Only the positive one requests the
                // permission.
                DialogInterface.OnClickListener okCancelListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107409_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107409_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okCancelListener).setNegativeButton(android.R.string.cancel, okCancelListener).create().show();
                return;
            }
            // The literal 2 equals the value just stored in permissionRequestCode.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setPhotoAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Only one permission is asked for, so the first result alone decides; a denial, or the empty
     * result array a cancelled request gives, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page in view when the result arrives.
                    setPhotoAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Returns the prefixed asset path, or an empty string when the index lies outside the files
     * array or its entry is empty; e.g. index -1 or an index equal to the array length gives the
     * empty string.
     */
    private String getPhotoAssetPath(int imageIndex) {
        String[] files = getResources().getStringArray(R.array.Gallery107409_photo_files);
        if (imageIndex >= 0 && imageIndex < files.length && !"".equals(files[imageIndex])) {
            return "Gallery107409/gallery_682074_547916_107409/" + files[imageIndex];
        }
        return "";
    }

    /**
     * Shares through a content uri made of the FileAssetProvider authority plus the asset path,
     * always typed image/jpeg. Returns null when shareEnabled is false or there is no path.
     */
    private Intent createShareIntent(int imageIndex) {
        Intent sendIntent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String fileName = getPhotoAssetPath(imageIndex);
                if (fileName != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + fileName));
                    sendIntent = intent;
                }
            }
            if (sendIntent != null) {
                // Wrapped in a chooser titled share_using so the user picks the target app.
                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return sendIntent;
    }

    /**
     * Copies the photo's asset into a Pictures subfolder under a name that does not clash, asks
     * the media scanner to index it and returns the copy's file uri, or null when the index has no
     * asset path.
     */
    private Uri copyPhotoToGallery(int imageIndex, boolean asWallpaper) {
        Uri uri = null;
        File outputFile = null;
        String imageFilePath = getPhotoAssetPath(imageIndex);
        if (imageFilePath != "") {
            // The relative asset path parses as a uri whose last path segment is the file name,
            // e.g. ".../cat.png" gives "cat.png".
            Uri assetFileUri = Uri.parse(imageFilePath);
            if (assetFileUri != null) {
                String fileNameBase;
                String fileNameSuffix;
                String fileName = assetFileUri.getLastPathSegment();
                // A name with no "." gets the extension ".jpg".
                String fileNameSuffix2 = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                // In wallpaper mode the name is "wallpaper" plus the asset's extension, e.g.
                // "cat.png" gives "wallpaper.png", then "wallpaper1.png" once that exists. The
                // only caller passes wallpaperEnabled, which is true whenever it gets here.
                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileNameBase = "wallpaper";
                        fileNameSuffix = ".jpg";
                    } else {
                        fileNameBase = "wallpaper";
                        fileNameSuffix = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileNameBase = "image";
                    fileNameSuffix = ".jpg";
                } else {
                    fileNameBase = fileName;
                    fileNameSuffix = fileNameSuffix2;
                }
                // Uses the public Pictures directory from Froyo on, else builds a Pictures path
                // under the external storage root; the fixed subfolder is created when missing.
                File localDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
                if (!localDirectory.exists()) {
                    localDirectory.mkdirs();
                }
                String localPath = localDirectory.getAbsolutePath();
                if (localPath != null) {
                    localPath = uniqueFilePath(localPath, fileNameBase, fileNameSuffix);
                }
                if (localPath != null) {
                    uri = Uri.parse(localPath);
                    if (uri != null) {
                        outputFile = new File(uri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package, so a
                        // compressed asset throws here. A failed copy is logged, its file removed
                        // and the failure shown, and uri is still returned.
                        copyAsset(getResources().getAssets().openFd(imageFilePath), outputFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFilePath(String folder, String baseName, String extension) {
        int index = 0;
        String fileName = baseName + extension;
        File file = new File(folder, fileName);
        while (file.exists()) {
            index++;
            fileName = baseName + index + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Streams the asset into the target file through buffered streams in 8 KB chunks until read
     * returns -1. Errors are printed and rethrown; both streams are closed in finally, and an
     * exception thrown while closing replaces any already in flight.
     */
    private static void copyAsset(AssetFileDescriptor base, File target) throws IOException {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(base.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Positions outside the adapter's range are ignored. instantiateItem returns the fragment
     * already held for that position or builds one through getItem, and also records it in the
     * weak-reference map.
     */
    private void updateFragment(int itemIndex, boolean captionState, boolean animate) {
        if (itemIndex >= 0 && itemIndex < this.adapter.getCount()) {
            Object item = this.adapter.instantiateItem(this.pager, itemIndex);
            if (item != null) {
                ((PhotoViewerFragment) item).setCaptionsVisible(captionState, animate);
            }
        }
    }

    /**
     * Receives every wallpaper change; onReceive runs on the main thread, so it can toast and
     * reset the flag directly.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // The flag is cleared after the toast, so each write made here gives at most one
            // success message.
            if (Gallery107409_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107409_Content.this.wallpaperPending = false;
            }
        }
    }
}
