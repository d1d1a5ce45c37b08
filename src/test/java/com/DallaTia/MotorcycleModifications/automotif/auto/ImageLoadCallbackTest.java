/*
 * Checks ImageLoadCallback's guard with a 4 by 4 bitmap and one view. A result for a path the view
 * no longer waits for is dropped. A result for the path in the tag is shown, and the tag is
 * cleared.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadCallbackTest {

    @Test
    public void aLateImageGoesOnlyIntoAViewThatStillWaitsForIt() {
        Application app = RuntimeEnvironment.getApplication();
        BitmapDrawable image = new BitmapDrawable(app.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageView recycled = new ImageView(app);
        recycled.setTag("Gallery123460/gallery_0/photo_2.jpg");

        // The view is tagged photo_2, so a delivery for photo_1 leaves it empty and still waiting.
        new ImageLoadCallback(recycled, "Gallery123460/gallery_0/photo_1.jpg").onImageLoaded(image);
        assertNull(recycled.getDrawable());
        assertEquals("Gallery123460/gallery_0/photo_2.jpg", recycled.getTag());

        // The matching delivery sets that exact drawable instance and clears the tag.
        new ImageLoadCallback(recycled, "Gallery123460/gallery_0/photo_2.jpg").onImageLoaded(image);
        assertSame(image, recycled.getDrawable());
        assertNull(recycled.getTag());
    }
}
