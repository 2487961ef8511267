/*
 * Provides static helpers shared by the Robolectric tests: writing and reading records through
 * FirebaseDatabase, setting the "CodeTreeBell" prefs, and acting on views and dialogs. Each action
 * that can trigger callbacks runs the main looper afterward, so database listeners and click
 * handlers have finished before a test asserts. Reading uses a one-shot listener plus an idle, so
 * the value is present by the time the call returns.
 */
package com.rentatra.calling_bell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rentatra.calling_bell.Constructor.AdminConstructor;
import com.rentatra.calling_bell.Constructor.UserConstructor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: records in the database stand-in, the prefs, and a person's taps and typing. */
final class Data {
    private Data() { }

    /**
     * Runs every task queued on the main looper, which is where database callbacks and posted view
     * work run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 0 is MODE_PRIVATE, the same file and mode the app's screens open.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CodeTreeBell", 0);
    }

    static void signedIn(String phone, String type) {
        prefs().edit().putString("user_phone", phone).putString("user_type", type).commit();
    }

    /**
     * The name is "Member " + phone and the password is "pw" + phone, with both time fields empty.
     * Rewriting an existing phone replaces the whole record.
     */
    static void member(String phone, String calling, String message, String group) {
        FirebaseDatabase.getInstance().getReference("Users").child(phone).setValue(
                new UserConstructor("Member " + phone, calling, message, phone, "pw" + phone, "", "", group));
    }

    static void admin(String phone) {
        FirebaseDatabase.getInstance().getReference("Admin").child(phone)
                .setValue(new AdminConstructor("Admin", phone, "+91", "pw" + phone, ""));
    }

    /**
     * The type is given as a Class so that the snapshot can map the record into it. A path that
     * holds nothing comes back as null.
     */
    static <T> T read(String path, final Class<T> type) {
        // The one-element array lets the anonymous listener store the value, because a captured
        // local must stay final.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(type);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
        // The idle runs the listener before returning. Without it, value[0] would still be null
        // here.
        idle();
        return type.cast(value[0]);
    }

    static String next(Activity activity) {
        // This takes the next intent off the shadow's queue, so each started activity can be read
        // only once. The method returns null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses a button of the latest AlertDialog, such as DialogInterface.BUTTON_POSITIVE. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The click is followed by an idle, so listeners that the click triggers have run before the
     * caller checks anything.
     */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null when the field shows no error.
     */
    static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The rows a RecyclerView shows once it is laid out. */
    static RecyclerView rows(Activity activity, int id) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The list is measured and laid out at a fixed 1000 by 2000 size, because nothing draws in
        // the test. Without this layout the RecyclerView would have no child rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
