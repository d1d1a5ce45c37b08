package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: it sets the screen's content view, puts its title in the action bar, and
 * calls onDelayedAdLoad a short while after the screen starts.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    private static final long AD_LOAD_DELAY_MILLIS = 1000;

    private final Handler handler = new Handler();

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
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // try the next name
                }
            }
            return false;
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
        setContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MILLIS);
    }

    @Override
    protected void onStop() {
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
