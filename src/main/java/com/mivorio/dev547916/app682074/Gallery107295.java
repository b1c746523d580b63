/*
 * Shows a grid of photos bundled as app assets, loading each thumbnail through an image cache, and
 * lets the user open a photo, set it as wallpaper or share it. onCreate sizes the thumbnails from
 * the screen, builds the layout manager and the PhotoAdapter, and registers a wallpaper-change
 * receiver that onDestroy unregisters. A long press opens a context menu whose group id picks the
 * action and whose item id carries the adapter position. onContextItemSelected then either shares
 * the photo through a content URI, or gets the storage permission, copies the asset to a public
 * pictures folder, registers it with the media store and offers it to a "set as" chooser. Some
 * paths instead hand the asset stream straight to WallpaperManager.
 */
package com.mivorio.dev547916.app682074;

import android.Manifest;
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

public class Gallery107295 extends MivorioActivity {
    /**
     * Static, so every instance shares it; isParentReachable asks it whether the "material" parent
     * can be reached.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeHelper only while it is still -1.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is built. When false, the wallpaper menu entry is never added and
     * setAsWallpaper does nothing.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Raised just before the direct WallpaperManager write, so the receiver only toasts for
     * changes this activity made and then lowers it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Computed in onCreate before the adapter is created; each PhotoHolder reads it to make square
     * thumbnails.
     */
    private int thumbnailSize = 0;
    /**
     * The grid's span count, derived in onCreate together with thumbnailSize.
     */
    private int columnCount = 0;
    /**
     * Only 1 also adds the grid spacing decoration in onCreate; any value other than 0 or 1 falls
     * back to a list.
     */
    private int layoutType = 1;    // 0 = list, 1 = grid
    /**
     * Set to 2 before the rationale dialog, so the request that dialog makes lands in case 2 of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Holds the chosen position across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    private int selectedPosition;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    /**
     * Receives ACTION_WALLPAPER_CHANGED broadcasts. A wallpaper change made elsewhere finds
     * wallpaperPending false and shows nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Holds one entry per name in the photo index array. The field initializers call the outer
     * activity's getResources, so the adapter can only be built once the activity has resources,
     * as in onCreate.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        int photoArrayRes = R.array.Gallery107295_photo_index_files;
        Resources resources = Gallery107295.this.getResources();
        /**
         * Read once per adapter; getItemCount returns its length, and onBindViewHolder prefixes
         * each name with the asset folder.
         */
        String[] photoFiles = resources.getStringArray(photoArrayRes);
        private ImageCache imageCache = null;
        private Context context;
        private final LayoutInflater inflater;

