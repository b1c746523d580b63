/*
 * Shows the photos bundled as app assets in a scrolling grid of square thumbnails, with a
 * long-press menu for setting a photo as wallpaper or sharing it. Tapping a thumbnail opens a
 * detail activity and passes the thumbnail's position. Setting a wallpaper needs external-storage
 * write permission, because the asset is first copied into the public Pictures directory and
 * registered with MediaStore. The copy's content Uri is then offered to an "attach data" chooser;
 * if no activity handles it, the code falls back to WallpaperHelper or to WallpaperManager.
 * pendingItemId carries the chosen index across the permission request, and wallpaperPending links
 * a direct wallpaper change to the receiver's success toast. That receiver is registered in
 * onCreate and unregistered in onDestroy.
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
import java.io.OutputStream;

/**
 * Activity which handles gallery photo index.
 */
public class Gallery107301 extends MivorioActivity {
    /**
     * Helper used to decide whether the parent Activity can be reached.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Holds the code passed to the permission request from the rationale dialog; the context-menu
     * handler sets it to 2, which matches the case that onRequestPermissionsResult handles.
     */
    int requestCode;
    /**
     * -1 means no theme has been resolved yet, so onCreate looks it up once.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * Photo index chosen from the context menu, kept so that setAsWallpaper can run after the
     * asynchronous permission result arrives.
     */
    private int pendingItemId;

    /**
     * Whether or not the Wallpaper context menu item should be enabled.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Whether or not the Share context menu item should be enabled.
     */
    private boolean shareEnabled = true;

    /**
     * Whether or not we are waiting for the wallpaper to be set.
     */
    private boolean wallpaperPending = false;

    /**
     * Receiver that waits for a broadcast message indicating that the wallpaper was changed.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Side length in pixels of every square thumbnail; computed in onCreate before the adapter
     * creates any view holder, since each holder reads it.
     */
    private int thumbnailSize = 0;

    /**
     * Number of grid columns; at least 3 for any screen, because the initial thumbnail size is at
     * most a third of the width.
     */
    private int columnCount = 0;

    /**
     * Compared against RecyclerView.HORIZONTAL (0) and RecyclerView.VERTICAL (1); the value 1
     * selects the grid layout with spacing.
     */
    private int layoutStyle = 1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(
                R.string.Gallery107301_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Register to receive a message indicating that the wallpaper was successfully changed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy, or the receiver would outlive the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        // Resolves the theme only when no earlier value has been stored.
        if (themeId == -1) {
            themeId = (ThemeHelper.getThemeId(this));
        }

        this.setToolbarTitle(R.string.Gallery107301_activity_title);

        recyclerView = findViewById(R.id.recycler);

        // Without a recycler in the layout, no adapter is created and the thumbnail sizing is
        // skipped; only the ad container is still set up.
        if(null != recyclerView) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side, then rounds the column count up so
            // that the thumbnails fill the width. For 1000x1920 px: min(333, 640) = 333; 1000/333
            // = 3, but 3 < 3.003, so 4 columns. For 1080x1920 px the division is exact, giving 3
            // columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            // Recomputes the size so that the columns divide the width exactly: 1000/4 gives 250
            // px thumbnails, and 1080/3 gives 360 px.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // HORIZONTAL and any unknown style give a single-column list, so columnCount is only
            // used by the grid branch.
            switch (layoutStyle) {
                case RecyclerView.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case RecyclerView.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            // Spacing decoration is added only for the grid, matching the branch that created the
            // GridLayoutManager.
            if (layoutStyle == RecyclerView.VERTICAL) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }


            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);

