/*
 * Drives the photo menu's wallpaper item on every gallery screen under four conditions: permission
 * granted, a rationale needed, a request answered, and no app able to handle the chooser. Outcomes
 * are read back from Robolectric shadows: files in external storage, insert statements recorded by
 * the content resolver, started intents, requested permissions, the wallpaper file and toasts.
 * Each pass builds a fresh activity but shares one application. Because of that, recorded inserts
 * and toast counts pile up across passes, and the assertions index them by k.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Permissions granted on this application hold for every activity the test builds from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withPermissionThePhotoIsCopiedToPicturesAndOfferedToSetAs() throws Exception {
        // With the permission already held, the item is expected to copy the file and start the
        // chooser at once, with no dialog or request.
        shadowOf(app).grantPermissions(STORAGE);
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            Galleries.choose(Galleries.longPress(gallery, 2), R.string.photo_context_menu_wallpaper);

            // The expected name carries k except on the first pass: k = 0 gives wallpaper.jpg, and
            // k = 2 gives wallpaper2.jpg.
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Motorcycle Modifications/wallpaper" + (k == 0 ? "" : k) + ".jpg");
            try (InputStream asset = gallery.getAssets().open(Galleries.assetPath(gallery, k, 2))) {
                assertArrayEquals(copy.getPath(), Galleries.read(asset), Files.readAllBytes(copy.toPath()));
            }
            ShadowContentResolver.InsertStatement row =
                    shadowOf(gallery.getContentResolver()).getInsertStatements().get(k);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
            // The DATA column must hold the copy's absolute path, which ties the media row to the
            // file checked above.
            assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // Stripping a trailing slash and digits drops the row id, so .../images/media/5
            // compares as .../images/media.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                    setAs.getData().toString().replaceAll("/\\d+$", ""));
        }
    }

    @Test
    public void withoutPermissionTheRationaleAsksForItOnlyOnOk() throws Exception {
        // The permission is not granted and a rationale is due, so the item is expected to show a
        // dialog rather than request straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            Galleries.choose(Galleries.longPress(gallery, 0), R.string.photo_context_menu_wallpaper);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling the main looper runs any work the click posted, so the null check sees
            // whether a request was made.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            // The dialog closed on the negative click, so the menu is opened again before testing
            // the positive button.
            Galleries.choose(Galleries.longPress(gallery, 0), R.string.photo_context_menu_wallpaper);
            rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            // The request code 2 is the one the result handler below must match.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        }
    }

    @Test
    public void thePermissionResultGoesOnOnlyWhenItGrants() throws Exception {
        // There is neither a grant nor a rationale here, so the item goes straight to a permission
        // request.
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            Galleries.choose(Galleries.longPress(gallery, 1), R.string.photo_context_menu_wallpaper);
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // Drains whatever has been started so far, so the null check below sees only what the
            // results start.
            shadowOf(gallery).getNextStartedActivity();

            String[] asked = {STORAGE};
            // An empty result array, as from a cancelled request, and a denial must both start
            // nothing.
            gallery.onRequestPermissionsResult(2, asked, new int[0]);
            gallery.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());

            gallery.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
            Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromTheAssetAndTheChangeIsToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, and this is what drives the fallback path.
        shadowOf(app).checkActivities(true);
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            Galleries.choose(Galleries.longPress(gallery, 1), R.string.photo_context_menu_wallpaper);

            try (ParcelFileDescriptor wallpaper =
                         WallpaperManager.getInstance(gallery).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                // The check compares a centre colour rather than bytes, so any re-encoding of the
                // stored wallpaper does not fail it.
                assertEquals(Galleries.assetColour(gallery, Galleries.assetPath(gallery, k, 1)),
                        Galleries.centre(BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor())));
            }
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Two change broadcasts per pass must add one toast in total, because the count after
            // pass k is expected to be k + 1.
            assertEquals(k + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
