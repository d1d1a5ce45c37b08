/*
 * Supplies Gallery123460 as the Up target, plus the asset folder Gallery123460/gallery_0/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123460's content screen.
 */
public class Gallery123460_Content extends PhotoContentActivity {

    public Gallery123460_Content() {
        super(Gallery123460.class, "Gallery123460/gallery_0/", R.array.Gallery123460_photo_files,
                R.string.Gallery123460_activity_title);
    }
}
