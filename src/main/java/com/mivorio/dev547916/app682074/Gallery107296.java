/*
 * Shows bundled asset images in a grid, or a list, from string-array resources, and lets a long
 * press set one as wallpaper or share it. onCreate registers a wallpaper-changed receiver, sizes
 * square thumbnails from the screen, and installs GalleryAdapter, whose view holders open a detail
 * activity on tap and build the context menu on long press. onContextItemSelected decodes the menu
 * group; wallpaper first needs storage write permission, so pendingItemId carries the photo
 * position across the asynchronous request into onRequestPermissionsResult. setAsWallpaper copies
 * the asset into public Pictures, finds or inserts its MediaStore row and offers it through an
 * ACTION_ATTACH_DATA chooser, falling back to WallpaperManager, with wallpaperPending linking that
 * path to the receiver's toast.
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

public class Gallery107296 extends MivorioActivity
{
    /**
     * Set in onCreate from layoutStyle: a LinearLayoutManager for style 0 or unknown values, a
     * GridLayoutManager for style 1.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * One instance shared by all instances of this activity; only isParentReachable uses it.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * -1 means not resolved yet; onCreate fills it from ThemeHelper only while it still holds -1.
     */
    int themeId = -1;

    /**
     * Request code kept for the rationale dialog, whose positive button passes it to
     * requestPermissions; 2 is the only code onRequestPermissionsResult handles here.
     */
    int pendingPermissionRequest;
    /**
     * Photo position remembered while the permission request is pending, so the grant callback
     * knows which asset to use.
     */
    private int pendingItemId;

    private Uri copyAssetToPictures(int photoId, boolean forWallpaper)
    {
        File outputFile = null;
        Uri result = null;

        // An empty string from getAssetPath means no asset for this position, and the method then
        // returns null.
        String inputFile = getAssetPath(photoId);
        if(inputFile != ""){
            Uri inputUri = Uri.parse(inputFile);
            if (inputUri != null) {
                String filename = inputUri.getLastPathSegment();
                // The extension keeps its dot, so "cat.png" gives ".png"; a name with no dot gets
                // ".jpg".
                String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                // For wallpaper only the base name is replaced with "wallpaper" while the
                // extension is kept, so repeated copies become wallpaper.png, wallpaper1.png and
                // so on; other copies keep their asset name.
                if (forWallpaper){
                    if (filename == null || "".equals(filename)){
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else{
                        extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                        filename = "wallpaper";
                    }
                }
                else{
                    if (filename == null || "".equals(filename)){
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File dir;
                // API 8 and later use getExternalStoragePublicDirectory; older releases build the
                // same Pictures path from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Gambar Lucu Offline Baru");
                }
                else{
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Gambar Lucu Offline Baru");
                }
                // The mkdirs result is not checked; if creation fails, the copy below fails with
                // an IOException and takes the catch path.
                if(!dir.exists()){
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                // Find a free file name
                if (path != null) {
                    path = uniqueFileUri(path, filename, extension);
                }
                if (path != null) {
                    result = Uri.parse(path);
                    if (result != null) {
                        outputFile = new File(result.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, handled below.
                        copyStream(getResources().getAssets().openFd(inputFile), outputFile);
                        // The scan broadcast lets the media scanner add the file to MediaStore,
                        // where setAsWallpaper later looks it up by path.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result)
                        );
                    }catch(IOException e){
                        // On failure the partial file is removed and a failure toast shown.
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }


    /**
     * Maps a grid position to an asset path by index into Gallery107296_photo_files; an empty
     * entry gives "" and an index outside the array throws. Thumbnails come from a separate array,
     * so both arrays must list photos in the same order.
     */
    private String getAssetPath(int photoId){
        String[] assetPaths = getResources().getStringArray(R.array.Gallery107296_photo_files);
        String asset = (!"".equals(assetPaths[photoId])) ? "Gallery107296/gallery_682074_547916_107296/" + assetPaths[photoId] : "";
        return asset;
    }


    private static String uniqueFileUri(String path, String filename, String extension)
    {
        String name = filename + extension;
        int i = 0;
        File file = new File(path, name);

        while (file.exists()) {
            name = filename + ++i + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies the asset into outputFile in 8 KB chunks; both streams are closed in finally, and any
     * IOException is printed and rethrown so the caller can clean up.
     */
    private static void copyStream(AssetFileDescriptor srcAsset, File outputFile) throws IOException{
        byte[] copyBuffer = new byte[8192];
        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            input = new BufferedInputStream(srcAsset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            int len = 0;

            while ((len = input.read(copyBuffer)) != -1) {
                output.write(copyBuffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Computed once at construction; it gates both the wallpaper menu item and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * True only between a direct WallpaperManager write and the following wallpaper-changed
     * broadcast; the chooser path never sets it, so wallpapers set through another app show no
     * toast here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Shows the success toast only for a change this activity started, then clears the flag so
     * later changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * On API 9 and later, or when WallpaperHelper.useChooser is true, hands the image to another
     * app through a chooser; otherwise writes the asset bytes straight to WallpaperManager. Does
     * nothing when wallpaper is disabled or the asset path is empty.
     */
    private void setAsWallpaper(int photoId)
    {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    String inputFile = getAssetPath(photoId);
                    if (inputFile != ""){
                        // Copy the image asset to the pictures folder
                        Uri outputFile = copyAssetToPictures(photoId, wallpaperEnabled);

                        // Find the media store id of the file
                        File file = new File(outputFile.getPath());
                        // The absolute path is the key for the MediaStore DATA column, because the
                        // ACTION_ATTACH_DATA receiver is given a content Uri rather than a file
                        // path.
                        String absPath = file.getAbsolutePath();
                        Uri imageUri = null;

                        final String[] MEDIA_PROJECTION = { MediaStore.Images.Media._ID };
                        // If the scanner has already indexed the copy, its _ID row gives the
                        // content Uri.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MEDIA_PROJECTION, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {absPath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));

                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists()) {
                            // If the image is not yet scanned, insert the image to media store
                            ContentValues values = new ContentValues();
                            // If the file is not indexed yet but exists, a row holding only its
                            // path is inserted to get a content Uri at once; if neither holds,
                            // imageUri stays null and nothing is launched.
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whichever branch ran.
                        if (c != null) c.close();

                        // Finally toss around the ACTION_ATTACH_DATA intent
                        if (imageUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri,"image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked in the chooser open the content
                            // Uri.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            // Start the chooser, if supported
                            try {
                                // With no activity for the chooser, WallpaperHelper's fallback is
                                // shown when available; otherwise the asset is written straight to
                                // WallpaperManager.
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.showFallback(this);
                                }
                                else {
                                    try {
                                        if (inputFile != ""){
                                            // Finally copy the asset to the wallpaper manager
                                            try {
                                                // Set before setStream, because the
                                                // wallpaper-changed broadcast arrives afterwards; an
                                                // IOException resets it and shows the failure toast
                                                // instead.
                                                wallpaperPending = true;

                                                InputStream inputStream = getResources().getAssets().open(inputFile);
                                                try {
                                                    WallpaperManager.getInstance(Gallery107296.this).setStream(inputStream);
                                                } finally {
                                                    // Closed in finally so the asset stream is released
                                                    // even when setStream throws.
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e3) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery107296.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Direct path: no copy or MediaStore row is needed, only the asset stream.
                String inputFile = getAssetPath(photoId);
                if (inputFile != ""){
                    // Finally copy the asset to the wallpaper manager
                    try {
                        wallpaperPending = true;

                        InputStream inputStream = getResources().getAssets().open(inputFile);
                        try {
                            WallpaperManager.getInstance(Gallery107296.this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e3) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery107296.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * One item per entry in Gallery107296_photo_index_files; thumbnails go through ImageCache,
     * with an ImageLoadTask supplied for each bind.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter{

        private Context context;
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;
        public GalleryAdapter(Context context){
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            // One cache per adapter, shared by all its view holders.
            imageCache =  ImageCache.create(context);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Null when the inflated layout lacks the thumbnail id; binding then skips the view.
             */
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The menu listener is attached only if at least one action is enabled, so
                // otherwise a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // itemSize must already be computed; onCreate sets it before creating the
                    // adapter, so every holder gets a square of that size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View v) {

                // The position is sent as is; it can be RecyclerView.NO_POSITION (-1) while an
                // item is being removed.
                int photoId = getAdapterPosition();
                try {
                    // The detail activity is looked up by name at run time; if that class is
                    // absent, a tap does nothing.
                    Class<?> contentActivity = Class.forName("com.mivorio.dev547916.app682074.Gallery107296_Content");
                    Intent contentIntent = new Intent(Gallery107296.this, contentActivity);
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail activity receives the tapped grid position under
                    // "index_position".
                    contentIntent.putExtra("index_position", photoId);
                    IntentLauncher.launch(Gallery107296.this, contentIntent);
                } catch (ClassNotFoundException e) {
                    // do nothing
                }
            }

            // Native OS context menu (shown when user long presses a photo)
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // Each menu item's id holds the photo position and its group holds the action, 1
                // for wallpaper and 3 for share, which onContextItemSelected decodes.
                int photoId = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);


                if (wallpaperEnabled) {
                    menu.add(1, photoId, 0, R.string.photo_context_menu_wallpaper);
                }


                if (shareEnabled) {
                    menu.add(3, photoId, 0, R.string.photo_context_menu_share);
                }
            }
        }


        @Override
        public int getItemCount() {
            // The count is the length of the index array read below.
            return fileNames.length;
        }
        /**
         * These initializers run when the adapter is constructed, which onCreate does after
         * super.onCreate, so getResources is usable here.
         */
        int photoFilesArrayId = R.array.Gallery107296_photo_index_files;
        Resources res = getResources();
        String[] fileNames = res.getStringArray(photoFilesArrayId);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;

            if (vh !=null && vh.thumbnail != null) {
                // Uses the same asset folder prefix as getAssetPath, but names from the index
                // array.
                String imageFile = "Gallery107296/gallery_682074_547916_107296/" + fileNames[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(vh.thumbnail, imageFile);
                // The tag holds the path being loaded; it is cleared when the cache returns a
                // bitmap at once, and otherwise stays while the ImageLoadTask fills the view.
                vh.thumbnail.setTag(imageFile);
                BitmapDrawable bitmap = imageCache.load(imageFile, imageLoadTask);
                if (bitmap != null) {
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, since RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            PhotoViewHolder vh = new PhotoViewHolder(v);
            return vh;
        }
    }


    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here so it is active before any wallpaper action, and unregistered in
        // onDestroy.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        // Set up the new Toolbar
        setToolbarTitle(R.string.Gallery107296_activity_title);

        // Setup the Recycler
        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null){
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();



            // Calculate the item size
            {
                // The divisor is a third of the shorter side and the column count is rounded up.
                // Example: 1080x1920 gives min(360,640)=360, 3 columns, itemSize 360; 1920x1080
                // gives 360, 1920/360=5.33, so 6 columns and itemSize 320.
                int maxDimension = Math.min(screenWidth / 3, screenHeight / 3);
                this.columnCount = screenWidth / maxDimension;

                // Integer division floors, so a fractional count is bumped up to give slightly
                // smaller items instead of a gap at the right edge.
                if (this.columnCount < ((double) screenWidth) / maxDimension) {
                    this.columnCount++;
                }
                this.itemSize = screenWidth / this.columnCount;
            }

            // Item views keep a fixed size, so content changes do not resize the RecyclerView.
            recyclerView.setHasFixedSize(true);

            //Choose layout manager
            switch (layoutStyle){

                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;

                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }



            recyclerView.setLayoutManager(this.layoutManager);


            //Initialise the adapter, and RecycleView
            adapter = new GalleryAdapter(this);

            if (layoutStyle == 1 ) {
                // Spacing is added only for the grid style.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
            }
            recyclerView.setAdapter(adapter);
        }



        // Init the ad
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        // The ad is loaded into the contentAdLayout container found in the content view.
        AdLoader.loadAd(this, ad);
    }

    @Override
    protected boolean isToolbarEnabled(){ return true;}

    /**
     * Fixed category string for analytics.
     */
    protected String getActivityTypeForAnalytics() {return "Photo Index";}
    /**
     * The analytics title is the activity's toolbar title resource.
     */
    protected String getActivityTitleForAnalytics() {return getString(R.string.Gallery107296_activity_title);}

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable(){
        // Reachability of a parent is delegated to the shared ParentChecker.
        return parentChecker.isReachable(this, "material");

    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parent class names come from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity(){
        return false;
    }

    private int lastSelectedIndex = -1;
    /* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    // Context menu handler
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo position stored in onCreateContextMenu; NO_POSITION means the
        // holder had no position, so the item goes to the superclass.
        int photoId = item.getItemId();
        switch (item.getItemId()) {
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);

            default:
                switch (item.getGroupId()) {
                    case 1:
                        if (wallpaperEnabled) {
                            // The request code 2 stored here is the same literal passed in the
                            // no-rationale branch below, so either path reaches case 2 of
                            // onRequestPermissionsResult.
                            pendingPermissionRequest = 2;
                            pendingItemId = photoId;

                            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // If already granted, the wallpaper is set at once; otherwise
                            // setAsWallpaper runs later from onRequestPermissionsResult.
                            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                                // Should we show an explanation?
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                    // Only the positive button requests the permission; cancel
                                    // just closes the dialog and leaves pendingItemId set.
                                    String alertMessage = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialogC, int whichButton) {
                                            switch (whichButton) {

                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery107296.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingPermissionRequest
                                                    );
                                                    break;
                                            }
                                        }
                                    };

                                    new AlertDialog.Builder(this)
                                            .setMessage(alertMessage)
                                            .setPositiveButton(android.R.string.ok, dialogClickListener)
                                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                            .create()
                                            .show();
                                } else {

                                    // No explanation needed, we can request the permission.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2);
                                }
                            } else {
                                setAsWallpaper(pendingItemId);
                            }
                        }
                        break;

                    case 2:
                        // No menu item is added with group 2, so this case does nothing.
                        break;


                    case 3:
                        if (shareEnabled) {
                            // Share current photo
                            if (shareEnabled) {
                                Intent shareIntent = null;
                                String path = "";

                                if (shareEnabled) {
                                    shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/jpeg");

                                    // The shared Uri is the FileAssetProvider authority with the
                                    // asset path appended, so the target app reads the asset
                                    // through that provider; the type is always image/jpeg
                                    // whatever the extension.
                                    path =  getAssetPath(photoId);
                                    if(path != ""){
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + path));
                                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                                    }
                                    else {
                                        // An empty asset path leaves nothing to share, so no
                                        // chooser is started.
                                        shareIntent = null;
                                    }
                                }
                                if (shareIntent != null) {


                                    startActivity(shareIntent);
                                }
                            }
                        }
                        break;

                    default:
                        // Unknown context menu item.
                        return super.onContextItemSelected(item);
                }
        }

        // Returning true marks the item as handled.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result = super.onOptionsItemSelected(item);
        return result;
    }

    public void onBackPressed () {
        super.onBackPressed();
    }

    /**
     * Both are computed in onCreate; columnCount is used only by the grid layout, itemSize by
     * every view holder.
     */
    private int columnCount = 0;
    private int itemSize = 0;
    /**
     * Fixed at 1, so the grid layout and its spacing decoration are used.
     */
    private int layoutStyle = 1; //Values: 0 = List, 1 = Grid

    /**
     * Created in onCreate only when the recycler view exists.
     */
    GalleryAdapter adapter;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 2:
                // Only the first result is checked because one permission was requested; a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
