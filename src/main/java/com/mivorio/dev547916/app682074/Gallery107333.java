/*
 * Shows a scrolling index of photos bundled as app assets, as a grid (or list) of square
 * thumbnails sized from the screen. Tapping a thumbnail opens a detail activity, found by class
 * name and given the position. A long press offers a context menu to set the photo as wallpaper or
 * to share it. Setting wallpaper needs write-storage permission: the menu handler stores the
 * position in pendingItemId and either proceeds at once or asks for permission, and
 * onRequestPermissionsResult resumes with the same position. setWallpaperFromAsset copies the
 * asset into a public Pictures subfolder, finds or creates its MediaStore row and offers a "set
 * as" chooser, falling back to WallpaperManager. wallpaperPending links that fallback to a
 * receiver that shows a toast when the system reports a wallpaper change.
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

/**
 *  <i>Photo Index</i> activity. Shows a "contact sheet" of the photos.
 */
public class Gallery107333 extends MivorioActivity {

    /**
     * One checker shared by every instance of this activity; only isParentReachable consults it.
     */
    private static ParentChecker parentChecker = new ParentChecker();



    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    GridAdapter adapter;
    /**
     * Set to 2 just before asking for storage permission; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult matches that same 2.
     */
    int permissionRequestCode;
    /**
     * Position of the photo picked from the context menu, kept across the asynchronous permission
     * request so the result callback can set that same photo.
     */
    private int pendingItemId;
    /**
     * -1 means no theme was supplied; onCreate then fills it from ThemeHelper.
     */
    int themeResId = -1;

    private int selectedIndex = -1;

    /**
     * Evaluated once when the activity object is built; when false, the wallpaper menu entry is
     * never added and setWallpaperFromAsset returns at once.
     */
    private boolean canSetWallpaper = ! DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates both the share menu entry and the share handler.
     */
    private boolean canShare = true;
    /**
     * True only while a direct WallpaperManager call is outstanding, so the receiver shows a
     * success toast for this activity's own change and then clears the flag.
     */
    private boolean wallpaperPending = false;


    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for exactly the
     * activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Side of each square thumbnail in pixels; onCreate sets it before the adapter builds any
     * holder, and each holder's constructor reads it.
     */
    private int thumbnailSize = 0;

    /** The number of columns in the grid. */
    private int columnCount = 0;

    /**
     * Chosen in onCreate from layoutType: a grid with columnCount columns, or a linear list.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /** Layout of the index: 0 for a list, 1 for a grid. */
    private int layoutType = 1;


    /**
     * Copies a photo to an accessible location (i.e. Pictures) and returns a reference URI.
     *
     * @param pos               the position in the index
     * @param usePredefinedName true to name the copy "wallpaper", or false to keep the asset name;
     *                          a count suffix is added if a file with that name exists
     * @return the URI to the file, or <b>null<b/> on error.
     */
    private Uri copyAssetToPictures(int pos, boolean usePredefinedName) {

        // Stays null unless a target name is produced, in which case the copy is skipped and the
        // method returns null.
        File outputFile   = null;
        String assetPath  = getAssetPath(pos);
        Uri assetURI      = null;

        /* Quit if something went wrong. */
        if ((assetPath == "") || ((assetURI = Uri.parse(assetPath)) == null)) return null;

        /* Set the file name using the asset name (and a count suffix if necessary) */
        String sourceFileName = assetURI.getLastPathSegment();
        // By default the copy keeps the asset's own name, e.g. "cat.png" stays "cat.png".
        String userFileName = sourceFileName;
        // The extension is taken from the last dot, so "cat.png" gives ".png", while a name
        // without a dot gets ".jpg".
        String extension = sourceFileName.contains(".") ? sourceFileName.substring(sourceFileName.lastIndexOf(".")) : ".jpg";

        // With the predefined name, "cat.png" becomes "wallpaper.png", and uniqueFileName may then
        // turn it into "wallpaper1.png".
        if (usePredefinedName) {
                    userFileName = "wallpaper";

                    if ((sourceFileName == null) || "".equals(sourceFileName)) {
                        extension = ".jpg";
                    }
                    else {
                        extension = sourceFileName.contains(".") ? sourceFileName.substring(sourceFileName.lastIndexOf(".")) : ".jpg";
                    }
                }
                else {
                    // An empty asset name falls back to "image.jpg".
                    if ((sourceFileName == null) || "".equals(sourceFileName)) {

                        userFileName = "image";
                        extension = ".jpg";
                    }
                }

        /* Save into a subfolder of the public Pictures directory. */
        File userDir;
        // API 8 and later ask the platform for the public Pictures directory; older builds build
        // the same path by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

            userDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
        }
        else {
            userDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
        }
    
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // file fails with an IOException, which the catch below handles.
        if (!userDir.exists()) userDir.mkdirs();
    
