/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. Each thumbnail's adapter position doubles as the photo
 * index: it is the context menu item id, the extra passed to the detail screen and the index into
 * the asset name arrays. Setting a wallpaper first checks the storage write permission, then
 * copies the asset into a Pictures subfolder, registers it with the media store and offers a "set
 * as" chooser. When no app handles that chooser, it may fall back to writing the asset straight to
 * the wallpaper manager. A flag set just before that direct write lets the wallpaper-changed
 * receiver, registered in onCreate and unregistered in onDestroy, show a success toast only for
 * this activity's own changes.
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

public class Gallery107293 extends MivorioActivity {
    /**
     * Shared by every instance; isParentReachable asks it whether the parent screen can be
     * reached.
     */
    private final static ParentChecker parentChecker = new ParentChecker();

    private int pendingIndex = -1;

    /**
     * Decided once per instance from the device capabilities; when false, the wallpaper menu entry
     * is not added and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * True only between starting a direct WallpaperManager write and the first wallpaper-changed
     * broadcast; an IOException during the write resets it.
     */
    private boolean wallpaperSetPending = false;
    private final static int RC_WALLPAPER_PERM = 2;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Remembers the photo index across the permission request, so onRequestPermissionsResult can
     * apply the wallpaper to the photo the user picked.
     */
    private int selectedItemId;
    int themeId = -1;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Request code read by the rationale dialog's OK button; it is set to the wallpaper code just
     * before that dialog can appear.
     */
    int permissionRequestCode;

    /**
     * Computed in onCreate before the adapter exists; each ThumbnailHolder reads thumbnailSize to
     * size its square image.
     */
    int thumbnailSize = 0, columnCount = 0;

    /**
     * Zero gives a single-column list, one a grid with spacing decoration; any other value falls
     * back to the list.
     */
    private int layoutType = 1;

    protected RecyclerView.LayoutManager layoutManager;


    /**
     * Maps a photo index to its asset path by way of the photo_files string array; an empty entry
     * yields "", which every caller tests for to mean there is no asset. An index outside the
     * array throws.
     */
    private String getAssetPath(int photoId) {
        String photoFile;
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery107293_photo_files);

