package com.rentatra.calling_bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentatra.calling_bell.Constructor.UserConstructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void ringingRecordShowsItsMessageAndSoundsUntilOk() {
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Data.signedIn("5550030", "user");
        Data.member("5550030", "1", "Come now", "5550039");
        Data.member("5550031", "1", "Not yours", "5550039");

        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        RecyclerView rows = Data.rows(alarm, R.id.recyclerView_ID);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Come now", ((TextView) rows.getChildAt(0).findViewById(R.id.messageID)).getText().toString());
        MediaPlayer ring = players.get(players.size() - 1);
        assertTrue(ring.isPlaying() && ring.isLooping());
        assertEquals(View.GONE, alarm.findViewById(R.id.no_data_found).getVisibility());

        Data.click(rows.getChildAt(0), R.id.ok);
        UserConstructor record = Data.read("Users/5550030", UserConstructor.class);
        assertEquals("0", record.getCalling());
        assertEquals("", record.getMessage());
        assertFalse(ring.isPlaying());
        assertEquals(0, Data.rows(alarm, R.id.recyclerView_ID).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.no_data_found).getVisibility());
    }
}
