/*
 * Shows a grid of photo thumbnails taken from packaged assets and opens the content activity when
 * a cell is tapped. A long-press menu offers to set the photo as wallpaper or to share it.
 * onCreate sizes square columns from the display and wires a GridLayoutManager to a PhotoAdapter,
 * whose view holders send taps and menu requests back to this activity. Setting a wallpaper may
 * first need the external storage write permission; the chosen position waits in pendingPosition
 * until onRequestPermissionsResult resumes it. The photo is then copied into the public Pictures
 * folder, registered with the media store and offered through a "Set picture as" chooser, with a
 * direct WallpaperManager path as the fallback. A receiver for wallpaper-changed broadcasts turns
 * the wallpaperPending flag into a success toast.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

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

/**
 * Displays an index of photos in a grid with thumbnails of the photos.
 * User can select a photo to open it in the content activity.
 */
public class Gallery163951 extends AndromoActivity implements OnPhotoClickListener {

    // Set true if activity provides support for sharing (sharing creates a chooser dialog
    // to select the application for sharing the image).
	private static boolean shareEnabled = true;
	
	// Set true if activity provides support for setting photo as wallpaper.
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();

	/**
	 * One static policy is shared by every instance of this activity; shouldShowAds queries it
	 * with the key "none".
	 */
	private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();
	
