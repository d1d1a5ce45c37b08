/*
 * Supplies Gallery123499 as the Up target, plus the asset folder Gallery123499/gallery_7/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123499's content screen.
 */
public class Gallery123499_Content extends PhotoContentActivity {

    public Gallery123499_Content() {
        super(Gallery123499.class, "Gallery123499/gallery_7/", R.array.Gallery123499_photo_files,
                R.string.Gallery123499_activity_title);
    }
}
