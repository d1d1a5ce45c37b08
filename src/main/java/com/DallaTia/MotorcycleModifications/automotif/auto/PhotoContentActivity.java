/*
 * Shows one gallery photo full size; each subclass passes its gallery class, asset folder,
 * file-list array and title. The base onCreate calls setContentView here, which creates the
 * ImageView. The rest of onCreate then sets the title, picks the file at the intent's position and
 * asks ImageCache for it. Up leads back to the gallery class by name.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's content screen: the photo at the extra "index_position", full size, under the
 * gallery's title. Up returns to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    /**
     * Shared by all content screens; its answer depends only on whether the gallery class loads by
     * name.
     */
    private static AndromoActivity.ParentResolver parentResolver = new AndromoActivity.ParentResolver();

    private final Class<? extends AndromoActivity> gallery;
    private final String photoFolder;
    private final int photoFilesId;
    private final int titleId;

    private ImageView photo;

    protected PhotoContentActivity(Class<? extends AndromoActivity> gallery, String photoFolder,
                                   int photoFilesId, int titleId) {
        this.gallery = gallery;
        this.photoFolder = photoFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected boolean isParentReachable() {
        // The gallery arrives as a class object, so its name loads and Up is offered.
        return parentResolver.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {gallery.getName()};
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // Defaults to 0, the first photo, when the extra is missing; a position past the array's
        // end throws ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        // Folder and file name join directly, so the folder keeps its trailing slash:
        // "Gallery123460/gallery_0/" plus "a.jpg" gives "Gallery123460/gallery_0/a.jpg".
        String photoPath = photoFolder + getResources().getStringArray(photoFilesId)[position];
        // Tagged before load, so a decode that finishes later passes ImageLoadCallback's check
        // against the same path.
        photo.setTag(photoPath);
        BitmapDrawable cached = ImageCache.getInstance(this).load(photoPath,
                new ImageLoadCallback(photo, photoPath));
        // On a cache hit no callback runs, so the image is set here and the tag cleared just as
        // the callback would do.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
    }
}