	/**
	 * -1 means not fetched yet; onCreate fills it from AppConfig only while it is still -1.
	 */
	int sourceId = -1;
    /**
     * Adapter position of the photo waiting on a permission request; the permission callback only
     * gets a request code, so the position must be parked here first.
     */
    private int pendingPosition;
    private int pendingIndex = -1;
	/**
	 * Set to 2 before each request so the result is routed to case 2 of
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * True only between a direct WallpaperManager.setStream attempt and the next wallpaper-changed
	 * broadcast, or until that attempt fails with an IOException.
	 */
	private boolean wallpaperPending = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the field must
     * never be replaced.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    // Any layout manager that extends RecyclerView.LayoutManager. Assigned later.
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * columnWidth and spanCount are computed in onCreate; layoutType 1 selects the grid, while 0
     * or any other value selects a vertical list.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /**
     * Item click listener for the RecyclerView.
     */
    @Override
    public final void onItemClick(int position) {
        // Fire the content activity; pass the selected item index to the content activity
    	Class<?> contentActivityClass = null;
        // The content activity is looked up by name at run time; if the class cannot be found, the
        // exception is swallowed and the tap does nothing.
        try {
        	contentActivityClass = Class.forName("com.Zennevel.Sportcars2018.Wallpapers.Gallery163951_Content");
        	Intent switchActivityIntent = new Intent(Gallery163951.this, contentActivityClass);
            // If the content activity is already in the back stack, the activities above it are
            // cleared and that instance is reused instead of a new one being stacked.
            switchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	// The position is the same index the adapter used for the tapped cell.
        	switchActivityIntent.putExtra("index_position", position);
        	Navigator.startActivity(Gallery163951.this, switchActivityIntent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

	@Override
    protected final boolean createWelcomeDialog() {
        return false;
    }
    
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

	@Override
	protected final String getActivityTitle() {
		return getString(com.Zennevel.Sportcars2018.Wallpapers.R.string.Gallery163951_activity_title);
	}	

	@Override
	protected final boolean shouldShowAds() {
		// Ads are shown only when the shared policy allows them for the key "none".
		return adPolicy.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(com.Zennevel.Sportcars2018.Wallpapers.R.layout.photo_index_main);
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		// After the base class reloads, the banner is shown again in the contentAdLayout
		// container.
		AdBanner.show(this, (LinearLayout) findViewById(com.Zennevel.Sportcars2018.Wallpapers.R.id.contentAdLayout));
	}
	
	@Override
    public void onBackPressed() {
	    super.onBackPressed();
    }

	@Override
	protected void onPause() {
		super.onPause();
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
	public void onDestroy() {
		super.onDestroy();
		
        // Pairs with the registerReceiver call in onCreate, so the receiver is released once per
        // activity instance.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // onCreateContextMenu packs the adapter position into the item id and the action into the
        // group id. For example, long-pressing the fifth cell gives item id 4.
        int position = menuItem.getItemId();
    	
    	// The item id holds the adapter position of the selected photo
        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is "set as wallpaper" and group 3 is "share", matching the items added in
            // onCreateContextMenu.
            switch (menuItem.getGroupId()) {
            case 1:      
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // The position is stored before any asynchronous permission step so it can be
                    // picked up by the permission callback.
                    pendingPosition = position;

                    // Write access is needed because the wallpaper path copies the photo into the
                    // public Pictures directory.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, 
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user and wait for response
                            String message = getString(R.string.file_save_permission_request);
                            
                            // One listener serves both buttons: only the positive button makes the
                            // actual request, and cancel leaves nothing running.
                            DialogInterface.OnClickListener onClickListener = 
                                    new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            ActivityCompat.requestPermissions(Gallery163951.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
                                                permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            
                            AlertDialog.Builder aDialogBuilder = 
                                    new AlertDialog.Builder(this);
                            aDialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            // No explanation needed - make the request
                            ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // Permission already granted
                        setAsWallpaper(pendingPosition);
                    }
                }
    			// The item counts as handled even when wallpaper support is off.
    			return true;
            // onCreateContextMenu never adds an item in group 2, so this case only consumes the
            // event.
            case 2:
                return true;
            case 3:
    			if (shareEnabled) {
                	Intent shareIntent = null;

                    if (shareEnabled) {
                        // The share intent always declares image/jpeg, whatever the asset's real
                        // extension.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String photoFilePath = getPhotoPath(position);
                        if (photoFilePath != "") {
                            // Files under assets are exposed through FileAssetProvider
                            Uri shareUri = Uri.parse("content://com.Zennevel.Sportcars2018.Wallpapers.provider.FileAssetProvider/" + photoFilePath);
                            // The stream is a content URI made from the provider authority plus
                            // the asset-relative path, so the receiving app reads the photo
                            // straight from the packaged assets.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        } else {
                            // With no path there is nothing to share; the chooser is skipped, but
                            // the item is still reported as handled below.
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        // Derive a title for the chooser dialog
    					String dialogTitle = getString(R.string.share_using);
    					// A chooser is shown so the user picks the target app each time, and no
    					// default is remembered.
    					shareIntent = Intent.createChooser(shareIntent, dialogTitle);
    					startActivity(shareIntent);
    					return true;
    				}
    			}
    			return true;
    		default:
    			// Groups other than 1, 2 and 3 go to the base class.
    			return super.onContextItemSelected(menuItem);
    		}
        }
        // getAdapterPosition gives NO_POSITION when the holder was detached or awaiting layout at
        // long-press time; such items are passed on unhandled.
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Called on "Set as wallpaper" menu selection.
     * Sets the photo at the given index as wallpaper, either directly through the
     * WallpaperManager or through a "Set picture as" chooser.
     */
    private void setAsWallpaper(int position) {
        // Checked again because this is also reached from the permission callback.
        if (wallpaperEnabled) {
            // The direct WallpaperManager path is used only before GINGERBREAD, and only when
            // DeviceHelper reports no chooser support; every other device goes through the
            // export-and-chooser path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.isChooserSupported()) {
                // Set the wallpaper directly from the asset
                String photoFilePath = getPhotoPath(position);
                if (photoFilePath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that setStream
                        // causes finds the flag true and shows the success toast.
                        wallpaperPending = true;

                        // The asset stream is closed in the finally block even if setStream
                        // throws.
                        InputStream photoFileInputStream = getResources().getAssets().open(photoFilePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(photoFileInputStream);
                        } finally {
                            photoFileInputStream.close();
                        }
                        // Two events are sent, one carrying the photo path and one aggregate event
                        // without it.
                        Analytics.trackEvent("Photo", "Set as wallpaper", photoFilePath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the chooser path from also running.
                return;
            }
            if (wallpaperEnabled) {
    			String photoFilePath = getPhotoPath(position);
    			if (photoFilePath != "") {
    			    // Because wallpaperEnabled is passed as true, the copy is named wallpaper.ext,
    			    // or wallpaper1.ext and so on if that name is taken.
    			    Uri exportedPhotoUri = exportPhotoToPictures(position, wallpaperEnabled);
    				File exportedPhotoFile = new File(exportedPhotoUri.getPath());
    				String exportedPhotoFilePath = exportedPhotoFile.getAbsolutePath();

    				// Look up the exported file in the media store, adding it if it is not tracked yet
    				Uri fileContentUri = null;
					// Queries only the _ID of any image row whose DATA column equals the exported
					// file's path.
					final Cursor c = getContentResolver().query(
        				        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        				        new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
        				        new String[] { exportedPhotoFilePath }, null);
    				// For an existing row the content URI is EXTERNAL_CONTENT_URI with the id
    				// appended, e.g. id 42 gives .../images/media/42.
    				if (c != null && c.moveToFirst()) {
    					int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
    					fileContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ));
    				} else if (exportedPhotoFile.exists()) {
    					ContentValues values = new ContentValues();
    					values.put(MediaStore.Images.ImageColumns.DATA, exportedPhotoFilePath);
    					fileContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    				}
    				// The cursor is closed whichever branch was taken.
    				if (c != null) {
    					c.close();
    				}

    				// Without a content URI the method ends silently, with no toast.
    				if (fileContentUri != null) {
    			        // ACTION_ATTACH_DATA with an image MIME type is the "set picture as"
    			        // request that wallpaper and contact apps answer; the duplicate "mimeType"
    			        // extra is read by some of those apps.
    			        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);  
    			        intent.setDataAndType(fileContentUri, "image/*");
			            intent.putExtra("mimeType", "image/*");  
		            	// The grants let whichever app is chosen open the media store URI without
		            	// holding storage permissions of its own.
		            	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            	// Use chooser to support default Wallpaper implementation
		            	Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            	// NEW_TASK lets the chooser start its target in a separate task.
		            	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            	
	            		Analytics.trackEvent("Photo", "Set picture as", photoFilePath);
	            		Analytics.trackEvent("Photo", "Set picture as");
	            		try {			            			
			            	startActivity(chooserIntent);
	            		} catch (ActivityNotFoundException anfe) {
	            			// When nothing can handle the chooser, DeviceHelper decides whether it
	            			// deals with that itself; otherwise the photo is set directly from the
	            			// asset, as in the pre-GINGERBREAD branch.
	            			if (DeviceHelper.shouldHandleMissingChooser()) {
			                	DeviceHelper.handleMissingChooser(this);
			                return;
	            			} else {
								// No chooser target available; set the wallpaper directly
								try {
									if (photoFilePath != "") {
										try {
							                // Same flag protocol as the direct branch: set before
							                // setStream, cleared if the stream cannot be opened or
							                // written.
							                wallpaperPending = true;
		
											InputStream photoFileInputStream = getResources().getAssets().open(photoFilePath);
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			        						try {
			        							wallpaperManager.setStream(photoFileInputStream);
			        						} finally {
			        							photoFileInputStream.close();
			        						}
				            				Analytics.trackEvent("Photo", "Set as wallpaper", photoFilePath);
				            				Analytics.trackEvent("Photo", "Set as wallpaper");
										} catch (IOException ioe) {
							                wallpaperPending = false;
				        					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
								}
	            			}
	            		}
    				}
    			}
            }
       }
    }

    /**
     * Maps an adapter position to an asset-relative path by prefixing the gallery folder to the
     * entry in the photo_files array; an empty entry yields "". The index must lie within that
     * array, and the array must stay in the same order as the thumbnail array the adapter reads.
     */
    private String getPhotoPath(int index) {
    	String photoFilePath = "";
    	// The array is read from resources again on every call rather than cached.
    	String[] photoPathArray = getResources().getStringArray(R.array.Gallery163951_photo_files);
    	if (photoPathArray[index] != "") {
    		photoFilePath = "Gallery163951/gallery_838288_693820_163951/" + photoPathArray[index];	
    	}
    	return photoFilePath;
    }
	/**
     * Implements the Adapter that provides the thumbnails of the photo grid
     */
    public static final class PhotoAdapter 
    		extends RecyclerView.Adapter {
        // Any adapter needs an inflater to "inflate" the XML layout files that display in
        // the container representing the data cell in the list
        private final LayoutInflater inflater;
		/**
		 * A shared ImageCache obtained from the context in the constructor.
		 */
		private ImageCache imageLoader = null;

        /**
         * Needed so the Adapter can read the photo file list
         */
        Resources resources;

        /**
         * List of paths to the images loaded by the Adapter
         */
        String[] photoFiles;

        /**
         * Thumbnails come from the photo_index_files array, which is separate from the photo_files
         * array used for wallpaper and sharing; both are indexed by the same position.
         */
        int photoFilesResId = R.array.Gallery163951_photo_index_files; 
		/**
		 * Side length in pixels of each square thumbnail; the activity passes its computed
		 * columnWidth.
		 */
		private int thumbnailSize;  
		private OnPhotoClickListener listener;
    	
    	public PhotoAdapter(Context context, int thumbnailSize, 
    	        OnPhotoClickListener listener) {
    	    super();
    	    
    	    this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();

            // The file list is read once, so the item count stays fixed for the adapter's
            // lifetime.
            photoFiles = resources.getStringArray(photoFilesResId);
            
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
    	}
    	
    	// Must override getItemCount()
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Must override onBindViewHolder()
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, 
                int position) {
            // onCreateViewHolder only ever creates PhotoViewHolder, so this cast holds.
            final PhotoViewHolder vh = (PhotoViewHolder) holder;
            
            if (vh != null && vh.thumbnail != null) {
                // Uses the same folder prefix as getPhotoPath, so position n points at the
                // thumbnail asset for photo n.
                final String photoFilePath = "Gallery163951/gallery_838288_693820_163951/" + photoFiles[position];
                ImageLoadRequest imageRequest
                        = new ImageLoadRequest(vh.thumbnail, photoFilePath);
                // The view is tagged with the path it expects; when the cache already holds the
                // drawable, the tag is cleared right away below.
                vh.thumbnail.setTag(photoFilePath);
            	
    	        // Load the thumbnail image
    	        BitmapDrawable bitmapDrawable = 
    	                imageLoader.getDrawable(photoFilePath, imageRequest);

    	        // A cached drawable is applied at once; on null the view keeps its tag and is left
    	        // to the ImageLoadRequest that carries the view and path.
    	        if (bitmapDrawable != null) {
        	        vh.thumbnail.setImageDrawable(bitmapDrawable);
                	vh.thumbnail.setTag(null);

    	        }
            }
        }
        
        // Must override onCreateViewHolder()
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, 
                int viewType) {
            // attachToRoot is false because RecyclerView attaches the cell itself.
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            
            // Every holder gets the same square size and the same click listener, which is the
            // activity.
            return new PhotoViewHolder(v, thumbnailSize, listener);
        }
        	
        /**
         * Container for the views of the thumbnail cell
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements 
            View.OnClickListener, View.OnCreateContextMenuListener {
            
            /**
             * Stays null if the inflated layout has no thumbnail view; the constructor and
             * onBindViewHolder both check for that.
             */
            ImageView thumbnail = null;
            
            private OnPhotoClickListener listener; 

            public PhotoViewHolder(View v, int thumbnailSize, 
                    OnPhotoClickListener listener) {
                super(v);
                
                this.listener = listener;
                // The whole cell, not just the image, reacts to taps.
                v.setOnClickListener(this);
                
                // The context menu is attached only when at least one of its actions is enabled;
                // both flags are static fields of the outer activity.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                
                this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                
                if (thumbnail != null) {
                    // Forces a square cell, e.g. 360 x 360 pixels when the column width is 360.
                    thumbnail.setLayoutParams(
                        new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            
            /**
             * Called when a view has been clicked.
             * 
             * @param v The view that was clicked.
             */
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // This can be NO_POSITION (-1) while the holder is being removed or relaid
                    // out, and it is passed to onItemClick unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

        	@Override 
        	public final void onCreateContextMenu(ContextMenu aMenu, View aView, 
        	        ContextMenu.ContextMenuInfo aMenuInfo) {
                // The position becomes each item's id so onContextItemSelected can recover it; the
                // group ids 1 and 3 choose the action.
                int position = getAdapterPosition();

        		aMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    aMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    aMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
        	}
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Listens for wallpaper changes to confirm direct sets; unregistered in onDestroy.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
    	// The source id is fetched only once per instance.
    	if (sourceId == -1) {
    	    sourceId = AppConfig.getSourceId(Gallery163951.this);
    	}

        setTitleResource(R.string.Gallery163951_activity_title);
        
        // If the layout has no recycler view, no grid is built, but the ad banner below is still
        // shown.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        
        if (recyclerView != null) {
            WindowManager wm = 
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // Determine column count
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // The column target is a third of the shorter display side, rounded up to whole
            // columns, and then widened to fill the width. For example, 1000x1920 gives
            // min(333,640)=333, then 1000/333=3, and 3 < 3.003 raises it to 4 columns of
            // 1000/4=250. A 1080-wide display stays at 3 columns of 360.
            spanCount = display.getWidth() / columnWidth;
            if (spanCount 
                    < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            // Item changes will not resize the recycler view itself, which lets it skip a full
            // relayout.
            recyclerView.setHasFixedSize(true);
            
            // layoutType is fixed at 1, so a grid with spanCount columns is always built here.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Set up a GridLayoutManager with default vertical orientation
                    // and the computed column count
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            
            recyclerView.setLayoutManager(layoutManager);

            // The computed column width becomes the thumbnail size, and this activity receives the
            // item clicks.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Add a decoration to add space between items.
            if (layoutType == 1) {
                // Spacing is added only in grid mode, using the value 4 passed to
                // SpacingDecoration.
                recyclerView.addItemDecoration(new SpacingDecoration(this, (float) 4));
            }

            recyclerView.setAdapter(adapter);
        }
	
	    // The banner is shown whether or not the recycler view was found.
	    AdBanner.show(this,
	            (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Copies the photo at the given index from the assets to Pictures/Luxury Sportcars under a
     * file name that does not clash with an existing file, and asks the media scanner to scan it.
     * Returns the file URI of the copy.
     */
    private Uri exportPhotoToPictures(int selectedIndex, boolean wallpaperEnabled) {
    	// Returns null when the photo has no path or no destination file could be named; in either
    	// case nothing is copied.
    	String photoFilePath = getPhotoPath(selectedIndex);
        File externalFile = null;
        Uri externalFileUri = null;
        if (photoFilePath != "") {
            Uri assetFileUri = Uri.parse(photoFilePath);
            if (assetFileUri != null) {
                // The file name is the last path segment, e.g. "photo.jpg" from
                // "folder/sub/photo.jpg".
                String photoFileName = assetFileUri.getLastPathSegment();
                String pictureBaseName = photoFileName;
                // The extension keeps its leading dot, e.g. ".jpg".
                String pictureExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                // Wallpaper exports always use the base name "wallpaper"; other exports keep the
                // asset's own name unless it is empty, in which case "image.jpg" is used.
                if (wallpaperEnabled) {
                    pictureBaseName = "wallpaper";
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        pictureExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                    } else {
                        pictureExtension = ".jpg";
                    }
                } else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        pictureExtension = ".jpg";
                        pictureBaseName = "image";
                    }
                }

                File picturesDirectory;
                // From FROYO onward the public Pictures directory comes from the platform API;
                // older versions build the same path under external storage by hand. Both add a
                // fixed app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory 
                        = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury Sportcars");
                } else {
                    picturesDirectory 
                        = new File(Environment.getExternalStorageDirectory() 
                            + File.separator + "Pictures" + File.separator + "Luxury Sportcars");
                }

                if (!picturesDirectory.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the output file fails and the IOException is handled below.
                    picturesDirectory.mkdirs();
                }
                
                String directoryPath = picturesDirectory.getAbsolutePath();
                if (directoryPath != null) {
                    // Picks the first free name, e.g. wallpaper2.jpg when wallpaper.jpg and
                    // wallpaper1.jpg already exist.
                    String externalFileUriString 
                            = uniqueFileUri(directoryPath, pictureBaseName, pictureExtension);
                    
                    if (externalFileUriString != null) {
                        externalFileUri = Uri.parse(externalFileUriString);
                        if (externalFileUri != null) {
                            externalFile = new File(externalFileUri.getPath());
                        }
                    }
                }

                if (externalFile != null) {
                    // Copy the resource
                    try {
                        // openFd throws IOException for assets stored compressed in the package,
                        // and that case lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoFilePath), externalFile);

                        // Notify the system that new content was added (required for content media URI).
                        Intent mediaScanIntent 
                            = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalFileUri);
                        // The scan broadcast asks the media scanner to index the new file so a
                        // content URI can later be found for it.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ioe) {
                        // The partial copy is deleted, but the URI of the now-missing file is
                        // still returned.
                        ioe.printStackTrace();
                        externalFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return externalFileUri;
    }

	/**
	 * Returns a file URI string that doesn't clash with an existing file: 
	 * directoryPath/baseName[count]extension, where count is only added 
	 * if the file already exists.
	 */
	private static String uniqueFileUri(String directoryPath, String baseName, String extension) {
        // Find file name that does not clash with existing file

        String finalFileName = baseName + extension;
        File tmpFile = new File(directoryPath, finalFileName);
        int duplicateFileCount = 0;
        while (tmpFile.exists()) {
        	duplicateFileCount++;
        	finalFileName = baseName + duplicateFileCount + extension;
            tmpFile = new File(directoryPath, finalFileName);
        }
        
    	return "file://" + directoryPath + File.separator + finalFileName;
	}
	
    /**
     * Copies the asset to the given file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFileDescriptor, File outputFile) throws IOException {
        // Copies in 8 KB chunks until read returns -1; any IOException is printed and rethrown so
        // the caller can clean up.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(inputFileDescriptor.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            
            throw e;
        } finally {
            // The input is closed first, then the output; closing the buffered output writes its
            // remaining bytes, so the file is complete only after this block.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }
    
    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
            
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes started through the direct setStream path raise the flag, so wallpapers
            // set by another app or through the chooser produce no toast.
            if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, 
	        String permissions[], 
	        int[] grantResults) {
        // Case 2 matches permissionRequestCode; a denied or cancelled request leaves the wallpaper
        // step undone without any message.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == 
                        PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper step with the position stored before the request.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                // Request codes this activity does not use go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
