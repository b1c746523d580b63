/*
 * Displays a fixed set of bundled photos in a swipeable pager, one fragment per photo. A toolbar
 * menu and a context menu let the user toggle captions, share the current photo, or set it as the
 * wallpaper. File names, titles and captions come from three parallel string arrays, and the
 * adapter builds each page from the same index in all three. The adapter also keeps weak
 * references to live pages so a caption toggle can reach them, and the caption flag is saved
 * across recreation and handed to each new fragment. Setting a wallpaper first checks storage
 * write permission, then either streams the asset straight to the wallpaper service or copies it
 * to the public Pictures folder and offers a system chooser; a receiver registered in onCreate and
 * removed in onDestroy reports success.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107294_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Bundle key for captionsShown, read back both in onCreate and in onRestoreInstanceState so
	 * the caption choice survives rotation.
	 */
	private static final String CAPTION_STATE_KEY = "CaptionState";
	/**
	 * Intent extra naming the page to open first; when it is absent or -1 the pager keeps its
	 * default first page.
	 */
	private static final String INDEX_STATE_KEY = "index_position";

	/**
	 * Static, so one checker serves every instance; isParentReachable queries it with this
	 * activity and the "material" key.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int currentIndex = -1;
	private boolean scrollToIntentIndex = true;
	/**
	 * Fixed once per instance from the device capability check; when false the wallpaper menu item
	 * is removed, the context entry is not added and applyWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a wallpaper stream is written and cleared on failure or when the change
	 * broadcast arrives, so the receiver only toasts while a change started here is outstanding.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility applied to every page; it starts from captionsDefault and flips each time
	 * the captions menu item is chosen.
	 */
	private boolean captionsShown = captionsDefault;
	/**
	 * One cache built in onCreate and passed to every fragment the adapter creates.
	 */
	private ImageCache imageCache = null;

	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107294_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
	 * from the superclass is returned unchanged.
	 */
	protected int getDetailOverridesResId() {
		int detailResId = super.getDetailOverridesResId();
		if (detailResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			detailResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (detailResId == R.style.DetailOverrides_UnpinnedNoImage) {
			detailResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return detailResId;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean(CAPTION_STATE_KEY, captionsShown);
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key falls back to true, matching the fallback used in onCreate.
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int activityTitleId = R.string.Gallery107294_activity_title;
		setToolbarTitle(activityTitleId);

		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		} else {
			captionsShown = captionsDefault;
		}

		// Must exist before the adapter is attached, because getItem hands this cache to every
		// fragment it builds.
		imageCache = ImageCache.create(this);

		// wallpaper set broadcast receiver
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; leaving either out leaks the receiver or
		// unregisters one that was never registered.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// A 16dp gap between pages converted to pixels for the current screen, for example 32
		// pixels at a density of 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (scrollToIntentIndex) {
			Bundle extras = this.getIntent().getExtras();
			int pos = -1;
			if (extras != null) {
				pos = extras.getInt(INDEX_STATE_KEY, -1);
			}
			if (pos != -1) {
				// Passing false jumps straight to the requested page with no swipe animation.
				pager.setCurrentItem(pos, false);
			}
		}

		// content ad
		LinearLayout adhost = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adhost, AdConfig.Placement.CONTENT);
	}

	// ViewPager.OnPageChangeListener interface functions
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, both the page being left and the page to its right receive the caption
		// state, so whichever page settles matches; position+1 past the last page is ignored by
		// the bounds check below.
		updatePhotoFragment(position, captionsShown, false);
		updatePhotoFragment(position+1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Drops the pager's reference to the previous page's image once another page becomes
		// current.
		pager.currentImageRef = null;

		updatePhotoFragment(position, captionsShown, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	// End of ViewPager.OnPageChangeListener interface functions

	private void updatePhotoFragment(int position, boolean captionsVisible, boolean animateCaptions) {
		// Positions such as -1 or getCount() are ignored. Inside the range, instantiateItem
		// returns the fragment already held for that page or builds one through getItem, and it
		// also refreshes fragmentRefs.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment viewFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (viewFragment != null) {
				viewFragment.setCaptionsVisible(captionsVisible, animateCaptions);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		// The inflated menu is trimmed afterwards: captions is removed when captions are off by
		// default, and set_as_wallpaper is removed when wallpapers are unsupported.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (captionsDefault == false) {
				menu.removeItem(R.id.captions);
			}

			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			final int itemId = R.id.share;
			// The share item is added in code rather than from the menu resource and is always
			// shown as an icon action in the toolbar.
			MenuItem actionShareItem = menu.add(Menu.NONE, itemId, Menu.NONE, R.string.options_menu_share);
			if (actionShareItem != null) {
				actionShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (actionShareItem != null) {
					actionShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					actionShareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = false;

		// handle item selection
		switch (menuItem.getItemId()) {
			case R.id.captions:
				// The current page animates its caption change and every other live page switches
				// instantly; pages created later pick up captionsShown through getItem.
				captionsShown = !captionsShown;
				int currentPosition = pager.getCurrentItem();
				updatePhotoFragment(currentPosition, captionsShown, true);

				// update other instances so captions shown or hidden in other fragments
				for (int position = 0; position < pagerAdapter.getCount(); ++position) {
					// Pages whose fragment has been destroyed have a cleared or missing reference
					// and are skipped.
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(position);
					PhotoViewerFragment viewFragment = ref != null ? (PhotoViewerFragment)ref.get() : null;
					if (position != currentPosition && viewFragment != null) {
						viewFragment.setCaptionsVisible(captionsShown, false);
					}
				}

				result = true;
				break;

			case R.id.share:
				result = true;
				// createShareIntent returns null when the page has no file, in which case nothing
				// is started.
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null) startActivity(shareIntent);
				break;

			case R.id.set_as_wallpaper:
				result = true;
				// Goes through the permission check first; the wallpaper is only applied once
				// storage write access is granted.
				setWallpaperWithPermission();
				break;

			default:
				result = super.onOptionsItemSelected(menuItem);
				break;
		}

		return result;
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
	public void onDestroy() {
		super.onDestroy();

		// unregister the wallpaper set broadcast receiver
		unregisterReceiver(wallpaperReceiver);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps a page position to a weak reference to the last fragment instantiated there; weak
		 * references keep the map from holding pages alive after the adapter lets them go.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {

			// retrieve photo resource info for the given position
			PhotoViewerFragment result = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles, titles, captions;
				// The three arrays are read on every call and indexed by the same i, so titles and
				// captions need at least as many entries as photoFiles, in matching order.
				photoFiles = resources.getStringArray(R.array.Gallery107294_photo_files);
				titles = resources.getStringArray(R.array.Gallery107294_photo_titles);
				captions = resources.getStringArray(R.array.Gallery107294_photo_captions);
				if (photoFiles != null && titles != null && captions != null) {

					// Uses the same asset prefix as getPhotoPath, so sharing and wallpaper act on
					// the exact file this page shows.
					String localPhotoUri = "Gallery107294/gallery_682074_547916_107294/" + photoFiles[i];

					// return a new instance of a PhotoViewerFragment ...
					result = PhotoViewerFragment.newInstance(localPhotoUri, titles[i], captions[i], captionsShown, imageCache);
				}
			}

			return result;
		}

		@Override
		public int getCount() {
			// The page count is the number of photo file entries, re-read from resources on each
			// call.
			String[] photoFiles = getResources().getStringArray(R.array.Gallery107294_photo_files);
			return photoFiles.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place but its reference is cleared, so the caption loop in
			// onOptionsItemSelected finds null and skips this page.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment viewFrag = (PhotoViewerFragment) result;
				// Any older reference for this position is cleared and replaced, so each position
				// tracks only its most recent fragment.
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(viewFrag));
			}
			return result;
		}
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group id carries the action: group 1 means wallpaper and group 3 means share,
			// while every item id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			int shareGroupId = 3;
			menu.add(shareGroupId, 0, 0, R.string.photo_context_menu_share);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		// Items are handled here whenever a current page exists; unmatched groups fall through to
		// the superclass.
		boolean result = (position == -1) ? super.onContextItemSelected(item) : true;
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						setWallpaperWithPermission();
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}

		return result;
	}

	/**
	 * Builds an ACTION_SEND intent for image/jpeg whose stream is a content URI made of the file
	 * provider authority plus the asset path, wrapped in a chooser titled share_using. It returns
	 * null when sharing is off or the page has no file; for example, an entry "a.jpg" gives a URI
	 * ending in "gallery_682074_547916_107294/a.jpg".
	 */
	private Intent createShareIntent(int position) {
		Intent result = null;

		if (shareEnabled) {
			Intent shareIntent = null;
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String fileName = this.getPhotoPath(position);
				if (fileName != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + fileName));
				} else {
					shareIntent = null;
				}
			}

			if (shareIntent != null) {
				String shareTitle = getString(R.string.share_using);
				result = Intent.createChooser(shareIntent, shareTitle);
			}
		}

		return result;
	}

	private class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any wallpaper-changed broadcast that arrives while a change is pending shows the
			// success toast and clears the flag.
			if (wallpaperPending) {
				final String wallpaperOKMsg = getString(R.string.wallpaper_set_successfully);
				Toast.makeText(context, wallpaperOKMsg, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri saveImageToGallery(int position, boolean wallpaper) {
		Uri savedUri = null;
		String fileUri = getPhotoPath(position);
		if (fileUri != "") {
			Uri resUri = Uri.parse(fileUri);
			if (resUri != null) {
				String srcFileName = resUri.getLastPathSegment();
				// The extension includes the last dot, for example ".png"; a name with no dot gets
				// ".jpg".
				String srcFileExtn = srcFileName.contains(".") ? srcFileName.substring(srcFileName.lastIndexOf(".")) : ".jpg";
				String fileName = srcFileName;
				String fileExtn = srcFileExtn;

				if (wallpaper) {
					fileName = srcFileName != null && !"".equals(srcFileName) ? "wallpaper" : "wallpaper";
					fileExtn = srcFileName != null && !"".equals(srcFileName) ? (srcFileName.contains(".") ? srcFileName.substring(srcFileName.lastIndexOf(".")) : ".jpg") : ".jpg";
				} else {
					fileName = srcFileName != null && !"".equals(srcFileName) ? srcFileName : "image";
					fileExtn = srcFileName != null && !"".equals(srcFileName) ? (srcFileName.contains(".") ? srcFileName.substring(srcFileName.lastIndexOf(".")) : ".jpg") : ".jpg";
				}

				// On API 8 and later the platform's public Pictures directory is used; earlier
				// releases build the same Pictures path from the external storage root.
				File saveFile = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");

				if (!saveFile.exists()) {
					// The folder and any missing parents are created on the first save.
					saveFile.mkdirs();
				}

				String saveName = saveFile.getAbsolutePath();
				if (saveName != null) {
					saveName = buildUniqueFileUri(saveName, fileName, fileExtn);
				}

				savedUri = (saveName != null) ? Uri.parse(saveName) : null;
				// The saved URI uses the file scheme, so getPath yields the plain absolute path of
				// the target file.
				File savedFile = (savedUri != null) ? new File(savedUri.getPath()) : null;
				if (savedFile != null) {
					try {
						AssetManager am = getResources().getAssets();
						AssetFileDescriptor afd = am.openFd(fileUri);
						copyAssetToFile(afd, savedFile);
						// Asks the media scanner to index the new file so gallery apps and the
						// media store can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy removes the partial file and shows the failure toast.
						savedFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return savedUri;
	}

	private static String buildUniqueFileUri(String filePath, String prefix, String suffix) {
		String fileName = prefix + suffix;
		File file = new File(filePath, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = prefix + counter + suffix;
			file = new File(filePath, fileName);
		}
		return "file://" + filePath + File.separator + fileName;
	}

	private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			// Copies in 8 KB chunks through buffered streams; both streams are closed in finally,
			// and any IOException is logged and rethrown to the caller.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			is = new BufferedInputStream(asset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));

			// read returns -1 at end of stream, and only bytesRead bytes are written, so the final
			// short chunk is copied exactly.
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}

	}

	private void setWallpaperWithPermission() {
		// Request code 2 ties the permission result to the matching case in
		// onRequestPermissionsResult.
		permissionRequestCode = 2;

		// There are three paths: with permission already held the wallpaper is applied now; when a
		// rationale is due a dialog explains first and OK triggers the request; otherwise the
		// request is made directly.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String permissionRequest = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener permListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogue, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Prompt the user once explanation has been
								// shown
								ActivityCompat.requestPermissions(Gallery107294_Content.this, new String[]{
										Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};
				// Cancel shares the listener, and its default branch does nothing, so cancelling
				// leaves the permission unrequested.
				new AlertDialog.Builder(this)
						.setMessage(permissionRequest)
						.setPositiveButton(android.R.string.ok, permListener)
						.setNegativeButton(android.R.string.cancel, permListener)
						.create()
						.show();
			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {

			// Permission has already been granted
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Set to 2 by setWallpaperWithPermission and read later by the rationale dialog's OK handler.
	 */
	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Applies the wallpaper to whichever page is current when the result arrives.
			case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				applyWallpaper(pager.getCurrentItem());

			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Returns the asset-relative path for a page, or "" when the position is out of range or its
	 * entry is empty; for example, position 3 of a three-entry array gives "". Callers treat "" as
	 * nothing to do.
	 */
	private String getPhotoPath(int position) {
		String photoResPath = "";
		String[] photoResFiles = this.getResources().getStringArray(R.array.Gallery107294_photo_files);
		if (position >= 0 && position < photoResFiles.length) {
			if (!"".equals(photoResFiles[position])) {
				photoResPath = "Gallery107294/gallery_682074_547916_107294/" + photoResFiles[position];
			}
		}
		return photoResPath;
	}

	/**
	 * Takes one of two routes. Below Gingerbread, when WallpaperHelper is not using a chooser, the
	 * asset is streamed straight into WallpaperManager. Otherwise a copy is saved to the gallery,
	 * its media store row is found or created, and an ATTACH_DATA chooser lets the user pick an
	 * app to set it.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			String applyFileName;
			Uri applyImageUri = null;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {

				applyFileName = this.getPhotoPath(position);
				if (applyFileName != "") {

					try {
						// The flag is set before setStream so the change broadcast it triggers is
						// recognised; an IOException clears it again.
						wallpaperPending = true;
						AssetManager am = getResources().getAssets();
						InputStream wallpaperStream = am.open(applyFileName);
						try {
							WallpaperManager.getInstance(this).setStream(wallpaperStream);
						} finally {
							wallpaperStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					applyFileName = this.getPhotoPath(position);
					if (applyFileName != "") {

						Uri photoFile = this.saveImageToGallery(position, wallpaperEnabled);
						File imageFile = new File(photoFile.getPath());
						String imagePath = imageFile.getAbsolutePath();

						// Looks up the saved copy by absolute path in the DATA column; if the
						// scanner has not indexed it yet, a row is inserted below instead.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.ImageColumns._ID},
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[]{imagePath},
								null);

						if (cursor != null && cursor.moveToFirst()) {
							final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							// Builds the item URI from the row id, for example id 42 gives
							// EXTERNAL_CONTENT_URI followed by "/42".
							applyImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else {
							if (imageFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
								applyImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null) cursor.close();

						if (applyImageUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(applyImageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Grants the chosen app access to the media store item; NEW_TASK is
							// then added to the chooser intent itself.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// When no app can take the image, WallpaperHelper's fallback is
								// shown if one exists; otherwise the asset is streamed into
								// WallpaperManager, as on older releases.
								if (WallpaperHelper.isFallbackAvailable()) {
									WallpaperHelper.showFallback(this);
								} else {
									try {
										applyFileName = this.getPhotoPath(position);
										if (applyFileName != "") {

											try {
												wallpaperPending = true;
												AssetManager am = getResources().getAssets();
												InputStream wallpaperStream = am.open(applyFileName);
												try {
													WallpaperManager.getInstance(this).setStream(wallpaperStream);
												} finally {
													wallpaperStream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
