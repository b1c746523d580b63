/*
 * Shows the bundled gallery photos as a grid of square thumbnails read from app assets; tapping
 * one opens a content activity at that position, and a long press offers "set as wallpaper" and
 * "share". For wallpaper, onContextItemSelected first secures write-storage permission, possibly
 * via a rationale dialog and onRequestPermissionsResult. Then applyWallpaper exports the asset
 * through exportPhoto, uniqueFileUri and copyAsset, finds or creates its MediaStore row and offers
 * an attach-data chooser, falling back to WallpaperManager. selectedItemId carries the chosen
 * index across the permission round-trip. wallpaperPending links the direct wallpaper path to
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.content.res.AssetManager;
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

public class Gallery107297 extends MivorioActivity {

    /**
     * One checker object is shared by every instance of this activity; isParentReachable hands it
     * this activity with the fixed key "material" and returns its answer unchanged.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    private int lastIndex = -1;

    GalleryAdapter galleryAdapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Fixed once when the activity is constructed; when false, applyWallpaper does nothing, the
     * context menu gets no wallpaper item, and the wallpaper branch of onContextItemSelected is
     * skipped.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it is
     * tied to this activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared either by WallpaperReceiver after its
     * success toast or by the IOException handlers, so a later unrelated wallpaper change gives no
     * toast.
     */
    private boolean wallpaperPending = false; // true if we've changed the wallpaper and are waiting for confirmation

    /**
     * Starts true and is not reassigned in this class, so the share menu item and the context menu
     * listener are always attached.
     */
    private boolean shareEnabled = true;

    // Thumbnail size in pixels, calculated in onCreate
    private int thumbnailSize = 0;
    /**
     * Grid column count chosen in onCreate from the display width; it also fixes the final
     * thumbnailSize.
     */
    private int columnCount = 0;

    /**
     * Value 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * plain vertical LinearLayoutManager without decoration.
     */
    private int layoutMode = 1;

    private Uri exportPhoto(int index, boolean attachToWallpaper) {

        String photoFile = getPhotoPath(index);

        if (photoFile != "") {

            Uri assetUri = Uri.parse(photoFile);
            if (assetUri != null) {

                // Takes the file name from the asset path, e.g.
                // "Gallery107297/gallery_682074_547916_107297/cat.png" gives "cat.png", and the
                // extension becomes ".png"; a name without a dot gets ".jpg".
                String imageName = assetUri.getLastPathSegment();

                // Keep the extension
                String imageExt = imageName.contains(".") ? imageName.substring(imageName.lastIndexOf(".")) : ".jpg";

                // For wallpaper the base name is replaced by "wallpaper" but the extension kept,
                // so cat.png is saved as wallpaper.png, or wallpaper1.png when that already
                // exists.
                if (attachToWallpaper) {
                    // Wallpapers are saved under a fixed base name
                    if (imageName != null && !"".equals(imageName)) {
                        imageExt = imageName.contains(".") ? imageName.substring(imageName.lastIndexOf(".")) : ".jpg";
                        imageName = "wallpaper";
                    } else {
                        imageName = "wallpaper";
                        imageExt = ".jpg";
                    }
                } else {
                    // Plain exports keep the asset's own file name, falling back to image.jpg only
                    // for an empty name.
                    if (imageName == null || "".equals(imageName)) {
                        imageName = "image";
                        imageExt = ".jpg";
                    }
                }

                // Determine the path where we can save pictures
                final File picturesDirectory;
                // getExternalStoragePublicDirectory exists from API level 8 (FROYO); on older
                // releases the same Pictures subfolder is built by hand under the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
                }

                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream in copyAsset throws FileNotFoundException, an IOException handled
                // below.
                if (!picturesDirectory.exists())
                    picturesDirectory.mkdirs();

                String dirPath = picturesDirectory.getAbsolutePath();

                // Find a unique filename for the new image
                if (dirPath != null)
                    dirPath = uniqueFileUri(dirPath, imageName, imageExt);

                File targetFile = null;
                Uri targetAssetUri = null;
                if (dirPath != null) {
                    targetAssetUri = Uri.parse(dirPath);
                    if (targetAssetUri != null)
                        targetFile = new File(targetAssetUri.getPath());
                }

                if (targetFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; for a compressed asset it throws, and the catch below deletes
                        // the target and shows the failure toast.
                        AssetManager mngr = getResources().getAssets();
                        AssetFileDescriptor descriptor = mngr.openFd(photoFile);
                        copyAsset(descriptor, targetFile);

                        // Let the file show up in other media apps
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetAssetUri);
                        sendBroadcast(mediaScannerIntent);
                        return targetAssetUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetAssetUri;
            }
        }
        return null;
    }

    /**
     * Index must be a valid position in the photo_files array. A non-blank entry such as "a.jpg"
     * becomes "Gallery107297/gallery_682074_547916_107297/a.jpg" relative to assets, a blank entry
     * gives "". Callers pass adapter positions of the thumbnail grid, which is built from the
     * separate photo_index_files array, so the two arrays must line up entry by entry.
     */
    private String getPhotoPath(int index) {
        String photoFiles[] = getResources().getStringArray(R.array.Gallery107297_photo_files);
        return (!"".equals(photoFiles[index])) ? "Gallery107297/gallery_682074_547916_107297/" + photoFiles[index] : "";
    }

    private static String uniqueFileUri(String parentDir, String root, String ext) {

        String newfileName = root + ext;
        File f = new File(parentDir, newfileName);

        int i = 0;
        while (f.exists()) {
            i++;
            newfileName = root + Integer.toString(i) + ext;
            f = new File(parentDir, newfileName);
        }

        return "file://" + parentDir + File.separator + newfileName;
    }

    /**
     * Streams the asset into dest in 8 KB chunks, logging and rethrowing any IOException. Both
     * streams are closed in finally; closing the buffered output stream writes out its last
     * partial buffer, so dest is complete only after that step.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            final byte[] buf = new byte[8192];
            bis = new BufferedInputStream(source.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(dest));

            while (true) {
                // read may return fewer bytes than the buffer holds, so only bytesRead bytes are
                // written; -1 marks the end of the asset.
                int bytesRead = bis.read(buf);
                if (bytesRead == -1)
                    break;

                bos.write(buf, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Does nothing unless wallpaperEnabled. On API level 9 (GINGERBREAD) or later, or when
     * WallpaperHelper.useChooser() is true, the photo is exported and offered to other apps
     * through a "set as" chooser. Otherwise the asset stream is handed straight to
     * WallpaperManager. Must run only after write-storage permission is granted, since exportPhoto
     * writes to public storage.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    String photoFile = getPhotoPath(index);

                    if (photoFile != "") {

                        // Called with attachToWallpaper true (wallpaperEnabled is true here), so
                        // the exported file is named wallpaper followed by the original extension.
                        Uri assetUri = exportPhoto(index, wallpaperEnabled);
                        File desiredWallpaperFile = new File(assetUri.getPath());

                        Uri imageUri = null;
                        String wallpaperPath = desiredWallpaperFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks up the MediaStore row whose DATA column equals the exported file's
                        // absolute path; a found _ID of 42 gives the Uri EXTERNAL_CONTENT_URI/42.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{wallpaperPath}, null);

                        if (cur != null && cur.moveToFirst()) {
                            int rowId = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
                        } else {
                            // The scan request sent by exportPhoto is handled asynchronously, so
                            // the row may not exist yet; in that case a row holding only the path
                            // is inserted and its new content Uri used.
                            if (desiredWallpaperFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.ImageColumns.DATA, wallpaperPath);
                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cur != null) cur.close();

                        if (imageUri != null) {
                            // ACTION_ATTACH_DATA with an image content Uri asks other apps to use
                            // the picture, for example as wallpaper; the grant flags let the
                            // chosen app open that Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            String activityTitle = getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {

                                // No activity can take the image: fall back to setting the wallpaper directly
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (photoFile != "") {
                                            try {
                                                // Set before setStream because the wallpaper change
                                                // fires ACTION_WALLPAPER_CHANGED, which
                                                // WallpaperReceiver turns into the success toast.
                                                wallpaperPending = true;

                                                InputStream is;
                                                AssetManager mngr = getResources().getAssets();
                                                is = mngr.open(photoFile);

                                                WallpaperManager wplManager = WallpaperManager.getInstance(this);
                                                try {
                                                    // The finally block closes the asset stream even
                                                    // when setStream throws.
                                                    wplManager.setStream(is);
                                                } finally {
                                                    is.close();
                                                }

                                                String activityTitle2 = getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                // Cleared on failure so a later wallpaper change
                                                // made elsewhere does not produce a success toast.
                                                wallpaperPending = false;
                                                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                                toast.show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Failures of the fallback are ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On older platforms, we use WallpaperManager to set the wallpaper.
                try {
                    // Same direct path as the fallback above: stream the asset into
                    // WallpaperManager and let WallpaperReceiver confirm success.
                    String photoFile = getPhotoPath(index);
                    if (photoFile != "") {
                        wallpaperPending = true;

                        InputStream is;
                        AssetManager mngr = getResources().getAssets();
                        is = mngr.open(photoFile);

                        WallpaperManager wplManager = WallpaperManager.getInstance(this);
                        try {
                            wplManager.setStream(is);
                        } finally {
                            is.close();
                        }

                        String activityTitle2 = getActivityTitleForAnalytics();
                    }
                } catch (IOException ex2) {
                    // Any IOException from opening the asset or setting the wallpaper ends here:
                    // the pending flag is cleared and the failure toast shown.
                    wallpaperPending = false;
                    Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource is used as the toolbar title in onCreate.
        return this.getString(R.string.Gallery107297_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Runs on every wallpaper change while registered, but only toasts when this activity set
     * wallpaperPending, then clears it, giving one toast per direct request.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * -1 means no theme resolved yet; onCreate fills it once from ThemeHelper.
     */
    int themeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered on each onCreate and paired with the unregisterReceiver call in onDestroy.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1)
            themeId = ThemeHelper.getThemeId(this);

        setToolbarTitle(R.string.Gallery107297_activity_title);

        // The layout set by setContentView() is expected to contain R.id.recycler; without it no
        // grid or adapter is created, but the ad still loads below.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Determine the column count based on the width of the display
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example: on a 1080x1920 display min(360, 640) gives 360, 1080/360 is exactly 3
            // columns and thumbnails stay 360. On 1920x1080, 360 gives 1920/360 = 5 by integer
            // division but 5.33 as double, so columns rise to 6 and the thumbnail size becomes
            // 1920/6 = 320.
            columnCount = display.getWidth() / thumbnailSize;

            // Round the column count up when the width doesn't divide evenly
            if (columnCount <  (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            // Spread the width equally over all the columns
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes are declared not to change the RecyclerView's own size, letting it skip
            // relayout of itself on adapter updates.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }

            recyclerView.setLayoutManager(layoutManager);

            galleryAdapter = new GalleryAdapter(this);

            if (layoutMode == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(galleryAdapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    protected void setContentView() {
        // Supplies the layout holding R.id.recycler and R.id.contentAdLayout, which onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Lists one item per entry of the photo_index_files array and binds each thumbnail through
     * ImageCache. Field initializers run before the constructor body and read the array through
     * the enclosing activity's resources.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private Context context;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;

        int arrayResId = R.array.Gallery107297_photo_index_files;
        Resources r = getResources();
        String[] photoFiles = r.getStringArray(arrayResId);

        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder pvh = (ThumbnailHolder) holder;

            if (pvh != null && pvh.thumbnailView != null) {
                // The asset path is stored as the view's tag before asking the cache. When the
                // cache returns a drawable at once it is shown and the tag cleared; otherwise the
                // tag stays set and the view is left to the ImageLoadTask handed to the cache.
                String photoFile = "Gallery107297/gallery_682074_547916_107297/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(pvh.thumbnailView, photoFile);
                pvh.thumbnailView.setTag(photoFile);

                BitmapDrawable drawable = imageCache.load(photoFile, task);
                if (drawable != null) {
                    pvh.thumbnailView.setImageDrawable(drawable);
                    pvh.thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes layout params from the parent without adding
            // the view; RecyclerView attaches it itself.
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder pvh = new ThumbnailHolder(itemView);

            return pvh;
        }

        /**
         * Each holder opens the content activity on click and, when wallpaper or sharing is
         * enabled, builds the long-press context menu. The thumbnail is forced to the square
         * thumbnailSize computed in onCreate.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null)
                {
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // The adapter position is passed as "index_position" so the content activity can
                // start at the tapped photo.
                int index = getAdapterPosition();

                try
                {
                    // The target activity is found by name at runtime; if the class cannot be
                    // loaded the click does nothing.
                    Class cls = Class.forName("com.mivorio.dev547916.app682074.Gallery107297_Content");

                    Intent intent = new Intent(Gallery107297.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", index);

                    IntentLauncher.launch(Gallery107297.this, intent);
                } catch (ClassNotFoundException e) {
                    // Without the content activity the click is ignored
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id; a holder with no position yields
                // -1 (RecyclerView.NO_POSITION), which onContextItemSelected passes to the
                // superclass.
                int index = getAdapterPosition();
                // Setup the context menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = super.onOptionsItemSelected(item);

        return bResult;
    }

    /**
     * Remembers the chosen photo index across the asynchronous permission request, so
     * onRequestPermissionsResult can apply the wallpaper later.
     */
    private int selectedItemId;
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean bResult = true;
        // The item id is the adapter position set in onCreateContextMenu, usable directly as an
        // index into the photo arrays.
        int index = item.getItemId();

        if (index != -1) {
            String photoFile;

            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 is the one onRequestPermissionsResult acts on.
                        permissionRequestCode = 2;
                        selectedItemId = index;

                        // Write-storage permission is needed because exportPhoto writes the file
                        // into public external storage before the chooser is shown.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user; the permission is requested
                                // again from the dialog's button.

                                String permissionPrompt = getString(R.string.file_save_permission_request);

                                // Only the positive button requests the permission; cancel closes
                                // the dialog and no wallpaper is applied.
                                DialogInterface.OnClickListener clickListener =
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which){
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery107297.this,
                                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this).setMessage(permissionPrompt).setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission has already been granted
                            applyWallpaper(selectedItemId);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    Intent chooser = null;
                    if (shareEnabled) {

                        if (shareEnabled) {
                            // Sharing writes no file and so checks no storage permission; the MIME
                            // type is always image/jpeg whatever the asset's extension.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            photoFile = getPhotoPath(index);

                            if (photoFile != "") {

                                Uri contentUri = Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider" + "/" + photoFile);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));

                            }
                        }
                    }
                    // chooser stays null when sharing is off or the photo entry is blank; then
                    // nothing is launched but the item still counts as handled.
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                    break;
                default:
                    // Groups this activity does not define are left to the superclass.
                    bResult = super.onContextItemSelected(item);
                    break;
            }
        } else {
            bResult = super.onContextItemSelected(item);
        }

        return bResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Continues the wallpaper flow once the user answers the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the index saved in selectedItemId before the request, since the
                    // permission result does not carry it.
                    applyWallpaper(selectedItemId);

                }
                return;
            }
            default:
                // Request codes this activity does not issue are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}
