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

/**
 * This activity is used to display photos. It instantiates fragments for each
 * photo to be displayed.
 */
public class Gallery107297_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {
	// used to determine if a parent activity is available
	private static ParentChecker parentChecker = new ParentChecker();
	private int permissionRequestCode;

	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int lastPosition = -1;

	private boolean applyIntentIndex = true;
	/**
	 * Evaluated once when the activity is constructed, not on every menu build.
	 */
	private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareAllowed = true;
	private boolean captionsDefault = true;

	// receives wallpaper changes so a success toast can be shown after the
	// wallpaper has been set
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private boolean wallpaperPending = false;

	/**
	 * Only an initial value; onCreate always overwrites it from saved state or captionsDefault.
	 */
	private boolean captionsShown = captionsDefault;

	private ImageCache imageCache = null;

	// copy the photo at the given position from the assets to the public
	// Pictures directory on external storage (accessible to all apps)
	private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
		File file = null;
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {
			Uri photoUri = Uri.parse(assetPath);
			if (photoUri != null) {
				String lastSegment = photoUri.getLastPathSegment();
				String fileExtension = lastSegment.contains(".") ? lastSegment.substring(lastSegment
						.lastIndexOf(".")) : ".jpg";

				// Wallpaper exports always take the base name "wallpaper" and keep the asset's
				// extension, so repeated exports become wallpaper, wallpaper1, wallpaper2 and so
				// on. Other exports keep the asset's own file name.
				if (isWallpaper) {
					if (lastSegment != null && !"".equals(lastSegment)) {
						fileExtension = lastSegment.contains(".") ? lastSegment.substring(lastSegment
								.lastIndexOf(".")) : ".jpg";
						lastSegment = "wallpaper";
					} else {
						lastSegment = "wallpaper";
						fileExtension = ".jpg";
					}
				} else if (lastSegment == null || "".equals(lastSegment)) {
					lastSegment = "image";
					fileExtension = ".jpg";
				}

				// create the path to which we will save the image
				File targetDir;
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
					targetDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Gambar Lucu Offline Baru");
				} else {
					// devices Eclair and lower don't have
					// getExternalStoragePublicDirectory, so we take a
					// guess at where it might be
					targetDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Gambar Lucu Offline Baru");
				}
				if (!targetDir.exists()) {
					// dir may not exist, first time we run this
					targetDir.mkdirs();
				}

				// build unique file path from file directory and base filename,
				// using an incrementing counter only if needed (avoids existing
				// file)
				String uniqueFilePath = targetDir.getAbsolutePath();
				if (uniqueFilePath != null) {
					uniqueFilePath = buildUniqueFilePath(uniqueFilePath,
							lastSegment, fileExtension);
				}
				Uri fileUri;
				if (uniqueFilePath != null) {
					fileUri = Uri.parse(uniqueFilePath);
					if (fileUri != null) {
						file = new File(fileUri.getPath());
					}
				} else {
					fileUri = null;
				}
				// The file is null only when no unique path was built. An IOException from the
				// copy is printed and not rethrown, so fileUri is returned in that case too.
				if (file != null) {
					AssetManager assetManager = getResources().getAssets();
					AssetFileDescriptor afd = null;

					try {
						afd = assetManager.openFd(assetPath);
						copyAssetToFile(afd, file);

						// broadcast intent to notify other applications/media
						// scanner so photo is available for use
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								fileUri);
						// sendBroadcast returns before the scan runs, so the MediaStore query in
						// setWallpaperFromAssets may still find no row for this file; that case is
						// handled there by inserting the row directly.
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	/**
	 * Builds a file path using the specified directory and filename. Uses a
	 * numerical suffix (1, 2, 3, etc.) if the file already exists. Returns URI
	 * string with unique file path.
	 */
	private static String buildUniqueFilePath(String directory, String filename,
			String extension) {
		// The first candidate has no numeric suffix; the counter is appended only after a clash,
		// starting at 1.
		int count = 0;
		File newFile = new File(directory, filename + extension);
		while (newFile.exists()) {
			// looping as long as we have a matching file
			count++;
			newFile = new File(directory, filename + count + extension);
		}
		return "file://" + directory + File.separator + newFile.getName();
	}

	private void requestWallpaperPermission() {
		// This code, the literal 2 passed in the else branch below, and case 2 in
		// onRequestPermissionsResult must all stay equal, or the granted result never reaches
		// setWallpaperFromAssets.
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(
				this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String explanation = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener listener =
						new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// Only BUTTON_POSITIVE requests the permission; any other button
								// falls to default, and the dialog closes without a request.
								switch (which) {
									// positive button
									case DialogInterface.BUTTON_POSITIVE:
										// Request the permission
										ActivityCompat.requestPermissions(Gallery107297_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
										break;
									default:
										break;
								}
							}
						};

				// Build and display the alert dialog
				new AlertDialog.Builder(this).setMessage(explanation)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
			}
		} else {
			// Permission is already held, so the wallpaper is set at once without a dialog.
			setWallpaperFromAssets(viewPager.getCurrentItem());
		}
	}

