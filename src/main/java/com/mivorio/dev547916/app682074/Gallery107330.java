/*
 * Shows a grid of bundled photo assets and lets the user open one, share it or set it as
 * wallpaper. onCreate sizes square thumbnails from the display, builds the RecyclerView with its
 * PhotoAdapter, and registers a receiver for wallpaper-change broadcasts that onDestroy removes. A
 * long press builds a context menu whose group id (1 wallpaper, 3 share) and item id (the adapter
 * position) are read back in onContextItemSelected. Setting a wallpaper may first need the storage
 * write permission; the position waits in pendingItemId until onRequestPermissionsResult resumes
 * setAsWallpaper. setAsWallpaper copies the asset into a Pictures subfolder, registers it with
 * MediaStore and offers it through a chooser, falling back to WallpaperManager directly.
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
import java.io.OutputStream;

public class Gallery107330 extends MivorioActivity {

    int themeId = -1;
    private int spareId = -1;
    /**
     * Static, so every instance of this activity shares one checker, which isParentReachable
     * queries.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;



    PhotoAdapter adapter;

    /**
     * Computed once per instance as the activity object is built; when false, no wallpaper menu
     * entry is added and the wallpaper branches of onContextItemSelected and setAsWallpaper do
     * nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * Raised just before WallpaperManager.setStream is called directly, so the next
     * wallpaper-changed broadcast shows the success toast; cleared by that receiver or when the
     * stream fails with an IOException.
     */
    private boolean wallpaperPending = false;

    /**
     * Request code used by the rationale dialog's OK button; it is set to 2, the value
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission, read back by
     * onRequestPermissionsResult.
     */
    private int pendingItemId;

    /**
     * One instance is registered in onCreate and unregistered in onDestroy; both calls must use
     * this same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();


    /**
     * Edge length in pixels of each square thumbnail, fixed in onCreate and applied by
     * PhotoViewHolder to every image view it creates.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * 1 selects the grid layout with a spacing decoration; 0 or any other value gives a vertical
     * list.
     */
    private int layoutMode = 1;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key to decide whether the
        // parent screen can be reached.
        return parentChecker.isReachable( this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the possible parent activities come from a string-array resource rather
        // than from code.
        return getResources().getStringArray( R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString( R.string.Gallery107330_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported alongside the title from getActivityTitleForAnalytics.
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView( R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected( item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu( menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are built, so a wallpaper change started from this screen is
        // heard for as long as the activity lives.
        registerReceiver( wallpaperReceiver, filter);

        // themeId is fetched only while it still holds the -1 "unset" value.
        if ( themeId == -1) {
            themeId = ThemeHelper.getThemeId( this);
        }



        setToolbarTitle( R.string.Gallery107330_activity_title);

        recyclerView = findViewById( R.id.recycler);
        // When the layout has no recycler view, sizing, layout manager and adapter are all
        // skipped, leaving thumbnailSize and columnCount at 0.
        if ( recyclerView != null) {

            Display display = ((WindowManager)getSystemService( Context.WINDOW_SERVICE)).getDefaultDisplay();


            // A third of the shorter screen side is the starting thumbnail size, so at least three
            // fit across either dimension.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            // Columns are the width divided by that size, rounded up when it does not divide
            // evenly. Example: a 1920 by 1080 display gives min(640, 360) = 360, then 1920 / 360 =
            // 5, and since 5 < 5.33 the count becomes 6.
            columnCount = display.getWidth() / thumbnailSize;
            if ( columnCount < (double)display.getWidth() / (double)thumbnailSize) {
                columnCount ++;
            }
            // The size then shrinks so the columns fill the width exactly: 1920 / 6 = 320 pixels
            // per cell, while a 1080 by 1920 display keeps 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;


            // Every cell is a thumbnailSize square, so item content never changes the
            // RecyclerView's own size.
            recyclerView.setHasFixedSize( true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager( this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager( this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager( this);
                    break;
            }
            recyclerView.setLayoutManager( layoutManager);

            adapter = new PhotoAdapter( this);

            if (layoutMode == 1) {
                // The 4f spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration( new GridSpacingDecoration( this, 4f));
            }


            recyclerView.setAdapter( adapter);
        }

        // The ad is loaded into contentAdLayout whether or not the recycler view was found.
        AdLoader.loadAd( this, findViewById( R.id.contentAdLayout));

    }

    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The item id is the adapter position stored by onCreateContextMenu; -1, RecyclerView's
        // NO_POSITION, is passed to the superclass unhandled.
        int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {

                case 1:
                    // Wallpaper
                    if (wallpaperEnabled) {

                        // Both values are stored before the permission check so the rationale
                        // dialog and onRequestPermissionsResult can resume with the same photo.
                        permissionRequestCode = 2;
                        pendingItemId =id;
                        // Without write permission the request is made and the method returns at
                        // once; the wallpaper is set later from onRequestPermissionsResult, and
                        // only when the permission is granted.
                        if (ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString( R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions( Gallery107330.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder( this);
                                builder
                                        .setMessage( message)
                                        .setPositiveButton(android.R.string.ok,  listener)
                                        .setNegativeButton(android.R.string.cancel,  listener)
                                        .create().show();

                            } else {
                                // No rationale is due, so the system prompt appears directly with
                                // the same request code 2.
                                ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                            return result;
                        }
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper( pendingItemId);
                    }
                    break;

                // Group 2 is accepted but does nothing; onCreateContextMenu adds no items to it.
                case 2:
                    break;

                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent( Intent.ACTION_SEND);
                            shareIntent.setType( "image/jpeg");
                            // The share path comes from the full-size photo array, not the
                            // thumbnail titles, looked up by the same position.
                            String path = getAssetPath( id);
                            // getAssetPath returns the empty literal for a position whose file
                            // entry is blank, and then no chooser is shown.
                            if (path  != "") {
                                // The asset path is appended to the content URI of the app's
                                // FileAssetProvider, which the receiving app reads the photo
                                // through.
                                Uri u = Uri.parse( "content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + path);

                                shareIntent.putExtra( Intent.EXTRA_STREAM, u);
                                // Wrapping in a chooser lets the user pick the target app each
                                // time.
                                intent = Intent.createChooser( shareIntent, getString( R.string.share_using));
                            }
                        }

                        if (intent != null) {
                            startActivity( intent);
                        }
                    }

                    break;

                default:
                    // Groups other than 1, 2 and 3 are left to the superclass.
                    result = super.onContextItemSelected( item);
                    break;

            }
        }
        else {
            result = super.onContextItemSelected( item);
        }

        return result;
    }

    /**
     * Binds each entry of the thumbnail file array to one grid cell; positions in that array match
     * positions in the full-size array read by getAssetPath.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;

        int arrayId = R.array.Gallery107330_photo_index_files;
        /**
         * These initializers run while the adapter is constructed, taking resources from the
         * enclosing activity, so titles is filled once per adapter.
         */
        Resources r = getResources();

        String titles[] = r.getStringArray( arrayId);
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from( context);

            // The image cache comes from ImageCache.create with the activity context and serves
            // every bind.
            imageLoader = ImageCache.create( context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            View view = LayoutInflater.from( parent.getContext()).inflate( R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder( view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Every thumbnail lives under one asset folder; the title is appended to that
                // fixed prefix.
                String path = "Gallery107330/gallery_682074_547916_107330/" + titles[position];

                ImageLoadTask loadTask = (new ImageLoadTask( photoHolder.thumbnail, path));

                // The tag records the path this view is waiting for before the load starts. When
                // the cache returns a drawable right away, it is shown and the tag cleared;
                // otherwise the image is left to loadTask, which was built with this view and
                // path.
                photoHolder.thumbnail.setTag( path);

                BitmapDrawable drawable = imageLoader.load( path, loadTask);

                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable( drawable);
                    photoHolder.thumbnail.setTag( null);
                }

            }

        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array.
            return titles.length;
        }

        /**
         * Each holder opens the detail screen on tap and, when wallpaper or share is on, offers a
         * context menu.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super( itemView);
                itemView.setOnClickListener( this);

                // With both features off no context menu listener is set, so a long press shows
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener( this);
                }

                thumbnail = itemView.findViewById( R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to the square size computed in onCreate.
                    thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int itemPosition = getAdapterPosition();
                try {
                    // The detail activity is found by class name at run time; if that class is
                    // absent the tap is silently ignored.
                    Class contentClass = Class.forName( "com.mivorio.dev547916.app682074.Gallery107330_Content");
                    Intent intent = new Intent( Gallery107330.this, contentClass);
                    // If the detail screen is already in the task, the activities above it are
                    // cleared rather than stacking a second copy on top.
                    intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the tapped position under the index_position
                    // extra.
                    intent.putExtra( "index_position", itemPosition);
                    IntentLauncher.launch( Gallery107330.this, intent);
                }
                catch (ClassNotFoundException exp) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id and the group id selects the action,
                // matching the switch in onContextItemSelected.
                int itemPosition = getAdapterPosition();
                contextMenu.setHeaderTitle( R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add( 1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    contextMenu.add( 3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Non-static so it can read and reset the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes that do not come through the direct WallpaperManager path, such as
            // one made through the chooser, leave the flag false and show no toast.
            if (wallpaperPending) {
                Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }


    /**
     * Maps an adapter position to an asset path using the full-size file array; a blank entry
     * yields the empty string literal, which callers compare against, and a name such as "a.jpg"
     * gives the folder prefix plus "/a.jpg".
     */
    private String getAssetPath( int position) {
        int arrayId = R.array.Gallery107330_photo_files;
        Resources r = getResources();
        String files[] = r.getStringArray( arrayId);
        String path = (!"".equals(files[position])) ? "Gallery107330/gallery_682074_547916_107330/" + files[position] : "";
        return path;
    }

    /**
     * Two routes exist. On Gingerbread or later, or when WallpaperHelper asks for a chooser, the
     * asset is copied to shared storage and offered through an ACTION_ATTACH_DATA chooser; on
     * older platforms the asset stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper( int index) {
        Uri uri = null;

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    String path = getAssetPath( index);
                    if (path != "") {
                        // The chooser needs a real file that other apps can read, so the asset is
                        // first copied out of the APK into the Pictures subfolder.
                        Uri savedUri = saveAssetToPictures( index, wallpaperEnabled);

                        File wallpaperFile = new File( savedUri.getPath());
                        String filePath = wallpaperFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor c = cr.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        // A found row is reused by id, giving a content URI such as the images
                        // collection URI followed by "/42".
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt( c.getColumnIndex( MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id));

                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put( MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        }
                        if (c != null) c.close();

                        if (uri != null) {
                            Intent shootWallpaper = new Intent( Intent.ACTION_ATTACH_DATA);
                            shootWallpaper.setDataAndType( uri, "image/*");
                            shootWallpaper.putExtra( "mimeType", "image/*");
                            // Read and write grants let whichever app the user picks open the
                            // content URI.
                            shootWallpaper.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser( shootWallpaper, getString( R.string.set_as_chooser_title));
                            // NEW_TASK is set on the chooser intent itself, not only on the inner
                            // attach intent.
                            chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity( chooser);
                            }
                            catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback( this);
                                }
                                else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // broadcast that follows can show the success toast.
                                                wallpaperPending = true;

                                                Resources r = getResources();
                                                InputStream is = r.getAssets().open( path);

                                                WallpaperManager manager = WallpaperManager.getInstance( this);
                                                try {
                                                    // The stream is closed even when setStream throws.
                                                    manager.setStream( is);
                                                } finally {
                                                    is.close();
                                                }

                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e1) {
                                    }
                                }
                            }

                        }
                    }



                }
            }
            else {
                // Pre-Gingerbread route: the asset is streamed to WallpaperManager directly, with
                // the same pending flag and failure toast as the fallback above.
                String path = getAssetPath( index);
                if (path != "") {
                    try {
                        wallpaperPending = true;

                        Resources r = getResources();
                        InputStream is = r.getAssets().open( path);

                        WallpaperManager manager = WallpaperManager.getInstance( this);
                        try {
                            manager.setStream( is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * For a wallpaper the base name becomes "wallpaper" with the asset's extension. Otherwise the
     * asset's own name is kept. The name is made unique in the app's Pictures subfolder. On an
     * IOException during the copy, the trace is printed, the file removed, the failure shown and
     * the URI is still returned, so callers check that the file exists.
     */
    private Uri saveAssetToPictures( int index, boolean forWallpaper) {
        String path = getAssetPath( index);
        if (path == "") {
            return null;
        }

        Uri assetUri = Uri.parse( path);

        if (assetUri == null) {
            return null;
        }

        // Name and extension come from the last segment of the asset path. Example:
        // ".../sunset.png" gives the extension ".png"; a name without a dot gets ".jpg".
        String fileName  = assetUri.getLastPathSegment();
        String extension = fileName.contains(".") ? fileName.substring( fileName.lastIndexOf( "." ) ) : ".jpg";

        // Example: sunset.png saved for a wallpaper becomes wallpaper.png, or wallpaper1.png if
        // that name is already taken.
        if (forWallpaper) {
            if (fileName != null && !"".equals( fileName)) {
                extension = fileName.contains(".") ? fileName.substring( fileName.lastIndexOf( "." ) ) : ".jpg";
            }
            else {
                extension = ".jpg";
            }
            fileName = "wallpaper";
        }
        else {
            if (fileName == null || "".equals( fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }



        // On Froyo and later the public Pictures directory comes from the platform; before that it
        // is built from the storage root plus "Pictures". Both branches use the same subfolder
        // name.
        File picturesDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ?
                new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES), File.separator +  "Gambar Lucu Offline Baru") :
                new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +  "Gambar Lucu Offline Baru");
        if (!picturesDirectory.exists()) {
            // mkdirs also creates any missing parent folders.
            picturesDirectory.mkdirs();
        }
        String filePath = picturesDirectory.getAbsolutePath();
        if (filePath != null) {
            filePath = uniqueFilePath( filePath, fileName, extension);
        }

        File targetFile = null;
        Uri fileUri = null;

        if (filePath != null ){
            fileUri = Uri.parse( filePath);
            if (fileUri != null) {
                targetFile = new File( fileUri.getPath());
            }
        }

        if (targetFile != null) {
            try {
                // openFd gives a descriptor over the asset's bytes inside the APK, which
                // copyAssetToFile streams out to the target file.
                copyAssetToFile( getResources().getAssets().openFd( path), targetFile);
                // The media scanner broadcast asks the system to index the new file so gallery
                // apps list it.
                sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                targetFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return fileUri;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. The input stream is closed
     * first, then the output stream, whose close flushes the buffered bytes. Any IOException is
     * printed and rethrown to the caller.
     */
    private static void copyAssetToFile( AssetFileDescriptor assetFD, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try{
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFD.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream( destinationFile));
            while (true) {
                int i = inputStream.read(buffer);
                if (i == -1)
                    break;
                outputStream.write(buffer, 0, i);
            }
        }
        catch(IOException err){
            err.printStackTrace();
            throw err;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch(IOException err){
                err.printStackTrace();
                throw err;
            }
        }
    }

    private static String uniqueFilePath( String dirPath, String fileBaseName, String fileNameExtension){
        String fileName = fileBaseName + fileNameExtension;
        File file = new File( dirPath, fileName);

        int i = 0;
        while (file.exists()){
            fileName = fileBaseName + (++i) + fileNameExtension;
            file = new File( dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            // Code 2 is the one both request paths in onContextItemSelected use; pendingItemId
            // still holds the position chosen then.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A denied or cancelled request does nothing, so the user must pick the menu
                    // item again.
                    setAsWallpaper( pendingItemId);

                }
                return;
            }

            default:
                // Any other request code belongs to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


}
