/*
 * Shows photo thumbnails stored as app assets in a grid or list, and lets the user open a photo,
 * set it as wallpaper, or share it. onCreate sizes square thumbnails from the display, registers
 * WallpaperReceiver and attaches GalleryAdapter to the RecyclerView. GalleryAdapter's
 * ThumbnailHolder sends taps to a content activity and builds a long-press context menu whose item
 * id is the adapter position. onContextItemSelected turns that position into an asset path; for
 * wallpaper it first checks the storage write permission, keeping the position in pendingItemId so
 * onRequestPermissionsResult can resume setAsWallpaper. wallpaperPending links a wallpaper request
 * to the success toast shown by WallpaperReceiver.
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
 * List of photos in this screen.
 */

public class Gallery107305 extends MivorioActivity {
    /**
     * Helper to check whether the parent activity can be reached.
     */

    private static MivorioActivity.ParentChecker parentChecker =
        new MivorioActivity.ParentChecker();



    /**
     * Theme id of this activity
     */

    int themeId = -1;

    private int savedPosition = -1;

    /**
     * Show wallpaper context menu items?
     */

    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Show share context menu items?
     */

    private boolean shareEnabled = true;

    /**
     * Set while this activity is changing the wallpaper
     */

    private boolean wallpaperPending = false;

    /**
     * Request code used when asking for the storage permission from the rationale dialog.
     */

    int permissionRequestCode;

    /**
     * Position of the item for which the wallpaper permission is required.
     */

    private int pendingItemId;

    /**
     * Listen to notifications about wallpaper changes
     */

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Size in pixels of square thumbnail images
     */

    private int thumbnailSize = 0;

    /**
     * Number of columns to show
     */

    private int columnCount = 0;

    /**
     * The layout type: 0 for a list, 1 for a grid.
     *
     * @see LinearLayoutManager
     * @see GridLayoutManager
     */

    private int layoutType = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the layout contains R.id.recycler; it stays null otherwise.
     */
    GalleryAdapter adapter;

