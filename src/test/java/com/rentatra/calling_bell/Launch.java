/*
 * Finds the launcher activity through the package manager's launch intent, runs it through
 * Robolectric, then walks its window's view tree depth first and prints the text of each shown
 * TextView. StartTest reuses start for its launch check.
 */
package com.rentatra.calling_bell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on the host as a launcher would: `mvn -q test -Dtest=Launch` opens the activity
 * that the manifest names as launcher, under CallingBell, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static Activity start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the first screen is laid
        // out and attached before print reads it.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void printFirstScreen() throws ClassNotFoundException {
        Activity activity = start();
        System.out.println(activity.getApplication().getClass().getSimpleName() + " / "
                + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons extend TextView, so their labels print too, and a matching view is not searched
        // further; hidden text views print nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
