/*
 * Supplies Gallery123487 as the Up target, plus the asset folder Gallery123487/gallery_4/, the
 * photo file list and the title, to PhotoContentActivity.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Gallery123487's content screen.
 */
public class Gallery123487_Content extends PhotoContentActivity {

    public Gallery123487_Content() {
        super(Gallery123487.class, "Gallery123487/gallery_4/", R.array.Gallery123487_photo_files,
                R.string.Gallery123487_activity_title);
    }
}
