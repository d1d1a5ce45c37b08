/*
 * Supplies Gallery123479 as the Up target, plus the asset folder Gallery123479/gallery_2/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123479's content screen.
 */
public class Gallery123479_Content extends PhotoContentActivity {

    public Gallery123479_Content() {
        super(Gallery123479.class, "Gallery123479/gallery_2/", R.array.Gallery123479_photo_files,
                R.string.Gallery123479_activity_title);
    }
}
