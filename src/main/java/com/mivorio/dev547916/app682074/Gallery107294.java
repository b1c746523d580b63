/*
 * Shows a grid of photo thumbnails bundled in the app's assets and lets the user open, share or
 * set each one as wallpaper. onCreate sizes square thumbnails from the display and attaches
 * ThumbnailAdapter to a RecyclerView. Each view holder opens a content activity on tap and builds
 * a long-press menu whose group id (1 wallpaper, 3 share) and item id (adapter position) drive
 * onContextItemSelected. Setting a wallpaper first needs write-storage permission, so the chosen
 * position waits in pendingItemId until onRequestPermissionsResult resumes it. wallpaperPending
 * links a direct WallpaperManager set to WallpaperReceiver, which toasts success when the
 * wallpaper-changed broadcast arrives.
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
import android.provider.BaseColumns;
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

public class Gallery107294 extends MivorioActivity {
    /**
     * -1 means the theme is not resolved yet; onCreate asks ThemeHelper only while it still holds
     * -1.
     */
    int themeId = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    ThumbnailAdapter adapter;
    /**
     * Request code for the storage permission request; set to 2 before each wallpaper request so
     * it matches case 2 in onRequestPermissionsResult.
     */
    int storagePermissionCode;
    /**
     * Adapter position of the photo awaiting the wallpaper action, kept so the permission callback
     * knows which photo to use.
     */
    private int pendingItemId;
    private int lastIndex = -1;
    /**
     * Fixed at construction from DeviceCapabilities; when false, holders add no wallpaper menu
     * entry and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * True from just before a WallpaperManager.setStream call until the next wallpaper-changed
     * broadcast is seen, or until the set fails with an IOException.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both stay 0 until onCreate measures the display; view holders read thumbnailSize for each
     * image's width and height.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    private Uri copyAssetToGallery(int i, boolean isForWallpaper)
    {
        boolean wwf_enabled = isForWallpaper;

        final String photoPath = getPhotoPath(i);
        if (photoPath != "")
        {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null)
            {
                Uri result = null;
                final String fileName = photoUri.getLastPathSegment();
                String localFileName, ext;
                // The extension keeps its leading dot and comes from the last dot, so "cat.png"
                // gives ".png"; a name with no dot gets ".jpg".
                ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";

                // Wallpaper copies share one base name, so repeated sets produce wallpaper.jpg,
                // wallpaper1.jpg and so on through buildUniqueFileUri.
                if (wwf_enabled)
                {
                    if ((fileName == null) || "".equals(fileName))
                    {
                        localFileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        localFileName = "wallpaper";
                        ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        localFileName = "image";
                        ext = ".jpg";
                    } else {
                        localFileName = fileName;
                    }
                }


                File picturesDir;
                // FROYO and later use the platform's public Pictures directory; older releases
                // build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Gambar Lucu Offline Baru");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Gambar Lucu Offline Baru");
                }
                // Creates the folder and any missing parents on first use. If that fails, it
                // surfaces later as an IOException from the copy.
                if (!picturesDir.exists())
                {
                    picturesDir.mkdirs();
                }

                File destFile = null;
                String destPath = picturesDir.getAbsolutePath();
                if (destPath != null)
                {
                    destPath = buildUniqueFileUri(destPath, localFileName, ext);
                }
                if (destPath != null)
                {
                    result = Uri.parse(destPath);
                    if (result != null)
                    {
                        destFile = new File(result.getPath());
                    }
                }
                if (destFile != null)
                {
                    try {
                        // openFd works only for assets stored uncompressed. Otherwise it throws an
                        // IOException, which takes the cleanup branch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), destFile);
                        // The scan runs asynchronously, which is why setAsWallpaper inserts the
                        // MediaStore row itself when its query finds nothing yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return result;
            }
        }
        return null;
    }


    /**
     * Maps a photo index to its asset path by prefixing FOLDER_NAME to the matching photo_files
     * entry. An empty entry yields "", and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photoIndex)
    {
        final Resources rsrc = getResources();
        final String[] photoArray = rsrc.getStringArray(R.array.Gallery107294_photo_files);
        if (!"".equals(photoArray[photoIndex]))
        {
            return Gallery107294.FOLDER_NAME + photoArray[photoIndex];
        } else return "";
    }

    /**
     * Asset folder prefix ending in a slash, used for both full-size paths here and thumbnail
     * paths in the adapter.
     */
    private static final String FOLDER_NAME = "Gallery107294/gallery_682074_547916_107294/";

    private static String buildUniqueFileUri(String parentPath, String basename, String extension)
    {
        int i = 0;
        String fileName = basename + extension;
        File destFile = new File(parentPath, fileName);
        while (destFile.exists())
        {
            i++;
            fileName = basename + i + extension;
            destFile = new File(parentPath, fileName);
        }
        return "file://" + parentPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks and rethrows any read or write error after logging it.
     * Closing the buffered output flushes its remaining bytes, so an error there also counts as a
     * failed copy.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[8192];
            int l;
            while ((l = in.read(buffer)) != -1) out.write(buffer, 0, l);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Takes one of two routes. Below GINGERBREAD, when WallpaperHelper.useChooser() is false, it
     * streams the asset straight into WallpaperManager. Otherwise it copies the asset to the
     * gallery, resolves a MediaStore content Uri and offers an ACTION_ATTACH_DATA chooser. Nothing
     * happens when wallpaperEnabled is false or the photo has no path.
     */
    private void setAsWallpaper(int itemId)
    {
        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser())
            {
                final String path = getPhotoPath(itemId);
                if (path != "")
                {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // this call triggers is recognised by WallpaperReceiver; the catch lowers
                        // it again.
                        wallpaperPending = true;
                        InputStream photoStream = getResources().getAssets().open(path);
                        WallpaperManager wmgr = WallpaperManager.getInstance(this);
                        try {
                            wmgr.setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if (wallpaperEnabled)
                {

                    final String path = getPhotoPath(itemId);
                    if (path != "")
                    {
                        Uri destFileUri = copyAssetToGallery(itemId, wallpaperEnabled);
                        File copiedFile = new File(destFileUri.getPath());
                        final Uri fileUri;

                        ContentResolver cr = this.getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path, so an already scanned file is reused through its
                        // _ID.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID},
                                MediaStore.MediaColumns.DATA + "=? ",
                                new String[]{copiedFile.getAbsolutePath()}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // When the scan has not indexed the file yet, a row holding just its
                            // path is inserted. A missing file leaves fileUri null and the method
                            // ends without any message.
                            if (copiedFile.exists())
                            {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, copiedFile.getAbsolutePath());
                                fileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                fileUri = null;
                            }
                        }
                        if (c != null) c.close();


                        if (fileUri != null)
                        {
                            // Let the user pick an app that sets the image as wallpaper
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the MediaStore
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK launches the chooser in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles ACTION_ATTACH_DATA, WallpaperHelper's
                                // fallback is preferred. Without one, the asset is streamed into
                                // WallpaperManager the same way as the older-platform route.
                                if (WallpaperHelper.isFallbackAvailable())
                                {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (path != "")
                                        {
                                            try {
                                                wallpaperPending = true;
                                                InputStream photoStream = getResources().getAssets().open(path);
                                                WallpaperManager wmgr = WallpaperManager.getInstance(this);
                                                try {
                                                    wmgr.setStream(photoStream);
                                                } finally {
                                                    photoStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException innerE) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    } catch (NullPointerException npeEx) {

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
     * The item id carries the adapter position and the group id picks the action: 1 wallpaper, 3
     * share, 2 nothing. Any other group, or an id of -1, goes to the superclass. Handled groups
     * return true even when the action was skipped.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // Stores the request code and target photo before any permission round
                        // trip, because the callback only receives the code.
                        storagePermissionCode = 2;
                        pendingItemId = itemId;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = getString(R.string.file_save_permission_request);

                                // Both buttons share this listener, and only the positive button
                                // issues the request; cancel just closes the dialog and the
                                // wallpaper is not set.
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery107294.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storagePermissionCode);
                                            break;
                                        default:
                                            break;
                                    }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, okListener)
                                    .setNegativeButton(android.R.string.cancel, okListener)
                                    .create().show();
                            } else {
                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                // Shares through a content Uri made of the provider authority plus the asset path,
                // so the receiving app reads the asset through FileAssetProvider without any copy.
                // The MIME type is fixed at image/jpeg whatever the file's extension.
                case 3:
                    if (shareEnabled)
                    {
                        final Intent shareIntent;
                        if (shareEnabled)
                        {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            final String photoPath = getPhotoPath(itemId);
                            if (photoPath != "")
                            {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(sendIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else return super.onContextItemSelected(item);
    }

    /**
     * Returns the localized title of this screen.
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery107294_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Reads the class names from the activity_000_classes string array on each call.
     */
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * The receiver is registered first so that it pairs with the unregister call in onDestroy for
     * the whole lifetime of the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Register the wallpaper receiver
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1)
        {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery107294_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Columns are rounded up, then the width is split evenly. On 1080x1920, min(360,
            // 640)=360 gives 3 columns of 360. On 1000x1920, min(333, 640)=333, 1000/333=3 is
            // below 3.003, so 4 columns of 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / (double)thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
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
            adapter = new ThumbnailAdapter(this);
            if (layoutType == 1)
            {
                // The spacing decoration is added only in grid mode, with a value of 4.0f.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // An ad is loaded into contentAdLayout whether or not the recycler was found.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);

        return result;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Only code 2 is handled here, and it is always the wallpaper request. An empty grantResults
     * (a cancelled request) or a denial leaves the photo unset. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                {
                    // If request is cancelled, the result arrays are empty.
                    if ((grantResults.length > 0)&&(grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    {
                        // Permission was granted, so set the pending wallpaper.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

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


    /**
     * Supplies the layout with the recycler and contentAdLayout views that onCreate looks up.
     */
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /**
     * Delegates to the shared ParentChecker with the key "material".
     */
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Reads and clears the outer wallpaperPending flag. A wallpaper change made elsewhere finds
     * the flag false and shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * One item for each entry in the photo_index_files array. Thumbnails come from ImageCache,
     * with an ImageLoadTask for files not yet cached. A position here is the same index
     * setAsWallpaper and sharing pass to getPhotoPath, so both arrays must list photos in the same
     * order.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private Context context;

        /**
         * Sizes its image as a thumbnailSize square, opens the content activity on tap, and builds
         * the long-press menu.
         */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View parent)
            {
                super(parent);
                parent.setOnClickListener(this);
                // The menu listener is attached only when at least one action exists, so with both
                // disabled a long press shows no menu.
                if (wallpaperEnabled || shareEnabled)
                {
                    parent.setOnCreateContextMenuListener(this);
                }
                thumbnail = parent.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    thumbnail.setLayoutParams(new LinearLayout
                            .LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                int position = getAdapterPosition();

                try
                {
                    // The content activity is looked up by name; if that class cannot be loaded,
                    // the tap does nothing.
                    Class<?> activityClass = Class.forName("com.mivorio.dev547916.app682074.Gallery107294_Content");
                    Intent intent = new Intent(Gallery107294.this, activityClass);
                    // If the content activity is already in the task, activities above it are
                    // cleared rather than stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery107294.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    // The position travels as the item id, and the group id (1 here, 3 below) is
                    // what onContextItemSelected switches on.
                    menu.add(1, position, android.view.
                        Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, android.view.
                        Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageCache imageCache = null;

        public ThumbnailAdapter(Context ctx)
        {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            imageCache = ImageCache.create(ctx);
        }

        /**
         * The tag is set to the file name before the cache lookup and is cleared only when the
         * cache returns a drawable at once. On a miss it stays while the task fetches the image.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, final int position)
        {

            ThumbnailViewHolder holder = (ThumbnailViewHolder)view;
            if (holder != null)
            {
                if (holder.thumbnail != null)
                {
                    String imageFile = FOLDER_NAME + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(
                            holder.thumbnail, imageFile);

                    // Set a temporary tag while the image is loading
                    holder.thumbnail.setTag(imageFile);

                    BitmapDrawable sr = imageCache.load(imageFile, task);
                    if (sr != null)
                    {
                        holder.thumbnail.setImageDrawable(sr);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the item view itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView);
        }

        /**
         * Field initializers and the instance block run in textual order before the constructor
         * body, so resources is ready when the block fills photoFiles.
         */
        protected String[] photoFiles = null;
        private int photoIndexResId = R.array.Gallery107294_photo_index_files;
        Resources resources = Gallery107294.this.getResources();

        {
            photoFiles = resources.getStringArray(photoIndexResId);
        }

        @Override
        public final int getItemCount()
        {
            // Counts the thumbnail array, so it must have as many entries as photo_files for the
            // menu actions to find the same photo.
            return photoFiles.length;
        }
    }
}
