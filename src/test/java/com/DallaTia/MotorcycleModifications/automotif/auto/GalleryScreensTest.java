/*
 * Checks the eight gallery screens. Each shows its title, one tile per photo spaced by a 4 dp
 * decoration, and a thumbnail whose centre pixel matches its asset. The base screen's delayed hook
 * fires once after a start and not after a stop. A long press offers a two-entry menu under its
 * header.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {

    @Test
    public void eachGalleryShowsItsTitleAndAThumbnailOfEachOfItsPhotos() throws Exception {
        for (int k = 0; k < Galleries.IDS.length; k++) {
            AppCompatActivity gallery =
                    (AppCompatActivity) Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            assertEquals(Galleries.title(gallery, k), gallery.getSupportActionBar().getTitle());

            String[] photos = Galleries.photoFiles(gallery, k);
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            assertEquals(photos.length, recycler.getAdapter().getItemCount());
            // 4 dp in pixels, rounded as GridSpacingDecoration rounds it; at density 2 that is 8.
            int spacing = Math.round(4 * gallery.getResources().getDisplayMetrics().density);
            // The first tile's left edge carries one spacing from the grid edge.
            assertEquals(spacing, recycler.getChildAt(0).getLeft());
            // Tiles 0 and 1 sit side by side, so the gap between them is the right inset of one
            // plus the left inset of the other: 16 px at density 2.
            assertEquals(2 * spacing, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
            for (int position = 0; position < photos.length; position++) {
                // The asset path is the failure message, naming the photo whose thumbnail did not
                // match.
                assertEquals(Galleries.assetPath(gallery, k, position),
                        Galleries.assetColour(gallery, Galleries.assetPath(gallery, k, position)),
                        Galleries.centre(Galleries.shownBitmap(Galleries.thumbnail(gallery, position))));
            }
        }
    }

    /** Counts the base screen's delayed ad loads. */
    public static class DelayedAdProbe extends Gallery123460 {
        /**
         * Counts calls on this instance only; the override still calls super, so any inherited
         * handling runs too.
         */
        int delayedAdLoads;

        @Override
        public void onDelayedAdLoad() {
            super.onDelayedAdLoad();
            delayedAdLoads++;
        }
    }

    @Test
    public void theDelayedAdLoadComesAShortWhileAfterTheScreenStartsAndNotAfterItStops() {
        // setup runs create, start and resume, and the start posts the one-second call.
        ActivityController<DelayedAdProbe> screen = Robolectric.buildActivity(DelayedAdProbe.class).setup();
        // Nothing has run yet, because the main looper has not been advanced.
        assertEquals(0, screen.get().delayedAdLoads);
        // Advancing the clock two seconds passes the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, screen.get().delayedAdLoads);

        // The restart and start post the call again, and the stop right after removes it before
        // any time passes, so the count stays at 1.
        screen.pause().stop().restart().start();
        screen.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, screen.get().delayedAdLoads);
    }

    @Test
    public void longPressOnAThumbnailOffersWallpaperAndShareUnderTheHeader() throws Exception {
        for (int k = 0; k < Galleries.IDS.length; k++) {
            AppCompatActivity gallery =
                    (AppCompatActivity) Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            // Position 2 is the third thumbnail, so each gallery needs at least three photos laid
            // out.
            AlertDialog menu = Galleries.longPress(gallery, 2);

            assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
            ListView entries = menu.getListView();
            // Exactly two entries, with wallpaper first and share second.
            assertEquals(2, entries.getAdapter().getCount());
            assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper),
                    entries.getAdapter().getItem(0).toString());
            assertEquals(gallery.getString(R.string.photo_context_menu_share),
                    entries.getAdapter().getItem(1).toString());
        }
    }
}
