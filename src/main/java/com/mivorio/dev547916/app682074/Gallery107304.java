/*
 * Shows the photos bundled as app assets as a grid of square thumbnails, and lets each one be
 * opened, set as wallpaper or shared. onCreate sizes the thumbnails from the display and attaches
 * PhotoGridAdapter, whose view holders open the content activity on a tap and build a context menu
 * whose item id is the adapter position. onContextItemSelected sends the wallpaper group through a
 * storage-permission check, either directly or by way of onRequestPermissionsResult, into
 * setAsWallpaper. That method copies the asset into the public Pictures folder, registers it with
 * MediaStore and offers a "set as" chooser. The shared wallpaperSetPending flag is raised before a
 * direct setStream call and cleared by WallpaperChangeReceiver, which then shows a success toast.
 */
package com.mivorio.dev547916.app682074;

import android.app.Dialog;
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

public class Gallery107304 extends MivorioActivity {
    /**
     * Menu group ids: onCreateContextMenu puts each action in its own group, and
     * onContextItemSelected switches on the group to pick the action while the item id carries the
     * photo position.
     */
    private static final int kGroupIdWallpaper = 1;
    private static final int kGroupIdSave = 2;
    private static final int kGroupIdShare = 3;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the wallpaper action.
     */
    private static final int kRequestFileAccessIdSetAs = 2;

    /**
     * Shared by every instance; isParentReachable asks it whether the "material" parent can be
     * reached.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoGridAdapter adapter;
    /**
     * Stays -1 until onCreate first fills it from ThemeHelper, so the theme is read at most once
     * per instance.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * Decided once per instance from DeviceCapabilities; when false, the wallpaper menu item is
     * never added and setAsWallpaper does nothing.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Raised just before a direct setStream call and lowered when that call fails or when
     * WallpaperChangeReceiver reports the change, so the success toast only follows a wallpaper
     * set from here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate before the adapter
     * creates any view holder that reads it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;
    int pendingPermissionRequest;
    /**
     * Remembers the photo position while a permission request is outstanding, because
     * onRequestPermissionsResult receives no item of its own.
     */
    private int pendingItemId;

    private Uri getImageUri(int index, boolean wallpaper) {
        Uri uri = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileNameTrimmed = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "cat.png" gives ".png", and a name with no dot
                // such as "cat" falls back to ".jpg".
                String extension = fileNameTrimmed.contains(".") ? fileNameTrimmed.substring(fileNameTrimmed.lastIndexOf(".")) : ".jpg";
                // In wallpaper mode the base name is replaced but the extension kept, so "cat.png"
                // is written as "wallpaper.png" or as a numbered variant of it.
                if (wallpaper) {
                    if (fileNameTrimmed == null || "".equals(fileNameTrimmed)) {
                        fileNameTrimmed = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileNameTrimmed.contains(".") ? fileNameTrimmed.substring(fileNameTrimmed.lastIndexOf(".")) : ".jpg";
                        fileNameTrimmed = "wallpaper";
                    }
                } else {
                    if (fileNameTrimmed == null || "".equals(fileNameTrimmed)) {
                        fileNameTrimmed = "image";
                        extension = ".jpg";
                    }
                }
                File outputDir;
                // From Froyo on, the platform's public Pictures directory is used; earlier
                // releases build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Gambar Lucu Offline Baru");
                }

                // mkdirs creates any missing parent folders too, so the copy does not fail on a
                // fresh device.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                String uniqueNameUrl = null;
                String parentDir = outputDir.getAbsolutePath();

                if (parentDir != null) {
                    uniqueNameUrl = buildUniqueFileUri(parentDir, fileNameTrimmed, extension);
                }

                File outputFile = null;
                if (uniqueNameUrl != null) {
                    uri = Uri.parse(uniqueNameUrl);
                    if (uri != null) {
                        outputFile = new File(uri.getPath());
                    }
                }

                // A failed copy is printed, its file removed and the failure shown, and the Uri is
                // still returned. Callers therefore check that the file exists before relying on it.
                if (outputFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);
                        // Inform the media scanner of the newly created file. Subsequent MediaStore requests should return the Uri of the image (below).
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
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

