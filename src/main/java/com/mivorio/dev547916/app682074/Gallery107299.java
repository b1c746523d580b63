/*
 * Shows a grid of square thumbnails for images bundled in the app's assets. Tapping one opens a
 * detail screen, and a long-press menu can share the image or set it as wallpaper. onCreate sizes
 * the thumbnails from the display and attaches a ThumbnailAdapter, which fetches each image
 * through ImageCache. The wallpaper entry first checks the storage-write permission and keeps the
 * chosen position in pendingItemId, so onRequestPermissionsResult can resume setAsWallpaper later.
 * setAsWallpaper copies the asset into the public Pictures folder, finds or inserts a MediaStore
 * row for it, and offers it to an ATTACH_DATA chooser, falling back to WallpaperManager.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery107299 extends MivorioActivity {
    /**
     * Shows the success toast only when wallpaperPending was set by a direct WallpaperManager
     * write. Clearing the flag keeps a later wallpaper change made elsewhere from showing the
     * toast again.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery107299.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107299.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index string array, each resolved to a path under
     * the gallery's asset folder.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        /**
         * Thumbnails come from the index array, while getAssetPath reads
         * R.array.Gallery107299_photo_files at the same position for the menu actions.
         */
        int photoArrayId = R.array.Gallery107299_photo_index_files;
        Resources resources = Gallery107299.this.getResources();

        public ThumbnailAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.imageCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            ThumbnailHolder currentHolder = (ThumbnailHolder) holder;
            if (!(currentHolder == null || currentHolder.thumbnail == null)) {
                // The file name is prefixed with the asset folder, for example
                // "Gallery107299/gallery_682074_547916_107299/" plus "a.jpg". The same prefix is
                // used by getAssetPath.
                String filePath = "Gallery107299/gallery_682074_547916_107299/" + this.photoFiles[index];
                ImageLoadTask imageLoadTask = new ImageLoadTask(currentHolder.thumbnail, filePath);
                // The path is stored as the view's tag before the cache lookup. When the cache
                // already holds the bitmap it is shown at once and the tag is cleared, so the tag
                // stays set only while the image has still to be loaded through imageLoadTask.
                currentHolder.thumbnail.setTag(filePath);
                BitmapDrawable cachedBmp = this.imageCache.load(filePath, imageLoadTask);
                if (cachedBmp != null) {
                    currentHolder.thumbnail.setImageDrawable(cachedBmp);
                    currentHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without attaching it to the parent, because RecyclerView
            // attaches item views itself.
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when wallpaper or sharing is enabled,
                // so with both off a long-press shows no menu.
                if (Gallery107299.this.canSetWallpaper || Gallery107299.this.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is forced to a square of thumbnailSize, which onCreate
                    // computes before it creates the adapter, so the value is already set here.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Gallery107299.this.thumbnailSize, Gallery107299.this.thumbnailSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition can return -1 while the holder is being removed. The value is
                // passed on as it is.
                int index = getAdapterPosition();
                try {
                    // The detail activity is looked up by name. If the class cannot be found, the
                    // catch below swallows the error and the tap does nothing.
                    Class<?> objectClass = Class.forName("com.mivorio.dev547916.app682074.Gallery107299_Content");
                    Intent activityIntent = new Intent(Gallery107299.this, objectClass);
                    // An existing detail screen in the task is reused rather than stacked again.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activityIntent.putExtra("index_position", index);
                    IntentLauncher.launch(Gallery107299.this, activityIntent);
                } catch (ClassNotFoundException ex) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back. Group 1 marks the wallpaper action and group 3 marks sharing.
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery107299.this.canSetWallpaper) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery107299.this.canShare) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the rationale dialog is shown, so that the request from the dialog carries
     * the code onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so the wallpaper
     * action can resume on the same image.
     */
    private int pendingItemId;
    private int unusedIndex = -1;
    /**
     * Evaluated once, when the activity instance is constructed.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * True only between a direct WallpaperManager write and the WALLPAPER_CHANGED broadcast, or
     * until that write fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both stay zero until onCreate measures the display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing. 0, or any other value, selects a vertical list.
     */
    private int layoutType = 1;
    /**
     * -1 means the theme has not been resolved yet. onCreate fills it in from ThemeHelper.
     */
    int themeId = -1;

    private Uri copyAssetToStorage(int index, boolean forWallpaper) {
        Uri copyUri = null;
        File copyFile = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri parsedUri = Uri.parse(assetPath);
            if (parsedUri != null) {
                String fileName = parsedUri.getLastPathSegment();
                // Everything from the last dot is taken as the extension. "cat.big.png" gives
                // ".png", and a name with no dot gets ".jpg".
                String fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                // In wallpaper mode only the extension survives, so "cat.png" becomes
                // "wallpaper.png". uniqueFilePath then adds a counter if that name is taken.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File file;
                String folderTitle = "Gambar Lucu Offline Baru";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From Froyo on, the platform's public Pictures directory is used. Older
                    // devices get a "Pictures" folder built by hand at the root of external
                    // storage.
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + folderTitle);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folderTitle);
                }

                // Creates the folder and any missing parents the first time an image is saved.
                if (!file.exists()) {
                    file.mkdirs();
                }

                String filePath = file.getAbsolutePath();
                if (filePath != null) {
                    // Picks a name that does not exist yet, so an earlier copy is never
                    // overwritten.
                    filePath = uniqueFilePath(filePath, fileName, fileExtension);
                }
                if (filePath != null) {
                    copyUri = Uri.parse(filePath);
                    if (copyUri != null) {
                        copyFile = new File(copyUri.getPath());
                    }
                }
                if (copyFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor. The media-scanner
                        // broadcast afterwards asks the system to index the new file so gallery
                        // apps can see it.
                        copyStream(getResources().getAssets().openFd(assetPath), copyFile);
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", copyUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written file is removed when the copy fails.
                        copyFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return copyUri;
    }

    /**
     * Builds the asset path for a position from R.array.Gallery107299_photo_files, or returns ""
     * when that entry is blank.
     */
    private String getAssetPath(int index) {
        String[] assetNames = getResources().getStringArray(R.array.Gallery107299_photo_files);
        if (!"".equals(assetNames[index])) {
            return new StringBuilder("Gallery107299/gallery_682074_547916_107299/").append(assetNames[index]).toString();
        }
        return "";
    }

    private static String uniqueFilePath(String path, String name, String extension) {
        String uniqueName = name + extension;
        File checkFile = new File(path, uniqueName);
        int i = 0;
        while (checkFile.exists()) {
            i++;
            uniqueName = name + i + extension;
            checkFile = new File(path, uniqueName);
        }
        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Copies the asset to the file in 8 KB chunks until read returns -1. Both streams are closed
     * on success and on failure. A failure while closing is rethrown instead of the first error.
     */
    private static void copyStream(AssetFileDescriptor fd, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                byte[] buf = new byte[8192];
                bufferedInputStream = new BufferedInputStream(fd.createInputStream());
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                while (true) {
                    int l = bufferedInputStream.read(buf);
                    if (l == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buf, 0, l);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        } catch (Throwable th) {
            // Close whatever was opened before passing the failure on
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e22) {
                e22.printStackTrace();
                throw e22;
            }
            throw th;
        }
        // After a complete copy both streams are closed here. The output close flushes the last
        // buffered bytes to the file.
        try {
            bufferedInputStream.close();
            bufferedOutputStream.close();
        } catch (IOException e22) {
            e22.printStackTrace();
            throw e22;
        }
    }

    /**
     * Takes one of two routes. On Gingerbread and later, or when WallpaperHelper asks for the
     * chooser, the image is copied to storage and handed to a "set as" chooser. Otherwise the
     * asset stream is written straight to WallpaperManager and the receiver reports success.
     */
    private void setAsWallpaper(int itemId) {
        if (this.canSetWallpaper) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useChooser()) {
                if (this.canSetWallpaper) {
                    String filePath = getAssetPath(itemId);
                    if (filePath != "") {
                        // canSetWallpaper is true on this path, so the copy is named "wallpaper"
                        // with a counter where needed.
                        Uri copyUri = copyAssetToStorage(itemId, this.canSetWallpaper);
                        File copyFile = new File(copyUri.getPath());
                        String absolutePath = copyFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose _data column matches the
                        // copied file. If found, that row's id is reused. Otherwise a row holding
                        // only the path is inserted, provided the file exists.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        Uri outUri = null;
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (copyFile.exists()) {
                                Uri insertedUri;
                                ContentValues values = new ContentValues();
                                values.put("_data", absolutePath);
                                insertedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                outUri = insertedUri;
                            }
                        } else {
                            outUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                        }
                        if (cursor != null) cursor.close();
                        if (outUri != null) {
                            // ATTACH_DATA lets the user pick an app that accepts the image, such
                            // as a wallpaper setter.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(outUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants read and write access on the Uri to the app that
                            // handles it.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser starts in a new task because the flag is added here.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                    return;
                                }
                                try {
                                    if (filePath != "") {
                                        try {
                                            // Set before setStream so that the WALLPAPER_CHANGED
                                            // broadcast from this write produces the success
                                            // toast. It is reset if opening or writing fails.
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(filePath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // The direct route, used on devices older than Gingerbread when WallpaperHelper does
            // not ask for the chooser.
            try {
                String originalFileLoc = getAssetPath(itemId);
                if (originalFileLoc != "") {
                    this.wallpaperPending = true;
                    InputStream originalFile = getResources().getAssets().open(originalFileLoc);
                    try {
                        WallpaperManager.getInstance(this).setStream(originalFile);
                    } finally {
                        originalFile.close();
                    }
                    getActivityTitleForAnalytics();
                }
            } catch (IOException e222) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107299_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    /**
     * Asks the shared ParentChecker whether this activity's parent can be reached, passing the
     * "material" key.
     */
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

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id
     * selects the action. Id -1, or an unknown group, is passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean z = true;
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        // The position is saved before any permission prompt, because the grant
                        // arrives later in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the user has already declined once, a dialog explains why
                            // storage access is needed before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener okCall = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // The same listener serves both dialog buttons. Only the
                                        // positive button goes on to request the permission.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107299.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107299.this.permissionRequestCode);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, okCall).setNegativeButton(android.R.string.cancel, okCall).create().show();
                                break;
                            }
                            // The literal 2 equals permissionRequestCode and is the case handled
                            // in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        // The permission is already granted, so the wallpaper is set at once.
                        setAsWallpaper(this.pendingItemId);
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        Intent shareIntent = null;
                        if (this.canShare) {
                            // The image is shared through the app's FileAssetProvider content Uri
                            // built from the asset path, so nothing is copied to storage first. A
                            // blank asset entry leaves nothing to start.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String sharePath = getAssetPath(itemId);
                            if (sharePath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + sharePath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    // Groups not created by this screen go to the superclass.
                    z = super.onContextItemSelected(item);
                    break;
            }
        } else {
            z = super.onContextItemSelected(item);
        }
        return z;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        if (this.themeId == -1) {
            this.themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery107299_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            // Thumbnails start at a third of the shorter display side. The column count is then
            // rounded up to fill the width, and the size is recomputed to fit. Example: at
            // 1000x1800 the start is min(333, 600) = 333, giving 3 columns. Since 3 < 1000/333.0
            // the count becomes 4, and the size becomes 1000/4 = 250.
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if (((double) this.columnCount) < ((double) display.getWidth()) / ((double) this.thumbnailSize)) {
                this.columnCount++;
            }
            this.thumbnailSize = display.getWidth() / this.columnCount;
            // All items have the same size, so the RecyclerView can skip remeasuring when the
            // contents change.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new ThumbnailAdapter(this);
            if (this.layoutType == 1) {
                // Spacing of 4.0 is added between cells only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into the contentAdLayout container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action for the saved position when the permission is
     * granted. A denial, or an empty result from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingItemId);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uses the photo_index_main layout, which holds the R.id.recycler view looked up in onCreate.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