    /**
     * Sets the photo at this grid position as wallpaper, and does nothing while wallpaperEnabled
     * is false. The position indexes R.array.Gallery107305_photo_files through getAssetPath. One
     * path streams the asset straight into WallpaperManager. The other copies the asset to the
     * public Pictures folder, finds or creates its MediaStore row, and offers the resulting
     * content URI to a chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean useDefaultSetWallpaper = false;

            // The direct stream path is chosen only below Gingerbread, and only when
            // WallpaperHelper.useChooser() returns false; every other case goes through the
            // chooser branch.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (WallpaperHelper.useChooser() == false)) {
                useDefaultSetWallpaper = true;
            }

            if (useDefaultSetWallpaper == true) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows is
                        // taken by WallpaperReceiver as this screen's request. It is cleared again
                        // on failure so that a later, unrelated wallpaper change shows no success
                        // toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        Uri photoFile = copyAssetToPictures(position, wallpaperEnabled);
                        File file = new File(photoFile.getPath());

                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA equals the copied file's
                        // path, so that a file already known to the provider is reused and not
                        // inserted again.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        Uri uri = null;

                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed after both branches, whether or not a row was found.
                        if (c != null) c.close();

                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick an app that
                            // uses the image, for example as wallpaper. The grant flags let that
                            // app open the content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                            // The chooser is started in a new task.
                            openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            // When no activity can take the chooser, WallpaperHelper's fallback is
                            // shown if it has one. Otherwise the same direct WallpaperManager
                            // stream used in the first branch is tried.
                            try {
                                startActivity(openInChooser);
                            } catch (ActivityNotFoundException anfe) {
                                if (WallpaperHelper.isFallbackAvailable() == true) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper){
        String assetPath = getAssetPath(position);
        File copiedPhotoFile = null;
        if (assetPath != "") {
            Uri photoFile = Uri.parse(assetPath);
            if(photoFile != null) {
                String fn = photoFile.getLastPathSegment();
                String fnName = fn;
                // The extension is taken from the last dot onward, dot included, and defaults to
                // ".jpg" when the name has no dot.
                String fnExt = fn.contains(".") ? fn.substring(fn.lastIndexOf(".")) : ".jpg";
                if (isWallpaper) {
                    if (fn == null || "".equals(fn)) {
                        fnName = "wallpaper";
                        fnExt = ".jpg";
                    } else {
                        fnName = "wallpaper";
                        fnExt = fn.contains(".") ? fn.substring(fn.lastIndexOf(".")) : ".jpg";
                    }
                } else {
                    if (fn == null || "".equals(fn)) {
                        fnName = "image";
                        fnExt = ".jpg";
                    }
                }

                String savePath;
                // From Froyo on, the public Pictures directory comes from the platform. Older
                // builds join the same path by hand under the external storage root, so both end
                // in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru").getAbsolutePath();
                } else {
                    savePath = Environment.getExternalStorageDirectory()+File.separator + "Pictures" +File.separator + "Gambar Lucu Offline Baru";
                }
                File dirFile = new File(savePath);

                // Creates the folder, with any missing parents, on first use.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Example: if wallpaper.jpg already exists, the copy goes to wallpaper1.jpg.
                // photoFile then holds this target URI and no longer the asset path.
                String uniqueFileUrl = uniqueFileUrl(dirFile.getAbsolutePath(), fnName, fnExt);
                if (uniqueFileUrl != null) {
                    photoFile = Uri.parse(uniqueFileUrl);
                }
                if (photoFile != null) {
                    copiedPhotoFile = new File(photoFile.getPath());
                }
                if (copiedPhotoFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, copiedPhotoFile);
                        // Asks the media scanner to index the new file so that it becomes visible
                        // to MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partially written copy so that a broken image is not left in
                        // Pictures.
                        copiedPhotoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            return photoFile;
        }
        else {
            return null;
        }
    }

    /**
     * Streams the asset into the target file with an 8 KiB buffer until read returns -1.
     * IOExceptions are logged and rethrown to the caller, and both streams are closed in finally.
     * The target file is created or overwritten by FileOutputStream.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File copiedPhotoFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buffer = new byte[8*1024];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(copiedPhotoFile));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(in != null) in.close();
                if(out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUrl(String savePath, String fileName, String postfix) {
        int serial = 0;
        File file = new File(savePath, fileName + postfix);
        while (file.exists()) {
            serial++;
            file = new File(savePath, fileName + serial + postfix);
        }
        return "file://" + savePath + File.separator + file.getName();
    }

    /**
     * Maps a grid position to its asset path under the Gallery107305 asset folder. An empty array
     * entry gives "", which callers treat as having no photo. The position must lie within the
     * array, or the lookup throws ArrayIndexOutOfBoundsException. Context menu positions come from
     * the grid, which is built from photo_index_files, so the two arrays correspond entry by
     * entry.
     */
    private String getAssetPath(final int position) {
        String rtn = "";

        String [] photoFiles = this.getResources().getStringArray(R.array.Gallery107305_photo_files);

        if (!"".equals(photoFiles[position])) {
            rtn = "Gallery107305" + "/" + "gallery_682074_547916_107305" + "/" + photoFiles[position];
        }

        return rtn;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Reports the same string that onCreate uses as the toolbar title.
        return getString(R.string.Gallery107305_activity_title);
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
        // The class names of possible parent screens, read from a shared resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static ParentChecker with the "material" key.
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
     * Group ids match those added in onCreateContextMenu: 1 means wallpaper and 3 means share. The
     * item id carries the adapter position. Group 2 is consumed without any action, and any item
     * not handled here is passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is
        // not bound. Such items fall through to the superclass.
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Request code 2 matches the case in onRequestPermissionsResult. The
                        // position is kept in a field because the permission result arrives later,
                        // in a separate callback.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            boolean showRequestPermissionRationale = false;

                            // When the user has already denied the permission once, a dialog
                            // explains the request first. OK then asks for the permission; Cancel
                            // does nothing, and the wallpaper is not set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showRequestPermissionRationale = true;
                            }

                            if (showRequestPermissionRationale == true) {
                                String permissionRequestMessage = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107305.this
                                                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                                        , permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(permissionRequestMessage)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                                // No rationale is needed, so the system permission prompt is shown
                                // directly with the same request code.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                            //when onRequestPermissionsResult grant the permission, will go to setAsWallpaper
                        } else {
                            // The permission is already held, so the wallpaper is set right away.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    handled = true;
                }
                break;

                case 2: {
                    handled = true;
                }
                break;

