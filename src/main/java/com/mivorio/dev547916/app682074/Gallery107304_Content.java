/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user toggle captions, share a
 * photo or set it as wallpaper. The pager adapter builds one fragment per entry of a string-array
 * resource. It keeps weak references to the live fragments so the caption toggle can reach pages
 * that are off screen. Setting a wallpaper first passes a storage-permission check, then copies
 * the asset into the public Pictures folder, registers the copy with MediaStore and offers an
 * "attach data" chooser; when no activity answers, it falls back to a helper or writes the asset
 * straight to WallpaperManager. A receiver, registered in onCreate and unregistered in onDestroy,
 * confirms a direct wallpaper write with a toast, and caption visibility survives recreation under
 * the "CaptionState" key.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107304_Content extends MivorioActivity
	implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one checker is shared by every instance of this activity; only isParentReachable
	 * uses it.
	 */
	private static ParentChecker parentChecker = new ParentChecker();

	/**
	 * adapter and pager are assigned in onCreate, and the menu, permission and page callbacks all
	 * assume that has already happened.
	 */
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int currentIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Computed once at construction; it gates the wallpaper menu entries and is checked again
	 * inside setAsWallpaper.
	 */
	private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareAllowed = true;
	private boolean captionsAllowed = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver or by a failed
	 * write, so the success toast only follows this activity's own write.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in declaration order, so captionsAllowed is already set here;
	 * onCreate overwrites the value from saved state when there is any.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Created in onCreate and handed to every fragment that getItem builds.
	 */
	private ImageCache imageCache = null;

	private Uri saveImageToGallery(int index, boolean wallpaper) {
		Uri uri = null;
		String photoPath = getPhotoPath(index);
		if (photoPath != "")
		{
			final File downloadDir;
			Uri uri1 = Uri.parse(photoPath);
			if (uri1 != null)
			{
				String filenameWithExtension = uri1.getLastPathSegment();
				// The extension is taken from the last dot: "cat.png" gives ".png", and a name
				// with no dot gives ".jpg".
				String extension = filenameWithExtension.contains(".") ? filenameWithExtension.substring(filenameWithExtension.lastIndexOf(".")) : ".jpg";
				String filename = filenameWithExtension;
				// For a wallpaper copy the base name becomes "wallpaper" and the extension is
				// kept, so "cat.png" is saved as "wallpaper.png". Otherwise the base name is the
				// whole last path segment, or "image" with ".jpg" when that segment is empty.
				if (wallpaper) {
					if (filenameWithExtension != null && !"".equals(filenameWithExtension)) {
						extension = filenameWithExtension.contains(".") ? filenameWithExtension.substring(filenameWithExtension.lastIndexOf(".")) : ".jpg";
						filename = "wallpaper";
					} else {
						extension = ".jpg";
						filename = "wallpaper";
					}
				} else {
					if (filenameWithExtension != null && !"".equals(filenameWithExtension)) {
					}else{
						extension = ".jpg";
						filename = "image";
					}
				}

				// From FROYO on, the public Pictures directory comes from the platform API; older
				// builds assemble the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Gambar Lucu Offline Baru");
					downloadDir = file;
				}else{
					File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
					downloadDir = file;
				}

				// Creates the folder and any missing parents the first time.
				if(!downloadDir.exists()) {
					downloadDir.mkdirs();
				}

				String downloadDirString = downloadDir.getAbsolutePath();

				if (downloadDirString !=null) {
					filenameWithExtension =
						uniqueFileUri(downloadDirString,
							filename, extension);
				}
				if (downloadDirString != null) {
					uri = Uri.parse(filenameWithExtension);
					if (uri != null)
					{
						File targetFile = new File(uri.getPath());

						if (targetFile != null) {
							try {
								// openFd only works for assets stored uncompressed in the package;
								// for any other asset it throws an IOException, which the catch
								// below handles.
								copyAssetToFile(
									this.getResources().getAssets()
										.openFd(photoPath),
									targetFile);
								
								// Tells the media scanner about the new file so that MediaStore
								// can list it; setAsWallpaper looks the file up by path right
								// afterwards.
								Intent intent = new Intent(
			                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
    								sendBroadcast(intent);
							} catch (IOException e) {
								e.printStackTrace();
								targetFile.delete();
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}
		return uri;
	}

	private static String uniqueFileUri(final String downloadDirString,
		String filename, final String extension) {
		String filenameWithExtension;
		filenameWithExtension = filename + extension;
		File target = new File(downloadDirString, filenameWithExtension);
		int step = 0;
		while (target.exists()) {
			step++;
			filenameWithExtension = filename + step + extension;
			target = new File(downloadDirString, filenameWithExtension);
		}

		String filenameWithExtension1 =
			"file://" + downloadDirString + File.separator +
				filenameWithExtension;
		return filenameWithExtension1;
	}

	/**
	 * Set to 2 in checkStoragePermission; onRequestPermissionsResult matches the literal 2, so the
	 * two must stay equal.
	 */
	private int permissionRequestCode;

	/**
	 * If write access is already granted, the current page is set as wallpaper at once. Otherwise
	 * the method shows a rationale dialog or requests the permission directly, and the result
	 * arrives later in onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck !=
			PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(
				this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				String message =
					getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener buttonHandler = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
						int button) {
						// Only the positive button starts the request; cancel just closes the
						// dialog.
						switch (button) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery107304_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
								break;
						}
					}
				};
				AlertDialog
									.Builder builder =
			new AlertDialog.Builder(this);
				builder.setMessage(message)
					.setPositiveButton(android.R.string.ok, buttonHandler)
					.setNegativeButton(android.R.string.cancel, buttonHandler);

				AlertDialog
					alertDialog = builder.create();
				alertDialog.show();

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat
					.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// No permission callback will follow in this case, so the wallpaper action runs here.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		// On a grant, the wallpaper is set for the page that is current when the callback arrives,
		// which may differ from the page shown when the request was made. A denial does nothing.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
				break;
		}
	}

	/**
	 * Bounds-checked because onPageScrolled passes i + 1, which equals getCount() on the last
	 * page. instantiateItem returns the existing fragment or creates one, and through the override
	 * below it also records that fragment's weak reference.
	 */
	private void setFragmentCaptions(int index, boolean visible, boolean animate) {
		if (index >= 0 && index < adapter.getCount()) {
			PhotoViewerFragment fragment =
				(PhotoViewerFragment) adapter.instantiateItem(pager, index);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the toast to
	 * changes this activity started through WallpaperManager.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			if (wallpaperPending)
			{
				//Handle wallpaper changed here
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The state adapter destroys off-screen fragments and keeps only their saved state.
	 * fragmentRefs maps each position to a weak reference so the caption toggle can update the
	 * fragments that still exist without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs =
			new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Resources res = Gallery107304_Content.this.getResources();
			PhotoViewerFragment fragment = null;

			if (res != null) {
				String[] fileNames = res.getStringArray(R.array.Gallery107304_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery107304_photo_titles);
				String[] descriptions = res.getStringArray(R.array.Gallery107304_photo_captions);

				if (fileNames != null && titles != null && descriptions != null)
				{
					fragment = PhotoViewerFragment.newInstance(
						"Gallery107304/gallery_682074_547916_107304/" +
							fileNames[i], titles[i], descriptions[i],
						captionsVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The count is read from the resource on every call, so the files array alone sets the
			// number of pages.
			return Gallery107304_Content.this.getResources().getStringArray(R.array.Gallery107304_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
			Object object) {
			// Clears the reference but keeps the map entry, so a later lookup for this position
			// yields a null fragment.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref =
				fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already attached for this position, or builds a new one
			// through getItem; any older reference for the position is cleared and replaced.
			Object fragment =
				super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> ref =
					fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position,
					new WeakReference<Fragment>(
						photoFragment));
			}
			return fragment;
		}
	}

	/**
	 * Streams the asset into target through an 8 KB buffer. An IOException is logged and rethrown
	 * so the caller can delete the target. Closing the buffered output in finally flushes its last
	 * bytes.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File target) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			byte[]data = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));

			int read;
			while ((read = in.read(data)) != -1) {
				out.write(data, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns a chooser that wraps an ACTION_SEND of type image/jpeg. Its stream extra is a
	 * content URI made of the provider authority plus the asset path. The method returns null when
	 * sharing is off or the position has no photo.
	 */
	private Intent createShareIntent(int position)
	{
		Intent result = null;
		Intent shareIntent = null;
		if (shareAllowed) {

			if (shareAllowed) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					{
						shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse(
								"content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" +
									photoPath));
					}
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				result = Intent.createChooser(shareIntent,
					getString(R.string.share_using));
			}
		}
		return result;
	}

	/**
	 * Returns the asset path under the gallery folder, or an empty string when the position is out
	 * of range or its file entry is empty; callers compare against that empty string.
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";
		String[] fileNames =
			getResources().getStringArray(R.array.Gallery107304_photo_files);
		if (position >= 0 && position < fileNames.length &&
			!"".equals(fileNames[position])) {
			photoPath =
				"Gallery107304/gallery_682074_547916_107304/" +
					fileNames[position];
		}
		return photoPath;
	}

	@Override
	public void onPageScrolled(int i, float v, int positionOffsetPixels) {
		// While swiping, page i and the page to its right are both on screen, so both are brought
		// in line with captionsVisible without animation.
		setFragmentCaptions(i, captionsVisible, false);
		setFragmentCaptions(i + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int i) {
		this.pager.currentImageRef = null;
		setFragmentCaptions(i, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * Setting a wallpaper requires Gingerbread or later, or WallpaperHelper choosing the chooser
	 * path; otherwise the asset stream is written straight to WallpaperManager. On the chooser
	 * path the asset is copied out, given a MediaStore content URI and offered to other apps
	 * through ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int photoIndex) {
		//Do nothing if wallpapers are not allowed
		if (!wallpaperAllowed) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
			WallpaperHelper.useChooser()) {
			Uri targetUri = null;
			if (wallpaperAllowed) {
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "")
				{
					Uri uri = saveImageToGallery(photoIndex, wallpaperAllowed);

					File targetFile = new File(uri.getPath());
					String path = targetFile.getAbsolutePath();

					ContentResolver cr = getContentResolver();
					// Finds the MediaStore row whose DATA column equals the copy's path. The scan
					// requested in saveImageToGallery may not have run yet, so when no row is
					// found and the file exists, a row is inserted directly; either way targetUri
					// ends up as a MediaStore image URI.
					Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
						MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[]{path}, null);
					if (cur != null && cur.moveToFirst()) {
						int imageId = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
						targetUri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else {
						if (targetFile.exists()) {
							ContentValues value = new ContentValues();
							value.put(MediaStore.Images.ImageColumns.DATA, path);

							targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
						}
					}
					if (cur != null) cur.close();

					if (targetUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(targetUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION |
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						String title = getString(R.string.set_as_chooser_title);
						Intent chooser = Intent.createChooser(intent, title);
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						String info = getActivityTitleForAnalytics();

						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.isFallbackAvailable()) {
								WallpaperHelper.showFallback(this);
							} else {
								int currentItem = photoIndex;
								try {
									if (currentItem != -1) {
										try {
											String photoPath2 = getPhotoPath(
												currentItem);
											if (photoPath2 != "") {
												wallpaperPending = true;
												InputStream inputStream =
													getResources().getAssets()
														.open(photoPath2);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(inputStream);
												} finally {
													inputStream.close();
												}

												String activityInfo =
													getActivityTitleForAnalytics();
											}
										} catch (IOException ioe) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									//Do nothing
								}
							}
						}
					}
				}
			}
		} else {
			// Taken before Gingerbread when the helper does not select the chooser: no file is
			// copied and the asset stream goes straight to WallpaperManager.
			int currentItem = photoIndex;
			if (currentItem != -1) {
				try {
					String photoPath = getPhotoPath(currentItem);
					if (photoPath != "") {
						wallpaperPending = true;
						InputStream inputStream =
							getResources().getAssets()
								.open(photoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(inputStream);
						} finally {
							inputStream.close();
						}

						String info = getActivityTitleForAnalytics();
					}
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107304_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps each unpinned detail style to its pinned counterpart; any other style id passes through
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}else {
			if (result == R.style.DetailOverrides_UnpinnedNoImage) {
				result = R.style.DetailOverrides_PinnedNoImage;
			}
		}
		return result;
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context-menu items all have item id 0, so the group id tells them apart: 1 is wallpaper,
		// 3 is share, and 2 is consumed without any action.
		int currentItem = pager.getCurrentItem();
		if (currentItem == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1: {
				// Handle wallpaper
				if (wallpaperAllowed) {
					checkStoragePermission();
				}
				return true;
			}
			case 2: {
				return true;
			}
			case 3: {
				// Handle share
				if (shareAllowed) {
					final Intent intent =
						createShareIntent(
							currentItem);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Caption state is restored before the adapter exists, so the first fragments getItem
		// builds already use the restored value.
		setToolbarTitle(R.string.Gallery107304_activity_title);

		if (savedInstanceState != null) {
			captionsVisible =
				savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsAllowed;
		}

		imageCache = ImageCache.create(this);

		final IntentFilter wallpaperFilter =
			new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16 dp page margin to pixels; at a density of 2.0 this gives 32 px.
		final int margin = (int) TypedValue
			.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int currentItem = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				currentItem = extras.getInt("index_position", -1);
			}

			if (currentItem != -1) {
				// smoothScroll is false, so the requested page shows without a swipe animation; -1
				// means no index was passed and page 0 stays.
				pager.setCurrentItem(currentItem, false);
			}
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) {
			// These group ids must match the cases in onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Removes the menu's captions and wallpaper items when they are disabled. The share item is
	 * added at runtime with the id R.id.share, so it reaches the share case in
	 * onOptionsItemSelected, and it is always shown as an action with a share icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareAllowed) {
			MenuItem item =
				menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.captions:
				// Handle captions
				captionsVisible = !captionsVisible;
				int currentItem = this.pager.getCurrentItem();
				setFragmentCaptions(currentItem, captionsVisible, true);
				//Update captions for the other images without animating them
				for (int i = 0; i < adapter.getCount(); i++) {
					final WeakReference<Fragment> fragmentRef =
						adapter.fragmentRefs
							.get(i);
					final Fragment fragment =
						fragmentRef != null ? fragmentRef
							.get() : null;
					if (i !=
						currentItem && fragment != null) {
						((PhotoViewerFragment) fragment)
							.setCaptionsVisible(captionsVisible, false);
					}
				}

				result = true;
				break;

			case R.id.set_as_wallpaper:
				checkStoragePermission();

				result = true;
				break;

			case R.id.share:
				Intent intent =
					createShareIntent(
						this.pager.getCurrentItem());
				if (intent != null) startActivity(intent);

				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same key onCreate already read, defaulting to true when it is absent.
		if (savedInstanceState != null) {
			captionsVisible =
				savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Read back by onCreate and onRestoreInstanceState after the activity is recreated.
			outState.putBoolean("CaptionState", captionsVisible);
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
	protected void setContentView() {
		// The layout must contain the views pager and contentAdLayout, since onCreate looks both
		// up by id.
		setContentView(R.layout.photo_main);
	}

}
