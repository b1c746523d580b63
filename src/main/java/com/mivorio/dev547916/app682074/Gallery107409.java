/*
 * Shows the bundled gallery photos as a grid of square thumbnails and lets the user open one,
 * share it, or set it as wallpaper. onCreate sizes the thumbnails from the display, builds the
 * RecyclerView with PhotoAdapter, and registers a wallpaper-changed receiver that onDestroy
 * unregisters. A long press builds a context menu whose group id picks the action and whose item
 * id is the adapter position, and onContextItemSelected dispatches on it. The wallpaper action may
 * first ask for storage permission, parking the index in pendingItemId until
 * onRequestPermissionsResult resumes it. Setting the wallpaper directly raises
 * wallpaperSetInProgress, which WallpaperReceiver reads to show a single success toast.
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

public class Gallery107409 extends MivorioActivity {

    /**
     * -1 means no theme has been resolved yet, so onCreate asks ThemeHelper once.
     */
    int themeId = -1;
    /**
     * Photo index waiting on the storage permission result; onRequestPermissionsResult reads it
     * after the user answers.
     */
    private int pendingItemId;
    PhotoAdapter adapter;
    /**
     * Set to 2 before asking for permission so the dialog's request reaches case 2 of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private int selectedIndex = -1;
    /**
     * Computed once per instance; it gates the wallpaper menu entry, its dispatch, and
     * setPhotoAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Raised only on the direct WallpaperManager routes and cleared by the receiver or by a
     * failure, so the success toast appears once per set and not for wallpaper changes made
     * elsewhere.
     */
    private boolean wallpaperSetInProgress = false;

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate before the adapter exists; every PhotoViewHolder reads
     * thumbnailSize to size its image.
     */
    private int thumbnailSize = 0, columnCount = 0;

    /**
     * 1 gives a grid with spacing decoration; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
	public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        boolean shouldShowDrawable = false;
        shouldShowDrawable = parentChecker.isReachable(this, "material");
        return shouldShowDrawable;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics () {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity () {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor () {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics () {
        return getString(R.string.Gallery107409_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position that onCreateContextMenu stored, and the group id picks
     * the action: 1 is wallpaper, 3 is share, and 2 is consumed without doing anything. An id of
     * -1 means the holder had no position, so the item goes to super.
     */
    @Override
    public boolean onContextItemSelected (MenuItem item) {
        boolean handled;
        int selection = item.getItemId();
        if (selection != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Menu item for setting the photo as the wallpaper
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        pendingItemId = selection;
                        // Without write permission the copy into public Pictures cannot be made,
                        // so the request comes before any wallpaper work.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // When a rationale is due, OK requests the permission and Cancel
                                // does nothing, so pendingItemId stays unused until the next
                                // attempt.
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery107409.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // The literal 2 matches permissionRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setPhotoAsWallpaper(pendingItemId);
                        }
                    }
                    // Group 1 counts as handled even when wallpapers are unsupported, so the event
                    // never reaches super.
                    handled = true;
                    break;

                case 2:
                    handled = true;
                    break;

                case 3:
                    // Menu item for sharing the image
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (shareEnabled) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            String asset = getPhotoAssetPath(selection);
                            String selectedFullPath = "content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + asset;
                            if (asset != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(selectedFullPath));
                                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                // An empty array entry leaves no intent, so nothing is started.
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null) startActivity(sendIntent);
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The receiver stays registered for the whole activity lifetime, including while stopped,
        // and is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        // Set the toolbar title
        setToolbarTitle(R.string.Gallery107409_activity_title);

        // The recycler view handles all the image display thru the view holder
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Thumbnails start at a third of the shorter side, and the column count is rounded up
            // to fill the width. For a 1000x1920 display: min(333,640)=333, 1000/333=3 but 3.003>3
            // gives 4 columns, then 1000/4=250 px. For 1080x1920 the count stays at 3 with 360 px.
            thumbnailSize = (Math.min(display.getWidth() / 3, display.getHeight() / 3));
            columnCount = (int) (display.getWidth() / thumbnailSize);
            double columnCountDub = (double) display.getWidth() / thumbnailSize;
            if (columnCount < columnCountDub) columnCount++;
            thumbnailSize = (int) (display.getWidth() / columnCount);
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

            // The adapter is made after thumbnailSize is known, because its view holders read that
            // value when they are created.
            adapter = new Gallery107409.PhotoAdapter(this);

            // The 4.0F spacing is added only for the grid layout.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded whether or not the recycler view was found.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, and unregistering twice would throw.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isToolbarEnabled () {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 (wallpaper) is handled here. A grant resumes the parked index, while
        // a denial or a cancelled request (empty arrays) does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setPhotoAsWallpaper(pendingItemId);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    //*************************************************************
    // Utility Methods
    //*************************************************************
    private String getPhotoAssetPath(int photoIndex) {
        // Reads photo_files, not the photo_index_files used for thumbnails, and both are indexed
        // by the same position. An out-of-range index throws, and an empty entry yields "", which
        // callers take as no photo.
        int photoArrayResId = R.array.Gallery107409_photo_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayResId);
        String fileName = (!"".equals(photoFiles[photoIndex]) ?
                "Gallery107409/gallery_682074_547916_107409/" + photoFiles[photoIndex] :
                "");

        return fileName;
    }

    private Uri copyPhotoToGallery(int photoIndex, boolean copyForWallpaper) {
        // Get the photo path
        File photoFile;
        String assetPath = getPhotoAssetPath(photoIndex);

        // Block while copying the file
        Uri outputUri = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                // outputFileName holds only the extension with its dot, ".jpg" when there is none.
                // A wallpaper copy renames the base to "wallpaper" (wallpaper.png,
                // wallpaper1.png…). Otherwise the full name stays the base, so "x.png" becomes
                // "x.png.png".
                String outputFileName = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : ".jpg";

                if (copyForWallpaper) {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        outputFileName = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : ".jpg";
                        assetFileName = "wallpaper";
                    } else {
                        assetFileName = "wallpaper";
                        outputFileName = ".jpg";
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        assetFileName = "image";
                        outputFileName = ".jpg";
                    }
                }

                int apiVersion = Build.VERSION.SDK_INT;
                // API 8 added getExternalStoragePublicDirectory, and older devices build the same
                // Pictures path by hand.
                if (apiVersion >= 8) {
                    photoFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                } else {
                    photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
                }

                // The result of mkdirs is not checked; a missing directory shows up later as an
                // IOException during the copy.
                if (!photoFile.exists()) {
                    photoFile.mkdirs();
                }
                String outputPath = photoFile.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = uniqueFilePath(outputPath, assetFileName, outputFileName);
                }

                if (outputPath != null) {
                    outputUri = Uri.parse(outputPath);
                    if (outputUri != null) {
                        photoFile = new File(outputUri.getPath());
                    } else {
                        photoFile = null;
                    }
                } else {
                    photoFile = null;
                }

                if (photoFile != null) {
                    try {
                        // AssetManager.openFd works only on assets stored uncompressed, and its
                        // FileNotFoundException lands in this IOException handler.
                        copyAsset(getResources().getAssets().openFd(assetPath), photoFile);
                        // The scan broadcast lets the copy enter MediaStore, where
                        // setPhotoAsWallpaper looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputUri;
    }

    private static String uniqueFilePath (String directory, String filename, String extension) {
        String result;

        File path;
        String name;
        int uniqueness = 0;

        // Get basic filepath for our proposed file
        name = filename + extension;
        path = new File(directory, name);

        // Add a number if this filename exists, incrementing until it doesn't
        while (path.exists()) {
            uniqueness++;
            name = filename + uniqueness + extension;
            path = new File(directory, name);
        }

        result = "file://" + directory + File.separator + name;

        return result;

    }

    /**
     * Streams the asset to the output file in 8 KB chunks. Failures are printed and rethrown to
     * the caller, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File output) throws IOException {
        InputStream in = null;
        byte[] buff = new byte[8 * 1024];
        int read;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * There are two routes. Below Gingerbread, when WallpaperHelper.useChooser is false, the asset
     * is streamed straight into WallpaperManager. Otherwise a gallery copy is made and its
     * MediaStore URI is offered through an ATTACH_DATA chooser. If no activity can take that
     * intent, WallpaperHelper's fallback is shown, or else the direct stream is used.
     */
    private void setPhotoAsWallpaper(final int photoIndex) {
        if (canSetWallpaper) {
            boolean setForce = false;
            int apiVersion = Build.VERSION.SDK_INT;
            if (apiVersion < Build.VERSION_CODES.GINGERBREAD) {
                setForce = !WallpaperHelper.useChooser();
            }

            if (setForce) {
                String assetPath = getPhotoAssetPath(photoIndex);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // shows the success toast, and it is lowered in the catch because no
                        // change will follow.
                        wallpaperSetInProgress = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager mgr = WallpaperManager.getInstance(this);
                        try {
                            mgr.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String assetPath = getPhotoAssetPath(photoIndex);
                    if (assetPath != "") {
                        Uri finalUri = null;

                        // canSetWallpaper is true here, so the copy is named wallpaper, wallpaper1
                        // and so on.
                        Uri copyUri = copyPhotoToGallery(photoIndex, canSetWallpaper);
                        File photoFile = new File(copyUri.getPath());
                        String finalFilePath = photoFile.getAbsolutePath();
                        String[] proj = {MediaStore.Images.Media._ID};
                        // The copy is found in MediaStore by its DATA path. If the scanner already
                        // indexed it, its _ID gives the content URI (id 42 → …/images/media/42).
                        // Otherwise, if the file exists, a row holding just the path is inserted.
                        String where = MediaStore.Images.Media.DATA + "=? ";
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, where, new String[]{finalFilePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            finalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues image = new ContentValues();
                            image.put(MediaStore.Images.Media.DATA, finalFilePath);
                            finalUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                        }
                        // The cursor is closed whichever branch ran, including when no row
                        // matched.
                        if (c != null) c.close();

                        if (finalUri != null) {
                            // ATTACH_DATA with an image type lets the user pick a "set as" target
                            // such as a wallpaper picker. The grant flags give that target access
                            // to the MediaStore URI.
                            Intent choose = new Intent(Intent.ACTION_ATTACH_DATA);
                            choose.setDataAndType(finalUri, "image/*")
                                    .putExtra("mimeType", "image/*")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooseWrapper = Intent.createChooser(choose,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooseWrapper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                // Trigger intent
                                startActivity(chooseWrapper);
                            } catch (ActivityNotFoundException ex) {
                                // Reached only when no activity handles ACTION_ATTACH_DATA. The
                                // helper's fallback takes priority over setting the stream
                                // directly.
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            wallpaperSetInProgress = true;
                                            InputStream stream = getResources().getAssets().open(assetPath);
                                            WallpaperManager mgr = WallpaperManager.getInstance(this);
                                            try {
                                                mgr.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (IOException e) {
                                        wallpaperSetInProgress = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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

    /**
     * Runs for every wallpaper change but only toasts while the flag is raised, then clears it.
     * The chooser route never raises the flag, so it never gets this toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent i) {
            if (wallpaperSetInProgress) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }

    /**
     * Binds one grid cell per entry of photo_index_files. Its field initialisers read the
     * enclosing activity's resources, so it can only be built after the activity is created.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayResId = R.array.Gallery107409_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayResId);

        private final LayoutInflater inflater;
        private Context context;

        private ImageCache imageCache = null;

        public PhotoAdapter (Context context) {
            super();

            this.context = context;
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.create(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnailView != null) {
                    // The path is stored as the view's tag while a load may be pending. When the
                    // cache returns a drawable at once, it is shown and the tag cleared; otherwise
                    // the view keeps its tag and current image.
                    String filePath = "Gallery107409/gallery_682074_547916_107409/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnailView, filePath);
                    photoHolder.thumbnailView.setTag(filePath);

                    BitmapDrawable result = imageCache.load(filePath, task);
                    if (result != null) {
                        photoHolder.thumbnailView.setImageDrawable(result);
                        photoHolder.thumbnailView.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; the recycler view attaches it when laid
            // out.
            final View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(photoView);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            public PhotoViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);

                // The context menu listener is only registered when at least one of its two
                // actions is available, so a long press does nothing otherwise.
                if (canSetWallpaper || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnailView = view.findViewById(R.id.thumbnail);
                // Forces each thumbnail into a thumbnailSize square so the columns computed in
                // onCreate fill the width.
                if (thumbnailView != null)
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

            }

            @Override
            public void onClick (View view) {
                // Opens the detail activity, looked up by class name, with this position as
                // "index_position". CLEAR_TOP removes an existing instance above it, and a missing
                // class makes the click do nothing.
                final int position = getAdapterPosition();

                Intent fullIntent;
                try {
                    fullIntent = new Intent(Gallery107409.this, Class.forName("com.mivorio.dev547916.app682074.Gallery107409_Content"));
                    fullIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fullIntent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery107409.this, fullIntent);

                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public void onCreateContextMenu (ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                // carries the position (-1 if the holder is unbound).
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
