/*
 * Shows the bundled asset photos as a grid and lets the user open one, set one as wallpaper or
 * share one. onCreate sizes square thumbnails from the display and installs PhotoAdapter, whose
 * holders open a detail activity on tap and build a context menu. In that menu the group ID picks
 * the action (1 wallpaper, 3 share) and the item ID carries the adapter position, both read back
 * in onContextItemSelected. Setting a wallpaper first checks the storage-write permission, keeping
 * the position in pendingItemId so onRequestPermissionsResult can resume. The wallpaperPending
 * flag links a direct WallpaperManager set to WallpaperReceiver, which confirms it with a toast.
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
import android.provider.MediaStore.Images;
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

public class Gallery107334 extends MivorioActivity
{
	private static ParentChecker parentChecker = new ParentChecker();
	int themeId = -1;
	private int unusedId = -1;
	/**
	 * Evaluated once per instance; it decides whether the context menu offers the wallpaper entry
	 * and whether setAsWallpaper does anything.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareSupported = true;
	/**
	 * Set to true just before a direct WallpaperManager set and cleared on failure, or by
	 * WallpaperReceiver once it has shown the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver=new WallpaperReceiver();
	/**
	 * Holds the chosen position across an asynchronous permission request, so
	 * onRequestPermissionsResult can call setAsWallpaper with it.
	 */
	private int pendingItemId;
	private Uri exportPhotoUri(int position, boolean forWallpaper)
	{
		Uri uri=null;
		File file=null;
		String assetPath=getAssetPath(position);
		if (!"".equals(assetPath)&&(uri=Uri.parse(assetPath))!=null)
		{
			String lastPathSegment=uri.getLastPathSegment();
			// The extension keeps its leading dot, for example ".jpg". A name with no dot gets
			// ".jpg".
			String fileExt=lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : ".jpg";
			if (forWallpaper)
			{
				if (lastPathSegment!=null&&!"".equals(lastPathSegment))
				{
					fileExt=lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : ".jpg";
					lastPathSegment="wallpaper";
				}
				else
				{
					lastPathSegment="wallpaper";
					fileExt=".jpg";
				}
			}
			else
			{
				if (lastPathSegment==null||"".equals(lastPathSegment))
				{
					lastPathSegment="image";
					fileExt=".jpg";
				}
			}

			File externalPath=null;
			// On FROYO and later the folder sits under the public Pictures directory; on older
			// systems the same Pictures path is built by hand under the external storage root.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
				externalPath=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
			else
				externalPath=new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru");
			if (!externalPath.exists())
				externalPath.mkdirs();

			String photoPath=externalPath.getAbsolutePath();
			String fileUrl=null;
			if (photoPath!=null)
				fileUrl=uniqueFileUrl(photoPath, lastPathSegment, fileExt);

			if (fileUrl!=null)
			{
				uri=Uri.parse(fileUrl);
				if (uri!=null)
					file=new File(uri.getPath());
			}
			else
			{
				uri=null;
			}

			if (file!=null)
			{
				try
				{
					AssetFileDescriptor fd=getResources().getAssets().openFd(assetPath);
					copyAssetToFile(fd, file);
					// Asks the media scanner to index the new file, so setAsWallpaper can later
					// find it in MediaStore by its path.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}
				catch (IOException e)
				{
					// A failed copy is logged, its file removed and the failure shown. The target
					// URI is still returned.
					e.printStackTrace();
					file.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		return uri;
	}

	/**
	 * Maps a grid position to the asset path by indexing the photo_files array, so position must
	 * be a valid index into it. A non-empty entry gets the gallery's asset folder as a prefix, and
	 * an empty entry is returned as "", which every caller checks. Thumbnails come from a separate
	 * index array, so positions in the two arrays must line up.
	 */
	private String getAssetPath(int position)
	{
		String entryName="";
		String[] filenames=getResources().getStringArray(R.array.Gallery107334_photo_files);
		entryName=filenames[position];
		if (!"".equals(entryName))
			entryName="Gallery107334/gallery_682074_547916_107334/"+entryName;
		return entryName;
	}

	private static String uniqueFileUrl(String directory, String basename, String extension)
	{
		String fileUrl=null;
		String fullname=basename+extension;
		File file=new File(directory, fullname);
		int index=0;
		while (file.exists())
		{
			index++;
			fullname=basename+index+extension;
			file=new File(directory, fullname);
		}
		fileUrl="file://"+directory+File.separator+fullname;
		return fileUrl;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. Errors are logged and rethrown to the
	 * caller. The finally block closes the input and then the output; an IOException thrown there
	 * replaces any earlier one.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException
	{
		InputStream is=null;
		OutputStream os=null;
		try
		{
			byte[] buffer=new byte[8192];
			int bytesRead;
			is=new BufferedInputStream(assetFd.createInputStream());
			os=new BufferedOutputStream(new FileOutputStream(file));
			while ((bytesRead=is.read(buffer))!=-1)
			{
				os.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (is!=null)
					is.close();
				if (os!=null)
					os.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * Inner, non-static class, so holders can read the activity's thumbnailSize and feature flags.
	 * Its resources and photoFiles fields are initialised while the activity is already created.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int photoFilesArrayId=R.array.Gallery107334_photo_index_files;
		Resources resources = getResources();
		/**
		 * The grid shows one cell per entry of this index array.
		 */
		String [] photoFiles=resources.getStringArray(photoFilesArrayId);

		public PhotoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageCache = ImageCache.create(context);
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int position)
		{
			// The cast relies on every holder coming from onCreateViewHolder below.
			ThumbnailHolder holder = (ThumbnailHolder)recyclerViewHolder;
			if (holder != null && holder.thumbnail != null)
			{
				String assetFile;
				assetFile="Gallery107334/gallery_682074_547916_107334/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetFile);
				// The tag records which asset this view expects; it is cleared when a cached
				// drawable is applied directly.
				holder.thumbnail.setTag(assetFile);
				// A cached drawable is shown at once; otherwise the task fills the view later
				final BitmapDrawable imageDrawable = imageCache.load(assetFile, task);
				if (imageDrawable!=null)
				{
					holder.thumbnail.setImageDrawable(imageDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// The parent is passed only for layout parameters; attachToRoot is false because
			// RecyclerView attaches the view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v);
		}

		public final class ThumbnailHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener

		{
			ImageView thumbnail = null;

			public ThumbnailHolder(View v)
			{
				super(v);
				v.setOnClickListener(this);
				// The context-menu listener is registered only when at least one action is
				// available, so a long press never builds a menu without entries.
				if (wallpaperSupported||shareSupported)
				{
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail!=null)
				{
					// Forces square cells of the size computed in onCreate before the adapter was
					// created.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// May be NO_POSITION (-1); onContextItemSelected passes an item with that ID on to
				// the superclass.
				final int position=getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareSupported)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}

			@Override
			public final void onClick(View v)
			{
				int position=getAdapterPosition();
				Class myClass = null;
				try 
				{
					// The detail activity is looked up by name; if it cannot be found, the tap
					// does nothing.
					myClass = Class.forName("com.mivorio.dev547916.app682074.Gallery107334_Content");
					Intent intent = new Intent(Gallery107334.this, myClass);
					// CLEAR_TOP makes an existing instance of the detail activity in the task come
					// forward, and any activities above it are removed.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					IntentLauncher.launch(Gallery107334.this, intent);
				}
				catch (ClassNotFoundException e) {}
			}
		}
	}


	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	private int thumbnailSize = 0; 
	private int columnCount = 0;
	int permissionRequestCode;
	private int layoutType = 1;


	/**
	 * Sets a wallpaper from the asset at position. Before GINGERBREAD, unless WallpaperHelper asks
	 * for a chooser, it streams the asset straight into WallpaperManager. Otherwise it exports the
	 * asset, finds or creates its MediaStore row and offers an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int position)
	{
		Uri photoUri=null;

		if (wallpaperSupported)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD&&!WallpaperHelper.useChooser())
			{
				String assetPath = getAssetPath(position);
				if (!"".equals(assetPath))
				{
					try
					{
						// Set before setStream so that the wallpaper-changed broadcast finds the
						// flag already true.
						wallpaperPending=true;
						InputStream stream=getResources().getAssets().open(assetPath);
						WallpaperManager wallpaperManager=WallpaperManager.getInstance(this);
						try
						{
							wallpaperManager.setStream(stream);
						}
						finally
						{
							stream.close();
						}
						String str = getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending=false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				if (wallpaperSupported)
				{
					String assetPath = getAssetPath(position);
					if (!"".equals(assetPath))
					{
						// wallpaperSupported is true on this path, so the export is named
						// "wallpaper".
						photoUri = exportPhotoUri(position, wallpaperSupported);

						Uri attachmentUri = null;
						Cursor c = null;
						File file = null;
						String photoPath = null;

						file = new File(photoUri.getPath());
						photoPath = file.getAbsolutePath();
						// Looks for an existing MediaStore row whose data column equals the
						// exported file's absolute path.
						c = getContentResolver().query
							(
								Images.Media.EXTERNAL_CONTENT_URI,
								new String[] {Images.Media._ID},
								Images.Media.DATA+"=? ",
								new String[] {photoPath},
								null
							);
						if (c != null && c.moveToFirst())
						{
							int id = c.getInt(c.getColumnIndex(Images.Media._ID));
							Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
							attachmentUri = Uri.withAppendedPath(uri, String.valueOf(id));
						}
						else if (file.exists())
						{
							// No row was found, for example if the scan has not finished, so a row
							// with just the file path is inserted instead.
							ContentValues values = new ContentValues();
							values.put(Images.Media.DATA, photoPath);
							attachmentUri = getContentResolver().insert
								(
									Images.Media.EXTERNAL_CONTENT_URI,
									values
								);
						}
						if (c != null) c.close();
						if (attachmentUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(attachmentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The read and write grants let the receiving app open the MediaStore
							// URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser=Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// Starts the chooser in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String str=getActivityTitleForAnalytics();
							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e1)
							{
								//No apps available to match the chooser intent. Try the WallpaperPicker next
								if (WallpaperHelper.isFallbackAvailable())
								{
									// WallpaperHelper supplies an alternative picker when no app
									// handles the chooser.
									WallpaperHelper.showFallback(this);
								}
								else
								{
									// Try set wallpaper
									try
									{
										// This last fallback repeats the direct WallpaperManager
										// set used on older systems.
										String assetPathTmp=assetPath;
										if (!"".equals(assetPath))
										{
											try
											{
												wallpaperPending=true;
												InputStream stream=getResources().getAssets().open(assetPathTmp);
												WallpaperManager wallpaperManager=WallpaperManager.getInstance(this);
												try
												{
													wallpaperManager.setStream(stream);
												}
												finally
												{
													stream.close();
												}
												String str1 = getActivityTitleForAnalytics();
											}
											catch (IOException e)
											{
												wallpaperPending=false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e2)
									{
									}
								}
							}
						}
					}
				}
			}
		}
	}


	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery107334_activity_title); }

	@Override
	protected String getActivityTypeForAnalytics() { return "Photo Index"; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() { return false; }

	/**
	 * Reachability of the parent screen is delegated to the shared ParentChecker.
	 */
	@Override
	protected boolean isParentReachable() { return parentChecker.isReachable(this,"material"); }

	@Override
	protected boolean isToolbarEnabled() { return true; }


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Runs the action picked from a thumbnail's context menu, using the item ID as the position.
	 * Group 1 sets a wallpaper, with a permission check first. Group 3 shares the asset. Group 2
	 * is consumed with no action, and other groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result=true;

		int itemId=item.getItemId();
		if (itemId!=-1)
		{
			switch (item.getGroupId())
			{
				case 1:	// Set as
					if (wallpaperSupported)
					{
						// Request code 2 matches the case handled in onRequestPermissionsResult.
						permissionRequestCode=2;
						pendingItemId=itemId;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
						{
							// When Android advises showing a rationale, a dialog explains the
							// request; OK asks for the permission and Cancel drops it.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String title=getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener onClick=new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery107334.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								(new AlertDialog.Builder(this)).setMessage(title)
											.setPositiveButton(android.R.string.ok, onClick)
											.setNegativeButton(android.R.string.cancel, onClick)
											.create().show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
							setAsWallpaper(pendingItemId);
					}
					break;
				case 2:
					break;
				case 3:	// Share
					if (shareSupported)
					{
						Intent intent=null;

						if (shareSupported)
						{
							intent=new Intent(Intent.ACTION_SEND);
							// The MIME type is always image/jpeg, whatever the asset's extension.
							intent.setType("image/jpeg");
							String assetPath = getAssetPath(itemId);
							if (!"".equals(assetPath))
							{
								// The asset is shared through a content URI whose authority is the
								// app's FileAssetProvider and whose path is the asset path, so
								// nothing is copied to storage.
								Uri uri=Uri.parse("content://" + "com.mivorio.dev547916.app682074.provider.FileAssetProvider" + "/" + assetPath);
								intent.putExtra(Intent.EXTRA_STREAM, uri);
								Intent chooserIntent=Intent.createChooser(intent,this.getString(R.string.share_using));
								intent=chooserIntent;
							}
							else
							{
								intent=null;
							}
						}

						if (intent!=null)
						{
							startActivity(intent);
						}
					}
					break;
					default:
						result=super.onContextItemSelected(item);
						break;
			}
		}
		else
			result=super.onContextItemSelected(item);

		return result;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// themeId starts at -1, so the theme is looked up only once per instance.
		if (themeId == -1)
			this.themeId = ThemeHelper.getThemeId(this);

		setToolbarTitle(R.string.Gallery107334_activity_title);

		recyclerView=findViewById(R.id.recycler);
		if (recyclerView!=null)
		{
			// Fit at least three thumbnails across the shorter screen side
			Display display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			thumbnailSize = Math.min(display.getWidth()/3,display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			// Adds a column when the width is not an exact multiple of the size. For example, at
			// 1920x1080 the size is min(640, 360) = 360; 1920/360 gives 5 in integer division, but
			// 5 < 5.33, so 6 columns of 1920/6 = 320. At 1080x1920 it gives 3 columns of 360.
			if (columnCount<(double)display.getWidth()/thumbnailSize)
				columnCount++;
			thumbnailSize = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is initialised to 1, so the grid layout is used.
			switch (layoutType)
			{
				case 0:
					layoutManager=new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager=new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager=new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if (layoutType==1)
			{
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loads an ad into the content ad container.
		AdLoader.loadAd(this, contentAdLayout);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result=true;

		result=super.onCreateOptionsMenu(menu);
		return result;
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result=true;

		result=super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Resumes the wallpaper action for pendingItemId only if the first result was granted; a
	 * denial or an empty result leaves it undone.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED)
					setAsWallpaper(pendingItemId);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView() { setContentView(R.layout.photo_index_main); }



	/**
	 * Reacts to wallpaper-changed broadcasts. It shows the success toast only while
	 * wallpaperPending is set, so changes from the chooser path or other apps stay silent. It then
	 * clears the flag, giving one toast per direct set.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending=false;
			}
		}
	}
}
