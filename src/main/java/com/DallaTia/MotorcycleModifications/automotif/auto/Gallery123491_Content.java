/*
 * Supplies Gallery123491 as the Up target, plus the asset folder Gallery123491/gallery_5/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123491's content screen.
 */
public class Gallery123491_Content extends PhotoContentActivity {

    public Gallery123491_Content() {
        super(Gallery123491.class, "Gallery123491/gallery_5/", R.array.Gallery123491_photo_files,
                R.string.Gallery123491_activity_title);
    }
}
