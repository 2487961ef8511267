/*
 * Tests the member side: AlarmActivity's list and ringtone, its drawer menu, and CallingBell with
 * MyAlarmService starting the alarm on a call. Records and prefs are set through Data before each
 * screen is built. MediaPlayer, services and started activities are observed through Robolectric
 * shadows rather than run for real. The time-of-day case moves the default time zone and restores
 * it afterward.
 */
package com.rentatra.calling_bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.rentatra.calling_bell.Constructor.UserConstructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void ringingRecordShowsItsMessageAndSoundsTheAlarmThatOkStops() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms length, so the shadow players can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every created player is recorded, so the last entry is the one that belongs to the
        // newest binding.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Data.signedIn("5550030", "user");
        // Two calling records exist, but only the signed-in phone "5550030" may be listed. The
        // list count of 1 below checks that filter.
        Data.member("5550030", "1", "Come now", "5550039");
        Data.member("5550031", "1", "Not yours", "5550039");

        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        RecyclerView rows = Data.rows(alarm, R.id.recyclerView_ID);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Come now", ((TextView) rows.getChildAt(0).findViewById(R.id.messageID)).getText().toString());
        MediaPlayer ring = players.get(players.size() - 1);
        assertTrue(ring.isPlaying());
        assertEquals(View.GONE, alarm.findViewById(R.id.no_data_found).getVisibility());

        // Any change under Users binds the row again: its earlier player is freed, a new one rings.
        Data.member("5550031", "0", "", "5550039");
        rows = Data.rows(alarm, R.id.recyclerView_ID);
        // END means the earlier player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        ring = players.get(players.size() - 1);
        assertTrue(ring.isPlaying());

        // OK must clear the record to "0" with an empty message and stop the player. The row then
        // disappears and the "no data" text shows.
        Data.click(rows.getChildAt(0), R.id.ok);
        UserConstructor record = Data.read("Users/5550030", UserConstructor.class);
        assertEquals("0", record.getCalling());
        assertEquals("", record.getMessage());
        assertFalse(ring.isPlaying());
        assertEquals(0, Data.rows(alarm, R.id.recyclerView_ID).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void drawerRunsTheServiceOpensAboutSignsOutAndClosesOnBack() {
        Data.signedIn("5550030", "user");
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MyAlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Menu drawerMenu = ((NavigationView) alarm.findViewById(R.id.navigation_ID)).getMenu();
        DrawerLayout drawer = (DrawerLayout) alarm.findViewById(R.id.drawerlayout_ID);

        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open must close the drawer and keep the activity running.
        alarm.onBackPressed();
        // Running the looper for a second lets the drawer's close animation post its frames.
        // Data.idle then flushes anything left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide's end, which a drawn frame would reach
        Data.idle();
        assertFalse(alarm.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Stop and start are each checked through the shadow's queue of stopped and started
        // services.
        drawerMenu.performIdentifierAction(R.id.menu_stop_service, 0);
        assertEquals(MyAlarmService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        drawerMenu.performIdentifierAction(R.id.menu_start_service, 0);
        assertEquals(MyAlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        drawerMenu.performIdentifierAction(R.id.menu_about, 0);
        assertEquals(About_App.class.getName(), Data.next(alarm));

        // Sign out must stop the service, empty the prefs and open MainActivity.
        drawerMenu.performIdentifierAction(R.id.menu_logout, 0);
        Data.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyAlarmService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(Data.prefs().getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), Data.next(alarm));

        // Once the drawer is closed, back finishes the screen.
        alarm.onBackPressed();
        assertTrue(alarm.isFinishing());
    }

    /**
     * Returns a zone in which the current local hour equals the given hour. For example, at UTC
     * hour 9, asking for 22 gives an offset of 13 hours, or 46800000 ms, and asking for 12 gives 3
     * hours.
     */
    private static TimeZone zoneAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset can be negative. For example, at UTC hour 20, asking for 12 gives minus 8
        // hours.
        return new SimpleTimeZone((hour - utcHour) * 3600000, "hour " + hour);
    }

    @Test
    public void callingBellStartsTheServiceForAMemberByDayAndItBringsUpTheAlarmOnACall() {
        CallingBell bell = (CallingBell) RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(bell);
        Data.signedIn("5550070", "user");
        TimeZone zone = TimeZone.getDefault();
        // onCreate is run once at hour 22 and once at hour 12. The test expects no service start
        // at night and one start by day.
        try {
            TimeZone.setDefault(zoneAt(22));
            bell.onCreate();
            assertNull(app.getNextStartedService());
            TimeZone.setDefault(zoneAt(12));
            bell.onCreate();
            assertEquals(MyAlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }

        ServiceController<MyAlarmService> service = Robolectric.buildService(MyAlarmService.class).create();
        // The foreground notification must use CallingBell's channel, and that channel must be
        // registered with the system.
        assertEquals(CallingBell.CHANNEL_ID, shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertNotNull(bell.getSystemService(NotificationManager.class).getNotificationChannel(CallingBell.CHANNEL_ID));
        Data.member("5550070", "1", "Come", "5550079");
        Data.idle();
        Intent ring = app.getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
        // The started intent must carry NEW_TASK, because it came from a service.
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The record is set back to idle before destroy, so any listener still attached would see
        // a fresh start to a call next. The null below therefore shows that the listener was
        // removed, not merely held back by the ringing flag.
        Data.member("5550070", "0", "", "5550079");
        service.destroy();
        Data.member("5550070", "1", "Come", "5550079");
        Data.idle();
        assertNull(app.getNextStartedActivity());
    }
}
