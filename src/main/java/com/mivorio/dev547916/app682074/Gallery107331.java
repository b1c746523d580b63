/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, share
 * it or set it as wallpaper through a long-press context menu. onCreate sizes the thumbnails from
 * the display and builds the layout manager and a ThumbnailAdapter, whose view holders attach the
 * click and context-menu listeners. Each menu item carries the adapter position as its item id,
 * and onContextItemSelected maps that position back to an asset path through getPhotoAssetPath.
 * Setting a wallpaper may first ask for storage permission, so the position is kept in
 * pendingItemId until onRequestPermissionsResult resumes the work. setAsWallpaper then copies the
 * asset into the public Pictures folder, finds or inserts its MediaStore row and offers an
 * attach-data chooser, with WallpaperManager as a direct route. A receiver registered in onCreate
 * and unregistered in onDestroy shows a toast when a wallpaper change arrives while
 * wallpaperPending is set.
 */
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
import java.io.OutputStream;

public class Gallery107331 extends MivorioActivity {
    /**
     * Static, so every instance of this activity shares one checker; only isParentReachable uses
     * it.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in only in that case.
     */
    int themeId = -1;
    private int selectedPosition = -1;
    
    /**
     * Evaluated once, when the instance is constructed; it decides whether the wallpaper menu
     * entry appears and whether setAsWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    
    /**
     * Set to true only just before a direct WallpaperManager.setStream call and cleared by the
     * receiver or on failure, so only wallpaper changes this screen starts produce the success
     * toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * thumbnailSize is computed in onCreate before the adapter exists, and each view holder reads
     * it for its square size, so that order must be kept.
     */
    private int thumbnailSize = 0;
	private int columnCount = 0;
    /**
     * 1 selects the grid with spacing; 0 or any other value falls back to a vertical list.
     */
    private int layoutType = 1;
    
    /**
     * Both fields carry the chosen menu action across the asynchronous permission request, so the
     * wallpaper can still be set once the result comes back.
     */
    int pendingRequestCode;
    private int pendingItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregisterReceiver call in onDestroy; if either is removed, the receiver
        // leaks or the unregister throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        
        setToolbarTitle(R.string.Gallery107331_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
	        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        final Display display = wm.getDefaultDisplay();
        
        	// The base size is one third of the shorter display side. On a 1920x1080 landscape
        	// screen this gives 360, 1920/360 is 5 in integer division, the double check below
        	// sees 5.33 and raises it to 6, and the final size is 1920/6 = 320. On a 1080x1920
        	// portrait screen the result stays at 3 columns of 360.
        	thumbnailSize = display.getWidth() < display.getHeight() ? display.getWidth() / 3 : display.getHeight() / 3;
	        columnCount = display.getWidth() / thumbnailSize;
        	if ((double)columnCount < (double)display.getWidth() / thumbnailSize) {
        		++columnCount;
        	}
        	// Recomputed from the rounded-up column count so the columns fill the whole width
        	// without a leftover strip.
        	thumbnailSize = display.getWidth() / columnCount;
        	        
            recyclerView.setHasFixedSize(true);

	        switch(layoutType) {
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
            
            adapter = new ThumbnailAdapter(this);
            
            if (layoutType == 1) {
            	// The spacing decoration is added only for the grid layout.
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            
        	recyclerView.setAdapter(adapter);
        }
        
        AdLoader.loadAd(this,  findViewById(R.id.contentAdLayout));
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
        
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            
            default: 
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * The group id selects the action (1 wallpaper, 3 share, 2 consumed with no effect), and the
     * item id is the adapter position set in onCreateContextMenu. Items with id -1 and unknown
     * groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean handled = false;
    	int menuId = item.getItemId();

    	if (menuId != -1) {
    		switch (item.getGroupId()) {
    			case 1:	// Set as wallpaper
					handled = true;
    				if (wallpaperEnabled) {
		            	// Check runtime permissions
	                	pendingRequestCode = 2;
	                	pendingItemId = menuId;
						// Without the permission, the method either shows a rationale dialog whose
						// OK button sends the request or sends it at once. It then breaks out
						// without setting the wallpaper, because the result arrives later in
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this,  android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String explanation = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								    @Override
								    public void onClick(DialogInterface dialog, int which) {
								        switch (which){
								        case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery107331.this,  new String [] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
											break;
			
								        case DialogInterface.BUTTON_NEGATIVE:
											break;
								        }
								    }
								};
								
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(explanation).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
							} else {
								ActivityCompat.requestPermissions(this,  new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
		
							break;
						}
                    	// Reached only when the permission is already granted, so the wallpaper is
                    	// set at once.
                    	setAsWallpaper(pendingItemId);
    				}
    				break;

    			// onCreateContextMenu never adds group 2, so this case only consumes such an item.
    			case 2:
    				handled = true;
    				break;
    				
    			case 3:	// Share
    				handled = true;
    				if (shareEnabled) {
    					Intent intent = null;

    					if (shareEnabled) {
				            intent = new Intent(Intent.ACTION_SEND);
				            intent.setType("image/jpeg");
				            // The position indexes the full-size photo array. An empty entry
				            // yields an empty path, so no intent is built and nothing starts.
				            String path = getPhotoAssetPath(menuId);
				            if (path != "") {
			            		// The shared stream is a content URI under the app's file provider
			            		// authority, followed by the asset path, so the receiving app
			            		// reads the asset through that provider.
			            		Uri uri = Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + path);
					            intent.putExtra(Intent.EXTRA_STREAM, uri);
				            	intent = Intent.createChooser(intent, getString(R.string.share_using));
				            	
				            } else {
				            	intent = null;
				            }
    					}
    					
    					if (intent != null) {
    						startActivity(intent);
    					}
    				}
    				break;

    			default:
    				handled = super.onContextItemSelected(item);
    		}	                        		
    	} else {
			handled = super.onContextItemSelected(item);
    	}
    	
