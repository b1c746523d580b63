/*
 * Shows the bundled asset photos as a grid of square thumbnails sized from the screen and lets a
 * long press on a cell offer set-as-wallpaper or share. A tap opens a detail activity with the
 * cell's position. Set-as-wallpaper first secures storage write permission, then either streams
 * the asset straight into WallpaperManager or copies it to the public pictures folder, finds or
 * inserts it in the media store and offers its content uri through a chooser. The receiver
 * registered in onCreate and released in onDestroy shows a success toast only after a direct
 * stream, which is what sets wallpaperPending.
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

public class Gallery107329 extends MivorioActivity {
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;

	/**
	 * Stays -1 until onCreate reads the theme id from ThemeHelper.
	 */
	int themeId = -1;
	
	private int selectedIndex = -1;
	
	/**
	 * Evaluated once when the activity is constructed; it decides whether cells get a context
	 * menu, whether the wallpaper entry appears and whether setAsWallpaper does anything.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean canShare = true;
	
	/**
	 * Indicates that we've set the wallpaper and are waiting for a notification from the OS
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Receiver for the system-wide notification that the device wallpaper has changed
	 */	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	private static ParentChecker parentChecker = new ParentChecker();

	/**
	 * Both are computed in onCreate before the adapter exists, and ThumbnailHolder reads
	 * thumbnailSize for every cell it creates.
	 */
	private int	thumbnailSize = 0;
	private int columnCount = 0;

	// 0 = list, 1 = grid
	private int layoutType = 1; 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// We need to monitor if wallpaper changes in order to provide user feedback
		// If we're waiting for a notification of a new wallpaper
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registration here is paired with unregisterReceiver in onDestroy; both must stay,
		// because unregistering a receiver that was never registered throws.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}
		
		// Set activity title
		setToolbarTitle(R.string.Gallery107329_activity_title);

		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
		    // The cell size starts as a third of the shorter screen side, the column count is
		    // rounded up, and the size is then recomputed so the columns fill the width. A
		    // 1080x1920 screen gives 360, 3 columns and 360. A 1920x1080 screen gives 360,
		    // 1920/360 = 5, which is below 5.33 so it becomes 6, then 1920/6 = 320.
		    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
		    columnCount = display.getWidth()/thumbnailSize;
		    if (columnCount < (display.getWidth() / (double) thumbnailSize)) {
		    	columnCount++;
		    }
		    
		    thumbnailSize = display.getWidth() / columnCount;

		    recyclerView.setHasFixedSize(true);
		    
			// layoutType is 1, so a grid with columnCount columns is used; 0 or any other value
			// gives a single-column list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
					
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
						
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoGridAdapter(this);

			// The spacing decoration is only added for the grid layout.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}
		
	    // The ad is loaded whether or not the recycler view was found.
	    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
	    AdLoader.loadAd(this, contentAdLayout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supportResult = super.onCreateOptionsMenu(menu);
		return supportResult;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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

	// Appends a counter to the name until no file with that name exists in the folder
	private static String uniqueFileUri(String path, String name, String type) {
		int n = 0;
		String fileName = name + type;
		File f = new File(path, fileName);
		while (f.exists()) {
			n++;
			fileName = name + String.valueOf(n) + type;
			f = new File(path, fileName);
		}
		
		return "file://" + path + File.separator + fileName;
	}
	
	/**
	 * Copies in 8 KB chunks. An IOException from reading, writing or closing is logged and
	 * rethrown, so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
		BufferedInputStream bis = null;   
		BufferedOutputStream bos = null;
		
		try {
			byte[] buffer = new byte[8192];
			bis = new BufferedInputStream(assetFd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(file));
			int read = -1;
	
			while ( ( read = bis.read( buffer ) ) != -1 ) {
				bos.write( buffer, 0, read );
			}
		}
		catch (IOException e) {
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
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private Uri exportPhotoToStorage(int index, boolean isWallpaper) {
		Uri newFileUriContent = null;
		
		String fileUri = getPhotoPath(index);
		
		if (fileUri != "") {
			Uri u = Uri.parse(fileUri);
			if (u != null) {
				File f = null;
				File dir = null;
				String name = "";
				
				String lastSeg = u.getLastPathSegment();
				// The extension runs from the last dot, so "cat.png" gives ".png"; a segment with
				// no dot gets ".jpg".
				String extension = lastSeg.contains(".") ? lastSeg.substring(lastSeg.lastIndexOf(".")) : ".jpg";
				
				// Wallpaper copies are always named "wallpaper" plus the extension; other copies
				// keep the asset's last path segment as their name.
				if (isWallpaper) {
					if (lastSeg == null || "".equals(lastSeg)) {
						name = "wallpaper";
						extension = ".jpg";
					}
					else {
						extension = lastSeg.contains(".") ? lastSeg.substring(lastSeg.lastIndexOf(".")) : ".jpg";
						name = "wallpaper";
					}
				}
				else {
					if (lastSeg == null || "".equals(lastSeg)) {
						name = "image";
						extension = ".jpg";
					}
					else {
						name = lastSeg;
					}
				}
				
				// From API 8 the public pictures directory comes from the platform; older versions
				// build the same path from the storage root. In both cases the fixed subfolder is
				// created if it is absent.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
				}
				else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Gambar Lucu Offline Baru");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				String exportPath = dir.getAbsolutePath();
				if (exportPath != null) {
					// Picks a name that does not exist yet, so an earlier copy is never
					// overwritten.
					exportPath = uniqueFileUri(exportPath, name, extension);
				}
				
				if (exportPath != null) {
					newFileUriContent = Uri.parse(exportPath);
					if (newFileUriContent != null) {
						f = new File(newFileUriContent.getPath());
					}
				}
				
				// Save a copy to the public pictures folder so its uri can be handed to
				//  an activity that sets this photo as wallpaper
				if (f != null) {
					try {
						// openFd works only on assets stored uncompressed in the package;
						// otherwise it throws, and the catch below deletes the file and shows the
						// failure toast.
						copyAssetToFile(getResources().getAssets().openFd(fileUri), f);
						
						// The media scanner broadcast makes the new file visible to gallery apps
						// and the media store.
						Intent galleryUpdate = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUriContent);
						sendBroadcast(galleryUpdate);
					}
					catch (IOException e) {
						e.printStackTrace(); 
						f.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return newFileUriContent;
	}
	
	/**
	 * Returns the asset-relative path of the photo at index in the photo_files array, or "" when
	 * that entry is empty. An index outside the array throws.
	 */
	private String getPhotoPath(int index) {
		String resultPath = "";
		
		String[] list = getResources().getStringArray(R.array.Gallery107329_photo_files);
		if (!"".equals(list[index])) {
			resultPath = "Gallery107329/gallery_682074_547916_107329/" + list[index];
		}
		
		return resultPath;
	}
	
	
	/**
	 * Has two paths. Below API 9, when WallpaperHelper does not ask for a chooser, the asset is
	 * streamed straight into WallpaperManager. Otherwise the photo is exported, given a media
	 * store uri and offered to "set as" apps through a chooser.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		Uri newFileUriContent = null;
		
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
				String fileUri = getPhotoPath(index);
				
				if (fileUri != "") {
					try {
						// The flag is raised before setStream so the broadcast that the change
						// triggers is recognised; it is cleared again if the write fails.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(fileUri);
						try {
							WallpaperManager.getInstance(Gallery107329.this).setStream(is);
						} finally {
							is.close();
						}
						// The returned title is not used.
						getActivityTitleForAnalytics(); 
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery107329.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				if (canSetWallpaper) {
					String fileUri = getPhotoPath(index);

					if (fileUri != "") {
						// canSetWallpaper is true in this branch, so the exported copy is named
						// "wallpaper".
						newFileUriContent = exportPhotoToStorage(index, canSetWallpaper);
						
						// Find a file corresponding to this photo
						File f = new File(newFileUriContent.getPath());

						if (f != null) {
							String filePath = f.getAbsolutePath();
		
							Uri targetUri = null;
					        // Looks up an existing media store row whose DATA column equals the
					        // copy's absolute path, so a row already created by the scan is
					        // reused.
					        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null );
					        
					        if (cursor != null && cursor.moveToFirst()) {
					            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					            // An id of 42 yields the images collection uri with "/42"
					            // appended.
					            targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
					        }
					        else if (f.exists()) {
					            // add image to media store
					            ContentValues values = new ContentValues();
					            values.put(MediaStore.Images.Media.DATA, filePath);
					            // Without a matching row, a new one is inserted for the file,
					            // provided it exists.
					            targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					        }
					        // The cursor is closed on both the found and the not-found paths.
					        if (cursor != null) cursor.close();
		      
					        if (targetUri != null)
					        {
								// ACTION_ATTACH_DATA with an image type lists apps that can use
								// the picture, such as wallpaper setters. The grant flags let the
								// chosen app open the uri.
								Intent intent = new Intent(Intent.ACTION_ATTACH_DATA); 
								intent.setDataAndType(targetUri, "image/*"); 
								intent.putExtra("mimeType", "image/*"); 
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivityTitleForAnalytics(); 
								
								try {
								startActivity(intent);
								}
									catch (ActivityNotFoundException e) {
										// When no app can handle the chooser, WallpaperHelper's
										// fallback is used if it has one; otherwise the asset is
										// written directly, as in the first branch.
										if (WallpaperHelper.isFallbackAvailable()) {
											WallpaperHelper.showFallback(Gallery107329.this);
										}
										else {
											try {
											if (fileUri != "") {
												try {
													wallpaperPending = true;
													InputStream is = getResources().getAssets().open(fileUri);
													try {
														WallpaperManager.getInstance(Gallery107329.this).setStream(is);
													} finally {
														is.close();
													}
													getActivityTitleForAnalytics(); 
												}
												catch (IOException eio) {
													wallpaperPending = false;
													Toast.makeText(Gallery107329.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
												}
											}
											}
											catch (NullPointerException enpt) {
												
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

	/**
	 * Wallpaper changes that arrive while nothing is pending produce no toast. Clearing the flag
	 * limits the toast to one for each direct set.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	 }


	/**
	 * Binds one cell per entry of the photo_index_files array. A cell's adapter position is also
	 * used as the index into photo_files for export and sharing, so entries at the same index
	 * should refer to the same photo.
	 */
	public final class PhotoGridAdapter extends RecyclerView.Adapter {
	    private Context context;
	
	    private final LayoutInflater inflater;
	    
	    int photoFilesArrayId = R.array.Gallery107329_photo_index_files;
	    
		private ImageCache imageLoader = null;
		
		/**
		 * These initialisers run when the adapter is constructed and use the enclosing activity's
		 * resources.
		 */
		Resources res = getResources();
		String[] sFiles = res.getStringArray(photoFilesArrayId);
	
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView	thumbnail = null;
			
		    public ThumbnailHolder(View itemView) {
		        super(itemView);

		        itemView.setOnClickListener(this);
		        // The context menu listener is attached only when at least one of its two options
		        // would be shown.
		        if (Gallery107329.this.canSetWallpaper || Gallery107329.this.canShare) {
		            itemView.setOnCreateContextMenuListener(this);
		        }

		        thumbnail = itemView.findViewById(R.id.thumbnail);
		        if (thumbnail != null) {
					// Every cell is a square of the width computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
		        }
		    }
		
		    @Override
		    public void onClick(View v) {
		        // getAdapterPosition returns -1 (NO_POSITION) when the holder is not bound, and
		        // that value is passed on as is.
		        int position = getAdapterPosition();
		        Intent i = null;
		        
				try {
					// The detail activity is looked up by name; if the class is missing, the tap
					// does nothing.
					Class photoClass = Class.forName("com.mivorio.dev547916.app682074.Gallery107329_Content");					
					i = new Intent(Gallery107329.this, photoClass);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("index_position", position);
					IntentLauncher.launch(Gallery107329.this, i);
				} catch (ClassNotFoundException e) {
				}
		    }

		
		    @Override
		    public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenu.ContextMenuInfo aMenuInfo) {
		        int position = getAdapterPosition();

		        // Set the title of the context menu.
				aMenu.setHeaderTitle(R.string.photo_context_menu_title);

				// Menu.NONE is 0, so the groups are 1 for wallpaper and 3 for share, which are the
				// cases in onContextItemSelected. The item id carries the cell position.
				if (canSetWallpaper) {
					// Add the "Set as wallpaper" option.
					aMenu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

		    	if (canShare) {
					// Add the "Share" option.
					aMenu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
		    	}
		    }
		}
	
	    public PhotoGridAdapter(Context context) {
		    this.context = context;
		    
	        this.inflater = LayoutInflater.from(context);
	        
			imageLoader = ImageCache.create(context);
	    }
	
	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
	        if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
		        String fileUri = "Gallery107329/gallery_682074_547916_107329/" + sFiles[position]; 

				ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, fileUri);
				
				// The view is tagged with the uri before loading. When the cache returns a
				// drawable at once it is shown and the tag is cleared; otherwise the tag stays set
				// and the load task has been handed to the cache.
				thumbnailHolder.thumbnail.setTag(fileUri);

				BitmapDrawable b = imageLoader.load(fileUri, imageLoadTask);
				
				if (b != null) {
					thumbnailHolder.thumbnail.setImageDrawable(b);
					thumbnailHolder.thumbnail.setTag(null);
				}
	        }
	    }
	
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    View cellView = LayoutInflater.from(parent.getContext())
		                                  .inflate(R.layout.index_grid_entry, parent, false);
		    return new ThumbnailHolder(cellView);
	    }
	
	    @Override
	    public int getItemCount() {
	        // The count is the length of the thumbnail file array read when the adapter was
	        // created.
	        return sFiles.length;
	    }
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// parentChecker is static, so one instance is shared by every instance of this activity.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107329_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	/**
	 * These fields carry a wallpaper request across the permission round trip;
	 * onRequestPermissionsResult reads pendingItemId once the user answers.
	 */
	int storageRequestCode;
	private int pendingItemId;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bResult = true;
		
		int index = item.getItemId();

		// An item id of -1 comes from a cell with no adapter position, and those items are left to
		// the superclass.
		if (index != -1) {
			switch (item.getGroupId()) {
				// Set as wallpaper
				case 1:
					if (canSetWallpaper) {
						// Request code 2 matches the case in onRequestPermissionsResult; the other
						// branch below passes the literal 2 for the same reason.
						storageRequestCode = 2;
						pendingItemId = index;
						
						//Check if we have permission to save
					    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					        // When a rationale is due, a dialog explains it first, and only its OK
					        // button goes on to request the permission.
					        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String ALERT_MESSAGE = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
								        switch (which){
								            case DialogInterface.BUTTON_POSITIVE:
								                ActivityCompat.requestPermissions(Gallery107329.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
								                break;
								            default:
								                break;
								        }
								    }
								};
						        new AlertDialog.Builder(this).setMessage(ALERT_MESSAGE).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					        } else {
					            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					        }							

					    }
					    else {
							// With the permission already granted, the wallpaper is set
							// immediately.
							setAsWallpaper(pendingItemId);						    	
					    }
					}
					break;
				
				case 2:
					break;
					
				// Share
				case 3:
					Intent shareIntent = null;
					
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						// The type is always image/jpeg, whatever the asset's extension.
						shareIntent.setType("image/jpeg");
						
						String fileUri = getPhotoPath(index);

						if (fileUri != "") {
							// The stream is a content uri formed from the provider authority and
							// the asset path, so sharing copies no file to storage.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + fileUri));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else {
							shareIntent = null;
						}
					}
					
					if (shareIntent != null) {
						startActivity(shareIntent);
					}				

					break;
					
				default:
					// Any other group is handled by the superclass.
					bResult = super.onContextItemSelected(item);
			}
		}
		else {
			bResult = super.onContextItemSelected(item);
		}
		
		return bResult;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        // An empty result array means the request was cancelled, so the wallpaper is set only
	        // when the first result is a grant.
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                // Permission was granted
					setAsWallpaper(pendingItemId);
	            }
	        }
	        break;
	        
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}	
		
}
