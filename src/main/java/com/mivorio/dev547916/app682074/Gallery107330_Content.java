/*
 * Shows a swipeable pager of photos bundled as app assets, whose file names, titles and captions
 * come from three parallel string-array resources indexed by page position. PhotoPagerAdapter
 * builds a PhotoViewerFragment per page and keeps weak references to them, so the activity can
 * push the shared captionsShown flag to pages that already exist; that flag is saved and restored
 * when the activity is recreated. A wallpaper request from either menu first checks storage-write
 * permission. It then copies the asset into the public pictures folder, finds or inserts its
 * MediaStore row and offers a set-as chooser, or calls WallpaperManager directly on older
 * platforms or when no chooser target exists. Sharing sends a content URI built from the asset
 * path, and a receiver registered in onCreate shows a success toast after a direct wallpaper set.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107330_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * only listens while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by the receiver
     * after its toast, so only wallpaper changes this activity makes directly produce the success
     * message.
     */
    private boolean wallpaperPending = false;
    /**
     * Created in onCreate and handed to every fragment that getItem builds.
     */
    private ImageCache imageCache = null;
    /**
     * Set to 2 in requestWallpaperSet, the same code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    int appId = -1;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean restoreIndex = true;
    /**
     * False when DeviceCapabilities reports wallpapers unsupported; the menus then drop the
     * wallpaper entries and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Current caption visibility for all pages. It starts from captionsEnabled, is flipped by the
     * captions menu item and is persisted under "CaptionState".
     */
    private boolean captionsShown = captionsEnabled;

    /**
     * Static, so one checker is shared by every instance; only isParentReachable uses it.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    private Uri saveAssetToPictures(int index, boolean forWallpaper) {
        String filename = getAssetPath(index);
        if (filename == "") {
            return null;
        }
        // The asset path is relative, so the last path segment of the parsed URI is just the file
        // name.
        Uri uri = Uri.parse(filename);
        if (uri == null) {
            return null;
        }

        String file = uri.getLastPathSegment();
        // The extension keeps its dot and starts at the last dot, so "a.b.png" gives ".png"; a
        // name without a dot gets ".jpg".
        String ext = file.contains(".") ? file.substring(file.lastIndexOf(".")) : ".jpg";
        String name = file;

        if (forWallpaper) {
            name = "wallpaper";
            if (file != null && "".equals(file) == false) {
                int pos = file.lastIndexOf(".");
                ext = pos < 0 ? ".jpg" : file.substring(pos);
            } else {
                ext = ".jpg";
            }
        } else {
            // For a plain save with no usable file name, the copy falls back to image.jpg.
            if (file == null || "".equals(file)) {
                name = "image";
                ext = ".jpg";
            }
        }

        // Save a copy of the file to pictures folder
        Uri ret = null;


        File dir;

        // API8 can use the dedicated function to get the pictures folder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
             dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                      File.separator + "Gambar Lucu Offline Baru");
        } else {
             dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                                      File.separator + "Gambar Lucu Offline Baru");
        }
        // Creates the folder and any missing parents before uniqueFilePath checks which names are
        // taken.
        if(!dir.exists()) {
             dir.mkdirs();
        }
        String filePath = dir.getAbsolutePath();

        String newFilePath = null;
        if (filePath != null) {
            newFilePath = uniqueFilePath(filePath, name, ext);
        }
        File f = null;
        if (newFilePath != null) {
            ret = Uri.parse(newFilePath);
            if (ret != null) {
                f = new File(ret.getPath());
            }
        }
        if (f != null) {
            try {
                Resources res = getResources();
                AssetManager am = res.getAssets();
                // openFd only works for assets stored uncompressed in the package; otherwise it
                // throws an IOException, which goes to the catch below.
                AssetFileDescriptor fd = am.openFd(filename);
                copyAssetToFile(fd, f);

                // The image was saved, scan the database
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ret));
            } catch (IOException e1) {
                // On a failed copy, the partly written file is removed and the user sees the
                // wallpaper-failure toast.
                e1.printStackTrace();
                f.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return ret;
    }

    /**
     * Streams the descriptor's bytes into dest in 8 KB chunks. IOExceptions are printed and
     * rethrown so the caller can delete the file; an exception while closing is rethrown from
     * finally and replaces any earlier one.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try {
            byte[] data = new byte[8192];

            is = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            int count = 0;
            // read returns -1 at end of stream; only count bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((count = is.read(data)) != -1) {
                os.write(data,0,count);
            }
        }
        catch(IOException e1) {
            e1.printStackTrace();
            throw e1;
        }
        finally {
            // Closing the buffered output stream flushes its remaining bytes, so the file is only
            // complete once this runs.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch(IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }

        return;
    }

    private static String uniqueFilePath(String folder, String baseName, String ext) {
        int suffix = 0;
        String newName = baseName + ext;
        File newFile = new File(folder, newName);
        while (newFile.exists()) {
            suffix++;
            newName = baseName + suffix + ext;
            newFile = new File(folder, newName);
        }
        return "file://" + folder + File.separator + newName;
    }

    /**
     * Sets the current page as wallpaper at once if write permission is already held; otherwise it
     * asks for it. When the system says a rationale is due, it shows an explanation dialog whose
     * OK button makes the request and whose Cancel button does nothing. A grant arrives in
     * onRequestPermissionsResult, which uses the page that is current at that time.
     */
    private void requestWallpaperSet() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107330_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                dialog.show();
            } else {
                // Uses the literal 2, matching permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages on demand and may destroy and recreate them. The
     * fragments map ties each position to a weak reference to the fragment last instantiated
     * there, so the captions toggle can reach live pages without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            Resources res = getResources();
            // The page count is the length of the files array; getItem indexes the titles and
            // captions arrays with the same position, so they must be at least as long.
            return res.getStringArray(R.array.Gallery107330_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment f = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery107330_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery107330_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery107330_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                   // Uses the same folder prefix as getAssetPath, so sharing and wallpaper use the
                   // same file the page shows.
                   String filePath = "Gallery107330/gallery_682074_547916_107330/" + photoFiles[position];
                   String title = photoTitles[position];
                   String caption = photoCaptions[position];
                   // New pages get the current captionsShown value, so pages created after a
                   // toggle still match it.
                   f = PhotoViewerFragment.newInstance(filePath, title, caption, captionsShown, imageCache);
                }
            }
            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached at this position when there is one,
            // which is why setFragmentCaptionState can call this to look pages up. The older
            // reference is cleared and replaced.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;

                WeakReference<Fragment> oldRef = fragments.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }

                fragments.put(position, new WeakReference<Fragment>(f));
            }

            return o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but its reference is cleared, so the captions loop in
            // onOptionsItemSelected gets null for destroyed pages and skips them.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Returns the literal "" for an index outside the array or an empty entry; callers compare
     * against "" to skip missing photos.
     */
    private String getAssetPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery107330_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                path = "Gallery107330/gallery_682074_547916_107330/" + photoFiles[index];
            }
        }
        return path;
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper asks for a chooser, the asset is copied
     * out, given a MediaStore content URI and offered to other apps through an ACTION_ATTACH_DATA
     * chooser. If nothing handles that intent, it uses WallpaperHelper's fallback when one is
     * available, otherwise it writes the asset straight to WallpaperManager. Older platforms
     * always take the direct path.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (!wallpaperEnabled) {
                    return;
                }

                String filePath = getAssetPath(index);
                if (filePath != "") {
                    // wallpaperEnabled is true here, so the copy is saved under the "wallpaper"
                    // base name.
                    Uri wallpaperUri = saveAssetToPictures(index, wallpaperEnabled);
                    File f = new File(wallpaperUri.getPath());
                    String filePathName = f.getAbsolutePath();
                    Uri imageUri = null;

                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path; a row with _ID 42 gives EXTERNAL_CONTENT_URI/42. A content
                    // URI lets the receiving app read the image through the grant flags below.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePathName }, null);

                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePathName);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) c.close();

                    // Without a content URI nothing is launched and the user gets no message.
                    if (imageUri == null) {
                        return;
                    }

                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(imageUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    setAs.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e2) {
                        // Reached when no installed activity handles ACTION_ATTACH_DATA.
                        boolean supportsLiveWallpaper = WallpaperHelper.isFallbackAvailable();
                        if (supportsLiveWallpaper) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                String assetPath = getAssetPath(index);
                                if (assetPath != "") {
                                    try {
                                        // Set before setStream so the WALLPAPER_CHANGED broadcast
                                        // it causes triggers the success toast; reset if the
                                        // stream fails.
                                        wallpaperPending = true;
                                        Resources res = getResources();
                                        AssetManager am = res.getAssets();
                                        InputStream inputStream = am.open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e5) {
                               // ignored
                            }
                        }
                    }
                }
            } else {
                // Path for older platforms: the asset stream goes straight to WallpaperManager
                // with no copy and no chooser.
                String assetPath = getAssetPath(index);
                if (assetPath == "") {
                    return;
                }
                try {
                    wallpaperPending = true;
                    Resources res = getResources();
                    AssetManager am = res.getAssets();
                    InputStream inputStream = am.open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The bounds check lets callers pass out-of-range pages harmlessly, for example position + 1
     * while scrolling on the last page. instantiateItem returns the existing fragment for index or
     * creates one.
     */
    private void setFragmentCaptionState(int index, boolean isShown, boolean showAnimate) {
       if (index >= 0 && index < adapter.getCount()) {
           PhotoViewerFragment pvf = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
           if (pvf != null) {
               pvf.setCaptionsVisible(isShown, showAnimate);
           }
       }
    }

    /**
     * Returns a chooser around an ACTION_SEND intent whose stream is this app's provider authority
     * followed by the asset path. It returns null when sharing is off or the index has no asset.
     * The MIME type is image/jpeg whatever the file's extension.
     */
    private Intent createShareIntent(int index) {
        Intent intentChooser = null;
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + assetPath));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                intentChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intentChooser;
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }
    /**
     * While swiping, both visible pages, position and position + 1, are set to the current caption
     * state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptionState(position, captionsShown, false);
        setFragmentCaptionState(position + 1, captionsShown, false);
    }
    /**
     * Only the first result is checked, since request code 2 asks for a single permission; a
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int [] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentImageRef before the newly selected page gets the current
        // caption state.
        pager.currentImageRef = null;
        setFragmentCaptionState(position, captionsShown, false);
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107330_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    /**
     * Turns the two unpinned detail styles from the parent into their pinned versions; any other
     * style id is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int retVal = super.getDetailOverridesResId();
        if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
            retVal = R.style.DetailOverrides_PinnedNoImage;
        }
        return retVal;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Context items are dispatched by the group ids set in onCreateContextMenu: 1 sets the
     * wallpaper and 3 shares the current photo. Group 2 is consumed with no action, and other
     * groups or a current item of -1 go to the parent.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        switch (index) {
            case -1:
                return super.onContextItemSelected(item);
            default:
                switch (item.getGroupId()) {
                    case 1: {
                        if (wallpaperEnabled) {
                            requestWallpaperSet();
                        }
                        break;
                    }
                    case 3: {
                        if (shareEnabled) {
                           Intent intentChooser = createShareIntent(index);
                           if (intentChooser != null) {
                               startActivity(intentChooser);
                           }
                        }
                        break;
                    }
                    case 2: {
                        break;
                    }
                    default:
                        return super.onContextItemSelected(item);
                }
        }
        return true;
    }

    /**
     * captionsShown is restored before the adapter exists, so the first fragments getItem builds
     * already have the right caption state. The 16 dp page margin becomes pixels for the screen
     * density, for example 32 px at density 2.0. The "index_position" extra picks the opening page
     * without animation, and -1 means the extra is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107330_activity_title);

        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageCache = ImageCache.create(this);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            int index = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Load the ad into the content layout
        AdLoader.loadAd(this, Gallery107330_Content.this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    /**
     * The group ids 1 and 3 added here are the ones onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    /**
     * Inflates the options menu, removes the captions and wallpaper items when they are disabled,
     * and adds a share action that always shows in the toolbar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem it1 = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (it1 != null) {
                it1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (it1 != null) {
                    it1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    it1.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    /**
     * The captions item flips captionsShown, animates the change on the current page and applies
     * it without animation to every other live page reached through the adapter's weak references.
     * Pages created later get the state from getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.set_as_wallpaper) {
            requestWallpaperSet();
        } else if (item.getItemId() == R.id.captions) {
            captionsShown = !captionsShown;
            int currentItem = pager.getCurrentItem();
            setFragmentCaptionState(currentItem, captionsShown, true);

            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment f = null;
                WeakReference<Fragment> ref = adapter.fragments.get(i);
                if (ref != null) {
                    f = ref.get();
                }
                PhotoViewerFragment pvf = (PhotoViewerFragment) f;

                if (i != currentItem && pvf != null) {
                    pvf.setCaptionsVisible(captionsShown, false);
                }
            }
        } else if (item.getItemId() == R.id.share) {
            Intent shareIntent = createShareIntent(pager.getCurrentItem());
            // createShareIntent returns null when there is nothing to share, so nothing is started
            // then.
            if (shareIntent != null) startActivity(shareIntent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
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
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        if (outBundle != null) {
            // The same key is read back in onCreate and onRestoreInstanceState, with true as the
            // default.
            outBundle.putBoolean("CaptionState", captionsShown);
        }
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores caption visibility the same way onCreate does; a missing key gives true.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        // The layout must contain the R.id.pager and R.id.contentAdLayout views that onCreate
        // looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * Reacts to any wallpaper change while registered, but shows the toast only while
     * wallpaperPending is set. Changes made through the chooser or by other apps stay silent, and
     * clearing the flag limits it to one toast per direct set.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
