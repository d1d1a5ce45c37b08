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

public class Gallery123499 extends AndromoActivity implements PhotoClickListener {

    /** Is the "set as wallpaper" context menu item enabled? */
    private static boolean wallpaperMenuEnabled = !FeatureFlags.isWallpaperDisabled();

    /** Is the "share" context menu item enabled? */
    private static boolean shareMenuEnabled = true; /* Used in ViewHolder subclass... */

    /** Theme index, loaded on create */
    int themeIndex = -1;

    /** Resolves whether a parent activity is reachable */
    private static ParentResolver parentReachability = new ParentResolver();

    /** Returns whether a parent activity can be reached for up navigation. */
    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    /** Returns a String array of class names we can navigate "up" to in navigation. */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * getActivityTitleForAnalytics returns the descriptive title of this Activity, for use in
     * analytics activity reporting on the device
     */
    @Override
    protected String getActivityTitleForAnalytics() {
            return getString(R.string.Gallery123499_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    /** Invoke the superclass's onCreate() and initialize the activity from a saved state */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        /* Delegate */
        super.onCreate(savedInstanceState);

        /* Register for wallpaper updates for this activity */
        IntentFilter f = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with the unregister in onDestroy. Both must move together,
        // or the receiver leaks or is unregistered twice.
        registerReceiver(wallpaperReceiver, f);

        /* Load theme index if need */
        if (themeIndex == -1) {
            themeIndex = AppConfig.getStyleId(this);
        }

        /* Set toolbar title */
        setToolbarTitle(R.string.Gallery123499_activity_title);

        /* Configure the RecyclerView with the needed LayoutManager instance, and create its adapter */
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            /* Compute thumbnail dimensions as 1/3 of screen size */
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side, and the column count is then
            // rounded up so the cells fill the width. On 1080x1920 this gives min(360, 640) = 360,
            // 1080 / 360 = 3 columns, and the size stays 360. On 1920x1080 it gives 360, then 1920
            // / 360 = 5 with a remainder, so 6 columns of 1920 / 6 = 320. Both sides must be at
            // least 3 pixels, or the divisions below divide by zero.
            thumbnailSize = Math.min(display.getWidth()  / 3,
                                     display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division truncates, so comparing it with the exact double quotient detects a
            // remainder. Only then is one more column added.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // The final size is the width divided by the rounded-up column count, so cells shrink
            // to fit instead of overflowing. A leftover of under one pixel per column can remain.
            thumbnailSize = display.getWidth() / columnCount;

            /* Item size is fixed */
            recyclerView.setHasFixedSize(true);

            /* Create the appropriate LayoutManager instance: 0 list, 1 grid */
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            /* Set the LayoutManager and adapter into the RecyclerView */
            recyclerView.setLayoutManager(layoutManager);
            // The adapter needs thumbnailSize, so it must be created after the size is computed
            // above.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            /* Tweak the inter-item margins */
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where columnCount columns sit side by side.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        /* Load ads into the ContentAdLayout, via AdLoader */
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    /** Unregister the wallpaper receiver */
    @Override
    public void onDestroy() { super.onDestroy(); unregisterReceiver(wallpaperReceiver); }

    @Override
    public void onStart() { super.onStart(); }

    @Override
    public void onStop() { super.onStop(); }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    protected void setContentView() { setContentView(R.layout.photo_index_main); }

    /** Load a delayed ad in the ContentAdLayout layout, through AdLoader */
    @Override
    public void onDelayedAdLoad() { super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    /** Handle context menu selections */
    @Override
    public boolean onContextItemSelected(MenuItem pItem) {

        /* Handle top-level item selection on the item */
        final int position = pItem.getItemId();
        // The item id is the adapter position stored in onCreateContextMenu. It is -1 when the
        // holder had no position, and such selections go to the superclass.
        if (position != RecyclerView.NO_POSITION) {

            /* On group item selection */
            switch (pItem.getGroupId()) {

                /** Share */
                case 3:
                    if (shareMenuEnabled) {
                        Intent sendIntent = null;
                        if (shareMenuEnabled) {
                            sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoAssetPath = photoAssetPath(position);
                            // With no asset path nothing is launched, but the menu item still
                            // counts as handled.
                            if (photoAssetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/" + photoAssetPath));
                                sendIntent = Intent.createChooser(sendIntent,
                                        getString(R.string.share_using));
                            } else {
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    return true;

                /** Set image as wallpaper */
                case 1:
                    if (wallpaperMenuEnabled) {
                        // The request code and position are stored before asking for permission,
                        // because the answer arrives later in onRequestPermissionsResult. That
                        // method reads pendingPosition to know which photo to apply.
                        this.permissionRequestCode = 2;
                        this.pendingPosition       = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String supportText = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener =
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button goes on to the system
                                        // permission request. Cancel closes the dialog and leaves
                                        // the wallpaper unchanged.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery123499.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(supportText)
                                        .setPositiveButton(android.R.string.ok,     dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    return true;

                // Group 2 is consumed without any action.
                case 2:
                    return true;

                default:
                    break;
            }
        }
        return super.onContextItemSelected(pItem);
    }

    /** Respond to permissions requests */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        switch (requestCode) {
            case 2: // Wallpaper
                // An interrupted request delivers empty arrays, so the length is checked first. A
                // denial does nothing, and no message is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaper(pendingPosition);
                }
                return;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Create the options menu */
    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {

        /** Create the options menu */
        return super.onCreateOptionsMenu(pMenu);
    }

    /** Handle an options item selection */
    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {

        /** Switch on the ID of the clicked item */
        switch (pItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(pItem);
        }
    }

    /** Returns the asset path of the photo at the given position in the index, or "". */
    private String photoAssetPath(int position) {

        String[] photoFilenames =
                getResources().getStringArray(R.array.Gallery123499_photo_files);
        // position must be a valid index into the photo_files array, or this throws. An empty
        // entry gives "", which callers treat as no photo.
        return (!"".equals(photoFilenames[position])) ?
                "Gallery123499/gallery_7/" + photoFilenames[position] : "";
    }

    /** On selection of the "set wallpaper" item. */
    private void applyWallpaper(int position) {

        if (wallpaperMenuEnabled) {

            /* Legacy wallpapering */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsPreferred()) {
                String photoAssetPath = photoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                        // broadcast shows the success Toast. It is lowered on failure so a later
                        // change by another app shows nothing.
                        wallpaperPending = true;
                        InputStream photoIn = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoIn);
                        } finally {
                            photoIn.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                       Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaperOrChooser(position);
            }
        }
    }

    /** Set a photo as wallpaper or present the chooser as the fall-back */
    private void setAsWallpaperOrChooser(int position) {

        if (wallpaperMenuEnabled) {

            String photoAssetPath = photoAssetPath(position);
            if (photoAssetPath != "") {
                // copyPhotoToPictures gives null when the copy failed.
                Uri    photoUri = copyPhotoToPictures(position, wallpaperMenuEnabled);
                Uri    mediaUri = photoUri != null ? findOrInsertMediaUri(this, new File(photoUri.getPath())) : null;
                if (mediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // The receiving app gets read and write access to the MediaStore URI only
                    // through these grant flags.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                         Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    setAsIntent = Intent.createChooser(setAsIntent,
                                                       getString(R.string.set_as_chooser_title));
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setAsIntent);
                    }
                    catch (ActivityNotFoundException anf) {
                        // This fallback runs when no app handles ACTION_ATTACH_DATA. The wallpaper
                        // is then set directly from the asset stream, the same way as the
                        // pre-API-9 branch.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoAssetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream photoIn = getResources().getAssets().open(
                                                photoAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(photoIn);
                                        } finally {
                                            photoIn.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException exception) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                       Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) { /* Do nothing */ }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                   Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** Finds the MediaStore URI for the file, or inserts the file if not found */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] projection = { MediaStore.Images.Media._ID };
        ContentResolver contentResolver = context.getContentResolver();
        // The lookup matches on the DATA column, which holds the absolute file path. A file
        // already indexed reuses its existing row id instead of gaining a second row.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                projection, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);

        /* Examine the rows we have received, if any; the path is unique so there should only be
           one if not zero */
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int mediaIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int mediaId = cursor.getInt(mediaIdIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            String.valueOf(mediaId));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                           values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Copies a photo to Pictures on external storage */
    private Uri copyPhotoToPictures(int position, boolean wallpaper) {

        Uri returnURI = null;

        String photoAssetPath = photoAssetPath(position);
        if (photoAssetPath != "" && (returnURI = Uri.parse(photoAssetPath)) != null) {
            File destFile = null;

            String assetName   = returnURI.getLastPathSegment();
            // The extension keeps its dot, so "bike.jpg" gives ".jpg". A file name without a dot
            // has no extension.
            String extension   = assetName != null && assetName.contains(".") ?
                    assetName.substring(assetName.lastIndexOf(".")) : "";
            String destFilename;
            if (wallpaper) {
                if (assetName != null && !(assetName.equals(""))) {
                    extension      = assetName.contains(".") ? assetName.substring(assetName.lastIndexOf(".")) : "";
                    // Wallpaper copies are always named "wallpaper" plus the asset's extension.
                    // uniqueFilePath then adds a number when the name is taken.
                    destFilename   = "wallpaper";
                } else {
                    destFilename   = "wallpaper";
                    extension      = ".jpg";
                }
            } else {
                if (assetName != null && !(assetName.equals(""))) {
                    destFilename   = assetName;
                } else {
                    destFilename   = "image";
                    extension      = ".jpg";
                }
            }

            /* Verify Pictures directory exists */
            File picturesDir;
            // FROYO is API 8, where the public Pictures directory became available. Older builds
            // form the same path by hand, and both end in the app's own subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        File.separator + "Motorcycle Modifications");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator +
                        "Motorcycle Modifications");

            }

            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            /* Construct a unique file path with the desired filename and extension */
            String picturesPath = picturesDir.getAbsolutePath();
            String destPath = picturesPath;
            if (picturesPath != null) {
                // destPath stays a plain directory path only if picturesPath were null. In that
                // case it would be parsed below as a file URI of the directory.
                destPath = uniqueFilePath(picturesPath, destFilename, extension);
            }
            if (destPath != null) {
                returnURI = Uri.parse(destPath);
                if (returnURI != null) {
                    destFile = new File(returnURI.getPath());
                }
            } else {
                returnURI = null;
            }

            /* Finally, copy the asset to Pictures on external storage */
            if (destFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package, and compressed ones throw here. The IOException is logged and null
                    // is returned, as the file may be missing or partial.
                    copyDescriptorToFile(getResources().getAssets().openFd(photoAssetPath),
                            destFile);
                    // The media scanner is asked to index the new file so it appears in gallery
                    // apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnURI));
                } catch (IOException iox) { iox.printStackTrace(); returnURI = null; }
            }
        }
        return returnURI;
    }

    /** Returns a unique file:// path not already in use in the file system, using the specified
     *  path and file names and the specified file extension */
    private static String uniqueFilePath(String destPath, String destFilename, String extension) {

        int suffix = 0;
        String filename = destFilename + extension;
        File destFile   = new File(destPath, filename);
        // Existing files are never overwritten. The name counts up: wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg and so on. Every wallpaper set through the chooser
        // therefore leaves one more file.
        while (destFile.exists()) {
            filename = destFilename + ++suffix + extension;
            destFile = new File(destPath, filename);
        }
        return "file://" + destPath + File.separator + filename;
    }

    /** Copies the specified AssetFileDescriptor to a file with the specified path */
    @SuppressWarnings("resource")
    private static void copyDescriptorToFile(AssetFileDescriptor sourceDescriptor, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[1024 * 8]; // 8K buffer
            in = new BufferedInputStream(sourceDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            // read returns -1 only at end of stream. Each pass writes exactly the bytes read,
            // which may be fewer than 8 KB.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException iox) {
            iox.printStackTrace();
            // The exception is rethrown after logging so the caller learns that the copy failed.
            throw iox;
        } finally {
            try {
                if (in != null) { in.close(); }
                // Closing the buffered output flushes its last partial buffer. Without the close,
                // the tail of the image would be lost.
                if (out != null) { out.close(); }
            } catch (IOException closeIOX) {
                closeIOX.printStackTrace();
                throw closeIOX;
            }
        }
    }

    /** Handle an item click */
    @Override
    public final void onPhotoClick(int position) {
        try {
            /* Create and launch an Intent that will display the selected photo */
            Class<?> contentClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123499_Content");
            Intent   contentIntent = new Intent(this, contentClass);
            // CLEAR_TOP brings back an existing instance of the content activity instead of
            // stacking a new one.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position is passed under the "index_position" key.
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentIntent);
        }
        catch (ClassNotFoundException cnf) { /* Do nothing */ }
    }

    /* RecyclerView adapter instance */
    PhotoAdapter adapter;

    /**
     * A RecyclerView.Adapter subclass is needed to interface between the data behind RecyclerView
     * list, which in this case is a string-array resource of photo file names, and the list itself.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * ViewHolder extends RecyclerView.ViewHolder to hold a view for each list item
         *
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /** Thumbnail image view of the item */
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /** Holds an item view */
            public ThumbnailViewHolder(View itemView, int thumbWidth,
                    PhotoClickListener clickListener) {

                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press listener is attached only when at least one menu item can be
                // shown. Otherwise no empty menu appears.
                if (wallpaperMenuEnabled || shareMenuEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                /* Set an image view */
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            /** Handle an item click */
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns -1 while the holder has no position, and that
                    // value is passed to the listener unchanged.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            /** Context menu for the grid entries */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                /* Get the row position */
                final int position = getAdapterPosition();

                /* Set the header */
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                /* Populate the context menu */
                if (wallpaperMenuEnabled) {
                    // The group id chooses the action (1 wallpaper, 3 share), and the item id
                    // carries the adapter position. onContextItemSelected reads both back, so
                    // these numbers must match its switch cases.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareMenuEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        /** Thumbnail width and height */
        private int thumbnailSize;

        /** Photo file names are stored here */
        int photoArrayResId = R.array.Gallery123499_photo_index_files;
        String[] photoFiles;

        /** Layout inflater */
        private final LayoutInflater inflater;

        /** Maintain an ImageLoader in the adapter */
        private ImageCache imageLoader = null;

        /** We need a resources handle so we can load the image resources */
        Resources resources;

        /** Store a callback for clicks */
        private PhotoClickListener clickListener;

        /** Constructor - create adapter from a Context */
        public PhotoAdapter(final Context context, int thumbSize,
                            PhotoClickListener clickListener) {

            super();
            this.inflater   = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources  = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        /** Returns the number of items in the data set held by the adapter */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String photoFile = "Gallery123499/gallery_7/" + photoFiles[position];
                ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, photoFile);
                // The tag records which file this recycled view is waiting for.
                viewHolder.thumbnail.setTag(photoFile); // Needed to avoid synchronization problem
                                                        // with recycled ViewHolders
                BitmapDrawable drawable = imageLoader.load(photoFile, imageCallback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    // When load returns a drawable right away, the image is applied here and the
                    // pending tag is cleared.
                    viewHolder.thumbnail.setTag(null); // Clear stored filename tag
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /** Receiver for wallpaper updates */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /** Thumbnail width and height */
    private int thumbnailSize = 0;

    /** Number of grid columns */
    private int columnCount = 0;

    /** Layout mode: 0 list, 1 grid */
    private int layoutMode = 1;

    /** Index position */
    private int pendingPosition;

    /** Permissions-related */
    int permissionRequestCode;

    /** Set while this activity is setting a wallpaper, so that the wallpaper changed broadcast
     * shows a confirmation Toast */
    private boolean wallpaperPending = false;

    private int pendingIndex = -1;

    /** Layout manager for the RecyclerView */
    protected RecyclerView.LayoutManager layoutManager;

    /** RecyclerView for the index list */
    protected RecyclerView recyclerView;

    /** WallpaperReceiver handles ACTION_WALLPAPER_CHANGED intents and shows a confirmation Toast
     * when this activity set the wallpaper */
    final class WallpaperReceiver extends BroadcastReceiver {

        /** Handle broadcast */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The Toast appears only for a change this activity started, and only once, because
            // the flag is cleared right after.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                               Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