                case 3: {
                    if (shareEnabled) {
                        // Share context menu item.
                        Intent chooser = null;

                        if (shareEnabled == true) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // Points the share stream at a content URI under the app's file
                                // asset provider, with the asset path appended, so the receiving
                                // app reads the photo through that provider. The MIME type is
                                // fixed to image/jpeg.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/"  + assetPath));
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    handled = true;
                }
                break;
            }
        }

        if (handled != true) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // The theme is looked up only when no id has been assigned yet.
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery107305_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Size the thumbnails so that whole columns fill the screen width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each cell is first a third of the shorter screen side, and then columns are rounded
            // up so that whole columns fill the width. On a 1920x1080 display: min(640, 360) =
            // 360; 1920/360 = 5, but 5 < 5.33, so there are 6 columns, each 1920/6 = 320 px. On
            // 1080x1920 the result is 3 columns of 360 px.
            thumbnailSize = Math.min( display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if( columnCount < (double)(display.getWidth()) / (double)(thumbnailSize) ) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // Now configure the recycler layout
            recyclerView.setHasFixedSize(true);

            // Type 1 gives a grid with columnCount columns; 0 and any other value give a vertical
            // list.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                }
                break;

                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                }
                break;

                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
                break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Handle ads
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Ads are loaded even when the layout has no recycler view.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean success = super.onCreateOptionsMenu(menu);

        return success;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = super.onOptionsItemSelected(item);

        return success;
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper storage request, is handled here; other codes go to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The position saved in onContextItemSelected is used, because the callback
                    // itself carries none. A denied permission leaves the wallpaper unchanged.
                    setAsWallpaper(pendingItemId);
                }
            }
            break;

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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one thumbnail cell per entry of R.array.Gallery107305_photo_index_files, drawing
     * the images through ImageCache. Its field initializers read the enclosing activity's
     * resources, so it must be created after the activity is attached, as onCreate does.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;

        int arrayResId = R.array.Gallery107305_photo_index_files;

        Resources resources = getResources();

        String [] photoFiles = resources.getStringArray(arrayResId);

        private ImageCache bitmapCache = null;

        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnailView = null;

            /**
             * Registers the context menu only when wallpaper or share is enabled. The cell uses
             * thumbnailSize as it stands when the holder is created, which onCreate computes
             * before the adapter exists.
             */
            public ThumbnailHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnailView = itemView.findViewById(R.id.thumbnail);

                // Make the thumbnail fill its square cell
                if(thumbnailView != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize );
                    thumbnailView.setLayoutParams( layoutParams );
                }
            }

           @Override
           public final void onClick(View view) {
               // The tapped position is passed as "index_position" to the content activity, which
               // is loaded by class name. If that class cannot be found, the tap does nothing.
               int position = getAdapterPosition();
               try {
                   Class<?> subActivity = Class.forName("com.mivorio.dev547916.app682074.Gallery107305_Content");
                   Intent intent = new Intent(Gallery107305.this, subActivity);
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   intent.putExtra("index_position", position);
                   IntentLauncher.launch(Gallery107305.this, intent);
               } catch (ClassNotFoundException e) {
               }
           }

           @Override
           public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
               // Each item is added with its action as the group id and the adapter position as
               // the item id; onContextItemSelected decodes both.
               int position = getAdapterPosition();
               menu.setHeaderTitle(R.string.photo_context_menu_title);

               if (wallpaperEnabled) {
                   menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
               }

               if (shareEnabled) {
                   menu.add(3, position, 0, R.string.photo_context_menu_share);
               }
           }
       }

        /**
         * The cache is created once per adapter and shared by every bind.
         */
        public GalleryAdapter(Context c) {
            context = c;
            inflater = LayoutInflater.from(context);

            bitmapCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
            ThumbnailHolder recipe_holder = (ThumbnailHolder) holder;
            String assetPath;

            // Holders without a thumbnail view are left unbound.
            if (recipe_holder==null || recipe_holder.thumbnailView==null) {
                return;
            } else {
                // Uses the same asset folder prefix as getAssetPath, but takes the name from the
                // index array, so thumbnails may come from files other than the full photos.
                assetPath =  "Gallery107305" + "/" + "gallery_682074_547916_107305" + "/" + photoFiles[position];
            }
            ImageLoadTask loadTask = new ImageLoadTask(recipe_holder.thumbnailView, assetPath);

            // The view is tagged with its asset path before the cache lookup. On a cache hit the
            // drawable is shown at once and the tag is cleared; a miss leaves the tag set to this
            // path while loadTask, handed to the cache, is pending.
            recipe_holder.thumbnailView.setTag(assetPath);
            BitmapDrawable drawable = bitmapCache.load(assetPath, loadTask);

            if( drawable != null ) {
                recipe_holder.thumbnailView.setImageDrawable(drawable);
                recipe_holder.thumbnailView.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            // Inflated without attaching to the parent; the RecyclerView adds the view itself.
            View copyOfImageRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            ThumbnailHolder thumbnail_holder = new ThumbnailHolder(copyOfImageRow);
            return thumbnail_holder;
        }
    }

    /**
     * Reacts to every WALLPAPER_CHANGED broadcast while registered.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent i) {
            // Only toast the success event if we were the original requester.

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the first toast, so each request produces at most one success
                // message.
                wallpaperPending = false;
            }
        }
    }
}
