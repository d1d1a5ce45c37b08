/*
 * Shows a grid of photo thumbnails read from string-array resources, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square
 * thumbnails to fill the screen width and hands them to PhotoAdapter. PhotoAdapter's
 * ThumbnailHolder sends taps back through onPhotoClick and builds a context menu whose group id
 * picks the action and whose item id carries the adapter position. Choosing wallpaper stores that
 * position in pendingMenuItemId and asks for storage permission if needed. setWallpaper then
 * either streams the asset straight to WallpaperManager or copies it to the public Pictures folder
 * and offers a system chooser. wallpaperPending is shared with WallpaperReceiver so that a success
 * toast appears only after a wallpaper change this screen started.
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

/**
 * Activity that lists the gallery and acts as the PhotoClickListener its own adapter reports taps
 * to.
 */
public class Gallery123460 extends AndromoActivity implements PhotoClickListener {

    /**
     * Read once when the class loads; when false, no wallpaper menu entry is added and
     * setWallpaper and setAsWallpaper do nothing.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share entry in the context menu and the share branch in onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    PhotoAdapter adapter;

    /**
     * Request code passed to requestPermissions from the explanation dialog; it is set to 2 so
     * that onRequestPermissionsResult matches it in its case 2.
     */
    int permissionRequestCode;

    private static AndromoActivity.ParentResolver activityHelper = new AndromoActivity.ParentResolver();


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    int styleId = -1;

    /**
     * Adapter position of the photo chosen for wallpaper, kept here because the permission answer
     * arrives later in onRequestPermissionsResult and must still know which photo to use.
     */
    private int pendingMenuItemId;

    private int lastSelectedPosition = -1;
    /**
     * Set true just before a wallpaper is written directly, and cleared either by
     * WallpaperReceiver after it shows the success toast or by the IOException handlers.
     */
    private boolean wallpaperPending = false;

    /**
     * Side length in pixels of each square thumbnail, fixed in onCreate and handed to
     * PhotoAdapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a list, 1 gives a grid with spacing, and any
     * other value falls back to a list.
     */
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123460_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity instance.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Only fetched from AppConfig when no style was set yet; -1 marks "not set".
        if (styleId == -1) {
            styleId = AppConfig.getStyleId(this);
        }

