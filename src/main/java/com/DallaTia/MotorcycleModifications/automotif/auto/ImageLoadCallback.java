/*
 * Binds one ImageView to the asset path it asked ImageCache for; on delivery it sets the drawable
 * only if the view's tag still equals that path, then clears the tag.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into its ImageView, unless the view has since been bound to another
 * asset: the view's tag names the asset it waits for.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A view tagged with another path, or with a null tag, does not match, so a late result
        // cannot overwrite a newer image.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting.
            imageView.setTag(null);
        }
    }
}
