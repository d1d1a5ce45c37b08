package com.DallaTia.MotorcycleModifications.automotif.auto;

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

/*
* PhotoIndex
      -- photo index main activity
      -- displays photo index items in either grid or ordinary list
      -- each item displays a thumbnail
*/

public class Gallery123474 extends AndromoActivity implements PhotoClickListener {

    // app style id
    int styleId = -1;

    // currently selected item index
    private int selectedIndex = -1;
    /**
     * Static because the static nested ThumbnailViewHolder reads these flags to decide which
     * context menu entries exist.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private boolean wallpaperPending = false;
    private static AndromoActivity.ParentResolver parentHelper = new AndromoActivity.ParentResolver();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // recycler view item properties
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutStyle = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter adapter;

    //permission request codes
    int permissionRequestCode;
    private int pendingItemId;

    /**
     * Load parent activity based on specified activity hierarchy.
     */
    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");

    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123474_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register receiver that gets fired when the wallpaper changes
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // initialize style id
        if(styleId == -1)
            styleId = AppConfig.getStyleId(this);

        // initialize toolbar title
        setToolbarTitle(R.string.Gallery123474_activity_title);

        // find recycler view
        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {
            // find display dimensions
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // initialize grid dimensions based on supported span (exclusion of space between grid squares)
            this.itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Each tile is a third of the shorter screen side. The span is that width divided into
            // the full width, rounded up, and the tile is then shrunk to fill the row exactly. For
            // a 1920x1080 display: 360 px, 1920/360 = 5 but 5.33 is larger, so 6 columns of 320
            // px. For 1080x1920 the span stays 3 and tiles stay 360 px.
            this.spanCount = display.getWidth()/itemWidth;

            if(spanCount < (double)display.getWidth() / itemWidth)
                spanCount++;

            itemWidth = display.getWidth()/spanCount;

            // recycler view display properties
            recyclerView.setHasFixedSize(true);

            // default layout manager
            switch (layoutStyle) {
                case 0:
                    //linear Layouts
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    //grid Layouts
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, itemWidth, this);

            // grid layout initializations
            if(layoutStyle == 1) {
                // the call to addItemDecoration registers the previously created class, which provides the uniform spacing between tiles
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // fill in the grid
            recyclerView.setAdapter(adapter);
        }

        // fill ad placeholders with content ads
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    /**
     * Remove receiver.
     */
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

    /**
     * Handle back button press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Load advertisement banner (with a small delay).
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // fill ad placeholders with content ads
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    /**
     * Handle context menu selection.
     * @param item selected menu item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // get index of currently selected item
        int index = item.getItemId();

        // The item id is the adapter position set in onCreateContextMenu. A value of -1 means the
        // holder had no position, so the menu action is skipped.
        if(index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // set wallpaper button pressed
                    if(wallpaperEnabled) {
                        permissionRequestCode = 2;
                        // The grant result arrives later in onRequestPermissionsResult, so the
                        // chosen position is kept here. Request code 2 must match the case there.
                        pendingItemId = index;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // display rationale on permissions request
                                final String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(
                                                        Gallery123474.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // back away silently
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder dialogBuilder =
                                        new AlertDialog.Builder(this);

                                dialogBuilder
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {
                                // request permission directly
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    // save wallpaper button pressed
                    break;
                case 3:
                    // share media button pressed
                    if(shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(index);

                        if (photoPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/"
                                            .concat(String.valueOf(photoPath))));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Handle permissions request result.
     * @param requestCode request index.
     * @param permissions granted permission.
     * @param grantResults permission grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before indexing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Create main options menu.
     * @param menu menu object.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle options menu selections.
     * @param item selected menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get photo path in assets.
     * @param index photo index.
     */
    private String getPhotoPath(int index) {
        // get photo and translate it into path in assets folder
        String[] photoArray = getResources().getStringArray(R.array.Gallery123474_photo_files);
        // Positions come from the adapter, which lists R.array.Gallery123474_photo_index_files,
        // but the path comes from R.array.Gallery123474_photo_files. The two arrays must stay the
        // same length and order, or a tap picks another photo or goes out of bounds.
        String photoFile = photoArray[index];

        String photoPath = "";

        if(!"".equals(photoFile))
            photoPath = "Gallery123474/gallery_1/" + photoFile;

        return photoPath;
    }

    /**
     * Set Wallpaper.
     * @param index current gallery index.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Only when the platform is below API 9 and WallpaperHelper reports no stream support
            // is the asset streamed straight into WallpaperManager. Otherwise the photo is copied
            // to Pictures and offered to a "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsPreferred()) {
                String photoPath = getPhotoPath(index);

                if (photoPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it true and shows the success toast. It is reset on
                        // failure so a later, unrelated wallpaper change shows no toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAsChooser(index);
            }
        }
    }

    /**
     * Set Wallpaper.
     * @param photoIndex the index of the content item.
     */
    private void launchSetAsChooser(int photoIndex) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(photoIndex);

            if (photoPath != "") {

                // The copy gets a numbered name such as wallpaper.jpg or wallpaper1.jpg in the
                // public Pictures folder. It is then matched to a MediaStore row so that other
                // apps get a content URI. A failed copy gives a null imageUri.
                Uri imageUri = copyAssetToPictures(photoIndex,  wallpaperEnabled);
                Uri uri = imageUri != null ? findOrInsertMediaUri(this, new File(imageUri.getPath())) : null;

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app reads the media store URI through these grants, not through
                    // storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // Needed when the chooser is started from a non-activity context. Here it also
                    // puts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        // Reached when no installed app handles ACTION_ATTACH_DATA. It falls back
                        // to setting the wallpaper directly from the asset stream.
                        if (WallpaperHelper.hasFallback()) {

                            WallpaperHelper.showFallback(this);

                        } else {

                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * A method that provides the content URI for media
     * @param ctx app context
     * @param mediaFile media file from which to build the URI
     * @return the media content URI, or null if the file does not exist
     */
    private static Uri findOrInsertMediaUri(Context ctx, File mediaFile) {
        String filePath = mediaFile.getAbsolutePath();
        ContentResolver cResolver = ctx.getContentResolver();
        Uri extURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The "_data" column holds the absolute file path, so this finds the row of a file already
        // known to the media store. Only the first match is used.
        Cursor cursor = cResolver.query(extURI, new String[]{"_id"}, "_data=? ",new String[]{filePath}, null);

        try {
            if(cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_id");
                int id = cursor.getInt(columnIndex);
                // Gives a URI such as .../images/media/42 for row id 42.
                return Uri.withAppendedPath(extURI, String.valueOf(id));
            }  else if(mediaFile.exists()){
                ContentValues values = new ContentValues();
                values.put("_data", filePath);
                return cResolver.insert(extURI, values);
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * A method that copies the asset to the pictures gallery.
     * @param photoIndex the index of the content item
     * @return the file URI of the copy, or null if the copy fails
     */
    private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {
        String photoPath = getPhotoPath(photoIndex);
        Uri uri = null;

        if (photoPath != "") {

            Uri baseUri = Uri.parse(photoPath);

            if (baseUri != null) {
                String mediaName, mediaExt, mediaFilePath;
                String baseFileName = baseUri.getLastPathSegment();

                // get the filename and extension; a name without a dot has no extension
                mediaExt = baseFileName != null && baseFileName.contains(".") ? baseFileName.substring(baseFileName.lastIndexOf(".")) : "";
                mediaName = baseFileName;

                //set wallpaper specific filename
                if (isWallpaper) {
                        if(baseFileName != null && !"".equals(baseFileName)) {
                            int posLastPeriod = baseFileName.lastIndexOf(".");
                            mediaExt = posLastPeriod < 0 ? "" : baseFileName.substring(posLastPeriod);
                            mediaName = "wallpaper";
                        } else {
                            mediaName = "wallpaper";
                            mediaExt = ".jpg";
                        }
                } else {
                        //set non-wallpaper filename
                        if(baseFileName == null || "".equals(baseFileName)) {
                            mediaName = "image";
                            mediaExt = ".jpg";
                        }
                }

                //make sure the save folder exists and get its filepath
                File mediaFolder;

                // getExternalStoragePublicDirectory exists only from API 8 (FROYO). Older devices
                // build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    mediaFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motorcycle Modifications");
                else
                    mediaFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motorcycle Modifications");

                if(!mediaFolder.exists()) {
                    mediaFolder.mkdirs();
                }

                mediaFilePath = mediaFolder.getAbsolutePath();

                // define var for the media file based on existing files in the folder with the same name
                if (mediaFilePath != null) {
                    mediaFilePath = uniqueFilePath(mediaFilePath, mediaName, mediaExt);
                }

                // create the media file and get its uri
                File mediaFile = null;

                if (mediaFilePath != null) {
                    uri = Uri.parse(mediaFilePath);

                    if (uri != null) {
                        mediaFile = new File(uri.getPath());
                    }
                }

                if (mediaFile != null) {
                    try {
                        // openFd throws for assets stored compressed in the package. Any
                        // IOException is logged here, and null is returned.
                        copyStream(getResources().getAssets().openFd(photoPath), mediaFile);

                        // send the new file to the media scanner, so it has a media id right away
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * A simple method that gets a unique file path.
     * @param baseFilePath the base path to be searched
     * @param baseFileName the name to be searched
     * @param fileExt the search file's extension
     * @return a file URI string for a name not yet taken in the folder
     */
    private static String uniqueFilePath(String baseFilePath, String baseFileName, String fileExt) {
        String fileName = baseFileName + fileExt;

        File file = new File(baseFilePath, fileName);
        int i = 0;

        // Numbering starts at 1 and stops at the first free name: wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg and so on.
        while (file.exists()) {
            i++;
            fileName = baseFileName + i + fileExt;
            file = new File(baseFilePath, fileName);
        }

        return "file://" + baseFilePath + File.separator + fileName;
    }

    /**
     * A method that copies an asset file descriptor's contents to a file.
     * @param src the source file descriptor
     * @param dst the destination file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            int size = 8192;
            byte[] buffer = new byte[size];

            inStream = new BufferedInputStream(src.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dst));

            int ch;
            // The last read may fill only part of the buffer, so only ch bytes are written each
            // pass.
            while ((ch = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, ch);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy failed. Errors are logged and passed
            // on to the caller.
            try {
                if(inStream != null)
                    inStream.close();
                if(outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receiver for actions triggered on wallpaper changed.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only wallpaper changes started from this activity raise the toast. Clearing the flag
            // keeps later changes by other apps silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Launch photo display activity when user clicks a photo
     * @param index content page to load
     */
    @Override
    public final void onPhotoClick(int index) {
        Class contentClass;
        String activityName = "Gallery123474_Content";

        try {
            // launch specified content descendant activity
            contentClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto." + activityName);
            Intent contentIntent = new Intent(this, contentClass);
            // Reuses an existing content activity in this task, clearing the activities above it
            // rather than stacking another.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, contentIntent);
        }
        catch(ClassNotFoundException e)
        {
            //activity cannot be found so we'll do nothing
        }
    }


    /**
     * Adapter for grid display of photos.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache thumbnailLoader = null;
        private int thumbnailSize;
        private PhotoClickListener listener;

        //photo index array variables
        String[] photoFiles;
        Resources resources;
        int photoIndexArrayId = R.array.Gallery123474_photo_index_files;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, this.thumbnailSize, this.listener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

            if (holder != null && holder.thumbnail != null) {

                // Thumbnails are read from the same asset folder as getPhotoPath, but are named by
                // the index-files array.
                final String imageName = "Gallery123474/gallery_1/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, imageName);
                // The tag marks which image this view is waiting for while loading. It is cleared
                // when the cache returns a drawable immediately.
                holder.thumbnail.setTag(imageName);

                // do not call notifyDatesetChanged or any method that will trigger onBind from within
                // onBind as this will result in an infinite loop
                final BitmapDrawable drawable = this.thumbnailLoader.load(imageName, callback);

                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoIndexAdapter(Context context, int tileWidthHeight, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoIndexArrayId);
            this.thumbnailSize = tileWidthHeight;
            this.listener = listener;
        }

        /**
         * ViewHolder for use with the RecyclerView class.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailViewHolder(final View view, final int tileSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // setup item click context menu
                if(wallpaperEnabled || shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    // Tiles are square, using the width computed in onCreate for both sides.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tileSize, tileSize));
                }
            }

            @Override
            public final void onClick(View view) {

                if (this.listener != null) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is
                    // not bound to an item. This value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // get current index
                int index = getAdapterPosition();

                // initialize menu header
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // add available top-level menu items
                if (wallpaperEnabled)
                    menu.add(1, index, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);

                if(shareEnabled)
                    menu.add(3, index, Menu.NONE,
                            R.string.photo_context_menu_share);
            }
        }
    }
}
