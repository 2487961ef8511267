/*
 * Checks the launch path: the launcher resolves to MainActivity under the CallingBell application,
 * showing its sign-in, create-group and about controls. It also checks that a signed-in admin is
 * redirected to AdminHome after the application is created again.
 */
package com.rentatra.calling_bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.rentatra.calling_bell.Constructor.AdminConstructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityUnderCallingBell() throws Exception {
        Activity activity = Launch.start();

        assertTrue(activity.getApplication() instanceof CallingBell);
        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.btn_signIn)).getText().toString());
        assertEquals("Create group", ((TextView) activity.findViewById(R.id.txt_create_group)).getText().toString());
        assertTrue(activity.findViewById(R.id.about).isShown());
    }

    @Test
    public void signedInAdminIsFoundAfterRestartFromTheDatabaseFile() {
        CallingBell app = (CallingBell) RuntimeEnvironment.getApplication();
        FirebaseDatabase.getInstance().getReference("Admin").child("5550001")
                .setValue(new AdminConstructor("5550001", "secret"));
        app.getSharedPreferences("CodeTreeBell", 0).edit()
                .putString("user_phone", "5550001").putString("user_type", "admin").commit();

        app.onCreate();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the database answer posted to the main looper, so MainActivity has started
        // AdminHome before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AdminHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
