/*
 * Shows a swipeable, full-screen pager of photos bundled as assets and listed in string-array
 * resources, with titles and captions that can be shown or hidden. From the options or context
 * menu, the current photo can be shared or set as wallpaper. Sharing sends a content URI built
 * from the asset path. Setting a wallpaper first asks for WRITE_EXTERNAL_STORAGE; once it is
 * granted, setWallpaper either streams the asset into WallpaperManager, or copies it to a public
 * Pictures folder, registers it with MediaStore and opens an ATTACH_DATA chooser. Caption state
 * lives in captionsVisible, which is read by fragments as they are created, saved across
 * recreation and pushed to live fragments through weak references. A success toast appears only
 * when wallpaperPending was set before a WALLPAPER_CHANGED broadcast arrives.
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
 * Detail activity that hosts the photo pager and reacts to its page changes so the visible
 * fragments keep the current caption state.
 */
public class Gallery107295_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * One checker shared by all instances, created in the static block and queried by
     * isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker;
    Gallery107295_Content.PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Set to 2 before each permission request, so the rationale dialog asks with the same code
     * that onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" extra instead of the first page.
     */
    private boolean shouldRestoreIndex = true;
    /**
     * Evaluated once per instance; it decides whether the wallpaper menu items exist and whether
     * setWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Starting caption state when nothing was saved; when false, the captions toggle is also
     * removed from the options menu.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery107295_Content.WallpaperChangeReceiver();
    /**
     * True only between a wallpaper write started here and the next WALLPAPER_CHANGED broadcast,
     * or until that write fails with an IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state, stored under "CaptionState" and handed to every fragment that getItem
     * creates.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate runs; the adapter passes the same cache to every page fragment it
     * creates.
     */
    private ImageCache imageCache;

    static {
        parentChecker = new MivorioActivity.ParentChecker();
    }

    /**
     * Sets only the initial caption state; onCreate overwrites it from saved state when there is
     * any.
     */
    public Gallery107295_Content() {
        this.captionsVisible = this.captionsDefault;
        this.imageCache = null;
    }

    private Uri exportPhoto(int index, boolean asWallpaper) {
        File targetFile = null;
        String assetPath = this.getPhotoPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot and is taken from the last dot, so "a.b.jpg"
                // gives ".jpg"; a name without a dot defaults to ".jpg".
                String extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : ".jpg";
                // Wallpaper exports always use the base name "wallpaper" and keep the asset's own
                // extension.
                if (asWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : ".jpg";
                        baseName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        baseName = "wallpaper";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    extension = ".jpg";
                    baseName = "image";
                }

                File directory;
                // From API 8 on, the platform's public Pictures directory is used; older builds
                // put the same subfolder together by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    StringBuilder subPath = new StringBuilder();
                    subPath.append(File.separator);
                    subPath.append("Gambar Lucu Offline Baru");
                    directory = new File(picturesDir, subPath.toString());
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Gambar Lucu Offline Baru");
                }

                // Creates the subfolder and any missing parents on the first export.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFilePath(targetPath, baseName, extension);
                }

                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                // The file is null only when no target path could be built, and then nothing is
                // copied.
                if (targetFile != null) {
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // The scan broadcast makes the new file visible to MediaStore, which
                        // setWallpaper then queries by path.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);

        for (int counter = 0; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            StringBuilder candidate = new StringBuilder();
            candidate.append(baseName);
            candidate.append(counter);
            candidate.append(extension);
            fileName = candidate.toString();
        }

        StringBuilder result = new StringBuilder();
        result.append("file://");
        result.append(directory);
        result.append(File.separator);
        result.append(fileName);
        return result.toString();
    }

    /**
     * If storage permission is already held, sets the current page as wallpaper at once. Otherwise
     * it requests the permission, first showing a rationale dialog when the platform asks for one.
     * The grant then comes back through onRequestPermissionsResult, which calls setWallpaper for
     * the page current at that time.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any button but the positive one only dismisses the dialog without
                            // requesting the permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107295_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107295_Content.this.permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // Uses the literal 2, the same value stored in permissionRequestCode above.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Pushes a caption state to the fragment at position. Positions outside the adapter, such as
     * position+1 on the last page, are ignored. instantiateItem returns the fragment the manager
     * already holds or creates one, and it also refreshes the weak reference used by the caption
     * toggle.
     */
    private void refreshFragment(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }

    }

    /**
     * Copies the descriptor's stream to the file in 8 KiB chunks until read returns -1. Both
     * streams are closed in finally, and closing the output flushes its buffer. IOExceptions are
     * logged and rethrown so that exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream URI is a content URI made of the app's asset
     * provider authority plus the asset path. It returns null when sharing is off or the index has
     * no photo.
     */
    private Intent createShareIntent(int index) {
        Intent chooser = null;
        if (this.shareEnabled && this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                Uri streamUri = Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
            } else {
                shareIntent = null;
            }

            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                return chooser;
            }
        }

        return chooser;
    }

    /**
     * Maps a page index to its asset path under the gallery folder. Example: entry "a.jpg" gives
     * "Gallery107295/gallery_682074_547916_107295/a.jpg". An index outside the array, or an empty
     * entry, yields the empty string, which callers compare against to skip the action.
     */
    private String getPhotoPath(int index) {
        String[] files = this.getResources().getStringArray(R.array.Gallery107295_photo_files);
        String path;
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            StringBuilder builder = new StringBuilder();
            builder.append("Gallery107295/gallery_682074_547916_107295/");
            builder.append(files[index]);
            path = builder.toString();
        } else {
            path = "";
        }

        return path;
    }

    /**
     * Does nothing unless wallpaper is enabled. Before API 9, when WallpaperHelper does not ask
     * for a chooser, it streams the asset directly into WallpaperManager. Otherwise it exports the
     * photo, gets a MediaStore content URI for it and launches an ATTACH_DATA chooser so another
     * app can set it. If no app can handle that chooser, it uses the helper's fallback, or the
     * direct stream write when no fallback is available.
     */
    private void setWallpaper(int index) {
        Uri contentUri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String photoPath = this.getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream, so the WALLPAPER_CHANGED broadcast
                        // caused by this write produces the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(photoPath);
                        try {
                            // The stream is closed in the inner finally even when setStream
                            // throws; the outer catch then clears the flag and shows the failure
                            // toast.
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String photoPath = this.getPhotoPath(index);
                if (photoPath != "") {
                    // Passing wallpaperEnabled, which is true on this branch, names the exported
                    // file "wallpaper" plus the asset's extension.
                    Uri exportedUri = this.exportPhoto(index, this.wallpaperEnabled);
                    File exportedFile = new File(exportedUri.getPath());
                    String absolutePath = exportedFile.getAbsolutePath();
                    String[] projection = new String[]{"_id"};
                    String[] selectionArgs = new String[]{absolutePath};
                    // Finds the MediaStore row whose _data column equals the exported path.
                    // Example: a row with _id 42 gives EXTERNAL_CONTENT_URI/42. If there is no
                    // row, one is inserted for the file when the file exists.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (exportedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed after either lookup branch, whether or not a row was
                    // found.
                    if (cursor != null) cursor.close();

                    if (contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The read and write URI grants let the receiving app
                        // can open the content URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        // The chooser is started with NEW_TASK, so the selected app runs in its
                        // own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Reached only when no activity can take the chooser.
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // No app handles "set as", so set the wallpaper directly
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // While a swipe is under way, both partly visible pages, position and position+1, get the
        // current caption state without animation, so the incoming page already matches.
        this.refreshFragment(position, this.captionsVisible, false);
        this.refreshFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Only the newly selected page is re-synced here; neighbours are handled by onPageScrolled
        // and by the caption toggle.
        this.pager.currentImageRef = null;
        this.refreshFragment(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery107295_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Switches the two unpinned detail styles to their pinned counterparts; any other style id is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared checker with the "material" key.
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
     * Group ids match those added in onCreateContextMenu: 1 requests wallpaper permission and 3
     * shares the current page. Group 2 is consumed without action, and any other group goes to
     * super. Case 3 falls through to handled = true, and case order does not affect matching.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        if (currentItem != -1) {
            Intent shareIntent;
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.requestWallpaperPermission();
                    }
                    break;
                case 2:
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    return handled;
                case 3:
                    if (this.shareEnabled) {
                        shareIntent = this.createShareIntent(currentItem);
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
            }

            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery107295_activity_title);
        if (savedInstanceState != null) {
            // When the saved key is missing, captions default to shown.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }

        // The cache and caption state must exist before the adapter is attached, since getItem
        // reads both when it creates the first fragments.
        this.imageCache = ImageCache.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new Gallery107295_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // A 16 dp gap between pages is converted to pixels for this screen; at density 2.0 that is
        // 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.shouldRestoreIndex) {
            int position = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            // Jumps without animation, and only when the extra is present; -1 means it was absent
            // and the pager stays on the first page.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }

        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        // Loads the content-placement ad into the layout's ad container.
        AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu, removes the captions toggle when captions start hidden, and removes
        // the wallpaper item when wallpaper is disabled. It then adds a share item that stays in
        // the action bar with its own icon.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // The item always shows as an action, never in the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // XOR with true flips the flag.
                this.captionsVisible = this.captionsVisible ^ true;
                int currentItem = this.pager.getCurrentItem();
                // The current page gets the animated change; the loop then updates every other
                // live fragment without animation. Positions whose weak reference is missing or
                // already cleared are skipped, and those pages pick up the new state from getItem
                // when they are created again.
                this.refreshFragment(currentItem, this.captionsVisible, true);

                for (int position = 0; position < this.adapter.getCount(); ++position) {
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(position);
                    PhotoViewerFragment fragment;
                    if (reference != null) {
                        fragment = (PhotoViewerFragment) reference.get();
                    } else {
                        fragment = null;
                    }

                    if (position != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) this.startActivity(shareIntent);
                break;
            case R.id.set_as_wallpaper:
                this.requestWallpaperPermission();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This runs after onCreate, where the same key was already read; a missing key means
            // captions shown.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            // Saves the flag under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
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
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Turns the system WALLPAPER_CHANGED broadcast into a success toast, but only for a write this
     * activity started. It clears the flag afterwards, so wallpaper changes made elsewhere show
     * nothing.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery107295_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107295_Content.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Pages over the photo_files array and keeps a map of weak references to the live fragment at
     * each position. The caption toggle uses that map to reach pages that are off screen.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the state adapter drop fragments freely; an entry whose referent is
         * gone is treated as no fragment.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the count always equals the length of
            // the files array.
            return Gallery107295_Content.this.getResources().getStringArray(R.array.Gallery107295_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds the page from the files, titles and captions entries at the same index, so
            // the three arrays must be at least as long as the files array. The caption state is
            // taken at creation time.
            Fragment fragment = null;
            Resources resources = Gallery107295_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery107295_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery107295_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery107295_photo_captions);
                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery107295/gallery_682074_547916_107295/" + files[position], titles[position], captions[position], Gallery107295_Content.this.captionsVisible, Gallery107295_Content.this.imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for this position or calls getItem; any
            // older reference is cleared and replaced by one to the current fragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