    /**
     * Maps a position to the full-size asset path, using the photo_files array. The thumbnail grid
     * reads photo_index_files, so both arrays must list photos in the same order.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        Resources res = getResources();
        int photoFilenamesArrayId = R.array.Gallery107304_photo_files;
        String[] fileNames = res.getStringArray(photoFilenamesArrayId);
        // An empty entry yields an empty path, which every caller treats as "no image" and skips.
        if (!"".equals(fileNames[index])) {
            assetPath = "Gallery107304" + '/' + "gallery_682074_547916_107304" + '/' + fileNames[index];
        }
        return assetPath;
    }

    private static String buildUniqueFileUri(String outputDir, String fileName, String extension) {
        String uniqueFileUri = null;
        String fileNameBase = fileName + extension;
        File uniqueFile = new File(outputDir, fileNameBase);
        int uniqueValue = 0;
        // With "wallpaper.jpg" and "wallpaper1.jpg" already present, the loop tries 1 and then 2
        // and settles on "wallpaper2.jpg"; the counter replaces the previous one rather than
        // stacking.
        while (uniqueFile.exists()) {
            uniqueValue++;
            fileNameBase = fileName + uniqueValue + extension;
            uniqueFile = new File(outputDir, fileNameBase);
        }
        uniqueFileUri = "file://" + outputDir + File.separator + fileNameBase;
        return uniqueFileUri;
    }

    /**
     * Streams the whole asset into destinationFile through buffered streams, closing both streams
     * afterwards. Read, write and close errors are printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            // 8 KiB chunks; read returns -1 at end of asset, which stops the loop.
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int readCount;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper. Old releases without a chooser write the asset
     * straight to WallpaperManager; otherwise the copied image gets a MediaStore content Uri and
     * is offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            // The direct path needs no file copy or storage access, because the asset stream is
            // handed to setStream as it is.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                // set the wallpaper directly from the asset stream
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it raised and shows the success toast.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // No broadcast follows a failure, so the flag is lowered here to keep a
                        // later, unrelated change from showing the success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // canSetWallpaper is true on this branch, so the copy is always named
                        // "wallpaper" plus an optional counter.
                        Uri path = getImageUri(index, canSetWallpaper);
                        File file = new File(path.getPath());
                        String absolutePath = file.getAbsolutePath();
                        String[] projection = new String[]{MediaStore.Images.Media._ID};
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        // Looks the copied file up by its absolute path in the DATA column to
                        // reuse a row the media scanner may already have made.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{absolutePath}, null);
                        Uri uri = null;
                        // A matching row becomes a content Uri such as .../images/media/42, built
                        // from its _ID.
                        if (cursor != null && cursor.moveToFirst()) {
                            int idindex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int id = cursor.getInt(idindex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app reads the image through the content Uri, so read
                            // and write grants go with the intent.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task from this activity.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // With no app able to take ACTION_ATTACH_DATA, WallpaperHelper's
                                // fallback is tried first, and the direct setStream path is used
                                // only when it reports none.
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // if set-as chooser not found, use setStream instead
                                    try {
                                        if (assetPath != "") {
                                            wallpaperSetPending = true;
                                            try {
                                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        String activityTitle = getString(R.string.Gallery107304_activity_title);
        return activityTitle;
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Reads the possible parent activity class names from the activity_000_classes resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        int activityParentsArrayId = R.array.activity_000_classes;
        String[] activityParentsArray = res.getStringArray(activityParentsArrayId);

        return activityParentsArray;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        boolean result = parentChecker.isReachable(this, "material");
        return result;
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
     * Handles the context menu built by PhotoViewHolder: the group picks the action and the item
     * id is the adapter position of the photo.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        int groupId = item.getGroupId();
        int itemIndex = item.getItemId();

        // Position -1 is RecyclerView's "no position" value, so such items are passed to the
        // superclass instead of being used as an index.
        if (itemIndex != -1) {
            switch (groupId) {
                case kGroupIdWallpaper: {
                    if (canSetWallpaper) {
                        // Stored before the permission check so the rationale dialog and
                        // onRequestPermissionsResult can resume the same photo.
                        pendingPermissionRequest = kRequestFileAccessIdSetAs;
                        pendingItemId = itemIndex;
                        // Writing into the public Pictures folder needs this permission; once it
                        // is granted, the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String permissionRequestDescription = getString(R.string.file_save_permission_request);
                                Dialog permissionDialog = null;
                                // Only the positive button starts the request. Cancel has no case
                                // here, so dismissing the dialog drops the action.
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        switch (id) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107304.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                break;
                                        }
                                    }
                                };
                                permissionDialog = new AlertDialog.Builder(this).setMessage(permissionRequestDescription).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create();
                                permissionDialog.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, kRequestFileAccessIdSetAs);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                }
                case kGroupIdSave: {
                    break;
                }
                case kGroupIdShare: {
                    Intent share = null;
                    if (canShare) {
                        if (canShare) {
                            // The stream extra is a content Uri that names the asset path under
                            // the app's FileAssetProvider authority, so sharing copies no file
                            // here.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemIndex);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + assetPath));
                                share = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                }
                // Groups other than the three defined here go to the superclass, which decides
                // whether they are handled.
                default: {
                    handled = super.onContextItemSelected(item);
                }
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery107304_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter side is the starting size. With a 1080x1920 display this
            // gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (int)(display.getWidth() / thumbnailSize);
            // When the width is not an exact multiple, a column is added so the columns cover the
            // width. With width 1000, 1000/333 = 3 but 3 < 3.003, so there are 4 columns.
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // The size is then recomputed so the columns fill the width exactly: 1080/3 = 360, and
            // in the second example 1000/4 = 250.
            thumbnailSize = display.getWidth()/columnCount;

            /* Size of RecyclerView will not change (added, removed in items are not taken into account) */
            recyclerView.setHasFixedSize(true);

