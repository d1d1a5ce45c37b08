/*
 * Callback that receives the adapter position of the tapped thumbnail.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Told which thumbnail of a photo index was tapped.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);
}