        photoFile = "";
        if (!"".equals(files[photoId])) {
            photoFile = "Gallery107293/gallery_682074_547916_107293/" + files[photoId];
        }
        return photoFile;
    }

    private static String uniqueFilePath(String directory, String displayName, String extension) {
        File f = new File(directory, displayName + extension);
        // The loop body is empty; the counter and the next candidate File are built in the update
        // clause, and the loop stops at the first name with no existing file.
        for (int i = 0; f.exists(); i++, f = new File(directory, displayName + i + extension))
            ;
        return "file://" + directory + File.separator + f.getName();
    }

    /**
     * Copies the asset's bytes into destFile in 8192-byte chunks until read returns -1. Errors
     * during the copy or during closing are printed and rethrown to the caller; the descriptor
     * itself is left for the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream in = null;
        BufferedOutputStream fout = null;

        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            fout = new BufferedOutputStream(new FileOutputStream(destFile));

            byte data[] = new byte[8192];
            int count;
            while ((count = in.read(data)) != -1) {
                fout.write(data, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw (e);
        } finally {
            // Both streams are closed here whether or not the copy failed, so a half-written file
            // is not left open.
            try {
                if (in != null) {
                    in.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw (e);
            }
        }
    }

    /**
     * Copies the asset into a Pictures subfolder under a name no existing file uses, and returns
     * the file Uri. A failed copy is printed, its file removed and the failure shown; the Uri is
     * still returned. Returns null when the photo has no asset path.
     */
    private Uri copyAssetToPictures(int pictureId, boolean isWallpaper) {
        Uri wallpaperUri;
        AssetFileDescriptor afd;
        File dest = null;
        String filenameExtension;
        String displayName = null;

        // An empty asset path skips everything and returns null.
        String photoFile = getAssetPath(pictureId);
        if (photoFile != "") {
            wallpaperUri = Uri.parse(photoFile);

            if (wallpaperUri != null) {
                String path = wallpaperUri.getLastPathSegment();
                // The extension keeps its dot, e.g. ".png". A name with no dot gets ".jpg".
                filenameExtension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : ".jpg";
                // Wallpaper copies are always named "wallpaper" plus the asset's extension; other
                // copies keep the asset's last path segment as their name.
                if (isWallpaper) {
                    if (path == null || "".equals(path)) {
                        displayName = "wallpaper";
                        filenameExtension = ".jpg";
                    } else {
                        displayName = "wallpaper";
                        filenameExtension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : ".jpg";
                    }
                } else {
                    if (path == null || "".equals(path)) {
                        displayName = "image";
                        filenameExtension = ".jpg";
                    } else {
                        // The extension worked out above is still appended after this name when
                        // the unique path is built.
                        displayName = path;
                    }
                }
                // Establish the folder to use for saving the asset
                File outputFolder;
                // On API 8 and later the system's public Pictures directory is used; older
                // releases build the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Gambar Lucu Offline Baru");
                } else {
                    outputFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Gambar Lucu Offline Baru");
                }
                // mkdirs creates any missing parents so the copy below has a directory to write
                // into.
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }
                String dstPath = outputFolder.getAbsolutePath();
                if (dstPath != null) {
                    dstPath = uniqueFilePath(dstPath, displayName, filenameExtension);
                }
                Uri dstUri = null;
                if (dstPath != null) {
                    dstUri = Uri.parse(dstPath);
                    if (dstUri != null) {
                        dest = new File(dstUri.getPath());
                    }
                }
                if (dest != null) {
                    try {
                        // The asset is opened with openFd, which needs the asset to be stored
                        // uncompressed in the package; an IOException from that lands in the catch
                        // below.
                        afd = getResources().getAssets().openFd(photoFile);

                        copyStream(afd, dest);

                        // Asks the media scanner to index the new file so it appears in the
                        // gallery and the media store.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partial file and tells the user, but the Uri
                        // is still returned to the caller.
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Sets the given photo as wallpaper. On API 9 and later, or when WallpaperHelper asks for the
     * chooser, the asset is copied out, turned into a media store content Uri and offered to "set
     * as" apps; otherwise the asset stream is written directly through WallpaperManager.
     */
    private void applyWallpaper(int photoId) {
        String photoFile;

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    photoFile = getAssetPath(photoId);
                    if (photoFile != "") {
                        // Passing wallpaperEnabled, which is true on this path, makes the copy use
                        // the "wallpaper" file name.
                        Uri src = copyAssetToPictures(photoId, wallpaperEnabled);
                        File f = new File(src.getPath());
                        String filePath = f.getAbsolutePath();

                        Uri contentUri = null;

                        // Looks up an existing media store row whose DATA column matches the
                        // copied file's absolute path, so an already indexed file reuses its row
                        // id.
                        Cursor image_cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID },
                                MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);
                        if (image_cursor != null && image_cursor.moveToFirst()) {
                            int id = image_cursor.getInt(image_cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // When no row exists yet, a new one is inserted for the file, provided
                            // the copy actually produced it.
                            if (f.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, filePath);

                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed on both branches before the chooser starts.
                        if (image_cursor != null) image_cursor.close();
                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image type is the "set as" action; the
                            // grant flags let the chosen app read and write the content Uri.
                            Intent startCropAct =
                                    new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(
                                            contentUri, "image/*").putExtra(
                                            "mimeType", "image/*").addFlags(
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent =
                                    Intent.createChooser(startCropAct,
                                            getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task rather than within
                            // this activity's task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // With no handler for the chooser, a direct write is tried only
                                // when WallpaperHelper reports no fallback; otherwise its fallback
                                // is shown instead.
                                if (!WallpaperHelper.isFallbackAvailable()) {

                                    // No gallery or third-party crop app
                                    // installed on device.
                                    try {
                                        filePath = getAssetPath(photoId);
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast caused by this write finds the flag and
                                                // shows the success toast.
                                                wallpaperSetPending = true;
                                                InputStream inputStream = getResources().getAssets().open(
                                                        filePath);
                                                WallpaperManager mgr =
                                                        WallpaperManager.getInstance(this);
                                                try {
                                                    mgr.setStream(inputStream);
                                                } finally {
                                                    // The asset stream is closed even if setStream
                                                    // throws.
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                // Cleared again because no wallpaper change will
                                                // follow a failed write, so a later unrelated change
                                                // must not show the success toast.
                                                wallpaperSetPending = false;
                                                Toast.makeText(this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        // Ignore
                                    }
                                } else {
                                    WallpaperHelper.showFallback(this);
                                }
                            }
                        }
                    }
                }
            } else {
                // Set wallpaper for Android 2.2 (API level 8) or less
                photoFile = getAssetPath(photoId);
                if (photoFile != "") {
                    try {
                        // Same order as the direct write above: the flag goes up before setStream
                        // so the receiver can confirm the change.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoFile);
                        WallpaperManager mgr = WallpaperManager.getInstance(this);
                        try {
                            mgr.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107293_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed unchanged to the shared ParentChecker.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the context menu built by ThumbnailHolder: the item id is the adapter position,
     * group 1 is wallpaper and group 3 is share; group 2 is accepted and does nothing, and other
     * groups or an id of -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retval = true;

        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = RC_WALLPAPER_PERM;
                        // Stored before any permission request, because the result callback has
                        // only the request code and must know which photo to use.
                        selectedItemId = position;
                        // Without the storage write permission the copy into Pictures cannot be
                        // made, so the wallpaper is applied only once the permission is granted,
                        // either now or in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously*
                                // -- don't block this thread waiting for the user's
                                // response!  After the user sees the explanation,
                                // try again to request the permission.
                                String msg = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                    // Only the OK button requests the permission; Cancel closes
                                    // the dialog and leaves the wallpaper unset.
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107293.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, onClick)
                                        .setNegativeButton(android.R.string.cancel, onClick);
                                final AlertDialog alert = builder.create();

                                alert.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        RC_WALLPAPER_PERM);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied right away.
                            applyWallpaper(selectedItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // The share type is always image/jpeg, whatever the asset's own extension.
                        String shareType = "image/jpeg";
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType(shareType);
                            String photoFile = getAssetPath(position);
                            if (photoFile != "") {
                                // The stream Uri is the app's file asset provider authority
                                // followed by the asset path, e.g. a photo_files entry "a.jpg"
                                // becomes
                                // ".../FileAssetProvider/Gallery107293/gallery_682074_547916_107293/a.jpg".
                                String attachmentUri = "content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoFile;
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachmentUri));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                // With no asset for this position nothing is shared and no
                                // activity starts.
                                shareIntent = null;
                            }
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    break;
                default:
                    retval = super.onContextItemSelected(item);
                    break;
            }
        } else {
            retval = super.onContextItemSelected(item);
        }
        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver registered here is unregistered in onDestroy, so it lives for the whole
        // life of the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);

        // themeId starts at -1, so the theme is looked up once and any value already set is kept.
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery107293_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Let the grid workout how many columns there should be.
            // Column count is derived from thumbnail size.
            // Thumbnail size is forced square, as a mininum of height and width divided by three.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails are square, a third of the shorter screen side. For a 1080 by 1920 screen
            // that is min(360, 640) = 360, and 1080 / 360 gives exactly 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // When the width does not divide evenly, one column is added so the row is filled. For
            // 1920 by 1080: size 360, 1920 / 360 = 5 by integer division, 5 is less than 5.33, so
            // 6 columns.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount += 1;
            }
            //This lines make the items fill the screen width
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                final float spacing = 4;
                // The spacing decoration is added only for the grid layout; the list layout has
                // none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RC_WALLPAPER_PERM: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedItemId);
                }
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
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
     * Feeds thumbnails to the RecyclerView, one per entry of the photo_index_files array.
     * Positions here are the same indices the activity uses with photo_files, so both arrays are
     * read in parallel by position.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        int photoArrayId = R.array.Gallery107293_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoArrayId);
        private final LayoutInflater inflater;
        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // One image cache per adapter, created from the activity context and used for every
            // bind.
            imageLoader = ImageCache.create(context);
        }

        public final class ThumbnailHolder 
            extends RecyclerView.ViewHolder
            implements View.OnClickListener,
                       View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            
            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the two actions
                // is enabled, so otherwise a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout parameters with thumbnailSize for both sides keep each
                    // thumbnail square at the size computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            
            @Override
            public final void onClick(View v) {
                // The adapter position is the photo index that the content screen receives under
                // "index_position".
                final int position = getAdapterPosition();
                Class<?> intentClass = null;
                try {
                    // The detail activity is resolved by class name at run time; if it cannot be
                    // found, the click does nothing.
                    intentClass = Class
                            .forName("com.mivorio.dev547916.app682074.Gallery107293_Content");
                    
                    Intent intent = new Intent(Gallery107293.this,intentClass);
                    // CLEAR_TOP removes activities above an existing instance of the detail screen
                    // instead of stacking a new copy on them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    
                    IntentLauncher.launch(Gallery107293.this, intent);
                    
                } catch (ClassNotFoundException e) {
                    // Ignore - content will not be shown
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id carries the adapter position and the group id chooses the
                    // action; onContextItemSelected reads both back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {                    
                    // Builds the asset path from the fixed gallery folder and this position's
                    // entry in photo_index_files.
                    String photoResourceId = "Gallery107293"+"/" + "gallery_682074_547916_107293" + "/" + photoNames[position];
                    ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, photoResourceId);
                    // The tag holds the expected path while the image loads; when the cache
                    // returns a drawable at once, it is shown and the tag is cleared.
                    thumbHolder.thumbnail.setTag(photoResourceId);
                    BitmapDrawable bd = imageLoader.load(photoResourceId, task);
                    if (bd != null) {
                        thumbHolder.thumbnail.setImageDrawable(bd);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }
    }

    /**
     * Listens for the system's wallpaper-changed broadcast and shows a success toast only when
     * this activity started a direct wallpaper write, then clears the flag so later changes made
     * elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
