/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as wallpaper or share it. onCreate sizes square thumbnails from the display and attaches a
 * PhotoGridAdapter, whose holders open a detail activity on tap and build a context menu whose
 * item id is the adapter position. onContextItemSelected picks the action by menu group: wallpaper
 * requests first check storage permission and park the position in selectedItemId so
 * onRequestPermissionsResult can resume setAsWallpaper, while sharing builds a content URI.
 * setAsWallpaper either streams the asset straight to WallpaperManager or copies it to public
 * Pictures storage through copyPhotoToGallery and offers a set-as chooser. The wallpaperPending
 * flag ties a direct set to the success toast shown by the receiver registered in onCreate and
 * unregistered in onDestroy.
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

public class Gallery107326 extends MivorioActivity {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;
	int themeId = -1;
	private int savedIndex = -1;
	/**
	 * Controls whether the wallpaper menu entry is added and whether setAsWallpaper and the group
	 * 1 handler do any work; it starts false when DeviceCapabilities reports wallpaper as
	 * unsupported.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
	 * by WallpaperReceiver, so the success toast appears only while a set started here is pending.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Zero until onCreate computes it; ThumbnailHolder reads it to size every thumbnail, so
	 * holders must not be created before that calculation.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column linear
	 * list.
	 */
	private int layoutType = 1;
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Holds the adapter position across an asynchronous permission request so
	 * onRequestPermissionsResult knows which photo to use.
	 */
	private int selectedItemId;
	/**
	 * Set to 2 before requesting permission; onRequestPermissionsResult only resumes the wallpaper
	 * action for request code 2.
	 */
	int pendingRequestCode;	

	/**
	 * Reacts to every system wallpaper change but shows the toast only when wallpaperPending is
	 * set, then clears the flag so changes made later by other apps stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				wallpaperPending = false;
			}
		}
	};	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any wallpaper can be set from this screen, so the change broadcast
		// from setStream is caught; onDestroy removes the registration.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The theme id is looked up only if nothing has assigned it yet.
		if(themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery107326_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The base size is a third of the shorter display side; for a 1080x1920 portrait
			// display that is min(360, 640) = 360 pixels.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Dynamically determine column count based on current orientation
			// and display size.
			columnCount =display.getWidth() / thumbnailSize; 
			double div = ((double) display.getWidth()) / thumbnailSize;
			// Integer division truncates, so a fractional ratio rounds the column count up; in
			// landscape 1920x1080 the size is 360, 1920/360 gives 5 but the ratio is 5.33, so 6
			// columns are used.
			if (columnCount < div) {
				columnCount++;
			}
			// Shrinks the thumbnail so the columns span the width with no leftover gap: 1920/6 =
			// 320 in the landscape example, while portrait stays 1080/3 = 360.
			thumbnailSize = display.getWidth() / columnCount;

			// The item count comes from a fixed resource array, so the list size never changes
			// after binding.
			recyclerView.setHasFixedSize(true);

	        switch(layoutType) {
	        case 0:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        case 1:
	            layoutManager
	                    = new GridLayoutManager(this, columnCount);
	            break;
	        default:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        }			
			recyclerView.setLayoutManager(layoutManager);
			
			// Created only after thumbnailSize is final, because its holders copy that value into
			// their layout params.
			adapter = new PhotoGridAdapter(this);
			if(layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(
						this,4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));		
	} 

	/**
	 * Backed by the photo_index_files resource array, which is read once when the adapter is built
	 * and fixes both the item count and the thumbnail paths.
	 */
	public final class PhotoGridAdapter extends
	RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		int arrayResId = R.array.Gallery107326_photo_index_files;
		Resources resources = getResources();
		/**
		 * The same adapter position also indexes photo_files in getPhotoAssetPath, so a position
		 * beyond the end of that array would throw there.
		 */
		String[] photoFiles = resources.getStringArray(arrayResId);

		public PhotoGridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.create(context);
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;