    	return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults, such as when the request is interrupted, leaves the
                // pending wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException if itemId is outside the array. Because callers pass
     * the thumbnail position, this array must list photos in the same order as the thumbnail index
     * array and be at least as long.
     */
    private String getPhotoAssetPath(int itemId) {
    	String[] arrFilename = getResources().getStringArray(R.array.Gallery107331_photo_files);
		String assetPath = ((!"".equals(arrFilename[itemId])) ? ("Gallery107331/gallery_682074_547916_107331/" + arrFilename[itemId]) : "");
		return assetPath;

    }
    
    /**
     * Binds one cell per entry of the thumbnail index array; the images come through an ImageCache
     * created once per adapter.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
    	private ImageCache imageCache = null;
    	int arrayId = R.array.Gallery107331_photo_index_files;
	    Resources resources = getResources();
	    /**
	     * Read when the adapter is constructed, so getItemCount is fixed at that length for the
	     * adapter's lifetime.
	     */
	    String[] fileNames = resources.getStringArray(arrayId);
        private final LayoutInflater inflater;
        private Context context;
        
        public ThumbnailAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.create(context);
        }
        
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
 
            if (viewHolder != null) {
	            if (viewHolder.thumbnail != null) {
	        	    // The view is tagged with the filename before the cache lookup. The tag is
	        	    // cleared and the drawable set only when the cache returns a bitmap
	        	    // immediately; otherwise the tag stays and the load task is handed to the
	        	    // cache.
	        	    String filename = "Gallery107331/gallery_682074_547916_107331/" + fileNames[position];
	        	    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail,filename);
	        	    viewHolder.thumbnail.setTag(filename);
	        	    BitmapDrawable cachedDrawable = imageCache.load(filename,  task);
	        	    if (cachedDrawable != null) {
	        	        viewHolder.thumbnail.setImageDrawable(cachedDrawable);
	        	        viewHolder.thumbnail.setTag(null);
	        	    }
	            }
            }
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;

            public ThumbnailViewHolder(View root) {
                super(root);

                root.setOnClickListener(this);
                
                // A context menu listener is attached only if at least one of its actions is
                // enabled, so long-press does nothing when both are off.
                if (wallpaperEnabled || shareEnabled) {
                	root.setOnCreateContextMenuListener(this);
                }
                thumbnail = root.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
	                // Square cells of the size computed in onCreate; this assumes the thumbnail's
	                // parent is a LinearLayout.
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	                thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View v) {
                // Opens the detail activity for the tapped position, found by class name.
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance on the stack, and a missing
                // class leaves the tap without effect.
                int position = getAdapterPosition();
                try {
                	Class clsContent = Class.forName("com.mivorio.dev547916.app682074.Gallery107331_Content");
                	Intent intent = new Intent(Gallery107331.this, clsContent);
        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			intent.putExtra("index_position", position);
        			
     		        IntentLauncher.launch(Gallery107331.this,  intent);
     		        
     		   } catch (ClassNotFoundException cnf) {
     		   }
            }

    		@Override
    		public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    			// The adapter position is stored as the item id and the action as the group id;
    			// onContextItemSelected relies on exactly this encoding.
    			int position = getAdapterPosition();
    			menu.setHeaderTitle(R.string.photo_context_menu_title);
    			if (wallpaperEnabled) {
    				menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
    			}
    			if (shareEnabled) {
    				menu.add(3, position, 0, R.string.photo_context_menu_share);
    			}
    		}
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailViewHolder(root);
		}
    };

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107331_activity_title);
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with a fixed style key.
        return parentChecker.isReachable(this, "material");
    }
    
    @Override
    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        boolean result = false;
        result =  false;
        return result;
    }

    @Override
    protected boolean isToolbarEnabled() {
        boolean result = false;
        result =  true;
        return result;
    }

    /**
     * Shows the toast only when this screen started the change, then clears the flag so later
     * changes from elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context arg0, final Intent arg1) {
            if (wallpaperPending) {
				Toast.makeText(arg0, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
            }
        }
    }
    
    /**
     * On Gingerbread and later, or when the helper asks for a chooser, the photo is copied to a
     * public file and offered to other apps. Older devices take the final branch and stream the
     * asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int itemId) {
    	if (wallpaperEnabled) {
	        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useChooser()) {
		    	String assetPath = getPhotoAssetPath(itemId);
		    	if (assetPath != "") {
			    	if (wallpaperEnabled) {
				    	Uri newUri = saveAssetToPictures(itemId, wallpaperEnabled);
				        File newFile = new File(newUri.getPath());
				        final String path = newFile.getAbsolutePath();
	
				        // Looks up an existing MediaStore row whose file path matches the copied
				        // file. If there is none and the file exists, a new row pointing at it is
				        // inserted, so the chooser always gets a content URI.
				        final Cursor cursor = getContentResolver().query(
				        	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				            new String [] { MediaStore.Images.Media._ID },
				            MediaStore.Images.Media.DATA + "=? ",
				        	new String [] { path }, null);

				        Uri contentUri = null;
				        if (cursor != null && cursor.moveToFirst()) {
				        	final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				        } else if (newFile.exists()) {
						      final ContentValues values = new ContentValues();
						      values.put(MediaStore.Images.Media.DATA, path);
						      contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }
				        if (cursor != null) cursor.close();
				        
				        // A null URI, from neither a matching row nor a written file, ends the
				        // method without a chooser.
				        if (contentUri != null) {
			                Intent itemIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			                itemIntent.setDataAndType(contentUri,  "image/*");
			                itemIntent.putExtra("mimeType", "image/*");
			                itemIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                itemIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			                Intent chooserIntent = Intent.createChooser(itemIntent, getString(R.string.set_as_chooser_title));
			                // NEW_TASK lets the chooser start as its own task.
			                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                getActivityTitleForAnalytics();

							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
	                            // When no app accepts the attach-data intent, the helper's
	                            // fallback is used if available; otherwise the asset is set
	                            // directly.
	                            if (WallpaperHelper.isFallbackAvailable()) {
	                            	WallpaperHelper.showFallback(this);
	                            } else {
									try {
								    	if (assetPath != "") {
								    		try {
												// The flag is raised before setStream so the
												// broadcast that call triggers produces the success
												// toast. It is lowered again if opening or streaming
												// fails.
												wallpaperPending = true;
												final InputStream stream = getResources().getAssets().open(assetPath);
												final WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(stream);
												} finally {
													stream.close();
												}
												getActivityTitleForAnalytics();
											} catch(IOException e1) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException np) {
									}	
	                            }
			                }
				        }
				    }
				} 
			} else {
		    	String assetPath = getPhotoAssetPath(itemId);
		    	if (assetPath != "") {
					try {
						// Same direct route as the fallback above, used when the version check
						// picks no chooser.
						wallpaperPending = true;
						final InputStream stream = getResources().getAssets().open(assetPath);
						final WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch(IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    }
    
    /**
     * Copies the photo at itemId into a fixed subfolder of the public Pictures directory and
     * returns its file URI, or null when the asset path is empty or no target path is built. For a
     * wallpaper the base name becomes "wallpaper" and the original extension is kept, so
     * "a/cat.png" becomes "wallpaper.png", or "wallpaper1.png" if that already exists.
     */
    private Uri saveAssetToPictures(int itemId, boolean wallpaper) {
    	Uri newFileUri = null;
        String assetFilepath = getPhotoAssetPath(itemId);
        if (assetFilepath != "") {
        	Uri assetUri = Uri.parse(assetFilepath);
        	if (assetUri != null) {
		        String suffix = assetUri.getLastPathSegment();
		        // The extension includes the dot and comes from the last one; a segment without a
		        // dot gets ".jpg".
		        String extension = suffix.contains(".") ? suffix.substring(suffix.lastIndexOf(".")) : ".jpg";
		        if (wallpaper) {
			        if ((suffix != null) && !"".equals(suffix)) {
		            	extension = suffix.contains(".") ? suffix.substring(suffix.lastIndexOf(".")) : ".jpg";
			        	suffix = "wallpaper";
			        } else {
			        	suffix = "wallpaper";
			        	extension = ".jpg";
			        }
		        } else if ((suffix == null) || "".equals(suffix)) {
			        suffix = "image";
			        extension = ".jpg";
		        }
			    File destDir;
			    // From Froyo on, the system's public Pictures directory is used; before that the
			    // same location is built by hand from external storage.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			      destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
			    } else {
			      destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
			    }
			    if (!destDir.exists()) {
			      destDir.mkdirs();
			    }
			    String folder = destDir.getAbsolutePath();
			    if (folder != null) {
			    	folder = uniqueFilePath(folder,  suffix, extension);
			    }
		        if (folder != null) {
			      	newFileUri = Uri.parse(folder);
			        File newFile = null;
		            if (newFileUri != null) {
			        	newFile = new File(newFileUri.getPath());
			        }
			        if (newFile != null) {
						try {
							// An IOException here is logged, the file removed and the failure shown;
							// the uri is returned either way.
							copyAssetToFile(getResources().getAssets().openFd(assetFilepath),newFile);
							// Asks the media scanner to index the new file, so the MediaStore
							// lookup in setAsWallpaper can find it.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,newFileUri));
						} catch (IOException e) {
							e.printStackTrace();
							newFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
			        }
		        }
	        }
	 	} 
        return newFileUri;
    }
    
    private static String uniqueFilePath(String folder, String name, String extension) {
    	String newName = name + extension;
        int suffix = 0;
        File newFile = new File(folder, newName);
        while (newFile.exists()) {
        	suffix++;
        	newName = name + suffix + extension;
        	newFile = new File(folder, newName);
        }
        String newPath = "file://" + folder + File.separator + newName;
        return newPath;
    }
	
    /**
     * Copies in 8 KB chunks until read returns -1 and rethrows any IOException after printing it.
     * AssetManager.openFd, used by the caller, works only for assets stored uncompressed and
     * otherwise throws, which the caller's catch handles.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
        
		try {
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
		
            int bytesRead;
            byte buffer [] = new byte[1024*8];
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
        	e.printStackTrace();
        	throw(e);
        } finally {
            // Both streams are closed in finally so the file handle is released even when the copy
            // fails.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            	e.printStackTrace();
            	throw(e);
            }
        }
    }
}