        /**
         * Routes a tap to the detail screen and a long press to the context menu, passing the
         * holder's adapter position in both cases.
         */
        public final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the two actions
                // exists, so a long press never opens an empty menu.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Depends on onCreate having set thumbnailSize first; a size of 0 would give
                    // thumbnails with no area.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The detail activity is looked up by name. If the class cannot be found, the
                // exception is swallowed and the tap does nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> clazz = Class.forName("com.mivorio.dev547916.app682074.Gallery107295_Content");
                    Intent intent = new Intent(Gallery107295.this, clazz);
                    // CLEAR_TOP brings back an existing instance of the detail screen instead of
                    // stacking another copy, and the position goes in the "index_position" extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery107295.this, intent);
                } catch (ClassNotFoundException ignored) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Group ids 1 and 3 are the values onContextItemSelected switches on, and the item
                // id is the position; a long press on the fifth thumbnail gives item id 4.
                final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BitmapDrawable drawable;
            PhotoHolder vholder = (PhotoHolder) holder;
            // The path is stored as the view's tag before the cache lookup. If the cache returns a
            // drawable at once, it is shown and the tag is cleared; otherwise the ImageLoadTask
            // built for this view and path is left with the cache.
            if (vholder != null && vholder.thumbnail != null) {
                String path = "Gallery107295/gallery_682074_547916_107295/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(vholder.thumbnail, path);

                vholder.thumbnail.setTag(path);
                drawable = imageCache.load(path, task);
                if (drawable != null) {
                    vholder.thumbnail.setImageDrawable(drawable);
                    vholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent gives the entry the parent's layout params, and passing
            // false leaves attaching the view to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
                    parent,
                    false);
            return new PhotoHolder(view);
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Supplies the parent class names that the base activity works with.
        return  getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107295_activity_title);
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
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        return result;
    }

    /**
     * Dispatches on the group id set in PhotoHolder.onCreateContextMenu, reading the photo
     * position from the item id. It returns true for every handled group.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        boolean result = true;
        // An item id of -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a
        // holder that is no longer bound; such items go to the superclass.
        if (menuItemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // The request code and position are stored before any asynchronous
                        // permission step, so both are ready when the result comes back.
                        permissionRequestCode = 2;
                        selectedPosition = menuItemId;
                        // If the permission is already granted, the wallpaper is set at once;
                        // otherwise the request either follows the explanation dialog or is made
                        // directly.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button requests the permission. Cancel
                                        // leaves the action dropped, and the selected position is
                                        // simply kept.
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107295.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);

                                                break;
                                        }
                                    }
                                };
                                String message = getString(R.string.file_save_permission_request);
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                AlertDialog dialog = builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create();
                                dialog.show();

                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                // The holder never adds a group 2 item; if one arrives, it is consumed and true is
                // returned.
                case 2:
                    break;
                case 3:
                    // When sharing is off or the photo has no path, intent stays null and nothing
                    // starts.
                    Intent intent = null;
                    if (canShare) {
                        intent = getShareIntent(menuItemId);
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                // Menu items from other groups go to the superclass.
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array means the request was interrupted; in that case
                // nothing is done, just as when the permission is denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first; the findViewById calls below depend on the layout it sets
        // through setContentView.
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery107295_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the shorter side. The column count is then rounded up
            // and the size shrunk so the columns fill the width exactly. For a 1080x1920 screen:
            // min(360, 640) is 360, 1080/360 is exactly 3 columns, and the size stays 360. For
            // 1920x1080: the size is 360, 1920/360 gives 5 but 5.33 is larger, so there are 6
            // columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            thumbnailSize = (display.getWidth() / columnCount);
            // Each entry has the fixed size computed above, so RecyclerView can skip re-measuring
            // itself when items change.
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

            if(layoutType == 1) {
                // Spacing of 4.0 is added between grid cells; list layouts get none.
                GridSpacingDecoration gridSpacinDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(gridSpacinDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is requested even when the layout has no recycler view.
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
     * Builds an ACTION_SEND chooser for a JPEG stream whose content URI is the file asset provider
     * authority followed by the asset path. It returns null when sharing is off or the photo has
     * no path.
     */
    private Intent getShareIntent(int position) {
        Intent intent = null;
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + path));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Looks the position up in the photo files array, not the adapter's index array, so both
     * arrays must list the photos in the same order. An empty entry gives "", and callers treat
     * that as no photo.
     */
    private String getPhotoPath(int position) {
        String[] images = getResources().getStringArray(R.array.Gallery107295_photo_files);
        String photoPath = "";
        if (!"".equals(images[position])) {
            photoPath = "Gallery107295/gallery_682074_547916_107295" + "/" + images[position];
        }
        return photoPath;
    }

    private Uri exportPhoto(int realItemPos, boolean isWallpaper) {
        String assetPath = getPhotoPath(realItemPos);
        String newFileName = "";
        String newFileExtension = "";
        File newFile = null;
        Uri newUri = null;

        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String lastSegment = uri.getLastPathSegment();
                // The extension is taken from the last dot onward, defaulting to ".jpg"; for
                // "cat.png" this gives ".png", so a wallpaper export becomes "wallpaper.png".
                newFileExtension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
                if (isWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        newFileExtension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
                        newFileName = "wallpaper";
                    } else {
                        newFileName = "wallpaper";
                        newFileExtension = ".jpg";
                    }
                } else {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        newFileName = lastSegment;
                    } else {
                        newFileName = "image";
                        newFileExtension = ".jpg";
                    }
                }
                File picDir;
                // From API 8 the public Pictures directory is used; earlier versions build a
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                else
                    picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");

                // The target folder is created on demand the first time anything is exported.
                if (!picDir.exists())
                    picDir.mkdirs();
                String newFilePath = picDir.getAbsolutePath();
                if (newFilePath != null) {
                    // Avoids overwriting an earlier export by picking a free name in the folder.
                    newFilePath = uniqueFileUri(newFilePath, newFileName, newFileExtension);
                }

                if (newFilePath != null) {
                    newUri = Uri.parse(newFilePath);
                    if (newUri != null) {
                        newFile = new File(newUri.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        AssetFileDescriptor sourceFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(sourceFd, newFile);
                        // Asking the media scanner to scan the new file lets gallery apps and the
                        // media store see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return newUri;
    }

    private static String uniqueFileUri(String filePath, String fileName,
                                        String fileExt) {
        File targetFile = new File(filePath, fileName + fileExt);
        int copyCount = 0;
        while (targetFile.exists()) {
            copyCount++;
            targetFile = new File(filePath, fileName + Integer.toString(copyCount)
                    + fileExt);
        }
        return "file://" + filePath + File.separator + targetFile.getName();
    }

    /**
     * Streams the asset into the target file in 8 KB chunks. Read or close errors are printed and
     * rethrown to the caller; closing the buffered output stream flushes its last bytes.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(assetFd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[8192];
            int count;

            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Below API 9, when WallpaperHelper does not ask for a chooser, the asset goes straight to
     * WallpaperManager. Otherwise the photo is exported, its media store row is found or created,
     * and an ACTION_ATTACH_DATA chooser is offered. If no activity handles that chooser, the code
     * uses WallpaperHelper's fallback or the direct method.
     */
    private void setAsWallpaper(int position) {
        Intent setAsIntent;
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                setAsWallpaperInAPI7(position);
            } else {

                if (canSetWallpaper) {
                    String path = getPhotoPath(position);
                    if (path != "") {
                        Uri newUri = exportPhoto(position, canSetWallpaper);
                        File newFile = new File(newUri.getPath());
                        String filePath = newFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        Uri imageUri = null;
                        // Finds an existing media store row by matching its DATA column against
                        // the exported file's absolute path.
                        Cursor cursor = cr.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        // An existing row is reused by building its content URI from the _ID
                        // column.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else {
                            // A row is inserted only if the export actually produced a file, so a
                            // failed copy leaves imageUri null and no chooser opens.
                            if (newFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, filePath);
                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) cursor.close();
                        if (imageUri != null) {
                            setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(imageUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen from the list read the media
                            // store URI.
                            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent so the picked app starts in
                            // its own task.
                            setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(setAsIntent);
                            } catch (ActivityNotFoundException activityNotFoundException) {
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        setAsWallpaperInAPI7(position);
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the photo's asset stream and passes it to WallpaperManager. The stream is closed in
     * the finally block even if setStream throws.
     */
    private void setAsWallpaperInAPI7(int position) {
        final String path = getPhotoPath(position);
        if (path != "") {
            try {
                // The flag is raised before writing, so the wallpaper-changed broadcast that
                // follows shows the success toast.
                wallpaperPending = true;
                InputStream wallpaperStream = this.getResources().getAssets().open(path);
                try {
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                } finally {
                    wallpaperStream.close();
                }

                getActivityTitleForAnalytics();

            } catch (IOException e) {
                // On an IOException the flag is lowered again, so a later unrelated wallpaper
                // change shows no toast; the failure toast is shown instead.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }
}
