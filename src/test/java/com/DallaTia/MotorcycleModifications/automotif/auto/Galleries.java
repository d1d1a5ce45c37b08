/*
 * Test helpers for the eight galleries, indexed by k in IDS order. They derive each gallery's
 * screen class, resources and asset paths from the id and index, spelled the way the app's classes
 * spell them. They also perform taps, long presses and menu choices. shownBitmap bridges
 * ImageCache's background decode and the main looper, which Robolectric runs only when told.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The eight gallery screens, and the steps a user takes on them. */
final class Galleries {

    /**
     * Order matters: index k is also the number in the folder "gallery_k", and MainActivity lists
     * the galleries in this same order.
     */
    static final String[] IDS = {
            "123460", "123474", "123479", "123485", "123487", "123491", "123496", "123499"};

    private Galleries() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(int k) throws ClassNotFoundException {
        // Builds the class name from this class's package, so IDS[0] gives the class Gallery123460
        // in the app's package.
        return (Class<? extends Activity>) Class.forName(Galleries.class.getPackage().getName()
                + ".Gallery" + IDS[k]);
    }

    static int resource(Context context, int k, String suffix, String type) {
        // Looks resources up by name, e.g. "Gallery123460_activity_title" of type "string"; a name
        // that does not exist gives 0, and reading resource 0 throws Resources.NotFoundException.
        return context.getResources().getIdentifier("Gallery" + IDS[k] + suffix, type,
                context.getPackageName());
    }

    static String title(Context context, int k) {
        return context.getString(resource(context, k, "_activity_title", "string"));
    }

    static String[] photoFiles(Context context, int k) {
        return context.getResources().getStringArray(resource(context, k, "_photo_files", "array"));
    }

    static String assetPath(Context context, int k, int position) {
        // Mirrors the folders the content screens pass: k = 0 with the file "a.jpg" gives
        // "Gallery123460/gallery_0/a.jpg".
        return "Gallery" + IDS[k] + "/gallery_" + k + "/" + photoFiles(context, k)[position];
    }

    /** The colour at the centre of the asset, as the app decodes it. */
    static int assetColour(Context context, String assetPath) throws IOException {
        try (InputStream input = context.getAssets().open(assetPath)) {
            // Decodes with BitmapFactory as ImageCache does, so its centre pixel is comparable
            // with what a screen shows.
            return centre(BitmapFactory.decodeStream(input));
        }
    }

    static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read answers -1 at the end of the stream.
        for (int n; (n = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static int centre(Bitmap bitmap) {
        // Uses integer halves: a 5 by 3 bitmap is sampled at (2, 1).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Lets the image decoder finish and its results reach the main thread. */
    static Bitmap shownBitmap(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The sleep lets the decoder thread finish,
        // and idle runs the main-thread post that stores the drawable and sets it on the view.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no image decoded", view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static ImageView thumbnail(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    /** Long-presses a thumbnail and answers the context menu that shows. */
    static AlertDialog longPress(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Expects the long press to show an AlertDialog; the cast fails otherwise.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog menu, int labelId) {
        ListView list = menu.getListView();
        String label = list.getContext().getString(labelId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched by their displayed label, so the caller does not depend on their
            // order.
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                shadowOf(list).performItemClick(i);
                // Idling runs whatever the chosen entry posted to the main thread before the
                // caller checks the results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu entry " + label);
    }
}
