/*
 * Shows a grid of photo thumbnails taken from bundled assets, and lets the user open a photo, set
 * it as wallpaper or share it. Tapping a cell starts the detail screen with the photo's index. A
 * long press opens a context menu whose item id is the adapter position; onContextItemSelected
 * reads that id back. The wallpaper action checks storage permission and keeps the index in
 * selectedPosition so the permission callback can finish the job. It then either streams the asset
 * straight to WallpaperManager or copies it to a public Pictures folder, registers it in
 * MediaStore and offers a "set as" chooser. The wallpaperPending flag ties a direct write to the
 * receiver's success toast; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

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

/*
 * Photo index activity showing the gallery's thumbnails in a grid
 */
public class Gallery123487 extends AndromoActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and read from both the activity and the static view
     * holder; it decides whether the wallpaper menu item appears and gates setWallpaper and
     * launchSetAsChooser.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates both the share menu item and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Holds the adapter position chosen from the context menu across the asynchronous permission
     * request, so onRequestPermissionsResult knows which photo to apply.
     */
    private int selectedPosition;
    private static final AndromoActivity.ParentResolver reachabilityChecker = new
    	AndromoActivity.ParentResolver();
    /**
     * -1 means "not resolved yet"; onCreate fills it from AppConfig only in that case.
     */
    int themeId = -1;
    @Override
    protected final boolean isParentReachable() {
    	return reachabilityChecker.isReachable(this,
    		"material");
    }
    @Override
    public final String[] getParentClassNamesArray() {
        return getResources().getStringArray(
            R.array.activity_000_classes);
    }
    @Override
    protected final boolean getHandleCustomWindowColor() { return false; }
    @Override
    protected final boolean isToolbarEnabled() { return true; }
    /**
     * 0 selects a vertical list and 1 a grid; with 1 the spacing decoration is added too, and any
     * other value falls back to a list.
     */
    private static final int DEFAULT_LAYOUT_MODE = 1;

    private int lastIndex = -1;
    /**
     * True only between the start of a direct WallpaperManager write and the next
     * wallpaper-changed broadcast or an IOException, so only changes made from this screen produce
     * the success toast.
     */
    private boolean wallpaperPending = false;
    
    @Override
    protected final boolean isDetailActivity() { return false; }
    @Override
    protected final String getActivityTypeForAnalytics() { return "Photo Index"; }
    @Override
    protected final String getActivityTitleForAnalytics() { return getString(R.string.Gallery123487_activity_title); }
    @Override
    protected final void setContentView() { setContentView(R.layout.photo_index_main); }
    
    /**
     * One instance is kept in a field because unregisterReceiver needs the same object that was
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver =
    	new WallpaperChangeReceiver();
    
    //Invoked when Wallpaper is changed
    final class WallpaperChangeReceiver extends BroadcastReceiver {
    	@Override
		public final void onReceive(Context context, Intent intent) {
    		// The broadcast also arrives for wallpaper changes made elsewhere, including those
    		// made through the "set as" chooser, which leave the flag false; the check keeps the
    		// toast to this screen's own writes.
    		if (wallpaperPending) {
    			Toast.makeText(context,
    				R.string.wallpaper_set_successfully,
    				Toast.LENGTH_LONG).show();
    			// Cleared so a later change from another app does not repeat the toast.
    			wallpaperPending = false;
    		}
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new
			IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, intentFilter);
		if (themeId == -1) {
			themeId = AppConfig.getStyleId(this);
		}
		setToolbarTitle(R.string.Gallery123487_activity_title);
        // When the layout has no recycler view the grid setup is skipped entirely, but the content
        // ad below is still loaded.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine thumbnail size and number of columns
            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = w.getDefaultDisplay();
            // Get first guess based on the screen width
            int thumbnailSize =
                Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // The column count is the width over the first guess, rounded up. On a 1080x1920
            // screen the guess is min(360, 640) = 360, and 1080 / 360 gives 3 columns with no
            // remainder.
            int spanCount = display.getWidth() / thumbnailSize;
            // Rounding up when the division leaves a remainder keeps cells from growing past the
            // first guess. With width 1000 and height 1600 the guess is 333 and 1000 / 333 = 3,
            // but 1000 / 333.0 is about 3.003, so 4 columns result and cells become 1000 / 4 = 250
            // pixels.
            if (spanCount < ((double) display.getWidth()) / thumbnailSize) {
                spanCount++;
            }
            // Spread the screen width evenly over the columns
            thumbnailSize = display.getWidth() / spanCount;

            // Tells the RecyclerView that its own size does not depend on the adapter's contents,
            // so item changes need not trigger a full relayout.
            recyclerView.setHasFixedSize(true);
            switch (DEFAULT_LAYOUT_MODE) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final square cell size and this activity as the click
            // listener that opens the detail screen.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (DEFAULT_LAYOUT_MODE == 1) {
                // The spacing decoration is added only in grid mode, matching the
                // GridLayoutManager chosen above.
                recyclerView.addItemDecoration(
                    new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The same container is filled again from onDelayedAdLoad.
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; skipping it would leak the receiver
		// after the activity is gone.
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
	public final void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadContentAd(this,
			findViewById(R.id.contentAdLayout));
	}

	/**
	 * Turns a file on external storage into a MediaStore content URI. It looks up the row whose
	 * DATA column equals the file's absolute path and builds the URI from its _ID. If there is no
	 * row and the file exists, it inserts a new row holding only that path. It returns null when
	 * the file does not exist.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    // The path is passed as a selection argument, so characters in it are not read as SQL.
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);

	    Uri uri = null;
        try {
            // A null cursor or an empty result both fall through to the insert branch; when
            // several rows match, the first one wins.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                // The id is appended as a path segment, e.g. id 42 gives the external images URI
                // followed by "/42".
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    // The URI returned by the insert is handed back unchanged.
                    uri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Returning here still runs the finally block, so the cursor is closed on this
                    // path as well.
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
	}
	
	/**
	 * The item id carries the adapter position set by ThumbnailViewHolder.onCreateContextMenu, and
	 * the group id selects the action: 1 sets the wallpaper and 3 shares; other groups go to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        int menuItemIndex = item.getItemId();
        // getAdapterPosition yields NO_POSITION when the holder has no bound position, so such
        // items carry no usable index and are handed to the superclass.
        if (menuItemIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
	    switch(item.getGroupId()) {
	    // Set as wallpaper
	    case 1: {
	            if (wallpaperEnabled) {
	                // Stored in a field so the rationale dialog's listener, which runs later,
	                // requests with the same code that onRequestPermissionsResult handles.
	                permissionRequestCode = 2;
	                // Saved before any permission request because the result arrives in a separate
	                // callback without the position.
	                selectedPosition = menuItemIndex;
	                if (android.support.v4.content.
	                		ContextCompat.checkSelfPermission(this,
	        				Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
	        				PackageManager.PERMISSION_GRANTED) {
	            		boolean showRationale = ActivityCompat.
	            			shouldShowRequestPermissionRationale(
	            				this,
	            				Manifest.permission.
	            					WRITE_EXTERNAL_STORAGE);
	                    // The rationale is shown only when the platform reports that an
	                    // explanation should be given; OK asks again, Cancel ends the flow and the
	                    // photo is not applied.
	                    if (showRationale) {
	                    	String message =
	                			getString(R.string.
	                				file_save_permission_request);
	                    	// Both buttons share this listener; only the positive one asks again
	                    	DialogInterface.OnClickListener listener =
	                    	    new DialogInterface.OnClickListener() {
	                    		    @Override
		                        public void onClick(final DialogInterface dialog,
		                        	final int which) {
		        	                if (which == DialogInterface.BUTTON_POSITIVE) {
		        	                	ActivityCompat.requestPermissions(
		        	                		Gallery123487.this,
		        	                		new String[] {Manifest.permission.
		                        			    WRITE_EXTERNAL_STORAGE},
		        	                		permissionRequestCode);
		        	                }
	                            }
		                    };
	                        android.support.v7.app.AlertDialog.Builder builder =
	                		    new android.support.v7.app.AlertDialog.Builder(this);
	                        builder.setMessage(message)
	                		    .setPositiveButton(android.R.string.ok, listener)
		                    .setNegativeButton(android.R.string.cancel, listener)
		        		    .create()
		        		    .show();
		        		// Returns at once; the wallpaper is applied later from
		        		// onRequestPermissionsResult if the user grants access.
		        		return true;
	                    }
	                    // The literal 2 here matches permissionRequestCode and the case handled in
	                    // onRequestPermissionsResult.
	                    ActivityCompat.requestPermissions(this,
	            			new String[] {Manifest.permission.
	                			WRITE_EXTERNAL_STORAGE},
	                			2);
	                    return true;
	                }
	                // Permission is already granted, so the saved position is applied directly.
	                setWallpaper(selectedPosition);
	            }
	    	}
	        // The item counts as handled even when wallpapers are disabled and nothing happened.
	        return true;
	    case 2: {
	        }
            return true;
    	// Share
    	case 3: {
    		// Stays null when sharing is disabled or the photo has no file entry, so nothing is
    		// started in those cases.
    		Intent intent = null;
	        if (shareEnabled) {
	            intent = new Intent(Intent.
	            		ACTION_SEND);
	            intent.setType("image/jpeg");
	            String photoPath = getPhotoPath(menuItemIndex);
	            if (photoPath != ("")) {
	                // The stream URI is the provider prefix followed by the asset path, e.g. the
	                // prefix plus Gallery123487/gallery_4/a.jpg for an entry a.jpg.
	                intent.putExtra(Intent.EXTRA_STREAM,
	            	    Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/" + photoPath));
	                // Wrapping in a chooser shows the titled app list instead of relying on a
	                // default handler.
	                intent = Intent.createChooser(intent,
	            	    getString(R.string.share_using));
	            } else {
	                intent = null;
	            }
	        }
	        if (intent != null) {
	            startActivity(intent);
	        }
            return true;
    	}
    	default:
            return super.onContextItemSelected(item);
	    }
	}

	/**
	 * Reads the full-size photo list, while the adapter counts and shows items from the thumbnail
	 * list; a grid position is used as an index here, so the two arrays must be in the same order
	 * and this one at least as long.
	 */
	private String getPhotoPath(int index) {
		String stringArray[] = getResources().
			getStringArray(R.array.Gallery123487_photo_files);
		// An empty entry yields "", which every caller checks before using the path.
		if (!"".equals(stringArray[index])) {
        return "Gallery123487/"
        		+ "gallery_4/"
        		+ stringArray[index];
		}
		return "";
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
    	// Only code 2, the storage permission asked for the wallpaper, is handled here; anything
    	// else goes to the superclass.
    	switch (requestCode) {
	    	case 2:
	    		// An empty result array means the request was cancelled, so it counts the same as
	    		// a denial.
	    		if (grantResults.length > 0 &&
	    			grantResults[0] ==
	    			PackageManager.PERMISSION_GRANTED) {
	                // Uses the position stored before the request was made.
	                setWallpaper(selectedPosition);
	    		}
	    		break;
	    	default:
	    		super.onRequestPermissionsResult(
	    			requestCode,
	    			permissions, grantResults);
    	}
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Chooses between two routes: below Gingerbread, and unless WallpaperHelper prefers "set as",
	 * the asset is streamed directly into WallpaperManager; otherwise the photo goes through the
	 * chooser route.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
            	!WallpaperHelper.isSetAsPreferred() ) {
            	String photoPath = getPhotoPath(index);
            	if (photoPath != ("")) {
	    	        WallpaperManager wallPaperManager = null;
	                InputStream inputStream = null;
	                try {
	    	            // Set before the write so the broadcast that follows it shows the success
	    	            // toast.
	    	            wallpaperPending = true;
	                    // The asset is opened in place, so this route needs no copy on external
	                    // storage.
	                    inputStream = getResources().getAssets().open(photoPath);
	                    wallPaperManager =
	                    	WallpaperManager.
	                    		getInstance(this);
	                    // The inner finally closes the asset stream even when setStream throws;
	                    // that exception is then handled by the outer catch.
	                    try {
	                        wallPaperManager.setStream(inputStream);
	                    } finally {
	                        inputStream.close();
	                    }
	                    getActivityTitleForAnalytics();
	               } catch (IOException e) {
	            	   // Cleared on failure so an unrelated later wallpaper change does not show a
	            	   // success toast.
	            	   wallpaperPending = false;
	                   Toast.makeText(this,
	                		   R.string.failed_to_set_wallpaper,
	                		   Toast.LENGTH_LONG).show();
	                }
	    	    }
            } else {
	    	    // Every other case goes through the copy-and-chooser route.
	    	    launchSetAsChooser(index);
            }
    	}
	}
    
    /**
     * Copies the photo to public storage, gets a MediaStore content URI for it and sends
     * ACTION_ATTACH_DATA through a chooser so the user picks the app that applies it. If no app
     * can handle the intent, WallpaperHelper's fallback is shown when it has one; otherwise the
     * asset is streamed into WallpaperManager directly. A failure to obtain the URI shows the
     * failure toast.
     */
    private void launchSetAsChooser(int index) {
    	if (wallpaperEnabled) {
        	String photoPath = getPhotoPath(index);
        	if (photoPath != ("")) {
	            // wallpaperEnabled is true inside this block, so the copy is named "wallpaper"
	            // with the source extension.
	            Uri uri = prepareImageUri(index, wallpaperEnabled);
	            // prepareImageUri gives null when the copy failed.
	            Uri intentUri = uri != null ? findOrInsertMediaUri(this, new File(uri.getPath())) : null;
	            if (intentUri != null) {
	                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                intent.setDataAndType(intentUri,
	                		"image/*");
	                intent.putExtra("mimeType",
	                		"image/*");
	                // The grant flags let the chosen app open the content URI it receives.
	                intent.addFlags(
	                	Intent.FLAG_GRANT_READ_URI_PERMISSION |
	                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                intent = Intent.createChooser(
	                	intent, getString(
	                		R.string.set_as_chooser_title));
	                // Set on the chooser intent itself, so the picked app starts in a new task.
	                intent.addFlags(Intent.
	                	FLAG_ACTIVITY_NEW_TASK);
	                getActivityTitleForAnalytics();
	                // ActivityNotFoundException means no installed app accepts the intent, which
	                // triggers the fallbacks below.
	                try {
	                    startActivity(intent);
	                } catch (ActivityNotFoundException exception) {
	                    if( WallpaperHelper.hasFallback()) {
	                    	WallpaperHelper.showFallback(this);
	                    } else {
	                	    try {
	                            if (photoPath != ("")) {
	                                WallpaperManager wallPaperManager = null;
	                                InputStream inputStream = null;
	                                try {
	                                    // Same direct route as setWallpaper, including the pending
	                                    // flag that drives the success toast.
	                                    wallpaperPending = true;
	                                    inputStream = getResources().getAssets().open(
	                                        photoPath);
	                                    wallPaperManager = WallpaperManager.
	                                	    getInstance(this);
	                                    try {
	                                        wallPaperManager.setStream(
	                                	        inputStream);
	                                    } finally {
	                                        inputStream.close();
	                                    }
	                                    getActivityTitleForAnalytics();
	                                } catch (IOException e) {
	                        	        wallpaperPending = false;
	                                    Toast.makeText(this,
	                            		    R.string.failed_to_set_wallpaper,
	                            		    Toast.LENGTH_LONG).show();
	                                }
	                            }
	                	    } catch (NullPointerException e) {
	                		    return;
	                	    }
	                    }
	                }
	            } else {
	                // Reached when the copy failed or MediaStore gave no URI, so the user learns
	                // that nothing was applied.
	                Toast.makeText(this,
	                	R.string.failed_to_set_wallpaper,
	                	Toast.LENGTH_LONG).show();
	            }
	        }
    	}
    }

	private Uri prepareImageUri(int index, boolean isWallpaper) {
    	String photoPath = getPhotoPath(index);
    	Uri imageUri = null;
    	File targetFile = null;
        String imageFileName;
		if (photoPath != ("")) {
            // The asset path is parsed only so its last segment can be taken, e.g.
            // Gallery123487/gallery_4/bike.png gives bike.png.
            imageUri = Uri.parse(photoPath);
            if (imageUri != null) {
	            imageFileName = imageUri.getLastPathSegment();
	            // A name without a dot has no extension.
	            String imageFileExt = imageFileName != null &&
	            	imageFileName.contains(".") ? imageFileName.substring(
	            		imageFileName.lastIndexOf(".")) : "";
				// With a name such as bike.png the result is "wallpaper" plus ".png"; with no
				// usable name it becomes wallpaper.jpg.
				if (isWallpaper) {
	                if (imageFileName != null &&
	            	    !"".equals(imageFileName)) {
	                    imageFileExt = imageFileName.contains(".") ? imageFileName.
	                	    substring(imageFileName.lastIndexOf(".")) : "";
	                    imageFileName = "wallpaper";
	                } else {
	                    imageFileName = "wallpaper";
	                    imageFileExt = ".jpg";
	                }
				} else if (imageFileName == null ||
					"".equals(imageFileName)) {
					// A photo that is not a wallpaper and has no usable name is saved as
					// image.jpg.
					imageFileName = "image";
					imageFileExt = ".jpg";
				}
	            File picturesFolder;
            	// Both branches end in the same subfolder under Pictures on external storage; the
            	// first uses the public-directory call available from Froyo on.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            		// Use a folder that is saved across uninstalls
            		picturesFolder = new File(
            			Environment.getExternalStoragePublicDirectory(
            				Environment.DIRECTORY_PICTURES),
            			File.separator + "Motorcycle Modifications");
            	} else {
            		// Use a folder that is saved across uninstalls
            		picturesFolder = new File(
            			Environment.getExternalStorageDirectory() +
            				File.separator +
            				"Pictures" + File.separator +
            				"Motorcycle Modifications");
            	}
	            // Make sure the folder exists
	            if (!picturesFolder.exists()) {
	                picturesFolder.mkdirs(); // make folder
	            }
	            String destFolderName = picturesFolder.getAbsolutePath();
				// Generate a unique filename destination URI
	            if (destFolderName != null) {
					destFolderName = uniqueFileUri(destFolderName, imageFileName,
						imageFileExt);
				}
				if (destFolderName != null) {
					imageUri = Uri.parse(destFolderName);
					if (imageUri != null) {
	                	targetFile = new File(imageUri.getPath());
					}
				} else {
					imageUri = null;
				}
				if (targetFile != null) {
					AssetFileDescriptor fileDescriptor;
					try {
						// openFd only works for assets stored uncompressed in the APK. Otherwise
						// it throws an IOException, which is logged here, and null is
						// returned.
						fileDescriptor = getResources().getAssets().
							openFd(photoPath);
	                    // The copy must finish before the scan is requested; if it throws, no scan
	                    // is sent and null is returned.
	                    copyAssetToFile(fileDescriptor, targetFile);
	               		// Broadcast a message to scan this file so it will
	               		// appear in the Media Scanner
	            		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
	            			imageUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Null tells launchSetAsChooser that no copy is available.
						imageUri = null;
					}
				}
				return imageUri;
            }
        }
		return null;
    }

    private static String uniqueFileUri(String baseFolder,
    	String desiredPrefix, String desiredExtension) {
        String proposedFileName = desiredPrefix + desiredExtension;
        int counter = 0;
        File testFile = new File(baseFolder, proposedFileName);
        while (testFile.exists()) {
            counter++;
            proposedFileName = desiredPrefix + counter +
            	desiredExtension;
            testFile = new File(baseFolder, proposedFileName);
        }
        return "file://" + baseFolder + File.separator +
        	proposedFileName;
    }
    
    /**
     * Utility method to copy an asset to a file.
     * @param fileDescriptor The asset to copy.
     * @param toFile File to copy asset to.
     */
    private static  void copyAssetToFile(final AssetFileDescriptor fileDescriptor,
        File toFile) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try {
            // A single 8192-byte buffer is reused for every read; the buffered streams use the
            // same size.
            byte[] buffer = new byte[8192];
            int length = 0;
            int bufferSize = 8192;
            is = new BufferedInputStream(fileDescriptor.createInputStream(), bufferSize);
            os = new BufferedOutputStream(new FileOutputStream(toFile), bufferSize);
            // read returns -1 only at the end of the asset; writing just length bytes keeps a
            // short final chunk from being padded.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The error is logged and rethrown so the caller still sees the failure.
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output; closing the buffered output flushes its remaining
            // bytes, so an error while flushing surfaces here and is rethrown.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }
	
	/**
	 * Built in onCreate only when the layout has a recycler view.
	 */
	PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before a wallpaper permission request and read by the rationale dialog's
     * listener.
     */
    int permissionRequestCode;

    /**
     * Supplies one square thumbnail cell per entry of the thumbnail file list. Each cell is sized
     * from the value computed in onCreate, and its image comes from ImageCache, either at once
     * from the cache or later through a callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        
        private PhotoClickListener clickListener;
    	
        /**
         * Routes a tap to the click listener with the cell's position and builds the long-press
         * menu whose item ids carry that position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbnailSize, 
                PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both actions disabled no menu listener is set, so a long press shows no
                // menu.
                if (wallpaperEnabled ||
            		shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Sets the thumbnail to a square of the computed size so every cell matches
                    // the grid's column width.
                    LinearLayout.LayoutParams layoutParams = 
                        new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is passed on unchanged, including NO_POSITION if the holder is
                    // not bound.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

			@Override
			public final void onCreateContextMenu(ContextMenu menu,
				View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id of each menu entry; group ids 1 and 3 match the
				// cases in onContextItemSelected.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, Menu.NONE,
						R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, Menu.NONE,
						R.string.photo_context_menu_share);
				}
			}
        }

        private ImageCache imageCache = null;
        /**
         * The thumbnail list; its length sets the item count, and its order must match the
         * full-size list read by getPhotoPath.
         */
        int photoFilesArrayId = R.array.Gallery123487_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;
        
        public PhotoAdapter(Context context, int thumbnailSize,
            PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }
        
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// The cast holds because onCreateViewHolder only creates ThumbnailViewHolder
			// instances.
			ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
			if (thumbnailHolder != null &&
					thumbnailHolder.thumbnail != null) {
				// Thumbnail assets live in the same folder as the full-size photos used by
				// getPhotoPath.
				String photoPath = "Gallery123487/" + "gallery_4/" + fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.
					thumbnail, photoPath);
				// The view is tagged with the path it is waiting for; on a cache hit the tag is
				// cleared because nothing is left pending.
				thumbnailHolder.thumbnail.setTag(photoPath);
				// A cached bitmap is shown at once; otherwise the callback fills the view later
				BitmapDrawable drawable = imageCache.load(photoPath, callback);
				if (drawable != null) {	
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
            // Each cell is inflated without being attached, since the RecyclerView attaches it
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize,
                clickListener);
        }
    }

	/**
	 * Opens the detail screen found by class name and passes the grid position as
	 * "index_position"; CLEAR_TOP brings back an existing instance instead of stacking another. If
	 * the class cannot be loaded, the tap does nothing.
	 */
	@Override
	public final void onPhotoClick(int index) {
		try {
			Class contentClass = Class
				.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123487_Content");
			Intent details = new Intent(this,
				contentClass);
			details.addFlags(Intent.
				FLAG_ACTIVITY_CLEAR_TOP);
			details.putExtra("index_position",
				index);
			ActivityLauncher.launch(this, details);
		}
		catch(ClassNotFoundException e) {
		}
	}

}
