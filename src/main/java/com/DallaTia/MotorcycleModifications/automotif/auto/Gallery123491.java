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

/**
 * Photo index screen for the Gallery123491 content
 */
public class Gallery123491 extends AndromoActivity
              implements PhotoClickListener {


    int permissionRequestCode;
    /** selectedPosition stores an index position of a clicked photo for use when the permission callback is called in
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private int selectedPosition;

    /**
     * This is static and fixed when the class loads. Both the context menu entries and the
     * wallpaper code paths read it.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * This is static so the nested ThumbnailHolder can read it when deciding whether to attach the
     * context menu.
     */
    private static boolean canShare = true;


    /// Member variables
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // App style id, -1 until read
    int styleId = -1;

    private int pendingIndex = -1;
    private boolean settingWallpaper = false;
    private static AndromoActivity.ParentResolver reachabilityChecker = new AndromoActivity.ParentResolver();
    // Receiver to let us know when the wallpaper has been set.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;

    private int columnCount = 0;

    // default to grid layout type
    private int layoutType = 1;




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
        return getString(R.string.Gallery123491_activity_title);
    }

    /**
     * Set our main content view
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Populate our UI
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create and register the broadcast receiver
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        this.registerReceiver(wallpaperReceiver, filter);

        // Read the app style id if it isn't set yet
        if(styleId == -1) {
            styleId = AppConfig.getStyleId(this);
        }

        // Configure our toolbar
        setToolbarTitle(R.string.Gallery123491_activity_title);

        recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Calculate the expected size for our thumbnails
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

            // Calculate known number of columns for our layout
            columnCount = display.getWidth()/thumbnailSize;

            // This will make the number of columns greater than would _perfectly_ fit
            // but will make sure a partial column appears for the UI
            // Note that doing this may change the thumbnail size from our expected size
            if(columnCount < (display.getWidth()/(double)thumbnailSize)) {
                // Rounding up means the last column may be only partly visible at the expected
                // size. The recomputed size below shrinks every column to fit instead.
                columnCount++;
            }

            // Calculate the final width of the thumbnail once we've covered
            // the entire screen
            thumbnailSize = display.getWidth() / columnCount;

            // Changes in adapter content never resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case 0:
                    // list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // Default to LinearLayout
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is only added for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load the content ad
        AdLoader.loadContentAd(this,
                findViewById(R.id.contentAdLayout)
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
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

        // Load the content ad
        AdLoader.loadContentAd(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = -1;
        // Get the photo position stored as the item id
        switch (item.getItemId()) {
            // The item id carries the adapter position set in onCreateContextMenu. -1 is
            // RecyclerView's "no position" value, so such items go to the superclass instead.
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
            default:
                position = item.getItemId();
                break;
        }

        // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 sets the wallpaper
        // and 3 shares. Group 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                // Set as wallpaper
                if(canSetWallpaper) {
                    // Request code 2 must match the case handled in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    // Store the item position to use when the permission callback
                    // is called
                    selectedPosition = position;
                    // Request permission to write to external storage if not granted
                    if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int which) {
                                    // Only the OK button goes on to the system permission request.
                                    // Cancel leaves the wallpaper unset.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery123491.this, new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener);
                            builder.create().show();

                        } else {
                           // The literal 2 here has to stay equal to permissionRequestCode.
                           ActivityCompat.requestPermissions(this, new String[]{
                                   Manifest.permission.WRITE_EXTERNAL_STORAGE
                           }, 2);
                        }
                    }
                    else {
                        setWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Share
                if(canShare) {
                    Intent i = null;
                    if(canShare) {
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String imagePath = getPhotoPath(position);
                        if(imagePath != "") {
                            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider" + "/" + imagePath));
                            i = Intent.createChooser(i, getString(R.string.share_using));
                        } else {
                            i = null;
                        }
                    }
                    if(i != null) {
                        startActivity(i);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // An empty grantResults array means the request was interrupted. A denial or an
                // interruption leaves the wallpaper unchanged without any message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    @Override
    public final void onPhotoClick(final int index) {
        try {
            // The detail screen is resolved by name. If the class is absent, a click does nothing.
            Class<?> detailClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123491_Content");
            final Intent intent = new Intent(this, detailClass);
            // If the detail screen is already in the back stack, the activities above it are
            // cleared instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (final ClassNotFoundException e) {
            // Detail activity not available
        }
    }

    /**
     * The adapter is static, so it holds no reference to the activity apart from the click
     * listener it is given.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private int thumbnailSize;

        // Resource id of the array of thumbnail files
        int photoFilesRes = R.array.Gallery123491_photo_index_files;

        // Used to track the array of files we'll be using
        String[] photoFiles;
        Resources resources;

        // Used to load the image from cache if possible
        private ImageCache imageLoader = null;

        // Used for click events
        private PhotoClickListener clickListener;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            if(h != null && h.thumbnail != null) {
                // Thumbnails are listed in Gallery123491_photo_index_files, while getPhotoPath
                // reads Gallery123491_photo_files with the same position. Both arrays must keep
                // the same order and length, or the wallpaper and share actions act on a different
                // photo than the one tapped.
                String path = "Gallery123491/gallery_5/" + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(h.thumbnail, path);
                // The tag records which path this view is waiting for, since recycled holders can
                // be rebound before a load completes. It is cleared when the cached image is
                // applied at once.
                h.thumbnail.setTag(path);
                BitmapDrawable cachedImage = imageLoader.load(path, loadCallback);
                if (cachedImage != null) {
                    h.thumbnail.setImageDrawable(cachedImage);
                    h.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Constructor takes a context and loads the photo file names from its resources
         * @param context
         */
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesRes);
            thumbnailSize = thumbSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Holder for a single photo thumbnail in the index
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;
            public ThumbnailHolder(final View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if(canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // LinearLayout params assume the thumbnail's parent in index_grid_entry is a
                    // LinearLayout. Every cell is a square of the size computed in onCreate.
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(llp);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be -1 while an adapter update is pending. The value
                    // is passed on unchanged.
                    final int position = getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {

                int position = getAdapterPosition();

                // Set the title for the Context Menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(canSetWallpaper){
                    // Group 1 and the adapter position as item id are decoded in
                    // onContextItemSelected.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Receiver that is notified when the wallpaper has changed
     */
    final class WallpaperReceiver extends BroadcastReceiver {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                // The flag limits the success toast to changes this screen started. Wallpaper
                // changes made by anything else arrive here too and are ignored.
                if(settingWallpaper) {
                    Toast.makeText(context, R.string.wallpaper_set_successfully,
                            Toast.LENGTH_LONG).show();
                    settingWallpaper = false;
                }
            }
    }

    // Acquire the path for the photo in the form if Photo Index folder
    private String getPhotoPath(int position) {
        // Returns an empty string when the entry at position is empty. Otherwise it returns the
        // asset path under Gallery123491/gallery_5/.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery123491_photo_files);
        String imagePath = "";
        if(!"".equals(photoFiles[position])) {
            imagePath = "Gallery123491/gallery_5/" + photoFiles[position];
        }
        return imagePath;
    }

    // Attempt to capture the photo and set as wallpaper
    private void setWallpaper(int position) {

        if(canSetWallpaper) {

            // Older Devices
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsPreferred()) {
                String imagePath = getPhotoPath(position);
                if (imagePath != "") {
                    try {
                        settingWallpaper = true;
                        InputStream is = getResources().getAssets().open(imagePath);
                        // setStream causes ACTION_WALLPAPER_CHANGED to be broadcast.
                        // settingWallpaper is raised before the call so WallpaperReceiver reports
                        // the success.
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (final IOException exception) {
                        settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                    }
                }
            }
            // Newer devices
            else {
                    openWallpaperChooser(position);
            }
        }
    }

    // Method that uses Intent.ACTION_ATTACH_DATA to set phone wallpaper
    private void openWallpaperChooser(int position) {
        if(canSetWallpaper) {
            String imagePath = getPhotoPath(position);
            if (imagePath != "") {
                // The asset is copied into public Pictures storage so the media store can index
                // it. The chooser is handed a media store content Uri rather than an asset path.
                // A failed copy gives a null pathUri.
                Uri pathUri = copyPhotoToPictures(position, canSetWallpaper);
                final Uri contentUri = pathUri != null ? getMediaStoreUri(this, new File(pathUri.getPath())) : null;
                if (contentUri != null) {
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(contentUri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    // These flags let whichever app receives the Uri read it.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start even when the context is not the current
                    // activity task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (final ActivityNotFoundException e) {
                        // No activity handled the chooser, use a fallback
                        if(WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (imagePath != "") {
                                try {
                                    settingWallpaper = true;
                                    InputStream is = getResources().getAssets().open(imagePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();

                                } catch (final IOException exception) {
                                    settingWallpaper = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                }
                            }
                        } catch (final NullPointerException e2) {
                            // Nothing more to try
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Ask the media store for the image's content Uri, adding the image if it isn't indexed yet.
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String absPath = imageFile.getAbsolutePath();
        String[] selectFields = new String[]{ MediaStore.Images.Media._ID};
        // The image is looked up by its absolute path in the DATA column, so an already indexed
        // copy reuses its existing row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                selectFields, MediaStore.Images.Media.DATA + "=? ",
                new String[] { absPath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idIdx);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }
            // A row is inserted only for a file that exists on disk. Otherwise null is returned and
            // openWallpaperChooser shows the failure toast.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                return context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Copy a photo from the assets to the local picture storage
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {

        String imagePath = getPhotoPath(position);
        Uri source = null;

        if(imagePath != "") {
            source = Uri.parse(imagePath);
        }
        // Get source and Uri to our new file
        Uri dest = null;
        File outputFile = null;
        // Do we have a source image?
        if (source == null) {
            return null;
        }

        // Ok, what filename should we use?
        String filename = source.getLastPathSegment();
        // A name without a dot has no extension.
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";

        // Wallpaper copies are always named "wallpaper" with the source extension, so "bike.png"
        // becomes "wallpaper.png". Other copies keep their own name.
        if (isWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                ext = ".jpg";
            } else {
                ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {

                filename = "image";
                ext = ".jpg";
            }
        }

        // Our destination storage
        File outDir = null;
        // Get Pictures dir
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        File.separator + "Motorcycle Modifications");
        }
        else {
            outDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "Motorcycle Modifications");
        }
        // If it doesn't exist...
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // Get the string path, we'll check for uniqueness
        String outPath = outDir.getAbsolutePath();
        // Check for uniqueness
        if (outPath != null) {
            outPath = uniqueFilePath(outPath, filename, ext);
        }
        // Setup our dest Uri
        if (outPath != null) {
            dest = Uri.parse(outPath);

            if (dest != null) {
                outputFile = new File(dest.getPath());
            }
        }
        // Copy
        try {
            if (outputFile != null) {
                // Copy the file
                copyStream(this.getResources().getAssets().openFd(imagePath), outputFile);
                // The scan broadcast lets gallery apps and the media store pick up the new file.
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                sendBroadcast(scanFileIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dest = null;
        }

        // Return our uri, or null if the copy failed
        return dest;
    }

    // Helper method that we know will return something unique.
    private static String uniqueFilePath(String path, String filename, String ext) {
        // We'll work off a File object for path rather than name manip.
        String filenameNum = filename + ext;
        File f = new File(path, filenameNum);
        // While the file exists
        int num = 0;
        // Numbers are appended until a free name is found. If "wallpaper.jpg" exists, the next
        // tries are "wallpaper1.jpg", "wallpaper2.jpg" and so on.
        while (f.exists()) {
            num++;
            filenameNum = filename + num + ext;
            f = new File(path, filenameNum);
        }
        return "file://" + path + File.separator + filenameNum;
    }

    // Copies an asset file to the given output file
    private static void copyStream(final AssetFileDescriptor assetFile, File outputFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            // Data is copied in 8 KiB chunks.
            byte[] buffer = new byte[8 * 1024];
            int bytesRead;

            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // read returns -1 at end of stream. Writing only bytesRead keeps the last partial
            // chunk from being padded with stale buffer bytes.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out flushes the BufferedOutputStream, so the copy is complete only after
            // this block. A close failure is rethrown and replaces any exception from the try
            // block.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }
}
