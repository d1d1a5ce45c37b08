/*
 * Supplies Gallery123496 as the Up target, plus the asset folder Gallery123496/gallery_6/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123496's content screen.
 */
public class Gallery123496_Content extends PhotoContentActivity {

    public Gallery123496_Content() {
        super(Gallery123496.class, "Gallery123496/gallery_6/", R.array.Gallery123496_photo_files,
                R.string.Gallery123496_activity_title);
    }
}
