/*
 * Shows bundled photo assets as a grid of square thumbnails, opens a content activity on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the thumbnails
 * and builds a PhotoAdapter whose holders report taps to onPhotoClick and build context menus
 * whose item id is the adapter position. For wallpaper, onContextItemSelected saves that position
 * in pendingItemId and may request storage permission, with onRequestPermissionsResult resuming
 * the flow. setAsWallpaper then either writes the asset through WallpaperManager or copies it to
 * public storage and opens an ATTACH_DATA chooser. The wallpaperPending flag is shared with
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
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

public class Gallery123479 extends AndromoActivity implements PhotoClickListener {

    /**
     * One resolver is shared by every instance; isParentReachable passes it this activity and the
     * "material" key and returns its answer.
     */
    private static AndromoActivity.ParentResolver parentResolver = new AndromoActivity.ParentResolver();
    @Override
    protected boolean isParentReachable() {
        return parentResolver.isReachable(this, "material");
    }
    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from the activity_000_classes string array rather than from
        // code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123479_activity_title);
    }
    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected boolean isDetailActivity() { return false; }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Built in onCreate from layoutType and handed to the RecyclerView before the adapter is set.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means not yet loaded; onCreate fills it once from AppConfig.getStyleId.
     */
    int cachedConfig = -1;
    PhotoAdapter adapter;
    private int pendingPosition = -1;

    /**
     * Computed once when the class loads. Being static, it can be read by the static nested
     * ThumbnailHolder, which uses it with shareEnabled to decide whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or by
     * WallpaperReceiver after its success toast. The chooser path never sets it, so that path
     * shows no success toast from here.
     */
    private boolean wallpaperPending = false;
    /**
     * An inner, non-static receiver, so onReceive can read and clear this activity's
     * wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the activity's whole life; onDestroy must unregister
        // it or the registration leaks.
        registerReceiver(wallpaperReceiver, filter);

        // Loads the style id only while it still holds the -1 marker.
        if (cachedConfig == -1) {
            cachedConfig = AppConfig.getStyleId(this);
        }

        setToolbarTitle(R.string.Gallery123479_activity_title);

        recyclerView = findViewById(R.id.recycler);

        // If the layout has no recycler view, no adapter is created and only the ad is loaded
        // below.
        if (recyclerView != null) {

            // Size the thumbnails so that a whole number of columns fills the display width.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Starts from a third of the shorter side. On a 1080x1920 display this is min(360,
            // 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Rounds columns up: width 1000 with size 333 gives 1000/333 = 3, but 3 < 3.003, so
            // the count becomes 4.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize) {
                ++columnCount;
            }

            // Shrinks the size so the columns exactly fill the width: 1000/4 = 250, and 1920x1080
            // landscape gives 6 columns of 320.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is declared further down but is already 1 here, because instance
            // initialisers run when the activity object is constructed. Any value other than 1
            // falls back to a linear list.
            switch (layoutType) {
                case 0:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // Passing this as the click listener routes every thumbnail tap back to onPhotoClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode; the linear layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);

        }

        // The content ad is loaded whether or not the recycler view exists; onDelayedAdLoad
        // repeats the same load.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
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
        // Lets the base class do its delayed work first, then fills the same ad container as
        // onCreate.
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu passed to menu.add.
        // RecyclerView.NO_POSITION means the holder was not bound, so the base class handles it.
        int id = item.getItemId();
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // The group id selects the action: 1 sets wallpaper and 3 shares. onCreateContextMenu adds
        // only these two groups, and group 2 is consumed without doing anything.
        switch(item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Code 2 matches the case handled in onRequestPermissionsResult, which is
                    // where a granted request resumes.
                    permissionRequestCode = 2;
                    pendingItemId = id; // store the id before asking for the permission

                    // If the permission is already granted, both checks are skipped and
                    // setAsWallpaper runs immediately at the end of this block.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The rationale dialog requests the permission only from its OK
                            // button. Cancel does nothing, so the saved pendingItemId is never
                            // used.
                            String message
                                    = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener
                                    = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // We don't have the permission. Ask for it.
                                            ActivityCompat.requestPermissions(Gallery123479.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder dialogBuilder
                                    = new AlertDialog.Builder(this);
                            dialogBuilder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            // Returns at once; the wallpaper is set later, only if the permission
                            // result arrives as granted.
                            return true;
                        }

                        // Never asked before or the user denied the permission
                        // before and we were asked to not ask again.
                        // Just ask directly.
                        ActivityCompat.requestPermissions(this,
                                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                permissionRequestCode);
                        // The outcome arrives asynchronously in onRequestPermissionsResult, so
                        // nothing more happens here.
                        return true;
                    }

                    setAsWallpaper(pendingItemId);
                }
                return true;
            case 2:
                return true;
            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // getPhotoPath returns an empty string for an empty array entry, and then no
                    // share intent is started.
                    String path = getPhotoPath(id);
                    if (path != "") {
                        // The shared Uri is the provider authority followed by the asset path, so
                        // no copy of the photo is written for sharing.
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/"
                                        + path));
                        // Wrapping the intent in a chooser lets the user pick the target app each
                        // time, with the share_using title.
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }

                // The intent stays null when sharing is disabled or the photo has no path, so
                // nothing is launched.
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }

                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to this class; other codes go to the base activity.
        switch (requestCode) {
            case 2:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before index 0 is read.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected, because the permission
                    // result carries no item id.
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Set in onCreate, then passed to the adapter so every holder sizes its thumbnail the same
     * way.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0 = linear, 1 = grid

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set to 2 before each request and read again in the rationale dialog's listener.
     */
    int permissionRequestCode;
    private int pendingItemId;

    /**
     * Reads R.array.Gallery123479_photo_files, while the adapter indexes
     * R.array.Gallery123479_photo_index_files. Since one position indexes both, the two arrays
     * need matching order and length. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int filePosition) {

        String result = "";

        String[] fileNames = getResources().getStringArray(R.array.Gallery123479_photo_files);

        if (!"".equals(fileNames[filePosition])) {
            // For example, the entry "bike.png" gives the asset path
            // "Gallery123479/gallery_2/bike.png".
            result = "Gallery123479/gallery_2/" + fileNames[filePosition];
        }

        return result;
    }

    private void setAsWallpaper(int filePosition) {

        if (!wallpaperEnabled) {
            return;
        }

        // Writes the asset straight to WallpaperManager only on builds before GINGERBREAD when the
        // helper does not prefer set-as. Every other case copies the file and opens a chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.isSetAsPreferred()) {
            String path = getPhotoPath(filePosition);
            if (path != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // finds it true.
                    wallpaperPending = true;
                    InputStream readStream = getResources().getAssets().open(path);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(readStream);
                    } finally {
                        // The asset stream is closed in finally even when setStream throws.
                        readStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared so that a later, unrelated wallpaper change does not show the
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            launchSetAsChooser(filePosition);
        }
    }

    /**
     * Copies the asset to public Pictures, resolves a MediaStore Uri for the copy, and offers it
     * through an ATTACH_DATA chooser so another app can set it.
     */
    private void launchSetAsChooser(int filePosition) {

        if (!wallpaperEnabled) {
            return;
        }

        String path = getPhotoPath(filePosition);

        if (path != "") {

            // The copy is named "wallpaper" with the asset's extension. copyPhotoToPictures
            // returns null if the copy failed.
            Uri tempFileUri = copyPhotoToPictures(filePosition, true);
            // Without a copy, or if nothing was written, null comes back, so no chooser is started
            // and the failure toast shows.
            Uri fileUri = tempFileUri != null ? findOrInsertMediaUri(this, new File(tempFileUri.getPath())) : null;

            Intent wallpaperIntent = null;
            if (fileUri != null) {

                Intent intentData = new Intent(Intent.ACTION_ATTACH_DATA);
                // ATTACH_DATA with an image type is what set-as and wallpaper apps handle; the
                // mimeType extra repeats the type for receivers that read the extra.
                intentData.setDataAndType(fileUri, "image/*");
                intentData.putExtra("mimeType", "image/*");
                // Grants the chosen app access to the MediaStore Uri, which it could not otherwise
                // open.
                intentData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intentData, getString(
                        R.string.set_as_chooser_title));
                // A new-task flag, so the chooser starts its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                wallpaperIntent = chooserIntent;
            }

            if (wallpaperIntent != null) {
                getActivityTitleForAnalytics();
                try {
                    startActivity(wallpaperIntent);
                } catch (ActivityNotFoundException e) {
                    // No app handles ATTACH_DATA. A helper fallback is shown if available;
                    // otherwise the asset is written directly, the same way as in setAsWallpaper.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream readStream = getResources().getAssets().open(path);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(readStream);
                                    } finally {
                                        readStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException IOE) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        } catch (NullPointerException npe) {

                        }
                    }
                }
            } else {
                // Reached when the copy failed or no MediaStore Uri could be found or inserted.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Queries the specified file's {@code Uri} from the {@code ContentProvider}'s database,
     * and inserts the file if the query finds nothing and the file exists.
     *
     * @param context The context.
     * @param file The file.
     * @return The file's {@code Uri}, or null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        final String imageFilePath = file.getAbsolutePath();

        ContentResolver contentResolver = context.getContentResolver();
        // Looks up the image row whose DATA column equals the file's absolute path, returning only
        // the _ID column.
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , new String[] { MediaStore.Images.Media._ID }
                , MediaStore.Images.Media.DATA + "=? "
                , new String[] { imageFilePath }
                , null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // Builds the content Uri from the row id, e.g. id 42 gives the images collection
                // Uri with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                // Inserts a row only for a file that exists on disk; insert returns the new row's
                // Uri. A missing file gives null.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imageFilePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            // Runs on every return path, including the early returns inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the specified photo to a new file in the public pictures directory.
     *
     * @param filePosition The position of the file in the photo index.
     * @param wallpaper True to name the file "wallpaper".
     * @return The {@code Uri} of the stored photo or null if it fails.
     */
    private Uri copyPhotoToPictures(int filePosition, boolean wallpaper) {

        // An empty path skips everything, and null is returned.
        String path = getPhotoPath(filePosition);
        AssetFileDescriptor readFd;

        Uri parsedUri = null;

        if (path != "") {
            // The relative asset path is parsed only to take its last segment as a file name.
            Uri assetUri = Uri.parse(path);

            File parsedPath = null;

            if (assetUri != null) {

                // For example, "Gallery123479/gallery_2/bike.png" gives "bike.png". In wallpaper
                // mode this becomes "wallpaper" + ".png". A name without a dot has no extension.
                String filename = assetUri.getLastPathSegment();
                String fileExtension = filename != null && filename.contains(".")
                        ? filename.substring(filename.lastIndexOf(".")) : "";
                if (wallpaper) {
                    // A name that is null or empty falls back to "wallpaper.jpg", or to
                    // "image.jpg" when not in wallpaper mode.
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = filename.contains(".")
                                ? filename.substring(filename.lastIndexOf(".")) : "";
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExtension = ".jpg";
                    }
                }

                File publicFile = null;
                // From FROYO on, the platform's public Pictures directory is used; older builds
                // build the same path by hand. Both end in the same app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    publicFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Motorcycle Modifications");
                } else {
                    publicFile = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Motorcycle Modifications");
                }
                if (!publicFile.exists()) {
                    // mkdirs also creates any missing parent directories.
                    publicFile.mkdirs();
                }
                String filesDirectory = publicFile.getAbsolutePath();

                if (filesDirectory != null) {
                    String tempFile = uniqueFilePath(filesDirectory, filename, fileExtension);
                    Uri tempFileUri = null;
                    if (tempFile != null) {
                        tempFileUri = Uri.parse(tempFile);
                        if (tempFileUri != null) {
                            parsedPath = new File(tempFileUri.getPath());
                        }
                    }

                    if (parsedUri == null && parsedPath != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the package. For
                            // a compressed asset it throws an IOException subclass, and the catch
                            // then makes the method return null.
                            readFd = getResources().getAssets().openFd(path);
                            copyStream(readFd, parsedPath);
                            // Asks the media scanner to index the new file so it appears in
                            // gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempFileUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            tempFileUri = null;
                        }
                    }

                    // The catch above clears tempFileUri, so a failed copy gives null.
                    parsedUri = tempFileUri;
                }
            }

        }

        return parsedUri;
    }

    /**
     * Obtains a unique file path for storing a file.
     *
     * @param directoryPath     The directory where the file will be created.
     * @param filenamePattern   The filename pattern. The files "pattern.ext",
     *                          "pattern1.ext", "pattern2.ext", ... will be tried until the file
     *                          doesn't exist.
     * @param filenameExtension The filename extension. The "." is expected in the value. Can be
     *                          empty.
     * @return The "file://" {@code Uri} string of the file.
     */
    private static String uniqueFilePath(String directoryPath, String filenamePattern
            , String filenameExtension) {

        // A name is never reused: with "wallpaper.png" and "wallpaper1.png" present, the loop ends
        // at "wallpaper2.png". Numbering starts at 1 after the bare name.
        int i = 0;
        String filename = filenamePattern + filenameExtension;
        File file = new File(directoryPath, filename);
        while (file.exists()) {
            filename = filenamePattern + ++i + filenameExtension;
            file = new File(directoryPath, filename);
        }

        // Built by plain concatenation without encoding, and later parsed by the caller with
        // Uri.parse.
        return "file://" + directoryPath + File.separator + filename;
    }

    /**
     * Copies only the asset's own range, because AssetFileDescriptor.createInputStream reads just
     * the section of the package that the descriptor covers.
     */
    private static void copyStream(AssetFileDescriptor fileDescriptor, File destinationFile)
            throws IOException {

        // Input and output streams:
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(fileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int size = 0;
            // read returns -1 at end of input. Only size bytes are written because the last chunk
            // is usually shorter than 8192.
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyPhotoToPictures clears its Uri and reports failure as null.
            throw e;
        } finally { // Make sure the streams are closed if an exception is thrown:
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receives every wallpaper change while registered, including ones made by other apps, but
     * shows the toast only when this activity flagged a pending write.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Display the clicked photo in the content activity.
     */
    @Override
    public final void onPhotoClick(int position) {
        // The content activity is loaded by name through reflection; if the class is not found,
        // the tap does nothing.
        Class<?> contentClass = null;

        try {
            contentClass = Class.forName("com.DallaTia.MotorcycleModifications.automotif.auto.Gallery123479_Content");
            Intent contentIntent = new Intent(this, contentClass);
            // CLEAR_TOP brings back an existing content activity from the task instead of stacking
            // another one.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the tapped position from the "index_position" extra.
            contentIntent.putExtra("index_position", position);

            ActivityLauncher.launch(this, contentIntent);

        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds one square thumbnail per entry of the index file array, which is read once in the
     * constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;
        int arrayResId = R.array.Gallery123479_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        private int thumbnailSize;
        /**
         * Taken from ImageCache.getInstance with the adapter's context in the constructor.
         */
        private ImageCache imageLoader = null;
        private PhotoClickListener clickListener;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Passes false for attach because RecyclerView adds the item view itself.
            final View view = inflater.inflate(R.layout.index_grid_entry
                    , viewGroup, false);
            return new PhotoAdapter.ThumbnailHolder(view, this.thumbnailSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoAdapter.ThumbnailHolder thumbnailHolder = (PhotoAdapter.ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && null != thumbnailHolder.thumbnail) {

                // Uses the same asset folder prefix as getPhotoPath, but with the name from the
                // index array.
                String filePath = "Gallery123479/gallery_2/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail
                        , filePath);
                // The tag records the path this view was last bound to. It is cleared when a
                // drawable is set synchronously, so only views still waiting for an image keep a
                // path in their tag.
                thumbnailHolder.thumbnail.setTag(filePath);

                // A null result leaves the image and the tag unchanged; the callback was given
                // this same view and path.
                BitmapDrawable bitmapDrawable = imageLoader.load(filePath, callback);
                if (null != bitmapDrawable) {

                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The item count is fixed by the string array read in the constructor.
            return photoFiles.length;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(final View view, final int thumbnailSize, PhotoClickListener clickListener) {
                super(view);

                this.clickListener = clickListener;
                view.setOnClickListener(this);

                // No context menu is attached when both wallpaper and sharing are off, so a long
                // press then does nothing here.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (null != this.thumbnail) {
                    // LinearLayout.LayoutParams require the thumbnail's parent in index_grid_entry
                    // to be a LinearLayout. The view is square at thumbnailSize.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    // The position can be RecyclerView.NO_POSITION while the item is being removed
                    // or rebound, and it is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id; onContextItemSelected hands NO_POSITION
                // to the base class.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 is wallpaper and group 3 is share, matching the switch in
                    // onContextItemSelected.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {

            this.inflater = LayoutInflater.from(context);

            this.imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            // The file list is read once here, so changes to the array resource appear only in a
            // newly built adapter.
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }
    }


}