        // Runs whether or not the recycler was found, so the ad area is filled even without the
        // photo grid.
        AdLoader.loadAd(this, layout);
    }

    /**
     * Copies the photo associated with the given index into the device's photo gallery.
     *
     * @param index         Zero-based index of the photo to copy.
     * @param forWallpaper  Whether this is being copied for a wallpaper.
     * @return      Uri of the photo on the device.
     */
    private Uri copyPhotoToGallery(int index, boolean forWallpaper) {
        String location = null;
        // An empty string means the array entry for this index is blank, and the method returns
        // null without touching storage.
        String basePath = getAssetPath(index);
        if (basePath != "") {
            Uri baseUri = Uri.parse(basePath);
            if (baseUri != null) {
                String fileName = baseUri.getLastPathSegment();
                // The extension comes from the last dot in the file name; names without a dot get
                // ".jpg".
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                String baseName = fileName;
                // Wallpaper copies are always named "wallpaper" plus a counter, so repeated
                // wallpaper requests create wallpaper.jpg, wallpaper1.jpg and so on, instead of
                // overwriting a file that MediaStore may still reference.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    baseName = "image";
                    ext = ".jpg";
                }
                File extDir;
                // API 8 and later use the platform's public Pictures directory; older releases
                // build the equivalent path under external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    extDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                } else {
                    extDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
                }
                // mkdirs creates any missing parents; its result is not checked, so a failure
                // shows up later as an IOException from the copy.
                if (!extDir.exists()) {
                    extDir.mkdirs();
                }
                String extDirPath = extDir.getAbsolutePath();
                if (extDirPath != null) {
                    location = uniqueFilePath(extDirPath, baseName, ext);
                }
                Uri fileUri = null;
                File dstFile = null;
                if (location != null) {
                    // fileUri keeps the file scheme; it is both the media-scanner target and the
                    // value returned to setAsWallpaper, which reads its path.
                    fileUri = Uri.parse(location);
                    if (fileUri != null) {
                        dstFile = new File(fileUri.getPath());
                    }
                }
                if (dstFile != null) {

                    AssetFileDescriptor srcFile;

                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; a compressed asset throws FileNotFoundException, an
                        // IOException, which lands in the catch below.
                        srcFile = getResources().getAssets().openFd(basePath);
                        copyStream(srcFile, dstFile);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                    } catch (IOException e) {

                        // A failed copy is logged, its partial file removed and the failure shown.
                        // fileUri is still returned, so callers can receive a Uri whose file is
                        // missing.
                        e.printStackTrace();
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }


                }
                // Returned whether or not the copy succeeded; null is returned only when the asset
                // path is empty.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Constructs a path to an asset file matching the given index.
     *
     * @param index Zero-based index of the asset file to be read.
     * @return The path to the asset.
     */
    private String getAssetPath(int index) {

        // Entries are file names relative to the gallery folder, indexed by the same position that
        // the grid and context menu use; an index beyond the array throws
        // ArrayIndexOutOfBoundsException.
        final String[] photoFile = this.getResources().getStringArray(R.array.Gallery107301_photo_files);

        // The same folder prefix is built in onBindViewHolder; both must agree or thumbnails and
        // full copies would point at different folders.
        String path = "Gallery107301/" + "gallery_682074_547916_" +"107301"+"/";
        // A blank entry gives an empty path, which every caller checks before opening an asset.
        if (!"".equals(photoFile[index])) {
            path += photoFile[index];
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Creates a unique file location that does not currently exist.
     *
     * @param path      Path where the file will be stored.
     * @param baseName  The first part of the filename.
     * @param ext       The extension.
     * @return The location of the file that does not exist.
     */
    private static String uniqueFilePath(String path, String baseName, String ext) {
        String fileName = baseName + ext;
        File file = new File(path, fileName);
        int index = 0;
        // Appends 1, 2, … before the extension until a free name is found: if image.jpg and
        // image1.jpg exist, the result is image2.jpg. The check-then-create is not atomic, so
        // another writer could take the name in between.
        while (file.exists()) {
            index ++;
            fileName = baseName + index + ext;
            file = new File(path, fileName);
        }
        // The scheme prefix makes Uri.parse in copyPhotoToGallery yield a Uri whose getPath is the
        // plain absolute file path.
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the contents of one file to another.
     *
     * @param src   Source file to read.
     * @param dst   Destination file to write.
     * @throws IOException If reading, writing or closing fails.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in chunks of at most 8192 bytes, so a 20000-byte asset needs at least three
            // write passes, and memory use does not grow with the photo's size.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int count = in.read(buf);
                // read returns -1 only at end of stream; a zero-length read would just loop again.
                if (count == -1) {
                    break;
                }
                out.write(buf, 0, count);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            throw ie;
        } finally {
            // Closes both streams on success and failure; closing the buffered output stream
            // flushes its last partial buffer, so skipping it would truncate the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }

    /**
     * Asks the OS to set the wallpaper to the given index.
     *
     * @param index Zero-based index of the photo to be set as a wallpaper.
     */

    private void setAsWallpaper(int index) {
        // Only do anything if we support wallpapers.

        if(wallpaperSupported == true){

            // Try the new way

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {

                // The chooser path copies the asset to shared storage, because other apps cannot
                // read this package's assets directly but can read a MediaStore content Uri.
                if (wallpaperSupported == true) {
                    String basePath = getAssetPath(index);
                    if (basePath != "") {

                        Uri uri = null;

                        // wallpaperSupported is true inside this branch, so the copy is always
                        // named as a wallpaper file.
                        Uri fullUri = copyPhotoToGallery(index, this.wallpaperSupported);

                        final String fullPath = new File(fullUri.getPath()).getAbsolutePath();

                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path; the media scanner broadcast from the copy may
                        // already have indexed it.
                        Cursor cursor = this.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{fullPath}, null);

                        if (cursor != null && cursor.moveToFirst()) {


                            // The row id is appended to the external images Uri to form a content
                            // Uri, e.g. id 42 gives …/images/media/42.
                            int id = cursor.getInt(
                                    cursor.getColumnIndex(MediaStore.MediaColumns._ID));


                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));


                        } else if (new File(fullPath).exists()) {

                            // If the scanner has not indexed the file yet but it exists on disk, a
                            // row is inserted directly, so a content Uri is available right away.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fullPath);

                            uri = this.getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                        }
                        if (cursor != null) cursor.close();
                        if (uri != null) {

                            // ATTACH_DATA with an image type lets the user pick any app that can
                            // use the image, such as a wallpaper or contact-photo handler; both
                            // the data type and the "mimeType" extra carry the same type.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(
                                    intent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the chosen app start in its own task rather than on
                            // top of this activity's task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            this.getActivityTitleForAnalytics();

                            // Despite its name, true means the chooser started; it becomes false
                            // only when no activity could handle the chooser intent.
                            boolean noActivitySuccess = true;

                            try {
                                this.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                noActivitySuccess = false;
                            }

                            if (!noActivitySuccess) {
                                // Resort to the older 'internal' wallpaper setting method if no
                                // activity handles the chooser.

                                if (WallpaperHelper.isFallbackAvailable()) {

                                    WallpaperHelper.showFallback(this);

                                } else {

                                    try {
                                        if (basePath != "") {

                                            try {
                                                // Set before setStream, so that the receiver's
                                                // success toast fires for this change; a failed read
                                                // resets it, so no later broadcast is mistaken for
                                                // success.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(basePath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(
                                                        this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                        // Swallow the exception.
                                    }
                                }
                            }
                        }
                    }

                }
            } else {

                // Used below API 9 when WallpaperHelper.useChooser() is false: the asset stream is
                // handed straight to WallpaperManager, with no copy to storage.
                try {

                    String basePath = getAssetPath(index);
                    if (basePath != "") {

                        // The receiver will show its success toast once the system broadcasts the
                        // wallpaper change.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(basePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        this.getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(
                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /**
     * Broadcast receiver that will show a success message when the wallpaper is successfully
     * changed.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only while a direct WallpaperManager change is pending; changes made through
            // the chooser never set the flag, so they produce no toast here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter responsible for creating each thumbnail view.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter{

        /**
         * Created per adapter from the activity context and consulted on every bind, keyed by
         * asset path.
         */
        private ImageCache thumbnailCache = null;

        private final LayoutInflater inflater;

        int photoArrayRes = R.array.Gallery107301_photo_index_files;

        Resources resources = getResources();

        /**
         * Read once in the field initializers while the adapter is constructed; its length fixes
         * the item count, and each position indexes both this array and the full-size photo array.
         */
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        private Context context;


        /**
         * Creates a photo adapter for the given context.
         *
         * @param context The context - usually your activity - used to create views from.
         */
        public PhotoAdapter(Context context) {
            super();

            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.create(context);
        }

        /**
         * Returns the number of items in this adapter.
         *
         * @return Number of photo items.
         */
        @Override
        public final int getItemCount() {
            // Equal to the thumbnail array's length; any blank entries still occupy a cell.
            return photoFiles.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // Thumbnail path for this position, under the same folder prefix that getAssetPath
                // uses for full photos.
                String thumb = "Gallery107301/"+ "gallery_682074_547916_"+"107301"+"/" + photoFiles[position];

                final ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, thumb);

                // The tag records which asset this recycled view is now bound to. It is cleared
                // below when the cached image is shown at once, so a tagged view is one still
                // waiting for its image.
                photoHolder.thumbnail.setTag(thumb);

                // A non-null result is shown directly; for null, the view keeps its tag and
                // whatever the task passed to load does.
                BitmapDrawable cachedImage = thumbnailCache.load(thumb, task);
                if (cachedImage != null) {

                    photoHolder.thumbnail.setImageDrawable(cachedImage);

                    photoHolder.thumbnail.setTag(null);

                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder sets its own click and context-menu listeners and its thumbnail size in
            // its constructor, so binding only has to set the image.
            PhotoViewHolder holder = new PhotoViewHolder(v);

            return holder;

        }


        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener{

            ImageView thumbnail = null;

            /**
             * Creates a row view wrapper.
             *
             * @param row The row view.
             */
            public PhotoViewHolder(View row) {
                super(row);

                // One listener per holder; the position is read at click time, because a holder is
                // reused for different rows.
                row.setOnClickListener(this);

                // Only set the context menu listener on the row itself
                // if there would be menu items to show.

                if (wallpaperSupported || shareEnabled) {
                    row.setOnCreateContextMenuListener(this);
                }

                // Forces every thumbnail to the square size computed in onCreate, so that the grid
                // cells line up with the column count.
                thumbnail = row.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {

                // Read at click time, since recycled holders change rows; it becomes the
                // "index_position" extra.
                int position = getAdapterPosition();

                Class detailActivity = null;

                try {

                    // The detail activity is looked up by name at runtime; if the class cannot be
                    // found, the click does nothing.
                    detailActivity = Class.forName("com.mivorio.dev547916.app682074.Gallery107301_Content");

                    Intent detailIntent = new Intent(Gallery107301.this, detailActivity);

                    // CLEAR_TOP reuses an existing detail activity in the back stack instead of
                    // stacking another copy.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    detailIntent.putExtra("index_position", position);

                    IntentLauncher.launch(Gallery107301.this, detailIntent);

                } catch (ClassNotFoundException e) {
                    //failed
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position is stored as each menu item's id, and onContextItemSelected
                // uses it as the photo index; it is -1 when the holder is not bound.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    // Group 1 marks the wallpaper action for onContextItemSelected.
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 marks the share action; group 2 is handled as a no-op.
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Comment out the super.onBackPressed() if you don't want the back
        // button to go home.
        super.onBackPressed();

    }

    @Override
    protected boolean isParentReachable() {

        // Delegates to the shared static checker and passes this activity and a fixed style label.
        return parentChecker.isReachable(this,
                "material");

    }

    @Override
    public String[] getParentClassNamesArray(){

        // Supplies the class names that the base activity uses for parent navigation.
        return this.getResources().getStringArray(R.array.activity_000_classes);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This clause handles context menu options that are specific to this Activity.
        boolean isHandled = false;
        // The item id carries the adapter position stored in onCreateContextMenu, not a resource
        // id.
        final int index = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, meaning no photo is attached, so the item goes to the
        // base class.
        if (index != -1) {
            // Only return true if there is an actual photo ID associated with this menu item.
            isHandled = true;
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        // Both values are saved before any permission prompt, so the dialog's
                        // callback and onRequestPermissionsResult can finish the request.
                        requestCode = 2;
                        pendingItemId = index;
                        // The wallpaper path writes a copy into public external storage, so the
                        // write permission is needed first; if it is already granted, the
                        // wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The rationale dialog requests permission only from its OK
                                // button; cancelling leaves the wallpaper unset and pendingItemId
                                // unused.
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                switch (whichButton) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery107301.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        // nothing
                                                    default:
                                                }
                                            }
                                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            // The negative button delivers BUTTON_NEGATIVE, so no
                                            // permission request is made from this listener.
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                switch (whichButton) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery107301.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        // nothing
                                                    default:
                                                }
                                            }
                                        }).create().show();
                            } else {
                                // Uses the literal 2, the same value stored in requestCode and
                                // matched in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set immediately
                            // without waiting for a callback.
                            setAsWallpaper(index);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // Shares the asset through a content Uri served by the app's
                            // file-asset provider, without copying it to storage.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(index);
                            if (assetPath != "") {
                                // The Uri path is the asset path itself, so the provider receives
                                // paths such as "Gallery107301/…/name".
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/"
                                                +assetPath));
                                shareIntent = Intent.createChooser(shareIntent,
                                        this.getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    // Unknown groups fall through to the base activity's handler below.
                    isHandled = false;
            }
        }
        // Gives the base activity any item this activity did not handle, including items with no
        // photo index.
        if (!isHandled) {
            // Let the MivorioActivity handle all the other actions that apply to more than just
            // this Activity.
            isHandled = super.onContextItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; a second unregister of the same receiver would
        // throw IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that onCreate expects to contain the recycler and contentAdLayout
        // views.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Whether the toolbar is enabled.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request; any other code goes to the base activity.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the index saved when the menu item was chosen, because the permission
                    // result arrives through this callback, not back at the call site.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
