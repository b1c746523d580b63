/*
 * Shows a swipeable pager of photos bundled as app assets, with titles and captions read from
 * parallel string arrays, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. Caption state lives in captionsVisible: it is saved and restored under
 * "CaptionState", handed to each new page fragment, and pushed to existing fragments through the
 * adapter's weak references. Setting a wallpaper runs through ensureStoragePermission, then
 * onRequestPermissionsResult if a request was needed, then setAsWallpaper, which copies the asset
 * into the public Pictures directory and hands it to a chooser, or writes it straight to
 * WallpaperManager. The wallpaperPending flag links the direct write to the broadcast receiver,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev547916.app682074;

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
import android.provider.BaseColumns;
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
 * Listens to its own pager so that caption visibility is applied to pages as they scroll into
 * view.
 */
public class Gallery107293_Content extends MivorioActivity
implements ViewPager.OnPageChangeListener {

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens on the page given by the "index_position" intent extra.
	 */
	private boolean applyIntentIndex = true;
	/**
	 * Evaluated once, when the activity is constructed; it gates the wallpaper menu item, the
	 * wallpaper context item and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabledByDefault = true;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set just before this activity writes a wallpaper directly, so the receiver only reports
	 * success for changes started here; it is cleared on failure or once the broadcast arrives.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption state, passed to every fragment the adapter creates and written to the saved
	 * state.
	 */
	private boolean captionsVisible = captionsEnabledByDefault;
	/**
	 * Created in onCreate and shared by every page fragment.
	 */
	private ImageCache imageCache = null;
	
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery107293_activity_title);
		
		// Both here and in onRestoreInstanceState a missing key falls back to true.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabledByDefault;
		}
		
		
		imageCache = ImageCache.create(this);
		
		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(this.wallpaperReceiver, filter);
		
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels; at a density of 2.0 it becomes 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (applyIntentIndex) {
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
			// -1 means the extra was absent; passing false to setCurrentItem opens the page
			// directly without a scroll animation.
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}
		
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other style id is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int id = super.getDetailOverridesResId();
		
		if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
			id = R.style.DetailOverrides_PinnedNoImage;
		}
		return id;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107293_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	/**
	 * Always 2, the same value that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode; 
	
	/**
	 * Has three outcomes: if permission is already granted the wallpaper is set at once; if a
	 * rationale is due a dialog is shown first; otherwise the request goes out directly. In both
	 * request cases the result arrives in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission () {
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(this,
				 android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				      != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				       android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		        String message = getString(R.string.file_save_permission_request);
		        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		            @Override
		            public final void onClick(DialogInterface dialog, int which) {
		            	// Only OK requests the permission; Cancel dismisses the dialog and nothing
		            	// further happens.
		            	switch (which) {
		                case DialogInterface.BUTTON_POSITIVE:
		                    ActivityCompat.requestPermissions(Gallery107293_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                    break;
		                default:
		                    break;
		                }
		            }
		        };
		        new AlertDialog.Builder(this)
		        	.setMessage(message)
	                .setPositiveButton(android.R.string.ok, listener)
	                .setNegativeButton(android.R.string.cancel, listener)
	                .create()
	                .show();
		    } else {
		        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    }
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Groups 1
	 * to 3 are reported as handled even when their feature is disabled, so super is not consulted
	 * for them.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();

		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			}
		}
		
		return super.onContextItemSelected(item);
	}

	/**
	 * instantiateItem returns the fragment the adapter already holds for the position, or creates
	 * one through getItem. The range guard matters on the last page, where onPageScrolled passes
	 * position + 1, which equals getCount.
	 */
	private void updateFragmentCaption (int position, boolean visible, boolean animate) {
		if (position < 0 || position >= pagerAdapter.getCount()) {
			return;
		}

		PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
		if (page != null) {
			page.setCaptionsVisible(visible, animate);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the page being left and the page coming in get the current state
		// without animation, so the incoming page already matches.
		updateFragmentCaption(position, captionsVisible, false);
		updateFragmentCaption(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's image reference whenever the selected page changes, so it does not
		// keep pointing at the previous page.
		pager.currentImageRef = null;
		updateFragmentCaption(position, captionsVisible, false);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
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
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Only request code 2 is handled here. An empty grantResults array, as happens when the
	 * request is interrupted, leads to no action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	setAsWallpaper(pager.getCurrentItem());
	            }
	            return;
	        }

	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			// The key must match the one read in onCreate and onRestoreInstanceState.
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
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	
	

	/**
	 * Captions and wallpaper items are removed when their flags are false. The share item is added
	 * at runtime in group 0 and always shown in the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (captionsEnabledByDefault == false) {
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.captions:
			// The current page is toggled with animation; the loop below updates other live pages
			// instantly.
			captionsVisible = !captionsVisible;
			
			int position = pager.getCurrentItem();
			updateFragmentCaption(position, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> fragmentRef =
						pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment fragment =
						(PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);
				if (i != position && fragment != null) {
					fragment.setCaptionsVisible(captionsVisible, false);
				}
			}
		break;
		case R.id.share:
			Intent shareIntent = createShareIntent(pager.getCurrentItem());
			if (shareIntent != null) startActivity(shareIntent);
		break;
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
		break;
		default:
			handled = super.onOptionsItemSelected(item);
		break;
		}

		return handled;
	}
	
	/**
	 * All item ids are 0, so onContextItemSelected tells the entries apart by group id: 1 for
	 * wallpaper and 3 for share.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	private Uri copyAssetToPictures (int position, boolean isWallpaper) {
		String path = getPhotoPath(position);
		if (path != "") {
			AssetManager assetManager = getResources().getAssets();
			Uri assetUri = Uri.parse(path);
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot; a name with no dot gets ".jpg".
				String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
				
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
						filename = "wallpaper";
					} else {
						extension = ".jpg";
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						extension = ".jpg";
						filename = "image";
					}
				}

				File picturesDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");  
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
				}
				
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				
				String destPath = picturesDir.getAbsolutePath();
				if (destPath != null) {
					destPath = uniqueFileUrl(destPath, filename, extension);
				}

				File copyDestination = null;
				Uri copyUri = null;
				if (destPath != null) {
					copyUri = Uri.parse(destPath);
					if (copyUri != null) {
						copyDestination = new File(copyUri.getPath());
					}
				}
				
				if (copyDestination != null) {
					try {
						AssetFileDescriptor fd = assetManager.openFd(path);
						copyStream(fd, copyDestination);
						
						// Asks the media scanner to index the new file so that it shows up in
						// MediaStore and in gallery apps.
						Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
						sendBroadcast(media);

						return copyUri;
					} catch (IOException e) {
						e.printStackTrace();
						// Removes a partly written file. The URI is still returned below even
						// though the copy failed.
						copyDestination.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return copyUri;
				
			}
		}
		
		return null;
	}
	
	private static String uniqueFileUrl(final String destDir, final String urlStub, final String urlExtension) {
		int counter = 0;
		String urlStubSuffix = "";
		File potential = new File (destDir, urlStub + urlExtension);
		while (potential.exists()) {
			urlStubSuffix = "" + (++counter);
			potential = new File (destDir, urlStub + urlStubSuffix + urlExtension);
		}
		return "file://" + destDir + File.separator + urlStub + urlStubSuffix + urlExtension;
	}
	
	/**
	 * Copies the asset in 8 KB chunks and closes both streams in finally. IOExceptions are
	 * rethrown so that copyAssetToPictures can delete the partial file and show a toast.
	 */
	private static void copyStream(AssetFileDescriptor assets, File destination) throws IOException {
	    BufferedInputStream in = null;
	    BufferedOutputStream out = null;
	    
	    try {
	        final byte[] buffer = new byte[8192];
	        in = new BufferedInputStream(assets.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(destination));
	        int size = 0;
	        while ( (size = in.read(buffer)) != -1 ) {
	            out.write(buffer, 0, size);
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
	 * Wraps an ACTION_SEND intent in a chooser. The stream is a content URI on the app's own
	 * provider, made from the asset path, with the type fixed to image/jpeg. Returns null when
	 * sharing is disabled or the position has no path.
	 */
	private Intent createShareIntent (int position) {
		if (shareEnabled) {
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String path = getPhotoPath(position);
				if (path != "") {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + path));
				} else {
					intent = null;
				}
			}
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	
	/**
	 * Returns true whenever the chooser branch is taken, whatever happens inside it. The other
	 * branch returns false even when the direct write succeeds.
	 */
	private boolean setAsWallpaper (int position) {
		if (!wallpaperEnabled) {
			return false;
		}
		
		boolean handled = false;
		
		// Either the SDK level or WallpaperHelper.useChooser() picks the chooser route; otherwise
		// the asset is streamed straight into WallpaperManager below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperHelper.useChooser()) {
			handled = true;
			if (wallpaperEnabled) {
				String path = getPhotoPath(position);
				if (path != "") {
					Uri uri = copyAssetToPictures(position, wallpaperEnabled);
					File file = new File(uri.getPath());
					
					String sourcePath = file.getAbsolutePath();

					Uri wallpaperUri = null;
					ContentResolver resolver = getContentResolver();
					// Looks up the copied file by its absolute path in the DATA column. An
					// existing row's id becomes a content URI, so id 42 gives .../images/media/42.
					// With no row, a new one is inserted if the file exists.
					Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					        , new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? "
					        , new String[] {sourcePath}, null);
					if (c != null && c.moveToFirst()) {
					    int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
					    wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (file.exists()) {
					    ContentValues values = new ContentValues();
					    values.put(MediaStore.Images.Media.DATA, sourcePath);
					    wallpaperUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (c != null) c.close();
					
					if (wallpaperUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		                
		                intent.setDataAndType(wallpaperUri, "image/*");
		                intent.putExtra("mimeType", "image/*");
						// Lets the app chosen to handle the URI read it.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		                Intent chooser = Intent.createChooser
		                		(intent
		                		,getString(R.string.set_as_chooser_title));
		                
	                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	                	getActivityTitleForAnalytics();
	                    try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
				            // Reached when no activity handles ATTACH_DATA; WallpaperHelper's
				            // fallback is preferred, and otherwise the asset is written directly.
				            if (WallpaperHelper.isFallbackAvailable()) {
				            	WallpaperHelper.showFallback(this);
				            	return true;
				            } else {
				            	// No activity can take the image, so set the wallpaper directly
								try {
									if (path != "") {
										try {
											// Set before setStream so that the
											// ACTION_WALLPAPER_CHANGED broadcast this triggers
											// produces the success toast.
											this.wallpaperPending = true;
											InputStream is = getResources().getAssets().open(path);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e2) {
											this.wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
								}
				            }
						}
					}
				}
			}
		} else {
			// Set the asset directly as the wallpaper
			String path = getPhotoPath(position);
			if (path != "") {
				try {
					// Same direct write as in the chooser fallback, with the same flag handling.
					this.wallpaperPending = true;
					InputStream is = getResources().getAssets().open(path);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					this.wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return handled;
	}
	
	/**
	 * Maps a page position to the asset path under the gallery folder. Returns "" for a position
	 * outside the array, such as -1 or the array length, or for a blank entry.
	 */
	private String getPhotoPath(int position) {
		Resources resources = getResources();
		String[] titles = resources.getStringArray(R.array.Gallery107293_photo_files);
		if (position >= 0 && position < titles.length && !"".equals(titles[position])) {
			return "Gallery107293/gallery_682074_547916_107293/" + titles[position];
		}
		return "";
	}
	
	/**
	 * Reads and clears the outer activity's wallpaperPending. Wallpaper changes made elsewhere
	 * arrive while the flag is false and are ignored.
	 */
	private final class WallpaperChangedReceiver
			extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	

	
	/**
	 * The page count comes from the photo files array. getItem indexes the titles and captions
	 * arrays with the same position, so they need at least as many entries.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak reference to its fragment. It is filled in instantiateItem
		 * and cleared in destroyItem, and the caption toggle reads it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
	    public PhotoPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    @Override
	    public final int getCount() {
	    	return getResources().getStringArray(R.array.Gallery107293_photo_files).length;
	    }
	    @Override
	    public final Fragment getItem(int position) {
	    	PhotoViewerFragment f = null;
	    	Resources res = getResources();
	    	if (res != null) {
	    		String[] pages = res.getStringArray(R.array.Gallery107293_photo_files);
	    		String[] titles = res.getStringArray(R.array.Gallery107293_photo_titles);
	    		String[] captions = res.getStringArray(R.array.Gallery107293_photo_captions);
	    		if (pages != null && titles != null && captions != null) {
			    	// Each new fragment starts with the current captionsVisible, so pages created
			    	// after a toggle already match it.
			    	f = PhotoViewerFragment.newInstance("Gallery107293/gallery_682074_547916_107293/" + pages[position], titles[position], captions[position], captionsVisible, imageCache);
		    	}
	    	}
	    	return f;
	    }
	    
	    @Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	        Object object = super.instantiateItem(container, position);
	        
	        if (object != null) {
	        	PhotoViewerFragment fragment = (PhotoViewerFragment) object;

				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					// Clears any stale reference before replacing it, so at most one live
					// reference exists per position.
					fragmentRef.clear();
				}
		        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
	        }

	        return object;
	    }

	    @Override 
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        super.destroyItem(container, position, object);
			// The map entry stays after destruction; later lookups get a reference whose get()
			// returns null.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
	    }
	}

}