	// update caption text for given view pager position. if postUpdate is set, schedule changes to be update later. may prevent ui thread from being locked, if we are changing from animated show/hide states.
	private void updateFragmentCaptions(int position, boolean show, boolean postUpdate) {
		// Out-of-range positions are ignored. The scroll callback passes position + 1, which
		// equals getCount() on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Returns the fragment already held for this position, or creates one through getItem.
			// Either way it also refreshes the weak reference in fragmentRefs.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(show, postUpdate);
			}
		}
	}

	// copy asset file data to file specified
	private static void copyAssetToFile(AssetFileDescriptor afd, File newFile)
			throws IOException {
		BufferedInputStream bufferedInput = null;
		BufferedOutputStream bufferedOutput = null;
		try {
			// Copies in 8 KB chunks until read returns -1. Both streams are closed in finally
			// whether the copy succeeded or failed.
			byte buffer[] = new byte[8192];
			bufferedInput = new BufferedInputStream(afd.createInputStream());
			bufferedOutput = new BufferedOutputStream(
					new FileOutputStream(newFile));
			int bytesRead;
			while ((bytesRead = bufferedInput.read(buffer)) != -1) {
				bufferedOutput.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bufferedInput != null) {
					bufferedInput.close();
				}
				if (bufferedOutput != null) {
					bufferedOutput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		// Unpinned detail styles map to their pinned equivalents. Any other style passes through
		// unchanged.
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107297_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this,
				"material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// pass position for which we want filename
	// returns empty string if no valid file
	private String getPhotoAssetPath(int position) {
		final String path = "Gallery107297/gallery_682074_547916_107297/"; 
		String fileName = "";
		Resources resources = getResources();
		String[] files = resources
				.getStringArray(R.array.Gallery107297_photo_files);
		// Any position outside the files array gives an empty string. Callers treat "" as "no
		// photo".
		if (position >= 0 && position < files.length
				&& !"".equals(files[position])) {
			fileName = path + files[position];
		}
		return fileName;
	}

	// pass position for which we want to create intent to share given photo.
	// returns chooser intent that may be used for startActivity to invoke the
	// Android chooser for the share actions.
	private Intent createShareIntent(int position) {
		Intent chooserIntent = null;
		if (shareAllowed) {
			Intent shareIntent = null;
			if (shareAllowed) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String photoPath = getPhotoAssetPath(position);
				if (photoPath != "") {
					// Sharing uses a content URI made of the provider authority plus the asset
					// path, so no file is exported first. The MIME type is fixed to image/jpeg
					// whatever the extension is.
					Uri assetUri = Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/"
							+ photoPath);
					shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
				} else {
					shareIntent = null;
				}
			}

			if (shareIntent != null) {
				String chooserTitle = getString(R.string.share_using);
				chooserIntent = Intent.createChooser(shareIntent, chooserTitle);
			}
		}
		return chooserIntent;
	}

	private void setWallpaperFromAssets(int position) {
		Uri imageUri = null;
		if (wallpaperAllowed) {
			// Before Gingerbread, and only without attach-data support, the asset is streamed
			// straight into WallpaperManager, with no export to storage and no chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& !WallpaperHelper.useChooser()) {
				// old device: set the wallpaper stream directly with
				// WallpaperManager
				String setWallpaperFileNameWithPath = getPhotoAssetPath(position);
				if (setWallpaperFileNameWithPath != "") {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED receiver shows the
						// success toast. It is reset on failure so a later, unrelated wallpaper
						// change shows no toast.
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets()
								.open(setWallpaperFileNameWithPath);

						try {
							WallpaperManager.getInstance(this).setStream(photoStream);
						} finally {
							photoStream.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// toast message for setting wallpaper failure
						wallpaperPending = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperAllowed) {
				String setWallpaperFileNameWithPath = getPhotoAssetPath(position);
				if (setWallpaperFileNameWithPath != "") {
					// wallpaperAllowed is always true in this branch, so the export is saved under
					// the "wallpaper" base name.
					Uri photoUri = exportPhotoToPictures(position, wallpaperAllowed);
					File file = new File(photoUri.getPath());
					String photoFilePath = file.getAbsolutePath();

					// search gallery for file matching wallpaper path
					String[] projection = new String[]{ MediaStore.Images.ImageColumns._ID };
					// Match on the exported file's absolute path so an existing MediaStore row is
					// reused. Otherwise a row is inserted below, but only if the file exists.
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selArgs = { photoFilePath };
					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, selArgs, null);
					if (cursor != null && cursor.moveToFirst()) {
						// file was found in content provider for media store
						int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(imageId));
					} else if (file.exists()) {
						// add the new image to the content provider
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, photoFilePath);
						imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();
					if (imageUri != null) {
						Intent intent = null;
						intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageUri,  "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						// show dialog to choose what app to use with set as wallpaper
						Intent chooserIntent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));

						// Added to the chooser intent, not to the inner ACTION_ATTACH_DATA intent.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// No activity handles the chooser: use the helper's fallback if there
							// is one, or else set the stream directly as on old devices.
							if (WallpaperHelper.isFallbackAvailable()) {
								WallpaperHelper
								.showFallback(this);
							} else {
								// no app handles the intent, set the wallpaper
								// stream directly
								try {
									if (setWallpaperFileNameWithPath != "") {
										try {
											wallpaperPending = true;
											InputStream photoStream = getResources()
													.getAssets()
													.open(setWallpaperFileNameWithPath);

											try {
												WallpaperManager.getInstance(this).setStream(photoStream);
											} finally {
												photoStream.close();
											}

											getActivityTitleForAnalytics();
										} catch (IOException e1) {
											// toast message for setting wallpaper failure
											wallpaperPending = false;
											Toast.makeText(
													this,
													R.string.failed_to_set_wallpaper,
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e1) {}
							}
						}
					}
				}
			}
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only wallpaper changes this activity started produce a toast. Clearing the flag
			// limits it to one toast per request.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by pager position. The references are weak so the map never keeps a fragment
		 * alive, and destroyItem clears them, so the caption toggle loop reaches only pages that
		 * are still loaded.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] files = resources
						.getStringArray(R.array.Gallery107297_photo_files);
				String[] titles = resources
						.getStringArray(R.array.Gallery107297_photo_titles);
				String[] captions = resources
						.getStringArray(R.array.Gallery107297_photo_captions);

				// The titles and captions arrays are indexed with the same position as files.
				// getCount() uses only the files length, so both must hold at least as many
				// entries.
				if (files != null && titles != null && captions != null) {
					// getItem is called to instantiate the fragment for the
					// given page.
					fragment = PhotoViewerFragment.newInstance("Gallery107297/gallery_682074_547916_107297/"
							+ files[position], titles[position],
							captions[position], captionsShown, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			Resources resources = getResources();
			String[] files = resources
					.getStringArray(R.array.Gallery107297_photo_files);
			return files.length;
		}

		@Override
		public Object instantiateItem(ViewGroup viewGroup, int position) {
			Object fragment = super.instantiateItem(viewGroup, position);
			if (fragment != null) {
				PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
				// keep a WeakReference to the fragment for this position
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
			}
			return fragment;
		}
	}

	// create context menu using same menu entries as used for options menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) {
			// Both items use item id 0, so onContextItemSelected dispatches on group id: 1 is
			// wallpaper and 3 is share. Group 2 is never added.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int pos = viewPager.getCurrentItem();
		if (pos != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperAllowed) {
					requestWallpaperPermission();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareAllowed) {
					Intent shareIntent = createShareIntent(pos);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// remove certain menu items based on the activity settings
		if (menu != null) {
			// The captions menu item exists only when captions are on by default.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// add share menu item that is shown on toolbar. make sure to check the
		// shareAllowed code setting.
		if (shareAllowed) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page updates with postUpdate true. The other loaded pages update
			// immediately.
			captionsShown = !captionsShown;
			int currentItem = viewPager.getCurrentItem();
			// immediately update visibility of caption for current fragment
			updateFragmentCaptions(currentItem, captionsShown, true);
			// also update the captions of the other loaded fragments
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment pvf = (ref != null) ? (PhotoViewerFragment) ref
						.get() : null;
				if (i != currentItem && pvf != null) {
					pvf.setCaptionsVisible(captionsShown, false);
				}
			}
			break;
		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			break;
		case R.id.share:
			Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
			if (shareIntent != null) startActivity(shareIntent);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the content title after the call super.onCreate
		setToolbarTitle(R.string.Gallery107297_activity_title);

		// check for captions shown state in saved state bundle
		if (savedInstanceState != null) {
			// we may have saved new captions state in onSaveInstanceState, if
			// user changed it
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsDefault;
		}

		imageCache = ImageCache.create(this);

		// set to listen for wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired across the
		// same lifecycle span.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels, e.g. 32 px at density 2.0.
		viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);

		// jump to the position passed in the intent, if any
		if (applyIntentIndex) {
			Bundle bundle = getIntent().getExtras();
			// A missing bundle or a missing "index_position" extra yields -1, which leaves the
			// pager on its first page.
			int index_position = (bundle != null) ? bundle.getInt(
					"index_position", -1) : -1;
			if (index_position != -1) {
				viewPager.setCurrentItem(index_position, false);
			}
		}
		
		// display banner ad
		LinearLayout bannerLayout = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, bannerLayout, AdConfig.Placement.CONTENT);		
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
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the captions shown state so it can be restored when the
		// activity is recreated.
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// nothing
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// When the current page is scrolling, we need to update the captions
		// state for current and next page. For example, as we begin to scroll
		// from position 2 to position 3, we need to update captions
		// state for position 2 and 3
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.currentImageRef = null;
		// When the page is selected, we need to update the captions state for
		// current page.
		updateFragmentCaptions(position, captionsShown, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		switch (requestCode) {
			// external storage permission request result
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperFromAssets(viewPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
				break;
		}
	}	
}
