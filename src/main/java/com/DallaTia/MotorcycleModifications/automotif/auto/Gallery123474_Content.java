/*
 * Supplies Gallery123474 as the Up target, plus the asset folder Gallery123474/gallery_1/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123474's content screen.
 */
public class Gallery123474_Content extends PhotoContentActivity {

    public Gallery123474_Content() {
        super(Gallery123474.class, "Gallery123474/gallery_1/", R.array.Gallery123474_photo_files,
                R.string.Gallery123474_activity_title);
    }
}
