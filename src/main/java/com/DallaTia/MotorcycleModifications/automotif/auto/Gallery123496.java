/*
 * Shows the photos named in a string array resource as a grid of square thumbnails loaded from
 * assets, and lets the user open, share or set a photo as wallpaper. onCreate sizes the cells from
 * the display and attaches a PhotoAdapter. Its ThumbnailHolders send taps to onPhotoClick and
 * build context menus that onContextItemSelected dispatches by group id, with the adapter position
 * as the item id. The wallpaper path checks the storage permission, keeping the position in
 * pendingPosition while the request is open. setAsWallpaper then either copies the asset to the
 * public Pictures folder and offers an "attach data" chooser, or streams it straight to
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy, so a toast appears only for a wallpaper
 * change this screen asked for.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.Manifest.permission;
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

public class Gallery123496 extends AndromoActivity implements PhotoClickListener
{
    RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    int styleId = -1;
    private int unusedMode = -1;
    private boolean wallpaperPending = false;

    /**
     * Read once when the class loads. It is static so the static nested ThumbnailHolder can also
     * decide whether to offer the wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * No shown code changes this, so the share entry is always offered and handled.
     */
    private static boolean shareEnabled = true;

    private static ParentResolver parentChecker = new ParentResolver();

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * A single receiver instance, so the same object is passed to registerReceiver in onCreate and
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent activity class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery123496_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Set in onCreate. columnWidth becomes the side length of each square thumbnail, and spanCount
     * becomes the number of grid columns.
     */
    int columnWidth = 0;
    int spanCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Listens for every wallpaper change on the device. WallpaperReceiver filters the changes
        // through wallpaperPending.
        IntentFilter filterWallpaperChange = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregister in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filterWallpaperChange);

        // initialize style id
        if (styleId == -1)
        {
            // The style id is read from AppConfig only while it is still unset (-1).
            styleId = AppConfig.getStyleId(this);
        }

        // set the toolbar title
        setToolbarTitle(R.string.Gallery123496_activity_title);

        // compute view dimensions
        recyclerView = findViewById(R.id.recycler);
        // Without the recycler view, no layout manager or adapter is created, but the content ad
        // below is still loaded.
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // square thumbnails, at least three per row
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division gives the number of whole columns that fit in the width.
            spanCount = display.getWidth() / columnWidth;
            // Rounds spanCount up when the width is not an exact multiple of the column width.
            // Example: width 1000 and height 1920 give columnWidth min(333, 640) = 333; 1000 / 333
            // = 3, but 3.003 is larger, so spanCount becomes 4 and columnWidth is recomputed as
            // 250. At 1080 x 1920 the width divides evenly into 3 columns of 360.
            if (spanCount < ((double) display.getWidth()) / columnWidth)
            {
                spanCount++;
            }
            // re-compute so the columns fill the whole width
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            // layoutMode is initialised to 1 and nothing shown changes it, so the grid branch is
            // the one taken.
            switch (layoutMode)
            {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The recomputed column width becomes the thumbnail size, and the activity itself
            // receives the taps through onPhotoClick.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutMode == 1)
            {
                // for Grid vertical and horizontal spacing
                float spacing = 4.0F;
                // Spacing is added only for the grid layout; a list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }

            // set the adapter
            recyclerView.setAdapter(adapter);
        }

        // Look up the AdView as a resource and initialize with an ad request
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    /**
     * Loads the content ad again into the same layout container as onCreate uses, once the base
     * class signals a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Look up the AdView as a resource and initialize with an ad request
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    /*
     * Dynamic context menus.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu, not a
        // menu resource id.
        int itemId = item.getItemId();
        // NO_POSITION means the holder had no adapter position when the menu was built, so the
        // item is left to the base class.
        if (itemId == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        else
        {
            // Group ids come from ThumbnailHolder.onCreateContextMenu: 1 is "set as wallpaper" and
            // 3 is "share". Group 2 is consumed without any action, and any other group goes to
            // the base class.
            switch (item.getGroupId())
            {
            case 2:
                break;
            case 1:
                if (wallpaperEnabled)
                {
                    // Both values are stored before the permission request because the result
                    // arrives later in onRequestPermissionsResult. That method matches request
                    // code 2 and reads pendingPosition to know which photo to use.
                    permissionRequestCode = 2;
                    pendingPosition = itemId;
                    if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        // When the system advises a rationale, a dialog is shown first. Both of
                        // its buttons share one listener, and only the positive button goes on to
                        // request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                    {
                                        ActivityCompat.requestPermissions(
                                                Gallery123496.this, new String[]{ permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }
                                }
                            };

                            // Display UI to request user approval to save files
                            new AlertDialog.Builder(this).
                                    setMessage(message).setPositiveButton(android.R.string.ok, listener).
                                    setNegativeButton(android.R.string.cancel, listener).
                                    create().show();
                        }
                        else
                        {
                            // Request permission immediately
                            ActivityCompat.requestPermissions(
                                    this, new String[]{ permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                        }
                    }
                    else
                    {
                        // permission already granted, proceed
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            case 3:
                if (shareEnabled)
                {
                    Intent intent = null;
                    if (shareEnabled)
                    {
                        Intent imageIntent = new Intent(Intent.ACTION_SEND);
                        // The share intent declares JPEG for every photo, whatever extension the
                        // asset has.
                        imageIntent.setType("image/jpeg");
                        // capture the photo ID
                        String photoPath = getPhotoPath(itemId);
                        // An empty path means the array has no file name at this position. The
                        // intent then stays null and nothing is started.
                        if (photoPath != "")
                        {
                            // The stream URI is the file provider's base URI with the asset path
                            // appended. For example, "a.jpg" becomes
                            // ".../FileAssetProvider/Gallery123496/gallery_6/a.jpg".
                            imageIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/"
                                            .concat(photoPath)));
                            intent = Intent.createChooser(imageIntent,
                                    (getString(R.string.share_using)));
                        }
                    }
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }
            // Any handled group, including the ignored group 2 and a disabled feature, reports the
            // item as consumed.
            return true;
        }
    }

    /**
     * Holds the request code used for the rationale dialog's request; it is set to 2 before each
     * request.
     */
    private int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission. It is only valid after the
     * context menu has set it.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            // Only the wallpaper request code is handled here. When permission is denied, nothing
            // happens and no message is shown.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission granted, proceed according to OS version
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                // Other request codes belong to the base class or to other callers.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter that reads the photo file names once, in its constructor, and creates one square
     * ThumbnailHolder per row. The thumbnails are fetched through the shared ImageCache instance.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        String[] photoFiles;
        Resources res;
        private final LayoutInflater inflater;
        private int thumbnailSize;

        private PhotoClickListener clickListener;

        private ImageCache imageCache = null;
        /**
         * Resource array that lists the thumbnail file names. It is read before the constructor
         * body runs, so the constructor can use it.
         */
        int photoIndexArrayId = R.array.Gallery123496_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            res = context.getResources();
            photoFiles = res.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            // One item per entry in the file name array, empty entries included.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every view type gets the same entry layout, so each holder created here is a
            // ThumbnailHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            // The cast always holds, because onCreateViewHolder creates nothing else.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) viewHolder;

            if (thumbHolder != null)
            {
                if (thumbHolder.thumbnail != null)
                {
                    int galleryNumber = 6;
                    // rows/grid items we use in photo index are not sparse
                    String photoAssetPath = "Gallery123496/gallery_" + galleryNumber + "/" +
                                photoFiles[position];
                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbHolder.thumbnail, photoAssetPath);
                    // The view is tagged with the requested path before the cache lookup. If load
                    // returns a bitmap at once, it is shown and the tag is cleared. Otherwise the
                    // tag stays, and the callback was given the same view and path.
                    thumbHolder.thumbnail.setTag(photoAssetPath);
                    BitmapDrawable bitmap = imageCache.load(photoAssetPath, imageLoadCallback);
                    if (bitmap != null)
                    {
                        thumbHolder.thumbnail.setImageDrawable(bitmap);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Holder for one grid entry. It forwards taps to the PhotoClickListener and builds the
         * per-photo context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener clickListener)
            {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu is attached only when at least one of its two entries would
                // appear, so a long press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Gives the thumbnail a square size that matches the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // The current adapter position is passed on as it is to onPhotoClick.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            // Context menu, if wallpaper or share is supported
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position is stored as the item id of each entry, and onContextItemSelected
                // reads it back from there.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                {
                    // Group 1 selects the wallpaper branch in onContextItemSelected.
                    menu.add(1,
                            position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    // Group 3 selects the share branch in onContextItemSelected.
                    menu.add(3,
                            position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // shows a toast once a wallpaper requested from this screen has been applied
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The broadcast also fires for wallpaper changes made by other apps. The flag limits
            // the toast to changes this screen requested, and clearing it gives one toast per
            // request.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // asset path of the photo at the given position, or "" if it has no file name
    private String getPhotoPath(int position)
    {
        String photoPath = "";

        // The array is read again from resources on each call. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photoNames = getResources().getStringArray(R.array.Gallery123496_photo_files);
        if (!"".equals(photoNames[position]))
        {
            // Example: the name "bike.jpg" gives "Gallery123496/gallery_6/bike.jpg". This is the
            // same folder form the adapter uses for thumbnails.
            photoPath = "Gallery123496/gallery_" + 6 +
                    "/" +
                    photoNames[position];
        }

        return photoPath;
    }

    // called by the context menu or after the storage permission was granted
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            // From Gingerbread on, the first condition alone is true, so the copy-and-chooser path
            // is taken. The direct stream below runs only on older systems, and only when the
            // helper does not prefer "set as".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsPreferred())
            {
                setAsPicture(position); // Picture pipeline
            }
            else
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    try
                    {
                        // Set before setStream so the change broadcast it triggers finds the flag
                        // set and shows the toast. The flag is reset on failure so a later
                        // unrelated change does not toast.
                        wallpaperPending = true;
                        // Opens the asset itself rather than a copy; the stream is closed in the
                        // finally block even when setStream throws.
                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        }
                        finally
                        {
                            wallpaperStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    private void setAsPicture(int position)
    {
        if (!wallpaperEnabled)
        {
            return;
        }
        String photoPath = getPhotoPath(position);
        if (photoPath == "")
            return;

        // wallpaperEnabled is always true at this point, so the copy is saved under the base name
        // "wallpaper" instead of its own file name.
        Uri savedFileUri = saveToPictures(position, wallpaperEnabled);
        // get JPEG file path and returns MediaStore media ContentProvider uri path; a failed copy
        // gives a null savedFileUri
        Uri imageMediaStoreUri = savedFileUri != null ? toMediaUri(this, new File(savedFileUri.getPath())) : null;
        // The saved file must exist on disk to get a media store URI. Without one, toMediaUri
        // returns null, and the failure toast shows instead of a chooser.
        if (imageMediaStoreUri != null)
        {
            // ATTACH_DATA with an image URI lets the user choose an app that sets the picture as
            // wallpaper or uses it elsewhere. The read and write flags grant that app access to
            // the media store URI.
            Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
            setAs.setDataAndType(imageMediaStoreUri, "image/*");
            setAs.putExtra("mimeType", "image/*");
            setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
            // NEW_TASK is added to the chooser so it starts in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            try
            {
                startActivity(chooser);
            }
            catch (ActivityNotFoundException ax)
            {
                // Reached when no app can handle the chooser. A helper fallback is preferred;
                // otherwise the asset is streamed straight to WallpaperManager, the same way
                // setAsWallpaper does it.
                if (WallpaperHelper.hasFallback())
                {
                    WallpaperHelper.showFallback(this);
                } else {
                    // no activity can handle the chooser: set the wallpaper directly
                    try
                    {
                        if (photoPath != "")
                        {
                            try
                            {
                                // The flag works the same way as in setAsWallpaper: it is set
                                // before setStream and cleared again if the stream fails.
                                wallpaperPending = true;
                                InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                                try
                                {
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                }
                                finally
                                {
                                    wallpaperStream.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                            catch (IOException e)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException e)
                    {}
                }
            }
        }
        else
        {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Get a Media ContentProvider URI for a file, inserting it into the
     * Media store index if it is not there yet.
    */
    private static Uri toMediaUri(final Context context, final File file)
    {
        // The media store is looked up by its DATA column, which holds the file's absolute path,
        // so the path must match the saved file exactly.
        final String absolutePath = file.getAbsolutePath();
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().
                query( contentUri, new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { absolutePath }, null);
        try
        {
            // An existing row is reused: its _ID is appended to the images content URI, for
            // example ".../images/media/42".
            if (cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(contentUri, String.valueOf(id));
            }
            else if (file.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                return context.getContentResolver().insert(contentUri, values);
            }
            else
            {
                return null;
            }
        }
        finally
        {
            // The cursor is closed in the finally block, so it is closed whichever of the three
            // returns is taken.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    private Uri saveToPictures(int position, boolean changeName)
    {
        Uri contentUri = null;
        String photoPath = getPhotoPath(position);

        if (photoPath != "")
        {
            Uri photoUriPath = Uri.parse(photoPath);
            File newFile = null;

            if (photoUriPath != null)
            {
                // get file name and extension
                String filename = photoUriPath.getLastPathSegment();
                // The extension keeps its leading dot: "bike.jpg" gives ".jpg". A name without a
                // dot has no extension.
                String extension = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                String basename = null;

                // With changeName set, only the extension of the original is kept. "bike.jpg"
                // becomes "wallpaper.jpg", and a missing file name falls back to "wallpaper.jpg".
                if (changeName)
                {
                    if ( filename != null && !"".equals(filename))
                    {
                        // keep the extension, rename the file to "wallpaper"
                        extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                        basename = "wallpaper";
                    }
                    else
                    {
                        basename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    if ( filename != null && !"".equals(filename))
                    {
                        // keep the file name as it is
                        basename = filename;
                    }
                    else
                    {
                        basename = "image";
                        extension = ".jpg";
                    }
                }

                File directory = null;
                // From Froyo on, the system's public Pictures directory is used. Before that, the
                // same folder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(android.os.Environment.
                            getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                            File.separator + "Motorcycle Modifications");
                }
                else
                {
                    directory = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures"+ File.separator + "Motorcycle Modifications");
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }

                // derive a unique name so an existing file is not overwritten
                String filePath = directory.getAbsolutePath();
                if (filePath != null)
                {
                    filePath = uniqueFileName(filePath, basename, extension);
                }

                contentUri = null;
                if (filePath != null)
                {
                    contentUri = Uri.parse(filePath);
                    if (contentUri != null)
                    {
                        newFile = new File(contentUri.getPath());
                    }
                }
                if (newFile != null)
                {
                    try
                    {
                        // openFd throws an IOException for assets that are stored compressed. That
                        // failure also ends in the catch below with a null result.
                        copyStream(getResources().getAssets().openFd(photoPath), newFile);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException e)
                    {
                        // Unable to save file to external storage
                        e.printStackTrace();
                        // A null result makes setAsPicture skip the chooser and show the failure
                        // toast.
                        contentUri = null;
                    }
                }
            }
        }
        return contentUri; // or null.
    }

    /**
     * Returns "file://" + file path of a file that does not exist yet in parentDir,
     * appending an incremental number to the file name if necessary.
     *
     * @param parentDir The parent directory
     * @param fileName  The file name
     * @param extension The extension of the file
     * @return A unique file name
     */
    private static String uniqueFileName(String parentDir, String fileName, String extension)
    {
        // Counts the attempts. The first collision gives the suffix 1, and the loop stops at the
        // first name that does not exist.
        int rep = 0;

        String initialName = fileName;

        File file = new File(parentDir, fileName + extension);

        while (file.exists())
        {
            rep++;
            // The number goes before the extension. Example: with "wallpaper.jpg" and
            // "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
            fileName = initialName + rep;
            file = new File(parentDir, fileName + extension);
        }

        return "file://" + parentDir + File.separator + fileName + extension;
    }
    
    /**
     * Copy the data of an asset to destFile, overwriting it.
     * Errors are printed and rethrown.
     */
    private static void copyStream(AssetFileDescriptor afd, File destFile)
            throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try
        {
            // Copies 8192 bytes per read; read returns -1 at the end of the asset, which ends the
            // loop.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            // FileOutputStream creates the file, or truncates it if it exists. The caller passes a
            // name that uniqueFileName has checked is free.
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int count;
            while ((count = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, count);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw(e);
        }
        finally
        {
            // Streams are closed input first, then output. A close failure is printed and rethrown
            // just like a copy failure.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    @Override
    public final void onPhotoClick(int position)
    {
        // tap on photo in photo index: open the photo presentation activity
        Class contentClass = null;
        try {
            // The target activity is looked up by name at run time as
            // "com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123496_Content". If no
            // such class exists, the tap does nothing.
            contentClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto." + "Gallery123496" + "_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an instance of the content activity already in the back stack
            // instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position is sent under the extra key "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }
}
