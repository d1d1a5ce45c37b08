package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: the app has no ad service here, so the content-ad slot stays
 * empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }
}
