/*
 * Gives every screen the same lifecycle. onCreate calls the subclass's setContentView(), then
 * turns on Up in the action bar when isParentReachable() says so. A tap on Up starts the first
 * loadable class from getParentClassNamesArray() and finishes this screen. onStart schedules
 * onDelayedAdLoad on the handler and onStop withdraws it, so the hook runs only while the screen
 * stays started for the whole delay. Subclasses override the hooks they need and keep the defaults
 * for the rest.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: it sets the screen's content view, puts its title in the action bar, shows
 * Up where the parent screen is reachable, and calls onDelayedAdLoad a short while after the
 * screen starts.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Delay between onStart and onDelayedAdLoad; a screen stopped sooner never gets the call.
     */
    private static final long AD_LOAD_DELAY_MILLIS = 1000;

    /**
     * Created during construction on the main thread, so it posts to the main looper and
     * onDelayedAdLoad runs there.
     */
    private final Handler handler = new Handler();

    /**
     * One Runnable instance is kept so that removeCallbacks in onStop withdraws exactly what
     * onStart posted.
     */
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    /**
     * Says whether one of the classes named by an activity's getParentClassNamesArray() can be
     * loaded.
     */
    public static class ParentResolver {

        public boolean isReachable(AndromoActivity activity, String style) {
            return parentClass(activity) != null;
        }

        /**
         * Tries the names in array order and answers the first class that loads; with an empty
         * array, or with no loadable name, it answers null.
         */
        static Class<?> parentClass(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // try the next name
                }
            }
            return null;
        }
    }

    protected abstract void setContentView();

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected String getActivityTitleForAnalytics() {
        return "";
    }

    protected String getActivityTypeForAnalytics() {
        return "";
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass builds its content here, before the action bar is read below.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Up goes back to the parent screen that is already in the task, not to a new copy of it. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent parent = new Intent(this, ParentResolver.parentClass(this));
            // CLEAR_TOP with SINGLE_TOP brings an existing parent instance forward and drops the
            // screens above it; LauncherTest checks these exact flags.
            parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityLauncher.launch(this, parent);
            // Ends this screen so that Back after Up does not return to it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start posts again, so each start that lasts a full second produces exactly one
        // call.
        handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MILLIS);
    }

    @Override
    protected void onStop() {
        // Removed before super.onStop so a pending call never runs on a stopped screen;
        // GalleryScreensTest counts on this.
        handler.removeCallbacks(delayedAdLoad);
        super.onStop();
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }
}
