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
 * Swipes through the gallery photos in a ViewPager, with caption toggling, sharing and
 * set-as-wallpaper.
 */
public class Gallery107333_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
  int lastPosition=-1;
  PhotoViewPager pager;
  PhotoPagerAdapter adapter;
  private boolean useIntentIndex = true;
  private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  private boolean captionsDefault = true;
  private int permissionRequestCode;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  private boolean wallpaperPending = false;
  /**
   * Overwritten in onCreate from saved state or captionsDefault.
   */
  private boolean captionsVisible = captionsDefault;
  private ImageCache imageCache = null;

  /**
   * The PhotoPagerAdapter class manages the pages in the slideshow
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Maps each page position to the fragment last built for it. The reference is weak, so this
     * map never keeps a fragment alive after the state adapter drops it. Keys are never removed,
     * so a lookup can return a reference whose fragment is already gone.
     */
    Map< Integer,WeakReference<Fragment> > fragmentRefs = new HashMap< Integer,WeakReference<Fragment> >();

    public PhotoPagerAdapter( FragmentManager fm )
    {
      super( fm );
    }

    /**
     * Make sure we keep a list of the fragments since this will allow us to update them later when the caption visibilty changes
     */
    @Override
    public Object instantiateItem( ViewGroup container, int position )
    {
      // Returns the fragment the manager still holds for this position, or a new one from getItem.
      Object o = super.instantiateItem( container, position );

      if ( o != null )
      {
        final PhotoViewerFragment photoFragment = (PhotoViewerFragment)o;
        WeakReference<Fragment> fr = fragmentRefs.get( position );
        // Kill off any existing reference
        if ( fr != null )
        {
          // A newer fragment for the same position replaces the old entry, so the stale reference
          // is emptied first.
          fr.clear();
        }

        fr = new WeakReference<Fragment>( photoFragment );
        fragmentRefs.put( position, fr );
      }

      return( o );
    }

    /**
     * Clear the weak reference held for the destroyed fragment
     */
    @Override
    public void destroyItem( ViewGroup container, int position, Object object )
    {
      super.destroyItem( container, position, object );
      WeakReference<Fragment> fr = fragmentRefs.get( position );

      if ( fr != null )
      {
        fr.clear();
      }
     }

    /**
     * Return the total number of items (used to determine the size of the slide show)
     */
    @Override
    public int getCount()
    {
      // Get a Resources instance and then query it
      Resources res = getResources();
      // Only the file array sets the page count. The title and caption arrays are read at the same
      // positions in getItem, so each must have at least as many entries as this one.
      String photoFiles[] = res.getStringArray( R.array.Gallery107333_photo_files );
      return( photoFiles.length );
    }

    /**
     * Return a PhotoViewerFragment instance for the selected position
     */
    @Override
    public Fragment getItem( int pos )
    {
      PhotoViewerFragment f = null;

      Resources res = getResources();
      if ( res != null )
      {
        String photoFiles[] = res.getStringArray( R.array.Gallery107333_photo_files );
        String photoTitles[] = res.getStringArray( R.array.Gallery107333_photo_titles );
        String photoCaptions[] = res.getStringArray( R.array.Gallery107333_photo_captions );
        if ( ( photoFiles != null ) && ( photoTitles != null ) && ( photoCaptions != null ) )
        {
          // Asset path is the gallery folder plus the file name, e.g. "a.jpg" gives
          // "Gallery107333/gallery_682074_547916_107333/a.jpg". This is the same layout
          // getPhotoPath builds.
          f = PhotoViewerFragment.newInstance( "Gallery107333/gallery_682074_547916_107333/" + photoFiles[pos],
              photoTitles[pos],
              photoCaptions[pos],
              captionsVisible,
              imageCache );
        }
      }

      return f;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels)
  {
    // Refreshes the page at position and the one after it. updateFragment skips position + 1 when
    // it lies past the last page.
    updateFragment( position, captionsVisible, false );
    updateFragment( position + 1, captionsVisible, false );
  }

  @Override
  public void onPageSelected(int position)
  {
    PhotoViewPager pager = (PhotoViewPager) this.pager;
    pager.currentImageRef = null;
    updateFragment ( position, captionsVisible, false );
 }

  /**
   * Applies the wallpaper now if storage write permission is held. Otherwise it requests the
   * permission, showing the rationale dialog first when Android asks for it.
   */
  private void requestWallpaperPermission()
  {
    // The request code must match case 2 in onRequestPermissionsResult. The direct request below
    // passes the literal 2 for the same reason.
    permissionRequestCode = 2;

    // Check external storage permission
    if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
    {
      if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
      {
        // Show an explanation to the user *asynchronously* -- don't block
        // this thread waiting for the user's response! After the user
        // sees the explanation, try again to request the permission.
        String message = getString( R.string.file_save_permission_request );
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick( DialogInterface dialog, int which )
          {
            switch ( which )
            {
            case DialogInterface.BUTTON_POSITIVE:
              // Only the positive button asks for the permission. Any other answer leaves the
              // wallpaper unchanged.
              ActivityCompat.requestPermissions( Gallery107333_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
              break;
            }
          }
        };

        AlertDialog.Builder dialog = new AlertDialog.Builder( this );
        dialog.setMessage( message ).setPositiveButton(android.R.string.ok,  dialogClickListener ).setNegativeButton(android.R.string.cancel,  dialogClickListener ).create().show();
      }
      else
      {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
      }
    }
    else
    {
      // Permission is already held, so the page shown now is applied at once.
      applyWallpaper( pager.getCurrentItem() );
    }
  }

  /**
   * Passes caption visibility to the fragment at position, creating the fragment if the adapter
   * holds none.
   */
  private void updateFragment( int position, boolean captionsVisible, boolean animationOnly )
  {
    PhotoViewerFragment f = null;

    // Positions outside 0..count-1 are ignored. Without this check getItem would index past the
    // photo arrays.
    if ( ( position >= 0 ) && ( position < adapter.getCount() ) )
    {
      f = (PhotoViewerFragment) adapter.instantiateItem( pager, position );
      if ( f != null )
      {
        f.setCaptionsVisible( captionsVisible, animationOnly );
      }
    }
  }

  /**
   * Receive the caption visibility as a result of the options menu toggle
   */
  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    boolean result = true;

    switch( item.getItemId() )
    {
    case R.id.set_as_wallpaper:
    {
      requestWallpaperPermission();
      break;
    }

    case R.id.captions:
    {
      captionsVisible = !captionsVisible;
      int currPos = pager.getCurrentItem();

      // Send a message to the current fragment which will trigger an animation
      updateFragment ( currPos, captionsVisible, true );

      // Now send messages (without simulating animation) to the rest of the cached fragments
      for ( int i = 0; i < adapter.getCount(); ++i )
      {
        WeakReference<Fragment> fr = adapter.fragmentRefs.get( i );

        PhotoViewerFragment f = null;
        if ( fr != null )
        {
          f = ((PhotoViewerFragment)fr.get());
        }

        // The current page already got the animated update above. Pages whose fragment has been
        // collected come back as null and are skipped.
        if ( ( i != currPos ) && ( f != null ) )
        {
          f.setCaptionsVisible( captionsVisible, false );
        }
      }
      break;
    }

    case R.id.share:
    {
      Intent shareIntent = createShareIntent( pager.getCurrentItem() );
      if ( shareIntent != null ) startActivity( shareIntent );
      break;
    }

    default:
    {
      result = super.onOptionsItemSelected( item );
    }
    }

    return( result );
  }

  @Override
  public void onCreateContextMenu( ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo info )
  {
    super.onCreateContextMenu( contextMenu, view, info );
    contextMenu.setHeaderTitle( R.string.photo_context_menu_title );

    if ( wallpaperEnabled )
    {
      // Group ids 1 and 3 are what onContextItemSelected switches on, and every item id is 0.
      // Group 2 is never added here, and case 2 consumes it without action.
      contextMenu.add( 1, 0, 0, R.string.photo_context_menu_wallpaper );
    }
    if ( shareEnabled )
    {
      contextMenu.add( 3, 0, 0, R.string.photo_context_menu_share );
    }
  }

  @Override
  public boolean onContextItemSelected( MenuItem aItem )
  {
    boolean res = false;

    // Get the id of the currently selected slide
    int index = pager.getCurrentItem();

    // Only proceed if the index is valid (should be unless something really bad happened)
    if ( index != -1 )
    {
      switch ( aItem.getGroupId() )
      {
      case 1:
      {
        if ( wallpaperEnabled )
        {
          requestWallpaperPermission();
        }
        break;
      }

      case 2:
        break;

      case 3:
      {
        if ( shareEnabled )
        {
          Intent i = createShareIntent( index );
          if ( i != null )
          {
            startActivity( i );
          }
        }
        break;
      }

      default:
      {
        // Unknown groups return straight away, without setting res to true.
        return( super.onContextItemSelected( aItem ) );
      }
      }

      res = true;
    }
    else
    {
      res = super.onContextItemSelected( aItem );
    }

    return( res );
  }

  /**
   * Returns a share chooser for the photo at index. Returns null when sharing is off or the index
   * has no path.
   */
  private Intent createShareIntent( int index )
  {
    Intent result = null;

    if ( shareEnabled )
    {
      Intent i = null;

      if ( shareEnabled )
      {
        i = new Intent( Intent.ACTION_SEND );
        i.setType( "image/jpeg" );
        String uriStr = getPhotoPath( index );
        if ( uriStr != "" )
        {
          // The stream is a content URI on the app's FileAssetProvider authority followed by the
          // asset path. The receiving app reads the photo through that provider, not from a file.
          Uri photoUri = Uri.parse( "content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + uriStr );
          i.putExtra( Intent.EXTRA_STREAM, photoUri );
        }
        else
        {
          // An empty path yields no intent, so this method returns null.
          i = null;
        }
      }

      if ( i != null )
      {
        result = Intent.createChooser( i, getString( R.string.share_using ) );
      }
    }

    return( result );
  }

  /**
   * Return the relative path to the given photo index
   * @param index Index of the photo
   * @return A path fragment which is relative to the application's sand box for assets or an empty string if the index value is out of range
   * Returns an empty string if the index value is out of range
   */
  private String getPhotoPath( int index )
  {
    String result = "";

    // Get a Resources instance and then query it
    Resources res = getResources();
    String photoFiles[] = res.getStringArray( R.array.Gallery107333_photo_files );
    // Valid indexes are 0..length-1. For example, index 2 with "c.jpg" gives
    // "Gallery107333/gallery_682074_547916_107333/c.jpg".
    if ( ( index >= 0 ) && ( index < photoFiles.length ) && ( !"".equals(photoFiles[index]) ) )
    {
      result = "Gallery107333" + "/" + "gallery_682074_547916_107333" + "/" + photoFiles[index];
    }

    return( result );
  }
  
  /**
   * Apply the user's selected photo as the wallpaper
   * @param index Index of the slide to apply as the wallpaper
   */
  private void applyWallpaper( int index )
  {
    Uri newUri = null;

    if ( wallpaperEnabled )
    {
      // Copy the photo and offer it through a chooser, otherwise set it directly through the wallpaper API
      if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) || ( WallpaperHelper.useChooser() ) )
      {
        // Only do this if support for it is enabled
        if ( wallpaperEnabled )
        {
          // Ensure a non-empty value was returned
          String uriStr = getPhotoPath( index );
          if ( uriStr != "" )
          {
            // Copies the asset into the public Pictures folder under the base name "wallpaper".
            // Existing files are kept, so a numbered name is chosen each time.
            Uri photoUri = copyToPictures( index, wallpaperEnabled );
            String photoPath = new File( photoUri.getPath() ).getAbsolutePath();

            // Does the new file really exist ?
            File photoFile = new File( photoPath );

            // Check if we have a media entry for this asset
            ContentResolver cr = getContentResolver();

            // Looks up the MediaStore row whose DATA column equals the copied file's path. An
            // existing row is reused; otherwise a new row is inserted below.
            Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{ photoPath },
                null );

            if ( ( cur != null ) && cur.moveToFirst() )
            {
              final int idx = cur.getColumnIndex( MediaStore.MediaColumns._ID );
              final int id = cur.getInt( idx );
              // For example, id 42 gives EXTERNAL_CONTENT_URI + "/42".
              newUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) );
            }
            else if ( photoFile.exists() == true )
            {
              // Register the wallpaper resource
              ContentValues values = new ContentValues();
              values.put( MediaStore.Images.Media.DATA, photoPath );

              newUri = cr.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            }
            if (cur != null) cur.close();
          }
        }

        // Check if we have a valid media entry we can trigger an intent to set
        if ( newUri != null )
        {
          Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
          String mimeType = "image/*";
          intent.setDataAndType( newUri, mimeType );
          intent.putExtra( "mimeType", mimeType );
          // Set result flags to use new permission APIs if necessary
          intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

          Intent chooser = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
          chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
          getActivityTitleForAnalytics();

          try
          {
            startActivity( chooser );
          }
          catch ( ActivityNotFoundException e )
          {
            // When no app handles the chooser, the fallback activity is tried first, then setting
            // the stream directly.
            if ( WallpaperHelper.isFallbackAvailable() )
            {
              WallpaperHelper.showFallback( this );
            }
            else
            {
              try
              {
                String uriStr = getPhotoPath( index );
                if ( uriStr != "" )
                {
                  try
                  {
                    // Flag that we're waiting for the wallpaper change broadcast so we can display a success message
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open( uriStr );
                    WallpaperManager wm = WallpaperManager.getInstance( this );
                    try
                    {
                      wm.setStream( is );
                    }
                    finally
                    {
                      is.close();
                    }
                    getActivityTitleForAnalytics();
                  }
                  catch ( IOException ex )
                  {
                    // Reset so a later wallpaper change made elsewhere shows no success toast.
                    wallpaperPending = false;
                    Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                  }
                }
              }
              catch ( NullPointerException npe )
              {
              }
            }
          }
        }
      }
      else
      {
        String uriStr = getPhotoPath( index );
        if ( uriStr != "" )
        {
          try
          {
            // Flag that we're waiting for the wallpaper change broadcast so we can display a success message
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open( uriStr );
            WallpaperManager wm = WallpaperManager.getInstance( this );
            try
            {
              wm.setStream( is );
            }
            finally
            {
              is.close();
            }
            getActivityTitleForAnalytics();
          }
          catch( IOException e )
          {
            // Reset so a later wallpaper change made elsewhere shows no success toast.
            wallpaperPending = false;
            Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
          }
        }
      }
    }
  }

  /**
   * Handle the response from requestPermissions()
   * @param requestCode Permission request code (used to determine which operation has been granted or denied)
   * @param permissions Permissions requested
   * @param grantResults Grant results (GRANTED or DENIED)
   */
  @Override
  public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
  {
    switch ( requestCode )
    {
      case 2:
      {
        // If request is cancelled, the result arrays are empty.
        if ( ( grantResults.length > 0 ) && ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) )
        {
          applyWallpaper( pager.getCurrentItem() );
        }
      }
      break;

      default:
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        break;
    }
  }

  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive( Context context, Intent intent )
    {
      // The toast appears only for a change this activity started. Clearing the flag shows it once
      // per change.
      if ( wallpaperPending )
      {
        Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
        wallpaperPending = false;
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never registered
    // throws IllegalArgumentException.
    unregisterReceiver( wallpaperReceiver );
  }

  @Override
  public void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );

    if ( outState != null )
    {
      outState.putBoolean( "CaptionState", captionsVisible );
    }
  }

  @Override
  protected void onRestoreInstanceState( Bundle outState )
  {
    if ( outState != null )
    {
      // Missing key defaults to true. onCreate reads the same "CaptionState" key, so both must
      // stay in step with onSaveInstanceState.
      captionsVisible = outState.getBoolean( "CaptionState", true );
    }
    super.onRestoreInstanceState( outState );
  }

  /**
   * Return the menu (for the caption toggling)
   */
  @Override
  public boolean onCreateOptionsMenu( Menu menu )
  {
    getMenuInflater().inflate( R.menu.photo_viewer_options_menu, menu );
    if ( menu != null )
    {
      // The caption toggle exists only when captions are on by default.
      if ( !captionsDefault )
      {
        menu.removeItem( R.id.captions );
      }
      if ( !wallpaperEnabled )
      {
        menu.removeItem( R.id.set_as_wallpaper );
      }
    }

    if ( shareEnabled )
    {
      // The share item is added in code with id R.id.share, which onOptionsItemSelected handles.
      MenuItem addedItem = menu.add( 0, R.id.share, 0, R.string.options_menu_share );
      if ( addedItem != null )
      {
        addedItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
      }
      if ( addedItem != null )
      {
        addedItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
        addedItem.setIcon( R.drawable.ic_share_black_24dp );
      }
    }

    return( super.onCreateOptionsMenu( menu ) );
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return( getString( R.string.Gallery107333_activity_title ) );
  }

  @Override
  protected boolean isDetailActivity()
  {
    return( true );
  }

  @Override
  protected int getDetailOverridesResId()
  {
    int result = super.getDetailOverridesResId();

    // Unpinned detail styles become their pinned versions. Any other style passes through
    // unchanged.
    if ( result == R.style.DetailOverrides_UnpinnedWithBackgroundImage )
    {
      result = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    else if ( result == R.style.DetailOverrides_UnpinnedNoImage )
    {
      result = R.style.DetailOverrides_PinnedNoImage;
    }

    return( result );
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    // Get a Resources instance and then query it
    Resources res = getResources();
    String stringArray[] = res.getStringArray( R.array.activity_000_classes );
    return( stringArray );
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return( true );
  }

  @Override
  protected boolean isParentReachable()
  {
    return( parentChecker.isReachable( this, "material" ) );
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return( false );
  }

  @Override
  protected void setContentView()
  {
    setContentView( R.layout.photo_main );
  }

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    setToolbarTitle( R.string.Gallery107333_activity_title );

    // Get the visibility setting if possible
    if ( savedInstanceState != null )
    {
      captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
    }
    else
    {
      captionsVisible = captionsDefault;
    }

    // Create an instance which we can later use to cache photos
    imageCache = ImageCache.create( this );

    // Listen for wallpaper changes so a success message can be shown
    IntentFilter wallpaperChangedIntent = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
    registerReceiver( wallpaperReceiver, wallpaperChangedIntent );

    // Create an adapter which we can use to spawn the photo fragments
    adapter = new PhotoPagerAdapter( getSupportFragmentManager() );
    
    // Create a view pager and set it's margin (this will show a portion of the item to the left and right for the slide animation transition)
    pager = findViewById( R.id.pager );
    // Converts 16dp to pixels, e.g. 32px at density 2.0.
    int pageMarginPx = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics() );
    pager.setPageMargin( pageMarginPx );
    pager.setAdapter( adapter );
    // Listen out for page change events
    pager.setOnPageChangeListener( this );

    // Only go to index if required
    if ( useIntentIndex )
    {
      int selectedItem = -1;
      Bundle extras = getIntent().getExtras();
      if ( extras != null )
      {
        // -1 means no "index_position" extra was given, and the pager stays on page 0.
        selectedItem = extras.getInt( "index_position", -1 );
      }

      // Check if a index value was set (-1 indicates it was not set)
      if ( selectedItem != -1 )
      {
        // Move to the selected page
        pager.setCurrentItem( selectedItem, false );
      }
    }

    final LinearLayout adLayout = findViewById( R.id.contentAdLayout );
    AdLoader.loadAd( this, adLayout, AdConfig.Placement.CONTENT );
  }
  
  private Uri copyToPictures( int index, boolean forWallpaper )
  {
    Uri result = null;
    
    String photoPath = getPhotoPath( index );
    if ( photoPath != "" )
    {
      // Get details on the photo we're trying to add
      Uri srcPhoto = Uri.parse( photoPath );
      if ( srcPhoto != null )
      {
        String pathSegment = srcPhoto.getLastPathSegment();

        String fileName = pathSegment;
        // The extension keeps its dot, e.g. "a.jpg" gives ".jpg".
        String extension = pathSegment.contains(".") ? pathSegment.substring( pathSegment.lastIndexOf( '.' ) ) : ".jpg";

        if ( forWallpaper )
        {
          if ( ( pathSegment != null ) && ( !"".equals( pathSegment ) ) )
          {
            fileName = "wallpaper";
            extension = pathSegment.contains(".") ? pathSegment.substring( pathSegment.lastIndexOf( '.' ) ) : ".jpg";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ( pathSegment == null || "".equals( pathSegment ) )
        {
          fileName = "image";
          extension = ".jpg";
        }

        File picDir;
        // FROYO is API 8, the first level with getExternalStoragePublicDirectory. Older devices
        // build the Pictures path by hand.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
        {
          picDir = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Gambar Lucu Offline Baru" );
        }
        else
        {
          picDir = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gambar Lucu Offline Baru" );
        }
        if ( !picDir.exists() )
        {
          picDir.mkdirs();
        }

        String path = picDir.getAbsolutePath();
        if ( path != null )
        {
          String newFileName =  uniqueFileUri( path, fileName, extension );

          if ( newFileName != null )
          {
            result = Uri.parse( newFileName );

            File newPhoto = null;
            if ( result != null )
            {
              newPhoto = new File( result.getPath() );
            }

            // Do the file copy
            if ( newPhoto != null )
            {
              try
              {
                // AssetManager.openFd works only on assets stored uncompressed in the APK. Any
                // IOException here is logged, the file removed and the failure shown.
                copyAsset( getResources().getAssets().openFd( photoPath ), newPhoto );

                // Tell the media scanner service about the new file so it immediately appears in things like gallery
                Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                mediaScanIntent.setData( result );
                sendBroadcast( mediaScanIntent );
              }
              catch ( IOException e )
              {
                e.printStackTrace();
                newPhoto.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Writes the whole asset to destFile, replacing any content it had. IOExceptions are logged,
   * then rethrown.
   */
  private static void copyAsset( AssetFileDescriptor assetFile, File destFile ) throws IOException
  {
    BufferedInputStream from = null;
    BufferedOutputStream to = null;

    try
    {
      from = new BufferedInputStream( assetFile.createInputStream() );
      to = new BufferedOutputStream( new FileOutputStream( destFile ) );
      // Copies 8 KB at a time until read returns -1 at end of stream.
      byte[] buf = new byte[8192];
      int bytesRead = 0;

      while ( ( bytesRead = from.read( buf ) ) != -1 )
      {
        to.write( buf, 0, bytesRead );
      }
    }
    catch ( IOException ex )
    {
      ex.printStackTrace();
      throw( ex );
    }
    finally
    {
      try
      {
        if ( from != null )
          from.close();
        // Closing the output stream flushes its last buffered bytes, so the file is complete only
        // after this call.
        if ( to != null )
          to.close();
      }
      catch ( IOException ex )
      {
        ex.printStackTrace();
        throw( ex );
      }
    }
  }

  private static String uniqueFileUri( String path, String fileName, String extension )
  {
    // Starts with the plain name, then tries numbered ones: wallpaper.jpg, wallpaper1.jpg,
    // wallpaper2.jpg. The loop stops at the first name that does not exist.
    String newFileName = fileName + extension;
    File newFile = new File( path, newFileName );

    // File already exists, create files with an incremental index to its name
    for ( int i = 1; newFile.exists(); ++i )
    {
      newFileName = fileName + i + extension;
      newFile = new File( path, newFileName );
    }

    String newUri = "file://" + path + File.separator + newFileName;
    return( newUri );
  }
}