			if(viewHolder != null && viewHolder.thumbnail != null) {
				String dir = "Gallery107326/gallery_682074_547916_107326/";
				String path = dir + photoFiles[position];
				// The view's tag holds the requested path while a load may still be outstanding;
				// if the cache returns a drawable at once it is shown immediately and the tag is
				// cleared.
				final ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
				viewHolder.thumbnail.setTag(path);
				BitmapDrawable thumb = imageLoader.load(path, task);
				
				if (thumb != null) {
					viewHolder.thumbnail.setImageDrawable(thumb);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;

			/**
			 * The context menu listener is attached only when wallpaper or sharing is enabled, so
			 * a menu with only a header is never shown.
			 */
			public ThumbnailHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);


				if(Gallery107326.this.wallpaperEnabled || Gallery107326.this.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if(thumbnail != null) {
					// Every thumbnail is forced to a thumbnailSize square, which together with the
					// column count computed in onCreate fills the grid width.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View v) {
				// The tapped position is passed as the index_position extra to the detail
				// activity, which is resolved by class name; if that class cannot be found the tap
				// does nothing.
				int position = getAdapterPosition();
				try {
					Class c;
					c = Class.forName("com.mivorio.dev547916.app682074.Gallery107326_Content");
					Intent i = new Intent(Gallery107326.this, c);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("index_position", position);
					IntentLauncher.launch(Gallery107326.this, i);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id and the group id picks the action:
				// 1 for wallpaper, 3 for sharing, matching the cases in onContextItemSelected.
				int index = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(Gallery107326.this.wallpaperEnabled) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if(Gallery107326.this.shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView);
		}

		private Context context = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving the receiver registered after
		// destruction would leak it.
		unregisterReceiver(wallpaperReceiver);
	}

	private static String uniqueFilePath(String dir, String filename, String extension) {
		String uniquePath = null;
		String file = filename;
		File uniqueFile = new File(dir, file + extension);
		int index = 0;
		while(uniqueFile.exists()) {
			file = filename + ++index;
			uniqueFile = new File(dir, file + extension);
		}

		uniquePath = "file://" + dir + File.separator + file + extension;

		return uniquePath;
	}

	/**
	 * Copies in 8 KB chunks; errors are logged and rethrown so the caller can delete the partial
	 * file, and both streams are closed in finally, where closing the buffered output also flushes
	 * its remaining bytes.
	 */
	private static void copyAsset(AssetFileDescriptor assetFile, File targetFile) throws IOException {
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];

		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			inputStream = new BufferedInputStream(assetFile.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
			int read = -1;
			while((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch(IOException exception) {
			exception.printStackTrace();
			throw exception;
		} finally {
			try {
				if(inputStream != null) {
					inputStream.close();
				}

				if(outputStream != null) {
					outputStream.close();
				}
			} catch(IOException exception) {
				exception.printStackTrace();
				throw exception;
			}
		}
	}

	/**
	 * Returns a file URI for the copy in the public Pictures subfolder, or null when the asset
	 * entry is empty; for wallpaper use an asset such as cat.png is saved as wallpaper.png, with
	 * uniqueFilePath adding a number if that name is taken.
	 */
	private Uri copyPhotoToGallery(int index, boolean forWallpaper) {
		// Copy the photo to a public location so third-party apps can get at it.
		String photoUri = getPhotoAssetPath(index);
		if (!"".equals(photoUri)) {

			Uri source = Uri.parse(photoUri);
			Uri target = null;
			if(source != null) {
				String suffix = source.getLastPathSegment();
				// The extension is taken from the last dot of the asset name and defaults to .jpg
				// when the name has none.
				String extension = suffix.contains(".") ? suffix.substring(suffix.lastIndexOf(".")) : ".jpg";
				String filename = suffix;
				if(forWallpaper) {
					// Wallpapers get a generic file name.
					if(suffix != null && !"".equals(suffix)) {
						extension = suffix.contains(".") ? suffix.substring(suffix.lastIndexOf(".")) : ".jpg";
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else if(suffix == null || "".equals(suffix)) {
					filename = "image";
					extension = ".jpg";
				}

				File targetDir = null;

				// From API 8 the platform's public Pictures directory is used; older releases
				// build the same path from the external storage root, and both use the same
				// subfolder name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {         
					targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
				} else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Gambar Lucu Offline Baru");
				}

				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}
				String targetDirString = targetDir.getAbsolutePath();
				String targetFile = null;

				if(targetDirString != null) {
					targetFile = uniqueFilePath(targetDirString, filename, extension);
				}

				if(targetFile != null) {
					target = Uri.parse(targetFile);
				}

				File targetFileObject = null;
				if(target != null) {
					targetFileObject = new File(target.getPath());
				}

				if(targetFileObject != null) {
					try {
						AssetManager assets = getResources().getAssets();
						// The asset is opened as a file descriptor and copied; a successful copy
						// is then announced to the media scanner, while an IOException deletes the
						// partial file and shows the failure toast.
						copyAsset(assets.openFd(photoUri), targetFileObject);
						// Update Android's photo gallery.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
					} catch(IOException exception) {                
						exception.printStackTrace();
						targetFileObject.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			return target;
		}
		return null;
	}

	/**
	 * Prefixes the asset directory to the entry at index; an empty entry stays empty, which every
	 * caller treats as having no photo, and an index past the array end throws.
	 */
	private String getPhotoAssetPath(int index) {		
		int arrayResId = R.array.Gallery107326_photo_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(arrayResId);
		String photoUri = "";
		photoUri = photoFiles[index];
		if (!"".equals(photoUri)) {
			photoUri = "Gallery107326/gallery_682074_547916_107326/" + photoUri;
		}
		return photoUri;
	}

	private void setAsWallpaper(int index) {
		if(wallpaperEnabled) {
			// Before Gingerbread, unless WallpaperHelper asks for a chooser, the asset stream is
			// handed straight to WallpaperManager and success is reported through
			// WallpaperReceiver.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
				String photoUri = getPhotoAssetPath(index);
				if (!"".equals(photoUri)) {
					try {
						wallpaperPending = true;
						InputStream cp;

						cp = getResources().getAssets().open(photoUri);

						try {
							WallpaperManager.getInstance(this).setStream(cp);
						} finally {
							cp.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} else if(wallpaperEnabled) {
				String photoUri = getPhotoAssetPath(index);    
				if (!"".equals(photoUri)) {
					// Other apps cannot read private assets, so the photo is first copied to
					// public storage and addressed through the media store.
					Uri photoUriObject = copyPhotoToGallery(index,wallpaperEnabled);

					// Find the image's media store id.
					Uri target = null;
					File photoFile = new File(photoUriObject.getPath());
					String filePath = photoFile.getAbsolutePath();
					String[] projection = { MediaStore.Images.Media._ID };
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { filePath };
					// Looks up the media store row by absolute file path; the scan request is only
					// a broadcast and may not have finished, so when no row exists yet but the
					// file does, a row is inserted directly.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection,
							selection,
							selectionArgs,
							null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Images.Media._ID));
						target = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (photoFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);                            

						target = this.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();

					if (target != null) {
						// ATTACH_DATA lets the user pick any app that can set an image, with read
						// and write grants on the content URI; NEW_TASK is added to the chooser
						// intent.
						Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
						i.setDataAndType(target,"image/*");
						i.putExtra("mimeType","image/*");
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
						Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException ex) {
							// When no app handles the chooser, WallpaperHelper's fallback is shown
							// if available; otherwise the asset is streamed to WallpaperManager
							// just as in the pre-Gingerbread branch.
							if (WallpaperHelper.isFallbackAvailable()) {
								WallpaperHelper.showFallback(this);
							} else {
								try {
									if (!"".equals(photoUri)) {
										try {
											wallpaperPending = true;
											InputStream cp;
											cp = getResources().getAssets().open(photoUri);
											try {
												WallpaperManager.getInstance(this).setStream(cp);
											} finally {
												cp.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperPending = false;
											Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
											toast.show();
										}
									}

								} catch (NullPointerException ex1) {        		
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; an id of -1, meaning no
		// position, is left to the superclass.
		int index = item.getItemId();
		boolean handled = false;
		if(index != -1) {
			switch (item.getGroupId()) {
			case 1: {
				if(wallpaperEnabled) {
					selectedItemId = index;
					pendingRequestCode = 2;

					// Without write permission the wallpaper is set later in
					// onRequestPermissionsResult; if a rationale is due, a dialog asks first and
					// only its OK button requests permission, while Cancel does nothing.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery107326.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													pendingRequestCode);
											break;
									}
								}
							};

							AlertDialog.Builder builder =
									new AlertDialog.Builder(this)
											.setMessage(message)
											.setPositiveButton(android.R.string.ok, clickListener)
											.setNegativeButton(android.R.string.cancel, clickListener);
							builder.create().show();
						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									pendingRequestCode);
						}
					} else {
						// Permission has already been granted
						setAsWallpaper(index);
					}
				}
				// The item counts as handled even when wallpaper is disabled, so such a selection
				// never reaches the superclass.
				handled = true;
				break;
			}
			// Group 2 is consumed without any action.
			case 2: {
				handled = true;
				break;
			}
			case 3: {
				Intent sharePhotoIntent = null;
				if(shareEnabled) {
					// The asset path is appended to the app's file provider authority so the
					// receiving app reads it as a content URI; the type is always image/jpeg
					// whatever the file's extension.
					sharePhotoIntent = new Intent(Intent.ACTION_SEND);
					sharePhotoIntent.setType("image/jpeg");
					String photoUri = getPhotoAssetPath(index);    
					if (!"".equals(photoUri)) {
		                sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + photoUri));
		                sharePhotoIntent = Intent.createChooser(sharePhotoIntent, getResources().getString(R.string.share_using));
					} else {
						sharePhotoIntent = null;
					}
				}

				if (sharePhotoIntent != null) {
					this.startActivity(sharePhotoIntent);
				}
				handled = true;
				break;
			}
			default: {
				handled = super.onContextItemSelected(item);
				break;
			}
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		
		return handled;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedItemId);
				}
				break;
			}

			default: {
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
			}
		}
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
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		// The analytics title is the same string resource used for the toolbar title in onCreate.
		return getResources().getText(R.string.Gallery107326_activity_title).toString();
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Possible parent screens are listed in a resource array rather than in code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}	

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static ParentChecker, passing the fixed key material.
		return parentChecker.isReachable(this,"material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		// Supplies the layout that onCreate searches for the recycler view; if that view is
		// missing, onCreate skips all grid setup.
		setContentView(R.layout.photo_index_main);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}	
}
