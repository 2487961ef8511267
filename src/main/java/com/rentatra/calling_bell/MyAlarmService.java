/*
 * Keeps a foreground service listening to the signed-in member's own record in Users and opens the
 * alarm screen when a call starts. onCreate posts the notification, then attaches one listener to
 * Users/<user_phone> from the prefs. The ringing flag turns repeated updates into a single launch
 * per call, and onDestroy detaches the listener so a stopped service launches nothing.
 */
package com.rentatra.calling_bell;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Runs in the foreground while a member is signed in and brings up AlarmActivity when the
 * member's record under Users/<phone> starts a call (calling becomes "1").
 */
public class MyAlarmService extends Service {
    /**
     * Kept with callListener so that onDestroy can remove exactly the listener that onCreate
     * added.
     */
    private DatabaseReference userDB;
    private ValueEventListener callListener;
    /**
     * Whether the last seen snapshot was a call. It starts false, so a record that is already
     * calling when the service starts opens the alarm once.
     */
    private boolean ringing;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new NotificationCompat.Builder(this, CallingBell.CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Waiting for a call")
                .setSmallIcon(R.drawable.alert)
                .build();
        // The notification id is a fixed non-zero number, as startForeground requires. The
        // notification uses the channel that CallingBell declares.
        startForeground(1, notification);

        String userPhone = getSharedPreferences("CodeTreeBell", MODE_PRIVATE).getString("user_phone", "");
        userDB = FirebaseDatabase.getInstance().getReference("Users").child(userPhone);
        callListener = userDB.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A deleted or missing record gives null, which counts as not calling.
                UserConstructor user = dataSnapshot.getValue(UserConstructor.class);
                boolean calling = user != null && "1".equals(user.getCalling());
                // The alarm opens only on the change from not calling to calling. For example, the
                // sequence "0", "1", "1", "0", "1" opens it twice. The second "1" only updates
                // other fields.
                if (calling && !ringing) {
                    Intent intent = new Intent(MyAlarmService.this, AlarmActivity.class);
                    // A service has no task of its own, so starting an activity from it needs
                    // NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Updated on every snapshot, so a call that ends re-arms the next launch.
                ringing = calling;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }

    @Override
    public void onDestroy() {
        // Without this, the database would keep calling the listener after the service stops, and
        // it would still start AlarmActivity.
        userDB.removeEventListener(callListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start and stop this service, not bind to it.
        return null;
    }
}
