/*
 * Routes screen starts through one static call that hands the intent to the given activity's
 * startActivity; MainActivity and the Up handling both use it.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app opens from another.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
