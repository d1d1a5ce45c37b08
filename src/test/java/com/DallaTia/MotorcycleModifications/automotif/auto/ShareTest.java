/*
 * Checks, for every gallery screen, that a photo's long-press Share item starts a chooser. The
 * chooser wraps an ACTION_SEND of type image/jpeg, and its stream URI must resolve through the
 * content resolver to exactly the bytes of the matching asset. A second test checks that a
 * provider URI naming no asset fails to open.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsAStreamThatGivesThePhotosBytes() throws Exception {
        // Each pass builds a fresh activity for screen k, so nothing started by one screen leaks
        // into the next pass's assertions.
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            Galleries.choose(Galleries.longPress(gallery, 1), R.string.photo_context_menu_share);

            // The share item is expected to start only the chooser; the real send request travels
            // as its EXTRA_INTENT.
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());

            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            ContentResolver resolver = gallery.getContentResolver();
            // The resolver asks the provider behind the URI, so this checks the provider's MIME
            // answer, not just the type written on the intent.
            assertEquals("image/jpeg", resolver.getType(stream));
            String asset = Galleries.assetPath(gallery, k, 1);
            try (InputStream shared = resolver.openInputStream(stream);
                 InputStream expected = gallery.getAssets().open(asset)) {
                // Both streams are read fully and compared as byte arrays, and the asset path
                // serves as the failure message.
                assertArrayEquals(asset, Galleries.read(expected), Galleries.read(shared));
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        Activity gallery = Robolectric.buildActivity(Galleries.screen(0)).setup().get();
        // The URI uses the FileAssetProvider authority with a file name none.jpg; the test passes
        // only if opening it throws FileNotFoundException.
        gallery.getContentResolver().openInputStream(Uri.parse(
                "content://com.DallaTia.MotorcycleModifications.automotif.auto.provider.FileAssetProvider/Gallery123460/gallery_0/none.jpg"));
    }
}
