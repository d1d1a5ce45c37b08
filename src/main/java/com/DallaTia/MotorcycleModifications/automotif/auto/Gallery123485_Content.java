/*
 * Supplies Gallery123485 as the Up target, plus the asset folder Gallery123485/gallery_3/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123485's content screen.
 */
public class Gallery123485_Content extends PhotoContentActivity {

    public Gallery123485_Content() {
        super(Gallery123485.class, "Gallery123485/gallery_3/", R.array.Gallery123485_photo_files,
                R.string.Gallery123485_activity_title);
    }
}