            // The layout manager must be chosen before setAdapter so the first layout pass uses
            // the right columns.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoGridAdapter(this);
            // Spacing is only added in grid mode, with the 4.0F value passed to
            // GridSpacingDecoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; each registration is removed once.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case kRequestFileAccessIdSetAs: {
                // grantResults is empty when the request is cancelled, so its length is checked
                // before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                // call superclass
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Shows the success toast only when wallpaperSetPending is set, then lowers the flag so one
     * change gives one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        /**
         * Thumbnail asset names; their order must match the full-size photo_files array, because
         * positions are shared between the two.
         */
        int photoArrayId = R.array.Gallery107304_photo_index_files;
        Resources resources = Gallery107304.this.getResources();
        String[] fileNames = resources.getStringArray(photoArrayId);
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        public PhotoGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // One cache per adapter, which every bind uses to load and reuse thumbnail drawables.
            imageCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Builds the thumbnail asset path for the position and asks the cache for its
            // drawable, passing a load task built for that view.
            PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
            if (itemHolder != null) {
                ImageView thumb = itemHolder.thumbnail;
                if (thumb != null) {
                    String imagePath = "Gallery107304" + '/' + "gallery_682074_547916_107304" + '/' + fileNames[position];
                    ImageLoadTask task = new ImageLoadTask(itemHolder.thumbnail, imagePath);
                    // The tag records which path the view is waiting for. It is cleared when the
                    // cache returns a drawable at once; otherwise it stays with the task handed to
                    // the cache.
                    itemHolder.thumbnail.setTag(imagePath);
                    BitmapDrawable d = imageCache.load(imagePath, task);
                    if (d != null) {
                        itemHolder.thumbnail.setImageDrawable(d);
                        itemHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(view);
            return holder;
        }

        /**
         * Sizes each thumbnail to the square computed in onCreate, opens the content activity on a
         * tap and adds the wallpaper and share actions to the context menu.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // With neither action available, no context menu listener is set, so a long press
                // shows no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The square thumbnailSize from onCreate makes the grid cells fill the width
                    // without gaps.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View v) {
                // determine position
                int itemPosition = getAdapterPosition();
                // determine data index represented by view
                // launch appropriate activity: Proceed to gallery, specify which item was selected
                Class<?> contentClass;
                try {
                    // The content activity is looked up by name at run time; if the class is
                    // absent, the tap is ignored.
                    contentClass = Class.forName("com.mivorio.dev547916.app682074.Gallery107304_Content");
                    Intent intent = new Intent(Gallery107304.this, contentClass);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", itemPosition);
                    IntentLauncher.launch(Gallery107304.this, intent);

                } catch (ClassNotFoundException e) {
                    // do nothing
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // determine position
                int itemPosition = getAdapterPosition();
                // The item id carries the adapter position, so onContextItemSelected can tell
                // which photo was pressed without other state.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Each action is added only when its flag allows it, matching the checks in
                    // onContextItemSelected.
                    menu.add(kGroupIdWallpaper, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(kGroupIdShare, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
