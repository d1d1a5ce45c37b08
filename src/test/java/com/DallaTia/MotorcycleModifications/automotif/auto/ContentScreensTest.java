/*
 * Drives each gallery through a tap on its second thumbnail into the content screen that the tap
 * starts. It then checks that screen's title, the photo it shows and its Up. The photo check
 * compares the centre pixel of the shown bitmap with that of the asset decoded directly, so it
 * needs the real image decoding that NATIVE graphics mode supplies.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentScreensTest {

    @Test
    public void tappingTheSecondThumbnailShowsThatPhotoAndUpReturnsToItsGallery() throws Exception {
        for (int k = 0; k < Galleries.IDS.length; k++) {
            Activity gallery = Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            // Position 1 is the second thumbnail; the gallery's RecyclerView must already have
            // laid it out for the holder to exist.
            recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

            Intent tap = shadowOf(gallery).getNextStartedActivity();
            // The content screen is found by naming convention: the gallery's class name with
            // "_Content" appended.
            assertEquals(gallery.getClass().getName() + "_Content", tap.getComponent().getClassName());
            // Built with the tap's own intent, so the content screen reads the position that came
            // with the tap.
            AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap)
                    .setup().get();
            assertEquals(Galleries.title(gallery, k), content.getSupportActionBar().getTitle());
            ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
            // The asset at position 1 of this gallery's file list, decoded fresh, must match what
            // the screen shows once shownBitmap has waited for the decoder.
            assertEquals(Galleries.assetColour(gallery, Galleries.assetPath(gallery, k, 1)),
                    Galleries.centre(Galleries.shownBitmap(photo)));

            // Up must start the gallery class and finish the content screen.
            shadowOf(content).clickMenuItem(android.R.id.home);
            assertEquals(gallery.getClass().getName(),
                    shadowOf(content).getNextStartedActivity().getComponent().getClassName());
            assertTrue(content.isFinishing());
        }
    }
}
