/*
 * Shows a swipeable pager of photos bundled as app assets, and lets the user toggle captions,
 * share the current photo, or set it as wallpaper. Each photo's file name, title and caption come
 * from three parallel string arrays. onCreate builds the adapter and pager, jumps to the page
 * given by the "index_position" extra, and registers a wallpaper-changed receiver that onDestroy
 * unregisters. A wallpaper request goes through requestWallpaperPermission and then
 * applyWallpaper, which either streams the asset into WallpaperManager or copies it into a public
 * Pictures subfolder, registers it with MediaStore and opens a "set as" chooser. The adapter, the
 * page listeners and the options menu all read captionsVisible, which is saved and restored under
 * "CaptionState".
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

public class Gallery107305_Content extends MivorioActivity implements ViewPager.OnPageChangeListener	{

	PhotoViewPager pager;
	PhotoPagerAdapter adapter;
	int currentPosition = -1;
	
	/**
	 * Set to 2 before a request so the dialog listener passes the code that
	 * onRequestPermissionsResult matches.
	 */
	private int permissionRequestCode;
	
	/**
	 * When true, onCreate moves the pager to the page given by the "index_position" extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Fixed once at construction from DeviceCapabilities; it gates the wallpaper menu items and
	 * all of applyWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
	 * so that broadcast shows one success toast; an IOException resets it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The starting value is replaced in onCreate, either from saved state or from captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;	
	/**
	 * Created in onCreate and handed to every fragment that getItem builds.
	 */
	private ImageCache imageCache = null;

	private Uri exportPhotoToPictures(int index, boolean isWallpaper)	{
		Uri url_d = null;
		
		String path = getPhotoPath(index);
		if (path != "")	{
			String title = null;
			String extension = ".jpg";
			Uri largeUrl = Uri.parse(path);
			if (largeUrl == null)	{
				return null;
			}
			title = largeUrl.getLastPathSegment();
			// The extension runs from the last dot, dot included; a name with no dot gets ".jpg".
			extension = title.contains(".") ? title.substring(title.lastIndexOf(".")) : ".jpg";
			if (isWallpaper)	{
				if (title != null && !"".equals(title))	{
					extension = title.contains(".") ? title.substring(title.lastIndexOf(".")) : ".jpg";
				}
				// For wallpapers the base name is replaced but the asset's own extension is kept.
				title = "wallpaper";
			}
			else	{
				if (title == null || "".equals(title))	{
					title = "image";
				}
			}
			
			File directory;
			// Froyo and newer use the platform's public Pictures directory; older releases build
			// the Pictures path under the storage root by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)	{
				directory = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Gambar Lucu Offline Baru");
			}
			else	{
				directory =
						new File(Environment.getExternalStorageDirectory() +
								File.separator + "Pictures" +
								File.separator + "Gambar Lucu Offline Baru");
			}
			// The mkdirs result is not checked; if the folder is missing, opening the output file
			// throws an IOException, which the catch below handles.
			if (!directory.exists())	{
				directory.mkdirs();
			}
			String url_s = directory.getAbsolutePath();
			if (url_s != null)	{
				url_s = uniqueFileUrl(url_s, title, extension);
			}
			File f = null;
			if (url_s != null)	{
				url_d = Uri.parse(url_s);
				if (url_d != null)	{
					f = new File(url_d.getPath());
				}
			}
			if (f != null)	{
				try	{
					// openFd works only for assets stored uncompressed in the package; a
					// compressed asset throws IOException here.
					AssetFileDescriptor afd = getResources().getAssets().openFd(path);
					copyStream(afd, f);					
					// Scanning makes the file visible to gallery apps and to the MediaStore lookup
					// in applyWallpaper.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url_d));
				}
				catch (IOException e)	{
					e.printStackTrace();
					f.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return url_d;
	}
	
	private static String uniqueFileUrl(String path, String fileBase, String extension)	{
		
		int suffix = 0;	
		String filename = fileBase + extension;
		File f = new File(path, filename);
		for (; f.exists(); )	{
			suffix++;
			filename = fileBase + suffix + extension;
			f = new File(path, filename);
		}
		
		return "file://" + path + File.separator + filename;
	}

	/**
	 * Sets the wallpaper right away if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
	 * requests the permission, first showing an explanation dialog when the system reports that a
	 * rationale is due. A grant reaches onRequestPermissionsResult under code 2, which calls
	 * applyWallpaper for the page shown at that moment.
	 */
	private void requestWallpaperPermission()	{
		
		permissionRequestCode = 2;
		int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(
				Gallery107305_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
		    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery107305_Content.this,
		            Manifest.permission.WRITE_EXTERNAL_STORAGE))	{
					String message = getString(R.string.file_save_permission_request);
					DialogInterface.OnClickListener listener =
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery107305_Content.this,
												new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;
									// Cancel only closes the dialog, and no permission request is
									// made.
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
					};
					AlertDialog.Builder b =
							new AlertDialog.Builder(this);
					b.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		    }
		    else {   
			    ActivityCompat.requestPermissions(this,
			            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
			}
		}
		else {
		    applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * The range check lets callers pass position+1 beyond the last page. instantiateItem hands
	 * back the page's fragment, creating it if needed, and refreshes the weak reference the
	 * adapter keeps.
	 */
	private void refreshFragment(int position, boolean showCaption, boolean invalidate) {
		
		if (position >= 0 && position < adapter.getCount())	{
			PhotoViewerFragment f = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (f != null)	{
				f.setCaptionsVisible(showCaption, invalidate);
			}
		}
	}

    /**
     * Copies in 8 KB chunks until read returns -1, then closes the input before the output.
     * createInputStream reads only the asset's own byte range within the package file.
     */
    private static void copyStream(AssetFileDescriptor afd, File f) throws IOException {
    	
    	BufferedInputStream bis = null;
    	BufferedOutputStream bos = null;
    	try	{
			byte[] buffer = new byte[8192];
    		bis = new BufferedInputStream(afd.createInputStream());
    		bos = new BufferedOutputStream(new FileOutputStream(f));
    		int bytesRead = 0;
    		while ((bytesRead = bis.read(buffer)) != -1) {
    			bos.write(buffer, 0, bytesRead);
    		}

    	}
    	catch (IOException e)	{
    		e.printStackTrace();
    		throw e;
    	}
    	finally {
    		try {
    			if (bis != null) {
    				bis.close();
    			}
    			if (bos != null) {
    				bos.close();
    			}
    		}
    		catch (IOException e2) {
    			e2.printStackTrace();
    			throw e2;
    		}
    	}
    }

    /**
     * Returns a chooser around an ACTION_SEND that always declares image/jpeg and whose stream is
     * a content URI: the FileAssetProvider authority followed by the asset path. It returns null
     * when sharing is off or getPhotoPath returns "", and every caller skips startActivity on
     * null.
     */
    private Intent buildShareIntent(int index)	{

    	Intent result = null;
    		
		if (shareEnabled == true)	{

			Intent shareIntent = null;

			if (shareEnabled == true)	{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String path = getPhotoPath(index);
				if (path != "")	{
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://com.mivorio.dev547916.app682074.provider." +
									"FileAssetProvider/" + path));
				}						
				else	{
					shareIntent = null;
				}
			}

			if (shareIntent != null)	{
				result = Intent.createChooser(shareIntent, getString(R.string.share_using));						
			}
		}
		
		return result;
    }

	/**
	 * Maps a page index to an asset path by putting the gallery folder before that entry of the
	 * photo file array. Out-of-range indices and blank entries give "". Example: entry "a.jpg"
	 * becomes "Gallery107305/gallery_682074_547916_107305/a.jpg".
	 */
	private String getPhotoPath(int index)	{
		
		String result = "";
		String[] urlArray = getResources().getStringArray(R.array.Gallery107305_photo_files);
		if ((index >= 0) && (index < urlArray.length) && (!"".equals(urlArray[index])))	{
			result = "Gallery107305/gallery_682074_547916_107305/" + urlArray[index];
		}
		return result;
	}

    /**
     * Sets the photo at index as wallpaper in one of two ways: by writing the asset straight into
     * WallpaperManager, or by exporting a file and letting the user pick an app through
     * ACTION_ATTACH_DATA. If no app can handle the chooser, the direct write is used as a
     * fallback.
     */
    @SuppressWarnings("deprecation")
	private void applyWallpaper(int index)	{
    	
    	if (wallpaperEnabled)	{

			// Before SDK 9 the image is written straight into the wallpaper.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser())	{
	    		String path = getPhotoPath(index);
	    		if (path != "")	{
					try	{
						// This is raised before the write so that the broadcast the write triggers
						// finds it true.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(path);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)	{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	    		}
			}
			else if (wallpaperEnabled)	{
	    		String path = getPhotoPath(index);
	    		if (path != "")	{

					// wallpaperEnabled is always true in this branch, so the exported file is
					// named after "wallpaper".
					Uri url = exportPhotoToPictures(index, wallpaperEnabled);
	    			File f = new File(url.getPath());

	    			String real_path = f.getAbsolutePath();

					ContentResolver cr = getContentResolver();
					Uri url_d = null;
		        	Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        			new String[] {MediaStore.Images.ImageColumns._ID}, 
		        			MediaStore.Images.ImageColumns.DATA + "=? ", 
		        			new String[] {real_path}, null);

		        	if (c != null && c.moveToFirst()) {
	                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
	                    url_d = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));					                 
	                }
		        	else if (f.exists()) {
					    ContentValues values = new ContentValues();
					    values.put(MediaStore.Images.ImageColumns.DATA, real_path);
					    url_d = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
		        	if (c != null) c.close();
		        	
					if (url_d != null)	{							        		

						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(url_d, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app open the MediaStore Uri. The chooser
						// needs NEW_TASK, added below, to start as its own task.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser =
								Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);								        												
						getActivityTitleForAnalytics();
						try	{
							Gallery107305_Content.this.startActivity(chooser);
						}
						catch (ActivityNotFoundException e)	{
							// No app handles ATTACH_DATA here, so the helper's fallback is used
							// when it is available; otherwise the asset is written directly, as on
							// old SDKs.
							if (WallpaperHelper.isFallbackAvailable())	{
								WallpaperHelper.showFallback(this);
							}
							else	{
								try	{
									if (path != "")	{
										try	{
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(path);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										}
										catch (IOException e2)	{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e3)	{
								}
							}
						}
					}
    			}
    		}
    	}
    }
    
	@Override
	protected boolean isToolbarEnabled() {
			
		return true;
	}

	@Override
	protected boolean isDetailActivity() {

		return true;
	}

	/**
	 * Swaps the parent's unpinned detail styles for their pinned counterparts and passes any other
	 * style through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {

		int defaultOverrides = super.getDetailOverridesResId();
		if (defaultOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage)	{
			defaultOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (defaultOverrides == R.style.DetailOverrides_UnpinnedNoImage)	{
			defaultOverrides = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return defaultOverrides;
	}

	@Override
	public String[] getParentClassNamesArray() {
		
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {

		return getString(R.string.Gallery107305_activity_title);
	}	
	
	@Override
	protected String getActivityTypeForAnalytics() {
		
		return "Photo";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		
		return false;
	}

	/**
	 * Builds one PhotoViewerFragment for each entry of the photo file array;
	 * FragmentStatePagerAdapter keeps only nearby pages alive. fragmentRefs holds a weak reference
	 * for each index so the caption toggle can reach live fragments without keeping them in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		/**
		 * All three arrays are read at the same index, so the title and caption arrays must be at
		 * least as long as the file array, or this throws ArrayIndexOutOfBoundsException.
		 */
		@Override
		public Fragment getItem(int index) {
			PhotoViewerFragment result = null;
			Resources res = getResources();
			if (res != null)	{
				String[] urlArray = res.getStringArray(R.array.Gallery107305_photo_files);
				String[] titleArray = res.getStringArray(R.array.Gallery107305_photo_titles);
				String[] captionArray = res.getStringArray(R.array.Gallery107305_photo_captions);
				if (urlArray != null && titleArray != null && captionArray != null)	{
					result = PhotoViewerFragment.newInstance("Gallery107305/gallery_682074_547916_107305/" + urlArray[index],
							titleArray[index], captionArray[index], captionsVisible, imageCache);
				}
			}
			
			return result;
		}

		@Override
		public int getCount() {
			
			// The page count comes from the file array alone.
			int count = getResources().getStringArray(R.array.Gallery107305_photo_files).length;
			return count;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int index) {

			Object o = super.instantiateItem(container, index);
			if (o != null)	{
				PhotoViewerFragment f = (PhotoViewerFragment) o;
				// Clearing the old reference first keeps at most one live reference for each page.
				WeakReference<Fragment> oldRef = fragmentRefs.get(index);
				if (oldRef != null)	{
					oldRef.clear();
				}
				fragmentRefs.put(index, new WeakReference<>(f));
			}
			return o;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int index, Object object) {
			super.destroyItem(container, index, object);
			// The map entry stays after the reference is cleared, so later lookups for this index
			// get null from get().
			WeakReference<Fragment> oldRef = fragmentRefs.get(index);
			if (oldRef != null)	{
				oldRef.clear();
			}			
		}

	}    
	
	/**
	 * While dragging, the page on the left (position) and the page coming in (position+1) both get
	 * the current caption state, without invalidation.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		
		// currentImageRef is reset on every page selection before the new page gets the caption
		// state.
		pager.currentImageRef = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * Fires on every wallpaper change while registered, including changes by other apps, but
	 * toasts only while wallpaperPending is set, and clears it so each request gets at most one
	 * toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver	{
		
		@Override
		public void onReceive(Context ctx, Intent intent)	{

			if (wallpaperPending)	{
				Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery107305_activity_title);
		
		// The caption state must be settled before the adapter exists, because getItem passes
		// captionsVisible to each new fragment; a missing key defaults to true.
		if (savedInstanceState != null)	{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else	{
			captionsVisible = captionsEnabled;
		}

		imageCache = ImageCache.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		Gallery107305_Content.this.registerReceiver(wallpaperReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// A 16 dp gap between pages, converted to pixels; at density 2.0 this gives 32 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (restorePosition)	{
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)	{
				position = extras.getInt("index_position", -1);
			}
			
			// No extra, or -1, leaves the pager on page 0; setCurrentItem with false jumps without
			// animating.
			if (position != -1)	{
				pager.setCurrentItem(position, false);
			}
		}

        LinearLayout ll = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ll, AdConfig.Placement.CONTENT);

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(R.string.photo_context_menu_title);

	    // Items are told apart by group id (1 wallpaper, 3 share), since every item id is 0;
	    // onContextItemSelected switches on the group.
	    if (wallpaperEnabled)	{
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }
	    if (shareEnabled == true)	{	    
		    menu.add(3, 0, 0, R.string.photo_context_menu_share);
	    }
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		
		boolean result = false;
		int position = pager.getCurrentItem();
		if (position != -1) {
			
			int groupId = item.getGroupId();
			switch (groupId)	{
			
			case 1:	// Wallpaper
	
				if (wallpaperEnabled)	{
					requestWallpaperPermission();
				}
				
				result = true;
				break;
	
			case 2:
				
				result = true;
				break;

			case 3:	// Share
	
				if (shareEnabled == true)	{
					Intent chooser = buildShareIntent(position);
					if (chooser != null)	{
						startActivity(chooser);
					}
				}
				result = true;
				break;

			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}
		else	{
			result = super.onContextItemSelected(item);
		}
	
		return result;
	}
	
	/**
	 * The inflated menu is trimmed according to the feature flags. Share is added in code under
	 * R.id.share so that onOptionsItemSelected can handle it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)	{
			if (!captionsEnabled)	{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)	{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled)	{
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)	{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null)	{
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retValue = true;
		int position = -1;
		
		switch (item.getItemId()) {

		case R.id.captions:
			
			// Only the current page is refreshed with invalidation. Other live fragments are
			// updated through the weak references, and fragments rebuilt later get the new state
			// from getItem.
			captionsVisible = !captionsVisible;					
			position = pager.getCurrentItem();
			refreshFragment(position, captionsVisible, true);
			for (int i = 0; i < adapter.getCount(); i++) {
				WeakReference<Fragment> fRef = adapter.fragmentRefs.get(i);
				PhotoViewerFragment f = (PhotoViewerFragment) ((fRef != null) ? fRef.get() : null);
				if (i != position && f != null)	{
					f.setCaptionsVisible(captionsVisible, false);
				}
			}
			break;
						
		case R.id.share:
			position = pager.getCurrentItem();
			Intent i = buildShareIntent(position);
			if (i != null) startActivity(i);
			break;

		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		
		return retValue;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Code 2 matches requestWallpaperPermission, and an empty result array counts as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(this.pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected boolean isParentReachable() {

		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();	

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)	{
		
		// Read before super so captionsVisible already holds the saved state while the views are
		// restored; the default is true, as in onCreate.
		if (savedInstanceState != null)	{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Both restore paths use the literal "CaptionState", so it must stay equal to this key.
	 */
	private static final String KEY_CAPTION_STATE = "CaptionState";

	@Override
	public void onSaveInstanceState(Bundle outState)	{
		
		super.onSaveInstanceState(outState);
		
		if (outState != null)	{
			outState.putBoolean(KEY_CAPTION_STATE, captionsVisible);
		}
	}

	@Override
	protected void onPause()	{
		
		super.onPause();
		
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
	public void onDestroy() {
		
		super.onDestroy();
		
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		
	}
}