        String userPath = userDir.getAbsolutePath();        
        Uri userUri = null;
        
        if (userPath == null) return null;
        
        String outputFileUri = uniqueFileName(userPath, userFileName, extension);
    
        if (outputFileUri != null) {
            userUri = Uri.parse(outputFileUri);
            if (userUri != null) outputFile = new File(userUri.getPath());
        }
        
        /* Do the copy if we have an output file. */
        if (outputFile != null) {
            
            try {
                // AssetManager.openFd works only on assets stored uncompressed in the package;
                // otherwise it throws an IOException, which lands in the catch below.
                copyAsset(this.getResources().getAssets().openFd(assetPath), outputFile);

                /* Notify the media scanner of the new file. */
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, userUri);
                // Asks the media scanner to index the new file so it appears in gallery apps and
                // in MediaStore queries.
                sendBroadcast(mediaScanIntent);
            }
            catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so that a broken copy is not left in Pictures.
                outputFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        
        // Null only when no output file name could be formed.
        return userUri;
    }

    /** Returns an asset path to the given array entry. */
    private String getAssetPath(int pos) {

        // The array is read again on every call; pos must be a valid index, and the same position
        // also indexes the adapter's photo_index_files array, so the two arrays must list photos
        // in the same order.
        String[] resFiles = this.getResources().getStringArray(R.array.Gallery107333_photo_files);
        
        // An empty entry yields "", which callers take to mean there is no photo at this position.
        if ("".equals(resFiles[pos])) return "";

        // For example, entry "a.jpg" becomes the asset path with the gallery folder prefix
        // followed by "/a.jpg".
        String assetFile  = "Gallery107333/gallery_682074_547916_107333/" + resFiles[pos];
    
        return assetFile;
    }

    private static String uniqueFileName(String path, String name, String ext) {
        File file = new File(path, name + ext);
   
        int num = 0;
        while (file.exists()) {
            file = new File(path, name + (++num) + ext);
        }
        
        return "file://" + path + File.separator + file.getName();
    }

    /**
     * Streams the asset to the file in 8 KB chunks and closes both streams in finally; any I/O
     * error is logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor sourceFd, File outputFile) throws IOException {

        final int BUFFER = 8192;

        BufferedInputStream input    = null;
        BufferedOutputStream output  = null;

        try {
            byte data[] = new byte[BUFFER];

            input = new BufferedInputStream(sourceFd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));

            int count;
            // read returns -1 at end of stream; each pass writes only count bytes, because the
            // last chunk is usually shorter than the buffer.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

        }
        catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyAssetToPictures learns of the failure and can clean up and show a
            // toast.
            throw e;
        }
        finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at the given position as wallpaper: on the chooser path it copies the asset
     * to Pictures, resolves a MediaStore content URI and offers a "set as" chooser; on older
     * devices, or when no chooser target exists, it writes the asset straight to WallpaperManager.
     */
    private void setWallpaperFromAsset(int item) {

        if (canSetWallpaper == false) {
            return;
        }

        // The chooser path runs on API 9 and later, or wherever WallpaperHelper asks for it; every
        // other device takes the direct path in the else branch.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.useChooser() == true)) {

            if (canSetWallpaper == true) {

                String srcPath = getAssetPath(item);

                if (srcPath != "") {

                    // canSetWallpaper is true here, so it serves as usePredefinedName and the copy
                    // is named "wallpaper" plus the asset's extension and any counter.
                    Uri srcUri = copyAssetToPictures(item, canSetWallpaper);
                    File srcFile = new File(srcUri.getPath());
                    String fullName = srcFile.getAbsolutePath();
                    Uri tempUri = null;

                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, so that receiving apps get a content URI instead of a file
                    // path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{ fullName }, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        tempUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (srcFile.exists()) {

                        // sendBroadcast is asynchronous, so the scanner may not have indexed the
                        // copy yet; in that case a row pointing at the file is inserted directly.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, fullName);
                        tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both branches, because the cursor is opened before the branch
                    // is chosen.
                    if (cursor != null) cursor.close();

                    if (tempUri != null) {

                        // ACTION_ATTACH_DATA with an image type reaches "set as" handlers such as
                        // wallpaper pickers; the grant flags let them open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(tempUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        // launch the activity
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException anfe) {

                            // This point is reached only when no activity can take the chooser;
                            // WallpaperHelper's fallback is tried before writing the wallpaper
                            // directly.
                            if (WallpaperHelper.isFallbackAvailable() == true) {
                                WallpaperHelper.showFallback(this);
                            }
                            else {
                                /* Fall through to old method. */

                                try {
                                    if (srcPath != "") {
                                        /* Old */
                                        try {
                                            // Set before setStream so that the WALLPAPER_CHANGED
                                            // broadcast triggered by the call finds the flag set
                                            // and shows the success toast.
                                            wallpaperPending = true;
                                            InputStream is = this.getResources().getAssets().open(srcPath);

                                            WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                            try {
                                                wpManager.setStream((InputStream) is);
                                            } finally {
                                                // Closed in finally so the asset stream is released
                                                // even when setStream throws.
                                                is.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            // Cleared on failure so a later wallpaper change made
                                            // by another app does not produce a success toast
                                            // here.
                                            wallpaperPending = false;

                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    /* OK */
                                }

                            }
                        } // end catch
                    }

                } // end if (srcPath)

            } // end if(canSetWallpaper)

        } // end if(SDK || WallpaperHelper)
        else {
            /* Older devices: set the wallpaper directly from the asset. */
            String srcPath = getAssetPath(item);

            // Same direct path as the fallback above: raise the flag, stream the asset to
            // WallpaperManager, and clear the flag and show a toast on failure.
            if (srcPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = this.getResources().getAssets().open(srcPath);

                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                    try {
                        wpManager.setStream(is);
                    } finally {
                        is.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also used as the toolbar title in onCreate.
        return getString(R.string.Gallery107333_activity_title);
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
        // Class names read from a string array resource, for the base activity's parent handling.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts as true; only the default branch and the no-position branch ask the base class
        // instead.
        boolean handled = true;

        int itemId = item.getItemId();

        // The item id is the adapter position that onCreateContextMenu stored; -1 comes from
        // getAdapterPosition when the holder has no position, and that case is passed to the base
        // class.
        if (itemId != -1) {

            // Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share; 2 is only
            // marked as handled.
            switch (item.getGroupId()) {
                case 1: {
                    /* Wallpaper */

                    if (canSetWallpaper) {

                        permissionRequestCode = 2;

                        pendingItemId = item.getItemId();

                        // When storage permission is already granted, the wallpaper is set at
                        // once; otherwise the request below is asynchronous and
                        // onRequestPermissionsResult continues the job.
                        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (result == PackageManager.PERMISSION_GRANTED) {

                            setWallpaperFromAsset(pendingItemId);
                        }
                        else {
                            /*
                             * Show a rationale first if the system asks for one; the request is made
                             * once the user agrees.
                             */
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Both dialog buttons share this listener; only the positive
                                // button sends the request, and cancel drops it, so nothing else
                                // happens.
                                DialogInterface.OnClickListener permissionOK = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {

                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:

                                                ActivityCompat.requestPermissions(Gallery107333.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                };

                                String message = getString(R.string.file_save_permission_request);

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, permissionOK);
                                builder.setNegativeButton(android.R.string.cancel, permissionOK);

                                AlertDialog dialog = builder.create();

                                dialog.show();

                            }
                            else {
                                // The literal 2 matches permissionRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                    }

                    break;
                }
                case 2: {
                    handled = true;

                    break;
                }
                case 3: {
                    /* Share */

                    if (canShare) {

                        /* Share the photo through the asset content provider. */

                        if (canShare == true) {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension
                            // is.
                            shareIntent.setType("image/jpeg");

                            String srcPath = getAssetPath(itemId);
                            if (srcPath != "") {
                                // The asset path is appended to a content URI under the app's
                                // provider authority, so receiving apps read the photo through
                                // that provider instead of a file.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + srcPath));
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                            }
                        }

                    }

                    break;
                }
                default:
                    handled = super.onContextItemSelected(item);
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        /* If we didn't inherit a theme, default to current */
        if (themeResId == -1) {
            themeResId = ThemeHelper.getThemeId(this);
        }
        
        setToolbarTitle(R.string.Gallery107333_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            /* Compute thumbnail dimensions based on screen size. */
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example in portrait, 1080x1920: 360 and 640, so the size is 360 and there are
            // 1080/360 = 3 columns. In landscape, 1920x1080: 640 and 360 give 360, then 1920/360 =
            // 5 rounds up to 6 columns.
            int thumbWidth = (display.getWidth() / 3);
            int thumbHeight = (display.getHeight() / 3);

            this.thumbnailSize = Math.min(thumbWidth, thumbHeight);

            /* Compute optimum number of columns. */
            this.columnCount = display.getWidth() / this.thumbnailSize;

            /*
             * If it doesn't divide evenly, add a column.
             */
            if (columnCount < ((double) display.getWidth() / (double) this.thumbnailSize)) {
                columnCount++;
            }

            // Recomputed so the columns fill the width: in the 6-column landscape example, 1920/6
            // gives 320 px thumbnails.
            this.thumbnailSize = display.getWidth() / columnCount;

            // Allowed because the item count comes from a fixed resource array.
            recyclerView.setHasFixedSize(true);

            // use the layoutType variable to switch the manager
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GridAdapter(this);

            // Add decoration only for Grid layout
            if (layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Fills the ad container; the call is made whether or not the recycler exists.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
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
            case 2: {
                /*
                 * If request is cancelled, the result arrays are empty.
                 */
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Resumes the wallpaper job with the position saved before the request; an
                    // empty or denied result does nothing.
                    setWallpaperFromAsset(pendingItemId);
                }

                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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

    @Override
    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up by
        // id; without a recycler the index stays empty.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnail assets listed in photo_index_files to square grid cells, loading them
     * through ImageCache; positions match those in photo_files, so the menu handlers and the
     * detail activity refer to the same photo.
     */
    public final class GridAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        int arrayRes = R.array.Gallery107333_photo_index_files;
        Resources resources = Gallery107333.this.getResources();
        /**
         * Read once when the adapter is built; getItemCount returns its length.
         */
        String[] files = resources.getStringArray(arrayRes);
        private Context context;

        public GridAdapter(Context context){
            super();
            this.context=context;
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {

            return files.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {

                // Thumbnails come from the index array, while wallpaper and share use the
                // full-size photo_files array at the same position.
                String assetFile = "Gallery107333/gallery_682074_547916_107333/" + files[position];
                ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, assetFile);

                // The tag records which asset this view is waiting for; it is cleared when the
                // cache returns the image at once.
                thumbHolder.thumbnail.setTag(assetFile);

                // A non-null drawable is shown right away; on null, loading is left to the task
                // handed to the cache.
                BitmapDrawable image = imageCache.load(assetFile, task);

                if (image != null) {
                    thumbHolder.thumbnail.setImageDrawable(image);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view);
        }

        /**
         * Handles one grid cell: it sizes the thumbnail square, opens the detail activity on tap
         * and builds the context menu on long press.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The long-press menu is registered only when at least one of its actions is
                // available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {

                    /* Adjust width and height to be the same (square). */
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    // Width and height both use thumbnailSize, so every cell is square and the
                    // columns fill the screen width.
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {

                int itemPosition = getAdapterPosition();

        /*
        * - Use full photo detail activity
        * - Pass it the index
        */
                String detailActivity = "com.mivorio.dev547916.app682074.Gallery107333_Content";

                try {

                    // The detail activity is resolved by name when the tap happens; if the class
                    // is absent the exception is ignored and the tap does nothing.
                    Class c = Class.forName(detailActivity);

                    Intent intent = new Intent(Gallery107333.this, c);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail activity receives the grid position under "index_position".
                    intent.putExtra("index_position", itemPosition);

                    IntentLauncher.launch(Gallery107333.this, intent);

                }
                catch (ClassNotFoundException e) {
                    // OK
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id, which onContextItemSelected reads back;
                // the group id picks the action.
                int itemPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);

                if (canShare) menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }


    /**
     * Reacts to system wallpaper-change broadcasts, but toasts only when this activity itself
     * started a direct WallpaperManager change.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Cleared after the toast so that a single change produces a single message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
