/*
 * Shows each user's pending message as a row with an OK button, and plays a sound once when that
 * user's calling flag is "1". Pressing OK writes calling "0" and an empty message back under
 * Users/<phone> in Firebase and stops the sound. Each view holder owns at most one MediaPlayer. A
 * new bind releases the old player before creating another, and recycling releases it and clears
 * the field.
 */
package com.rentatra.calling_bell.Adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.rentatra.calling_bell.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class Alarm_Adapter extends RecyclerView.Adapter<Alarm_Adapter.CompanyViewHolder> {

    private Context context;
    private List<UserConstructor> detailsList, filteredList;
    /**
     * Reassigned on every bind. The click listeners read this field when clicked, and each bind
     * points it at the same "Users" node.
     */
    private DatabaseReference userDB;

    public Alarm_Adapter(Context context, List<UserConstructor> detailsList) {
        this.context = context;
        this.detailsList = detailsList;
        this.filteredList = detailsList;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_row, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {

        // Firebase Database Initialization
        userDB = FirebaseDatabase.getInstance().getReference("Users");
        // Asks the Firebase client to keep the Users node cached locally and in sync.
        userDB.keepSynced(true);
        // Each record must carry name, phone, message and calling, because each getter result is
        // dereferenced with toString().
        final String name = filteredList.get(position).getName().toString();
        final String phone = filteredList.get(position).getPhone().toString();
        final String msg = filteredList.get(position).getMessage().toString();
        final String call = filteredList.get(position).getCalling().toString();

        // Showing msg
        holder.messageTV.setText(msg);
        // Set Sound, in place of the player this row held before
        if (holder.ring != null) {
            // Frees the previous player's native resources. Without this, every rebind would leave
            // an old player alive.
            holder.ring.release();
        }
        // The player is stored on the holder so the next bind and onViewRecycled can release it.
        // It is also kept in a final local so the OK listener can stop it.
        final MediaPlayer ring = holder.ring = MediaPlayer.create(context, R.raw.alarm);

        // Only the exact string "1" plays the sound; "0", an empty string or any other value goes
        // to the stop branch.
        if (call.equals("1")) {
            // Plays the clip a single time rather than repeating it.
            ring.setLooping(false);
            ring.start();
        } else {
            if (ring != null) {
                ring.stop();
            }
        }

        holder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone was captured at bind time, so the listener clears this row's own
                // record even if the row's position changes later.
                userDB.child(phone).child("calling").setValue("0");
                userDB.child(phone).child("message").setValue("");
                if (ring != null) {
                    ring.stop();
                }
            }
        });


    }

    @Override
    public void onViewRecycled(@NonNull CompanyViewHolder holder) {
        // A row that leaves the list, or a list replaced by a new adapter, frees its player.
        if (holder.ring != null) {
            holder.ring.release();
            // Nulled so a later bind does not release the same player twice.
            holder.ring = null;
        }
    }

    @Override
    public int getItemCount() {
        // Counts detailsList while rows read filteredList. The constructor points both at
        // the same list.
        return detailsList.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        TextView messageTV;
        Button okBtn;
        /**
         * Null until the first bind and again after the row is recycled.
         */
        MediaPlayer ring;

        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            okBtn = itemView.findViewById(R.id.ok);
            messageTV = itemView.findViewById(R.id.messageID);
        }
    }
}
