package com.mivorio.dev547916.app682074;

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

public class Gallery107296_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Checks whether the parent activity can be reached
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	
	/**
	 * The FragmentPagerAdapter for the gallery pager
	 */
	PhotoPagerAdapter adapter;
	
	/**
	 * The ViewPager displaying the gallery photos
	 */
	PhotoViewPager pager;
	
	/**
	 * The permission request code for the permission to access external storage
	 */
	private int permissionRequestCode;

	int themeId = -1;
	
	/**
	 * Whether the gallery should jump to the correct photo on activity create
	 */
	private boolean restorePosition = true;
	
	/**
	 * A value indicating whether the device supports setting photos as wallpaper
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
	
	/**
	 * Whether the sharing feature/menu options are enabled
	 */
	private boolean shareEnabled = true;

	/**
	 * Whether photo captions are enabled and shown by default
	 */
	private boolean captionsByDefault = true;
	
	/**
	 * The Receiver to be notified when the system wallpaper is changed
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	
	/**
	 * Whether a call to set wallpaper has been made, pending the system message
	 */
	private boolean wallpaperSetPending = false;
	
	/**
	 * Whether photo captions are currently shown
	 */
	private boolean captionsVisible = captionsByDefault;
	
	/**
	 * An ImageCache for the Photo Fragments to store loaded bitmaps
	 */
	private ImageCache imageCache = null;
	
	/**
	 * Creates the main layout for the activity
	 */
	@Override
    protected void setContentView() {
		setContentView(R.layout.photo_main);
    }

	@Override
	protected boolean isDetailActivity(){
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics(){
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics(){
		return getString(R.string.Gallery107296_activity_title);
	}

	/**
	 * Unpinned detail styles are swapped for their pinned variants; any other style value passes
	 * through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int detailFlags = super.getDetailOverridesResId();
		if(detailFlags == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
			detailFlags = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}else if(detailFlags == R.style.DetailOverrides_UnpinnedNoImage){
			detailFlags = R.style.DetailOverrides_PinnedNoImage;
		}
		return detailFlags;
	}

	@Override
	protected boolean getHandleCustomWindowColor(){
		return false;
	}

	@Override
	protected boolean isToolbarEnabled(){
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Call the base class implementation
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery107296_activity_title);
		
		//Read the persisted Activity instance state
		if(savedInstanceState != null){
			// If the key is absent, captions default to shown. The key must match the one written
			// in onSaveInstanceState.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}else{
			captionsVisible = captionsByDefault;
		}
		
		//Get an instance to your photo cache
        imageCache = ImageCache.create(this);
		
		//Register to receive the wallpaper changed event
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The pair must stay together, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(this.wallpaperChangedReceiver, wallpaperChangedFilter);
		
		//Find and initialize the ViewPager
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
        // 16dp converted to pixels and truncated by the cast, for example 32 px at density 2.0.
        int landscapeMarginInPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		pager.setPageMargin(landscapeMarginInPx);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		//Jump to the initially intended position
		if(this.restorePosition){
			// -1 means the launching intent carried no index; in that case the pager stays on its
			// first page.
			int initialIndex = -1;
			Bundle params = getIntent().getExtras();
			if(params != null){
				initialIndex = params.getInt("index_position", -1);
			}
			if(initialIndex != -1){
				// Without smooth scrolling the activity opens directly on the chosen photo instead
				// of animating there from page 0.
				pager.setCurrentItem(initialIndex, false);
			}
		}
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//Save the current Activity state as a Bundle
		if(outState != null){
			outState.putBoolean("CaptionState", this.captionsVisible);
		}
	}
	
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    if(savedInstanceState != null){
	    	this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
	    }
	    //Restore the base activity state
	    super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null){
			// With captions off by default, the toggle item is removed from the menu entirely.
			if(!this.captionsByDefault){
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// Added with R.id.share so onOptionsItemSelected handles it like an inflated item.
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(shareMenuItem != null){
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					if(shareMenuItem != null){
						shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
						shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
					}
			}
		}
		return super.onCreateOptionsMenu(menu);
    }

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    if (wallpaperSupported) {
	    	// Context items are told apart by group id (1 wallpaper, 3 share), matching
	    	// onContextItemSelected; every item id is 0.
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }
		if (shareEnabled) {
	    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
    }

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every case listed here counts as handled; only unknown items go to the base class.
		boolean handled = true;
		Fragment fragment = null;
		int currentPosition = 0;
		switch (item.getItemId()) {
		case R.id.captions:
			//Toggle the captions state
			this.captionsVisible = !this.captionsVisible;
			//Update the caption visibility for the current and the other
			// loaded fragments, animating the content of the current fragment
			currentPosition = pager.getCurrentItem();
			// Only the current page is animated; the other live fragments switch without
			// animation. Pages with no live fragment are skipped, since getItem passes
			// captionsVisible to fragments created later.
			setFragmentCaptionVisible(currentPosition, this.captionsVisible, true);
			for (int i = 0; i < adapter.getCount(); i++) {
				WeakReference<Fragment> fragmentReference = adapter.fragmentRefs.get(i);
				if(fragmentReference != null){
					fragment = fragmentReference.get();
				}else{
					fragment = null;
				}
				if(i != currentPosition && fragment != null){
					((PhotoViewerFragment)fragment).setCaptionsVisible(this.captionsVisible, false);
				}
			}
			break;
		case R.id.set_as_wallpaper:
			requestStoragePermissionAndSetWallpaper();
			break;
		case R.id.share:
			Intent shareIntent = createShareIntent(pager.getCurrentItem());
			if (shareIntent != null) startActivity(shareIntent);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	/**
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		int currentPosition = pager.getCurrentItem();
		if(currentPosition != -1){
			handled = true;
			switch(item.getGroupId()){
				case(1):
					if(wallpaperSupported){
						requestStoragePermissionAndSetWallpaper();
					}
					break;
				case(2):
					break;
				case(3):
					if(shareEnabled){
						Intent shareIntent = createShareIntent(currentPosition);
						if(shareIntent != null){
							startActivity(shareIntent);
						}
					}
					break;
				default:
					handled = super.onContextItemSelected(item);
			}
		}else{
			handled = super.onContextItemSelected(item);
		}
		
		return handled;
	}

	/**
	 * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
		switch(requestCode){
			// Request code 2 matches the code used in requestStoragePermissionAndSetWallpaper. An
			// empty grantResults, as on an interrupted request, is treated as a denial. The photo
			// used is the current page when the result arrives.
			case(2):
				//If permission granted, set the wallpaper
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					setWallpaperFromPhoto(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Page change callback; nothing to do here
	 */
	@Override
    public void onPageScrollStateChanged(int state) {
		return;
    }

	/**
	 * Called while the pager scrolls
	 */
	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Ensure the captions are correctly shown or hidden
		setFragmentCaptionVisible(position, captionsVisible, false);
		// While scrolling, both the page being left and the page sliding in must match the current
		// caption state.
		setFragmentCaptionVisible(position + 1, captionsVisible, false);
    }

	/**
	 * Called when a page becomes the current one
	 */
    @Override
    public void onPageSelected(int position) {
    	pager.currentImageRef = null;

		//Ensure the captions are correctly shown or hidden
		setFragmentCaptionVisible(position, captionsVisible, false);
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
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(this.wallpaperChangedReceiver);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	/**
	 * The FragmentPagerAdapter for the gallery pager
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Keyed by page position. The references are weak so this map never keeps a fragment alive
		 * after FragmentStatePagerAdapter drops it. Entries are cleared but never removed, so a
		 * lookup can return a reference whose get() is null, and callers must check both.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position){
			// The base class returns the fragment already held for this position, or builds one
			// through getItem. The old reference is cleared first so each position has one live
			// reference.
			Object object = super.instantiateItem(container, position);
			if(object != null){
				PhotoViewerFragment fragment = (PhotoViewerFragment)object;
				WeakReference<Fragment> frefOld = fragmentRefs.get(position);
				if(frefOld != null){
					frefOld.clear();
				}
				WeakReference<Fragment> fref = new WeakReference<Fragment>(fragment);
				fragmentRefs.put(position, fref);
			}
			return object;
		}

		@Override
        public final void destroyItem(ViewGroup container, int position, Object object){
	        super.destroyItem(container, position, object);
			// The map key stays, holding a cleared reference, so later lookups see null through
			// get().
			WeakReference<Fragment> frefOld = fragmentRefs.get(position);
			if(frefOld != null){
				frefOld.clear();
			}
        }

		@Override
		public final Fragment getItem(int position){
			// Returns null when the resources or arrays are missing. The titles and captions
			// arrays are indexed by the same position as photo_files, but getCount reads only
			// photo_files. A shorter titles or captions array throws
			// ArrayIndexOutOfBoundsException.
			Fragment fragment = null;
			Resources r = getResources();
			if(r != null){
				//Get the resources for this image
				String[] photoFiles = r.getStringArray(R.array.Gallery107296_photo_files),
						 photoTitles = r.getStringArray(R.array.Gallery107296_photo_titles),
						 photoCaptions = r.getStringArray(R.array.Gallery107296_photo_captions);
						
				if(photoFiles != null && photoTitles != null && photoCaptions != null){
					//Create the Photo Fragment for this image
					fragment = PhotoViewerFragment.newInstance(
							"Gallery107296/gallery_682074_547916_107296/" + photoFiles[position],
							photoTitles[position],
							photoCaptions[position],
							captionsVisible,
							imageCache);
				}
			}
			return fragment;
		}

		@Override
		public final int getCount(){
			String[] photoFiles = getResources().getStringArray(R.array.Gallery107296_photo_files);
			return photoFiles.length;
		}
	}

	/**
	 * Retrieves the asset path of the specified gallery photo
	 * @param photoIndex the 0-based index of the gallery photo whose path is to be retrieved
	 * @return the path to the photograph located at the specified position within the gallery, or an empty string
	 */
	private String getPhotoPath(int photoIndex){
		String photoFile = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery107296_photo_files);
		// Any index outside the array yields the empty string, which callers treat as no photo.
		if(photoIndex >= 0 && photoIndex < photoFiles.length && !"".equals(photoFiles[photoIndex])){
			photoFile = "Gallery107296/gallery_682074_547916_107296/" + photoFiles[photoIndex];
		}
		return photoFile;
	}

	/**
	 * Requests the storage permission if needed, then sets the current photo as the wallpaper
	 */
	private void requestStoragePermissionAndSetWallpaper(){
		// A rationale dialog appears only when the system asks for one. Only its positive button
		// requests the permission; the result arrives in onRequestPermissionsResult.
		permissionRequestCode = 2;
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				String rationale = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which){
						switch(which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery107296_Content.this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};
				new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
			}else{
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}else{
			// Permission already held, so the wallpaper is set at once without a callback.
			setWallpaperFromPhoto(pager.getCurrentItem());
		}
	}
	
	/**
	 * Sets the specified gallery photo as the system wallpaper
	 * @param photoIndex the 0-based index of the gallery photo to be set as the wallpaper
	 */
	@SuppressWarnings("deprecation")
	private void setWallpaperFromPhoto(int photoIndex){
		if(wallpaperSupported){
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()){
				//Set the image directly as the wallpaper
				String photoPath = getPhotoPath(photoIndex);
				if(photoPath != ""){
					try {
						// Set before setStream so WallpaperSetReceiver shows the success toast. It
						// is reset on failure so a later unrelated wallpaper change shows nothing.
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}else if(wallpaperSupported){
					String photoPath = getPhotoPath(photoIndex);
					if(photoPath != ""){
						// The asset is copied into public Pictures storage so an outside app can
						// open it through MediaStore.
						Uri internalUri = saveImageToGallery(photoIndex, wallpaperSupported);
						String filePath = (new File(internalUri.getPath())).getAbsolutePath();
						Uri content_uri = null;
						// Reuses the existing MediaStore row for this path. If there is none but
						// the file exists, a row is inserted, since the scanner broadcast sent in
						// saveImageToGallery may not have indexed the file yet.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
						    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						    content_uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(id));
						} else if (new File(filePath).exists()) {
						    ContentValues values = new ContentValues();
						    values.put(MediaStore.Images.Media.DATA, filePath);
						    content_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) cursor.close();
						if (content_uri != null){
							// ACTION_ATTACH_DATA through a chooser lets the user pick the app that
							// applies the image. The flags let that app read the content URI.
							final Intent workingSetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							workingSetIntent.setDataAndType(content_uri, "image/*");
							workingSetIntent.putExtra("mimeType", "image/*");
							workingSetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(workingSetIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();

							try{
								// If no app accepts the chooser, the code falls back to the
								// helper's mechanism, or else to setting the asset stream
								// directly.
								startActivity(chooserIntent);
							}catch(ActivityNotFoundException ex1){
								//If the alternate wallpaper mechanism is available, show it
								if (WallpaperHelper.isFallbackAvailable()) {
									WallpaperHelper.showFallback(this);
								}
								//Otherwise, set the image as the wallpaper
								else {
									try {
										if (photoPath != "") {
											wallpaperSetPending = true;
											InputStream stream = getResources().getAssets().open(photoPath);
											WallpaperManager manager = WallpaperManager.getInstance(this);
											try {
												manager.setStream(stream);
											} finally {
												stream.close();
											}
											getActivityTitleForAnalytics();
										}
									} catch (IOException ex) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}catch(NullPointerException ex2){
										//Fail silently
									}
								}
							}
						}
					}
			}
		}
	}
	
	/**
	 * Saves the specified photo to the device's public Pictures directory, in the gallery's folder
	 * @param photoIndex the zero-based index of the photo 
	 * @param isWallpaper whether or not the saved image will be considered a wallpaper
	 * @return the target URI, if successful; otherwise null
	 */
	private Uri saveImageToGallery(int photoIndex, boolean isWallpaper){
		String photoPath = getPhotoPath(photoIndex);
		File writeFile = null;
		Uri writeUri = null;
		//Copy the original photo to a location from where it can be opened externally
		if (photoPath != "") {
			String fileName = "image", fileExtension = ".jpg";
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				fileName = photoUri.getLastPathSegment();
				// The extension keeps its dot, for example "cat.png" gives ".png".
				fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
				// Wallpaper copies are always named "wallpaper" plus the original extension;
				// uniqueFileUri then makes it wallpaper.jpg, wallpaper1.jpg and so on.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileExtension = ".jpg";
						fileName = "wallpaper";
					} else {
						fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileExtension = ".jpg";
						fileName = "image";
					}
				}
			}
			File imageDirectory;
			// Both branches resolve to the same Pictures/Gambar Lucu Offline Baru folder on
			// external storage; API 8 and later ask the platform for the Pictures directory.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
				imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
			}else{
				imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
			}

			//Ensure the directory exists
			if(!imageDirectory.exists()){
				imageDirectory.mkdirs();
			}
			String directoryPath = imageDirectory.getAbsolutePath();
			String uniqueFilePath = null;
			if(directoryPath != null){
				uniqueFilePath = uniqueFileUri(directoryPath, fileName, fileExtension);
			}
			if(uniqueFilePath != null){
				writeUri = Uri.parse(uniqueFilePath);
				if(writeUri != null){
					writeFile = new File(writeUri.getPath());
				}
			}
		}
		//Write out the photo to the new location
		if(writeFile != null){
			try {
				// openFd works only on assets stored uncompressed in the package. On an
				// IOException the URI is still returned, and setWallpaperFromPhoto checks that the
				// file exists before inserting it into MediaStore.
				copyAssetToFile(getResources().getAssets().openFd(photoPath), writeFile);
				//Notify the media scanner to index the photo
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, writeUri));
			} catch (IOException e) {
				e.printStackTrace();
				writeFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return writeUri;
	}

	/**
	 * Creates an Intent to be used to share the current gallery photo
	 * @param photoIndex the 0-based index of the gallery photo to be shared
	 * @return the Intent to be supplied to the system sharing utilities
	 */
	private Intent createShareIntent(int photoIndex){
		Intent sharingIntent = null;
		if(shareEnabled){
			if(shareEnabled){
				sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				String photoFile = getPhotoPath(photoIndex);
				if(photoFile != ""){
					// The asset path follows the FileAssetProvider authority, so the provider
					// receives the same path that getPhotoPath builds.
					sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoFile));
				}else{
					sharingIntent = null;
				}
			}
		}
		if(sharingIntent != null){
			// Wrapped in a chooser only when a photo path exists; otherwise null is returned.
			sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
		}
		return sharingIntent;
	}
	
	/**
	 * Sets the display state of the caption for the specified photo index
	 * @param position the 0-based index of the photo whose caption is to be updated
	 * @param show determines whether the caption is made visible (or hidden)
	 * @param animate determines whether the display state of the specific caption should be animated as it changes
	 */
	private void setFragmentCaptionVisible(int position, boolean show, boolean animate){
		// Out-of-range positions are ignored, for example position + 1 while scrolling on the last
		// page. instantiateItem returns the fragment already attached, or creates one, and
		// refreshes its fragmentRefs entry.
		if(position >= 0 && position < adapter.getCount()){
			PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
			if(fragment != null){
				fragment.setCaptionsVisible(show, animate);
			}
		}
	}
	
	/**
	 * Returns a unique file URI from the specified values describing the desired file location and name
	 * The fileExtension includes the "." separator
	 * 
	 * @param destinationDirectory the path of the directory to contain the resulting file
	 * @param fileName the base name of the desired file
	 * @param fileExtension the extension of the desired file
	 * @return a unique URI, in the form file://[directory_path]/[file_name], for the specified file parameters
	 */
	private static String uniqueFileUri(String destinationDirectory, String fileName, String fileExtension){
		String uniqueFilePath = null;
		
		//First try the desired basic name without any numeric suffix
		String outputFileName = fileName + fileExtension;
		File outputFile = new File(destinationDirectory, outputFileName);
		
		//Attempt to make the name unique by appending an auto-incrementing integer
		int suffixInt = 0;
		// For example, if photo.jpg and photo1.jpg exist, the result is photo2.jpg.
		while(outputFile.exists()){
			//Append a number to the file name to make it unique
			suffixInt++;
			outputFileName = fileName + suffixInt + fileExtension;
			outputFile = new File(destinationDirectory, outputFileName);
		}
		uniqueFilePath = "file://" + destinationDirectory + File.separator + outputFileName;

		return uniqueFilePath;
	}
	
	/**
	 * Writes the specified file asset to the specified file location
	 * @param fd the file asset from which data is to be read
	 * @param outputFile the target path to which the data should be written
	 * @throws IOException 
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile) throws IOException{
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		try{
			// An 8 KB buffer. Only c bytes are written because the last read may fill it partly;
			// -1 marks the end of the asset.
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));
			int c = 0;
			while(true){
				c = is.read(buf);
				if (c == -1){
				    break;
				}else{
					os.write(buf, 0, c);
				}
			}
		}catch (IOException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{
				if(is != null){
					is.close();
				}
				// Closing the buffered output stream flushes its remaining bytes, so this close
				// must run for the file to be complete.
				if(os != null){
					os.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/**
	 * Receives the broadcast notifications sent by the system after the user successfully sets a new wallpaper
	 */
    private final class WallpaperSetReceiver extends BroadcastReceiver{
		/**
		 * @see BroadcastReceiver#onReceive(Context, Intent)
		 */
		@Override
		public final void onReceive(Context context, Intent intent){
			// Shows the toast only for a wallpaper change this activity started. The flag is reset
			// so later changes made elsewhere stay silent.
			if(wallpaperSetPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
		
	};
}
