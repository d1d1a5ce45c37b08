/*
 * Checks the launcher, starting from the manifest's launch intent: it resolves to MainActivity,
 * shows no Up, lists the eight titles in IDS order and starts the tapped gallery. It also checks
 * that Up from every gallery starts MainActivity with the clear-top flags and finishes the
 * gallery.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherListsTheEightGalleriesAndOpensTheOneTapped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, so the manifest's launcher entry is what
        // gets checked.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The Up bit must be clear, because MainActivity keeps the default isParentReachable of
        // false.
        assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Galleries.IDS.length, list.getAdapter().getCount());
        for (int k = 0; k < Galleries.IDS.length; k++) {
            // ArrayAdapter items are the title strings themselves, so they compare directly with
            // the resolved titles.
            assertEquals(Galleries.title(launcher, k), list.getAdapter().getItem(k));
        }

        // Position 4 matches IDS[4], "123487", and GALLERIES[4] in MainActivity.
        shadowOf(list).performItemClick(4);
        assertEquals(Gallery123487.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFromEachGalleryGoesBackToTheLauncher() throws Exception {
        for (int k = 0; k < Galleries.IDS.length; k++) {
            AppCompatActivity gallery =
                    (AppCompatActivity) Robolectric.buildActivity(Galleries.screen(k)).setup().get();
            // Each gallery must offer Up; the base screen sets that bit only when
            // isParentReachable answers true.
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                    gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

            shadowOf(gallery).clickMenuItem(android.R.id.home);

            Intent up = shadowOf(gallery).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // The flags must be exactly these two; any extra flag on the Up intent fails the
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
            assertTrue(gallery.isFinishing());
        }
    }
}