        setToolbarTitle(R.string.Gallery123460_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Compute the ideal thumbnail size for the current screen and adapt it to acommodate
            // integer number of columns...
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Starts from a third of the shorter screen side, so at least three thumbnails fit
            // across. Example: on 1920x1080, min(640, 360) gives 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            // If the width does not divide evenly, one more column is added and the thumbnails
            // shrink instead of leaving a gap. Example: 1920/360 = 5 but 5.33 is larger, so 6
            // columns are used, and 1920/6 gives 320-pixel thumbnails; on 1080x1920 the division
            // is exact and stays 3 columns of 360.
            if (columnCount < ((double)display.getWidth())/thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth()/columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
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

            recyclerView.setLayoutManager(layoutManager);


            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is only added in grid mode, because the decoration targets the column
            // layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // A content ad is requested into the layout's ad container on creation, and again from
        // onDelayedAdLoad.
        AdLoader.loadContentAd(this,findViewById(R.id.contentAdLayout));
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
        // Loads the content ad again into the same container when the base class signals its
        // delayed ad load.
        AdLoader.loadContentAd(this,findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be found,
            // the tap is silently ignored.
            Class contentClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123460_Content");
            Intent contentIntent = new Intent(this, contentClass);
            // CLEAR_TOP brings an existing detail screen to the front instead of stacking another
            // one, and index_position tells it which photo to show.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentIntent);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Binds the entries of the thumbnail file array to square image cells, loading each image
     * through the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {

        /**
         * The thumbnails come from this array, while getPhotoPath reads full photos from a second
         * array using the same position, so both arrays must list photos in the same order.
         */
        int photoFilesArrayId = R.array.Gallery123460_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener;


        public PhotoAdapter(Context c, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(c);
            imageCache = ImageCache.getInstance(c);

            resources = c.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;

        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array, including empty entries.
            return photoFiles.length;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener );
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {

            if (holder != null && holder.thumbnail != null) {
                // Key is the folder prefix plus the file name. Example: an entry "a.jpg" gives
                // "Gallery123460/gallery_0/a.jpg", which also identifies the image in the cache.
                String cacheKey = "Gallery123460/gallery_0/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, cacheKey);
                // The tag records which key this recycled view is waiting for, so a late load for
                // an older key can be told apart from the current one.
                holder.thumbnail.setTag(cacheKey);

                BitmapDrawable drawable = imageCache.load(cacheKey, callback);
                // A non-null result means the image was already cached; it is shown at once and
                // the tag is cleared because no load is pending for this view.
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }


        }

        /**
         * Holds one thumbnail cell and turns its clicks and long-presses into photo actions using
         * the holder's current adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // The context menu is only attached when at least one of wallpaper or share is
                // enabled, so long-press does nothing otherwise.
                if (wallpaperEnabled | shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image to a square of the computed size so the grid columns fill
                    // the width exactly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after items move; it is passed on as is.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                int position =  getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group id picks the action (1 wallpaper, 3 share) and the item id carries the
                    // photo position for onContextItemSelected.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id is the adapter position stored by onCreateContextMenu, not a resource
        // id.
        int position = item.getItemId();
        Intent intent = null;

        // NO_POSITION means the holder was not bound to an item when the menu was built, so the
        // base class handles the item.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;

                        // Saved before the permission check so that the same photo is used whether
                        // the wallpaper is set now or after the permission answer.
                        pendingMenuItemId = position;

                        // Writing the copy to the public Pictures folder in setAsWallpaper needs
                        // external storage write access, so it is checked before any wallpaper
                        // work.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);

                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the OK button requests the permission; Cancel
                                        // closes the dialog and the wallpaper is not set.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            //Prompt the user once explanation has been shown
                                            ActivityCompat.requestPermissions(Gallery123460.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();


                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set right away.
                            setWallpaper(pendingMenuItemId);
                        }
                    }

                    break;
                case 2:
                    // Group 2 is accepted but has no action; it still reports the item as handled.
                    break;
                case 3:
                    if (shareEnabled) {
                        if (shareEnabled) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The share stream points at the app's own content provider with the
                            // asset path appended, so the receiving app reads the photo straight
                            // from the bundled assets; an empty path skips sharing.
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/" + photoPath));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            // Only started when a chooser was built, so an entry with an empty
                            // file name does nothing.
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, yay! Do the thing...
                    setWallpaper(pendingMenuItemId);
                }
                break;
            }

            default:
                // Other request codes belong to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens for system wallpaper changes and shows a success toast only when this activity set
     * wallpaperPending, so changes made elsewhere stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so repeated broadcasts for one change show the message
                // only once.
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the asset path for a photo position, or an empty string when that array entry is
     * empty. childId must be a valid index into Gallery123460_photo_files. Example: entry "a.jpg"
     * gives "Gallery123460/gallery_0/a.jpg".
     */
    private String getPhotoPath(int childId) {
        String photoPath = "";
        String photoFiles[] = getResources().getStringArray(R.array.Gallery123460_photo_files);
        if (!"".equals(photoFiles[childId])) {
            photoPath = "Gallery123460/gallery_" + "0" + "/" + photoFiles[childId];
        }
        return photoPath;
    }

    /**
     * Chooses between writing the asset to WallpaperManager directly and handing a saved copy to
     * another app through setAsWallpaper.
     */
    private void setWallpaper(int pos) {
        if (wallpaperEnabled) {
            // The direct path is used only below Gingerbread when WallpaperHelper does not prefer
            // the set-as route; every other case goes through setAsWallpaper.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isSetAsPreferred()) {
                String photoPath = getPhotoPath(pos);
                if (photoPath != "") {
                    try {
                        // Set before writing so that the broadcast, which can arrive as soon as
                        // setStream changes the wallpaper, finds the flag true.
                        wallpaperPending = true;
                        InputStream input = Gallery123460.this.getResources().getAssets().open(photoPath);
                        WallpaperManager manager = WallpaperManager.getInstance(Gallery123460.this);
                        try {
                            manager.setStream(input);
                        } finally {
                            // Closed in finally so the asset stream is released even if setStream
                            // throws.
                            input.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery123460.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaper(pos);
            }
        }
    }


    /**
     * Copies the photo to the public Pictures folder, finds or creates its MediaStore entry, and
     * lets the user pick an app to set it as wallpaper.
     */
    private void setAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(pos);
            if (photoPath != "") {
                // setAs true makes the copy be named "wallpaper" with the original extension,
                // numbered if that name is taken.
                Uri photoUri = savePhotoFile(pos, true);
                // savePhotoFile gives null when the copy failed.
                Uri uri = photoUri != null ? findMediaUri(this, new File(photoUri.getPath())) : null;

                if (uri != null) {
                    Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
                    attach.setDataAndType(uri, "image/*");
                    attach.putExtra("mimeType", "image/*");
                    // The receiving app gets read and write access to the media URI through these
                    // grant flags.
                    attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent intent = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can take the image, WallpaperHelper's fallback is shown if
                        // one exists; otherwise the asset is streamed to WallpaperManager
                        // directly, as in setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream input = Gallery123460.this.getResources().getAssets().open(photoPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(Gallery123460.this);
                                        try {
                                            manager.setStream(input);
                                        } finally {
                                            input.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery123460.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {

                            }
                        }
                    }
                } else {
                    // Reached when the copy failed or no MediaStore URI could be found or created.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns a MediaStore content URI for a file path: an existing row is reused, a file with no
     * row gets a new row, and a missing file gives null. Example: a row with id 42 gives the
     * images URI with "/42" appended.
     */
    private static  Uri findMediaUri(Context context, File image){
        String filePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ filePath},
                null);

        try {
            if (cursor!= null && cursor.moveToFirst()) {
                // The cursor was asked for the _ID column only, so the first row holds the match's
                // id.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else if (image.exists()) {
                ContentValues values = new ContentValues();
                // Only the file path is stored in the new row.
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Closed in finally so every return path, including the insert, releases the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies a bundled photo to a uniquely named file and returns its file URI, or null when the
     * path is empty or the copy throws.
     */
    private Uri savePhotoFile(int pos, boolean setAs) {
        String photoPath = getPhotoPath(pos);
        File file = null;
        Uri savedFileUri = null;

        if (photoPath != "") {
            // The asset path is parsed as a URI only to take its last segment, the file name.
            Uri uri = Uri.parse(photoPath);

            if (uri != null) {
                String uriString = uri.getLastPathSegment();
                // The extension keeps its dot: "bike.png" gives ".png". A name without a dot has none.
                String uriExtension = uriString != null && uriString.contains(".") ? uriString.substring(uriString.lastIndexOf(".")) : "";

                // For wallpaper copies the base name is always "wallpaper"; when no file name can
                // be taken from the path, ".jpg" is used as the extension.
                if (setAs == true) {
                    if ((uriString != null) && (!"".equals(uriString))) {
                        uriExtension = uriString.contains(".") ? uriString.substring(uriString.lastIndexOf(".")) : "";
                        uriString = "wallpaper";
                    } else {
                        uriString = "wallpaper";
                        uriExtension = ".jpg";
                    }
                } else {
                    // For other copies only a missing or empty file name is replaced, with "image"
                    // and ".jpg".
                    if (!((uriString != null) && (!"".equals(uriString)))) {
                        uriString = "image";
                        uriExtension = ".jpg";
                    }
                }

                File savedDir;
                // From Froyo on the public Pictures directory is asked for directly; older
                // releases build the same location under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    savedDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motorcycle Modifications");
                } else {
                    savedDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"+ File.separator + "Motorcycle Modifications");
                }

                if (!savedDir.exists()) {
                    // Creates every missing parent directory; the result is not checked, so a
                    // failure shows up later when the file cannot be opened.
                    savedDir.mkdirs();
                }

                String savedDirPath = savedDir.getAbsolutePath();
                String fileUri = null;
                if (savedDirPath != null) {
                    // Gives a file: URI for a name that does not exist yet, so earlier copies are
                    // never overwritten.
                    fileUri = buildUniqueFileUri(savedDirPath, uriString, uriExtension);
                }
                if (fileUri != null) {
                    savedFileUri = Uri.parse(fileUri);
                    if (savedFileUri != null) {
                        file = new File(savedFileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. A
                        // compressed asset throws an IOException here, and that exception is
                        // caught and logged below, and null is returned.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyStream(afd, file);
                        // The media scan broadcast lets the gallery and MediaStore pick up the new
                        // file.
                        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                savedFileUri );
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any copy failure leads to null, which setAsWallpaper takes as "failed to
                        // set wallpaper".
                        savedFileUri = null;
                    }
                }
            }
        }

        return savedFileUri;
    }

    /**
     * Adds an increasing number before the extension until the name is free, and returns a file:
     * URI for it. Example: if wallpaper.png and wallpaper1.png exist, the result ends in
     * wallpaper2.png.
     */
    private static String buildUniqueFileUri(String savedDirPath, String fileName, String fileExtension) {
        int i = 0;
        String candidateName = fileName + fileExtension;
        File candidate = new File(savedDirPath, candidateName);
        while (candidate.exists()) {
            candidateName = fileName + Integer.toString(++i) + fileExtension;
            candidate = new File(savedDirPath, candidateName);
        }
        // The path is built by plain concatenation, so savedDirPath must be absolute for the file:
        // URI to be usable.
        return "file://"+savedDirPath+File.separator + candidateName;
    }

    /**
     * Copies all bytes of an asset into a file through an 8192-byte buffer, printing and
     * rethrowing any IOException so the caller can report failure.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            
            byte buffer[] = new byte[8192];
            int size;

            // read returns -1 only at the end of the asset, and only the size read each time is
            // written, so a short last block is copied exactly.
            while ( (size = in.read(buffer)) != -1 ) {
                out.write(buffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally; closing the buffered output flushes the last
            // bytes, and a failure while closing is rethrown like a copy failure.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
