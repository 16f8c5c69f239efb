/*
 * Starts the app through the launch intent the package manager builds from the manifest, and
 * checks the application class and the first activity class. It then waits for the promoted-app
 * grid to get an adapter and prints each visible view's class, resource name and text. The final
 * check only needs the start button to appear in that dump.
 */
package com.zalnenor.batterycharginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnenor.batterycharginganimation.AppData.Other.EUGeneralHelper;
import com.zalnenor.batterycharginganimation.SplashData.Activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher would and prints what its first screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentOpensTheStartScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EUGeneralHelper);
        // The launch intent names the launcher activity. That class is loaded by name and built
        // with the same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launch).setup().visible().get();
        assertEquals(FirstActivity.class, activity.getClass());
        // Icons are not fetched: they live at the promoted apps' own addresses.
        Glide.with(activity).pauseRequests();
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        // With the promotion server stand-in running, its app list fills the grid.
        for (int i = 0; i < 30 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        StringBuilder shown = new StringBuilder();
        print(activity.getWindow().getDecorView(), shown);
        System.out.print(shown);
        assertTrue(shown.toString().contains("ivStart"));
    }

    /**
     * Writes a depth-first dump with one line per visible view that has a high enough id or shows
     * text. A view that is not visible is skipped along with its whole subtree, so nothing inside
     * a GONE layout appears.
     */
    static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0x7f000000 are looked up by entry name. Other views are printed by class
        // and text only, and only if they are TextViews.
        if (view.getId() != View.NO_ID && view.getResources() != null && view.getId() > 0x7f000000) {
            out.append(view.getClass().getSimpleName()).append(" ").append(view.getResources().getResourceEntryName(view.getId()));
            out.append(view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"\n" : "\n");
        } else if (view instanceof TextView) {
            out.append(view.getClass().getSimpleName()).append(" \"").append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
