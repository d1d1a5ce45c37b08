/*
 * Shows a grid of photo thumbnails loaded from packaged assets and lets the user open one in a
 * detail screen, share it or set it as wallpaper. onCreate sizes square thumbnails to fill the
 * screen width and hands them to ThumbnailAdapter, whose holders report taps back through
 * onPhotoClick and long presses through a context menu whose item id carries the adapter position.
 * A wallpaper request first checks storage permission, then either streams the asset straight to
 * WallpaperManager or copies it into the public pictures folder, registers it with MediaStore and
 * offers an attach-data chooser. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, shows a success toast only while wallpaperPending is set.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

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

public class Gallery123485 extends AndromoActivity implements PhotoClickListener{

    //Enable/disable wallpaper functionality.
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    //Enable/disable sharing functionality.
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; isParentReachable asks it whether the parent screen can be reached
     * under the "material" key.
     */
    private static AndromoActivity.ParentResolver reachabilityChecker = new AndromoActivity.ParentResolver();
	
	/**
	 * Set to 2 before asking for storage permission, so onRequestPermissionsResult can tell the
	 * wallpaper request apart from others.
	 */
	int requestCode;
	/**
	 * Remembers the adapter position chosen in the context menu, because the permission result
	 * arrives later in a separate callback that gets no position.
	 */
	private int selectedItemId;
    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig only in that case.
     */
    int styleId = -1;
    private int selectedIndex = -1;

    //Wallpaper receiver -- start
 	private boolean wallpaperPending = false;	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	//Wallpaper receiver -- end
    
    //List variables -- start
 	protected RecyclerView recyclerView;
 	ThumbnailAdapter adapter;
 	protected RecyclerView.LayoutManager layoutManager; 
    /**
     * Side length in pixels of each square thumbnail; onCreate computes it and the adapter applies
     * it to every cell.
     */
    private int thumbnailWidth = 0;
    private int columnCount = 0;
    /**
     * 0 picks a list and 1 a grid; any other value falls back to a list. Only the grid gets
     * spacing added between cells.
     */
    private int layoutMode = 1;
    //List variables -- end
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123485_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    
	  @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
          // Must pair with the unregisterReceiver in onDestroy; if this registration is removed,
          // that call throws because the receiver was never registered.
          registerReceiver(wallpaperReceiver, wallpaperFilter);
          if(styleId == -1)
          {
              styleId = AppConfig.getStyleId(Gallery123485.this);
          }           
          
            setToolbarTitle(R.string.Gallery123485_activity_title);
                    	
          	recyclerView = findViewById(R.id.recycler);
          	if (recyclerView != null) {
          	
          	// First, pick a grid spacing such there are at least 3 columns to start with
          	Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
          	
          	// Taking the smaller screen side keeps the starting size the same in both
          	// orientations: 1080x1920 and 1920x1080 both give 360 px.
          	thumbnailWidth = Math.min(
          			display.getWidth() / 3,
          			display.getHeight() / 3);
          	
          	// Calculate how many columns we would get, given thumbnailWidth
          	columnCount = display.getWidth()/ thumbnailWidth;
          	// Rounds the column count up when the width is not an exact multiple. Example: 1920 /
          	// 360 = 5.33, so integer division gives 5 and this bumps it to 6. Then 1920 / 6 = 320 px per
          	// column, so the row fills the screen width. At 1080x1920 it is 1080 / 360 = 3
          	// exactly, which stays at 3 columns of 360.
          	if( columnCount < display.getWidth()/ (double)thumbnailWidth ){
          		columnCount++;
          	}
           	
          	// Calculate how wide the columns actually should be, to fill width of screen
          	thumbnailWidth = display.getWidth()/ columnCount;		
          
          	// Configure the RecyclerView	
          	recyclerView.setHasFixedSize(true);
          	// With the default layoutMode of 1 this builds a grid with columnCount columns.
          	switch(layoutMode)
          	{
          	case 0: // LIST
          		layoutManager = new LinearLayoutManager(this);
          		break;
          	case 1: // GRID
          		
          		layoutManager = new GridLayoutManager(this, columnCount);
          		break;
          	default:
          		layoutManager = new LinearLayoutManager(this);
          	}		
          	
          	recyclerView.setLayoutManager(layoutManager);	
          	
          	
          	adapter = new ThumbnailAdapter(this, thumbnailWidth, this);
          	if(layoutMode == 1)
          	{
          		float paddingDps = 4;
          		// A 4 dp gap between grid cells; lists get none.
          		RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, paddingDps);
          		recyclerView.addItemDecoration(itemDecoration);
          	}
          	
          	recyclerView.setAdapter(adapter);
          	}

      	// Call ad loader
      	LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      	// The ad goes into the content ad layout even when the screen has no recycler view.
      	AdLoader.loadContentAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onBackPressed() { 
    	super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad again into the same layout once the delayed ad load runs.
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    //Context menu -- start
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is not a menu constant: ThumbnailHolder.onCreateContextMenu stores the
        // adapter position in it, so it indexes the photo arrays directly.
        int position = item.getItemId(); 
        if (position != RecyclerView.NO_POSITION) {
        	// The group ids match the ones ThumbnailHolder adds: 1 for wallpaper and 3 for share.
        	// Group 2 takes no action but still reports the item as handled.
        	switch(item.getGroupId()) {
            	case 1:
            		if( wallpaperEnabled ){
	                	requestCode = 2;
	                	selectedItemId = position;
	                	
	                	// Without write permission the wallpaper is set later from
	                	// onRequestPermissionsResult; with it the wallpaper is set right away.
	                	if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	                	    // Should we show an explanation?
	                	    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                	        // Show an explanation to the user; the permission is requested
	                	        // again once the user confirms.
	                	        String message = getString(R.string.file_save_permission_request);
	                	        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
	
	                				@Override
	                				public void onClick(DialogInterface dialog, int which) {
	                					if(which == DialogInterface.BUTTON_POSITIVE){
	                						ActivityCompat.requestPermissions(Gallery123485.this,
	                		                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                		                        requestCode);
	                					}
	                				}
	                	        };
	                	        
	                	        new AlertDialog.Builder(this)
	                	        		.setMessage(message)
	                	        		.setPositiveButton(android.R.string.ok, clickListener)
	                	        		.setNegativeButton(android.R.string.cancel, clickListener)
	                	        	.create().show();
	                	    } else {
	                	        // No explanation needed, we can request the permission.
	                	        ActivityCompat.requestPermissions(this,
	                        	        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                requestCode);			
	                	    }
	                	} else {
	                		setAsWallpaper(selectedItemId);
	                	}
            		}
                    break;
            	case 2:
            		
            		break;
            	case 3:
            		if(shareEnabled){
	                    Intent shareIntent = null;
	                    if( shareEnabled ){
	                    	shareIntent = new Intent(Intent.ACTION_SEND);
	                    	shareIntent.setType("image/jpeg");
	        		    	String photoPath = getPhotoPath(position);
	        		    	// getPhotoPath gives an empty string when the photo entry is empty. In
	        		    	// that case shareIntent becomes null and no activity starts.
	        		    	if(photoPath != ""){	     		
	        		    		// The content URI is the app's asset provider authority followed
	        		    		// by the asset path, for example
	        		    		// ".../Gallery123485/gallery_3/bike.jpg", so the receiving app
	        		    		// reads the photo through that provider.
	        		    		Uri uri = Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/" + photoPath);
	        		    		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	        		    	} else {
	        		    		shareIntent = null;
	        		    	}
	                    }
	                    if( shareIntent != null ){
	                        startActivity(shareIntent);
	                    }
            		}
                    break;
            	default:
					return super.onContextItemSelected(item);
            }
            return true; 
        } else {
            return super.onContextItemSelected(item);
        } 
    }
    
    //Context menu -- end
    
    //Permission callback -- start
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
	        // Matches requestCode 2 set in the context menu handler, and uses selectedItemId saved
	        // there.
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                // Permission was granted, set the wallpaper.
	                setAsWallpaper(selectedItemId);
	            }
	            return;
	        }
	        default: {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
        }
    }
    //Permission callback -- end
    
    //Options menu -- start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    //Options menu -- end
    
    private String getPhotoPath(int position) {
    	String photoPath = "";
		String[] imageArray = getResources().getStringArray(R.array.Gallery123485_photo_files);
		    	
		if(!"".equals(imageArray[position])){
			photoPath = "Gallery123485/gallery_3/" + imageArray[position];
		} else {
			photoPath = "";
		}
		
		return photoPath;
    }
    
    //Wallpaper code -- start
    @SuppressWarnings("deprecation")
	private void setAsWallpaper(int position){
    	// Below API 9, unless the helper prefers the chooser, the asset is streamed straight to
    	// WallpaperManager. Every other case goes through setAsImage.
    	if( wallpaperEnabled ){
	    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsPreferred() ){
	    		// Set to wallpaper directly
	    		String photoPath = getPhotoPath(position);
		    	
		    	if(photoPath != ""){			                
		            // Set as wallpaper (api <9)
		            InputStream is = null;
		            try {
		                // Set before setStream, so the change broadcast that setStream may trigger
		                // finds it already true and shows the success toast.
		                wallpaperPending = true;
		                is = getResources().getAssets().open(photoPath);
		                try {
		                    WallpaperManager.getInstance(this).setStream(is);
		                } finally {
		                    // Closed in a finally block, so the asset stream is released even when
		                    // setStream throws.
		                    is.close();
		                }
		                getActivityTitleForAnalytics();
		            }
		            catch (IOException e) {
		                // Cleared on failure so a later wallpaper change made elsewhere does not
		                // show a success toast.
		                wallpaperPending = false;
		                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                return;
		            }
		    	}
	    	} else { //API >= 9
	    		setAsImage(position);
	    	}
    	}
    }
    
    /**
     * Copies the photo to shared storage and asks the user which app should apply it. The chain is
     * exportPhotoToPictures for a file URI, then findOrInsertMediaUri for a MediaStore content
     * URI, then an ACTION_ATTACH_DATA chooser.
     */
    private void setAsImage(int id){
    	if( wallpaperEnabled ){
	    	String photoPath = getPhotoPath(id);
	    	if(photoPath != ""){
	            // Since this runs only while wallpaperEnabled is true, the export always uses
	            // wallpaper mode here and the copy is named "wallpaper" plus the extension.
	            Uri fileUri = exportPhotoToPictures(id, wallpaperEnabled);	            
	            // fileUri is null when the copy failed.
	            Uri contentUri = fileUri != null ? findOrInsertMediaUri(this, new File(fileUri.getPath())) : null;
	            if( contentUri != null ){
		            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		            intent.setDataAndType(contentUri, "image/*");
		            intent.putExtra("mimeType", "image/*");
		            // Grants the chosen app read and write access to the MediaStore URI.
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            // NEW_TASK lets the chosen app open in its own task.
		            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getActivityTitleForAnalytics();
		            try{
		            	startActivity(chooser);
		            } catch (ActivityNotFoundException ex) {
		            	// No app handles the chooser: use the helper if it can,
		            	// otherwise set the wallpaper directly.
		            	if( WallpaperHelper.hasFallback() ){
		            		WallpaperHelper.showFallback(this);
		            	} else {
				            InputStream is = null;
				            try {
				                wallpaperPending = true;
				                is = getResources().getAssets().open(photoPath);
				                try {
				                    WallpaperManager.getInstance(this).setStream(is);
				                } finally {
				                    is.close();
				                }
				                getActivityTitleForAnalytics();
				            }
				            catch (IOException e) {
				                wallpaperPending = false;
				                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				                return;
				            } catch(NullPointerException e) {
				            	// Returns quietly on a null pointer while opening or applying the
				            	// asset, without the failure toast.
				            	return;
				            }
		            	}
		            }
	            } else {
	                // Reached when the export or the MediaStore lookup returned null.
	                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            }
	    	}
    	}
    }
    
    private Uri exportPhotoToPictures(int id, boolean inWallpaperMode){
    	Uri fileUri = null;
    	String photoPath = getPhotoPath(id);
    	if(photoPath != ""){
            //Generate File output destination
    		File newFile = null;
            Uri assetUri = Uri.parse(photoPath);
            if(assetUri != null){
            	String imageName = assetUri.getLastPathSegment();
            	// Keeps the dot with the extension. Example: "bike.jpg" gives ".jpg". A name
            	// without a dot has no extension.
            	String extension = imageName != null && imageName.contains(".") ? imageName.substring(imageName.lastIndexOf(".")) : "";
            	String fileName = imageName;
            	// In wallpaper mode the base name is always "wallpaper" and only the original
            	// extension is kept, so "bike.jpg" is saved as wallpaper.jpg, or wallpaper1.jpg if
            	// that name is taken.
            	if(inWallpaperMode){
	            	    if( imageName == null || "".equals(imageName) ){
	            	        fileName = "wallpaper";
	            	        extension = ".jpg";
	            	    } else {
	            	        extension = imageName.contains(".") ? imageName.substring(imageName.lastIndexOf(".")) : "";
	            	        fileName = "wallpaper";
	            	    }
            	} else {
	        	    if( imageName == null || "".equals(imageName) ){
	        	        fileName = "image";
	        	        extension = ".jpg";
	        	    }
            	}
        	    String outputdir = "";
            	    // FROYO and later use the platform pictures directory; older versions build
            	    // the same Pictures subfolder under external storage by hand.
            	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            	        File picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motorcycle Modifications");
            	        outputdir = picturesFolder.getAbsolutePath();
            	    } else {
            	        outputdir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motorcycle Modifications";
            	    }
            	    File outputFolder = new File(outputdir);
            	    if(!outputFolder.exists()) {
            	        // The result of mkdirs is not checked; if the folder can't be created, the
            	        // copy below fails with an IOException and the method returns null.
            	        outputFolder.mkdirs();
            	    }            		
                String saveDir = outputFolder.getAbsolutePath();
                if(saveDir != null){
        			//Generate unique filename for convenience
        			String uniqueFileUri = uniqueFileUri(saveDir, fileName, extension);
        			if(uniqueFileUri != null){
        				fileUri = Uri.parse(uniqueFileUri);
        				if(fileUri != null){
        					newFile = new File(fileUri.getPath());
        				} 				
        			}
        			            	
                }
            	if(newFile != null){
                    // Write file to external storage
                    try {
                        // openFd only opens assets stored uncompressed in the package. Otherwise
                        // it throws a FileNotFoundException, which is an IOException and ends up
                        // in the catch below, which returns null.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                        // copyStream closes both streams itself.
                        copyStream(assetFileDescriptor, newFile);
                        Intent intent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(intent);
                    }catch (IOException e) {
                       e.printStackTrace();
                       // Cleared so callers get null and don't use a file that may be only partly
                       // written.
                       fileUri = null;
                    }
                }
            } 
            
    	}
        
    	return fileUri;
        
    }
    
    private static String uniqueFileUri(String saveDir, String baseName, String extension){

    	// Form the base file name
    	String uniqueFileName = baseName + extension;

    	// Check for existence of the file
    	File file = new File(saveDir, uniqueFileName);    	
    	int fileIndex = 0;
    	while( file.exists() ){
    		fileIndex++;
    		uniqueFileName = baseName + fileIndex + extension;
    		file = new File(saveDir, uniqueFileName);
    	}
	    	
    	// Form the Uri
    	return "file://" + saveDir + File.separator + uniqueFileName;
    }
    
    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row but the file exists, it inserts a new row and returns the
     * URI from the insert; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File newFile) {	
    		String imageFilePath = newFile.getAbsolutePath();
    		Cursor cursor = context.getContentResolver().query(
    				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
    				new String[] {
    					MediaStore.Images.ImageColumns._ID
    				}, 
    				MediaStore.Images.ImageColumns.DATA + "=? ",
    				new String[] {imageFilePath}, null);
    		try {
    			if (cursor != null && cursor.moveToFirst()) {
    				int id = cursor.getInt(cursor
    						.getColumnIndex(MediaStore.MediaColumns._ID));
    				// Builds the row URI from the external images URI plus the _ID, for example
    				// ".../images/media/42".
    				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
    			} else if (newFile.exists()) {
    				ContentValues values = new ContentValues();
    				values.put(MediaStore.Images.ImageColumns.DATA, imageFilePath);
    				return context.getContentResolver().insert(
    						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    			} else {
    				return null;
    			}
    		} finally {
    			// Runs after each return above, so the cursor is closed on the found, inserted and
    			// not-found paths alike.
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
    }	
    
    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only wallpaper changes this screen started produce a toast, and clearing the flag
            // limits it to one toast per change.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }	
    
    /**
     * Copies the asset's bytes into newFile in 8 KB chunks. Any IOException is printed and thrown
     * again to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File newFile) throws IOException{  
        InputStream in = null;
        OutputStream out = null;

        try {
        	byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(newFile));

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in one try block, so if closing the input throws, the output
            // is left open.
            try {
                if (in != null) {
                	in.close();
                }
                if (out != null){
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    //Wallpaper code -- end   
    
    @Override
	public final void onPhotoClick(int position) {
		// Looks the detail screen up by name at run time and sends the tapped position as
		// "index_position". CLEAR_TOP reuses an open detail screen in the task instead of stacking
		// another. If the class can't be found, nothing is launched.
		try {
			@SuppressWarnings("rawtypes")
			Class detailActivityClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123485_Content"); 
			Intent detailIntent = new Intent(Gallery123485.this, detailActivityClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", position);
			// Begin detail page
			ActivityLauncher.launch(this, detailIntent);
		} catch (ClassNotFoundException e) {
		}
	}
	
    /**
     * Thumbnail adapter class that binds the index data to the RecyclerView items. 
     * Contains the inner class ThumbnailHolder, which extends ViewHolder and 
     * provides the onClickListener implementation.
     */
    
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    {    
          /**
           * Shared cache from ImageCache.getInstance; it returns a bitmap at once when it has one
           * and otherwise reports through the callback.
           */
          private ImageCache imageLoader = null;
          private int thumbnailSize;
          private final LayoutInflater inflater;  
          
          Resources resources;
          String[] photoFiles;
          /**
           * The thumbnails come from the photo_index_files array, while getPhotoPath reads
           * photo_files; both are prefixed with the same asset folder.
           */
          int photoArrayResId = R.array.Gallery123485_photo_index_files;
          private PhotoClickListener clickListener;
                
          
          public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener listener)
          {
              inflater = LayoutInflater.from(context);
              imageLoader = ImageCache.getInstance(context);           
              resources = context.getResources();
              photoFiles = resources.getStringArray(photoArrayResId);
              this.thumbnailSize = thumbnailSize;
              this.clickListener = listener;
              
          }
            
          @Override
          public int getItemCount()
          {
              // One cell per entry in the array, empty entries included.
              return photoFiles.length;
          }            
          
          public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
          {	              
              ImageView thumbnail = null;
              private PhotoClickListener clickListener;
              
              public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) 
              {
              	super(itemView);
            	clickListener = listener;
              	itemView.setOnClickListener(this);
				// The flags are static, so holders read the same values the activity uses when it
				// handles the menu.
				if(wallpaperEnabled || shareEnabled) {
            			itemView.setOnCreateContextMenuListener(this);
				}

            		thumbnail = itemView.findViewById(R.id.thumbnail);

              	if (thumbnail != null)
              	{
              		 // Forces a square of thumbnailSize pixels, so the grid cells match the column
              		 // width onCreate computed.
              		 thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
              	}                   	
              }
              
              @Override 
              public void onClick(View view)
              {                
            	  if(clickListener != null)
            	  {
            		  // The position can be RecyclerView.NO_POSITION while the item is being
            		  // removed or laid out; it is passed on unchanged.
            		  int position = getAdapterPosition();
                      clickListener.onPhotoClick(position);
            	  }
              }
              
              //Context menu -- start
              @Override
              public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            	// Stored as the menu item id so onContextItemSelected gets the position from
            	// item.getItemId().
            	int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if( wallpaperEnabled ){
                	// Group 1 is the wallpaper action and group 3 is share; onContextItemSelected
                	// switches on these group ids.
                	menu.add(1, itemId, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
				if(shareEnabled) {
                	menu.add(3, itemId, Menu.NONE, R.string.photo_context_menu_share);
				}
              }
              //Context menu -- end
          }     

          @Override
          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) 
          {
	     	Context context = viewGroup.getContext();
	  		LayoutInflater inflater = LayoutInflater.from(context);
	  	
	      	// attachToRoot is false because RecyclerView attaches the item view itself.
	      	View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);	        	      	
	              
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
          }
           
          @Override
          public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) 
          {             
            //Bind images to thumbnails
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;           
            if (thumbnailHolder!= null && thumbnailHolder.thumbnail != null)
            {
              // Same folder prefix that getPhotoPath uses for sharing and wallpaper.
              String imagePath = "Gallery123485/gallery_3/" + photoFiles[position];                   
              ImageLoadCallback imageLoadedCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, imagePath);            	
              // The tag records which path this recycled view is waiting for and is handed to the
              // callback along with the view. It is cleared below only when the cache already had
              // the bitmap.
              thumbnailHolder.thumbnail.setTag(imagePath);          
              BitmapDrawable bitmap = imageLoader.load(imagePath, imageLoadedCallback);            	
              if (bitmap != null)
              {
                  thumbnailHolder.thumbnail.setImageDrawable(bitmap);           	
                  thumbnailHolder.thumbnail.setTag(null);
              }   
            }               
          }
    }
}
