/*
 * Lists users with a name and four action buttons, for the side that rings other users. The
 * calling flag read at bind time decides which buttons show. Call and Send each write calling "1",
 * a message and a timestamp under Users/<phone>. End writes calling "0" and an empty message.
 * Remove deletes the whole Users/<phone> node after a Yes/No confirmation. Every handler captures
 * the row's phone and name at bind time and reaches the database through the shared userDB field.
 */
package com.rentatra.calling_bell.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.rentatra.calling_bell.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.CompanyViewHolder> {

    private Context context;
    private List<UserConstructor> detailsList, filteredList;
    /**
     * Reset to the "Users" reference on every bind. The listeners read it at click time, so they
     * always write under that node.
     */
    private DatabaseReference userDB;

    public UserAdapter(Context context, List<UserConstructor> detailsList) {
        this.context = context;
        this.detailsList = detailsList;
        this.filteredList = detailsList;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_row, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {

        // Firebase Database Initialization
        userDB = FirebaseDatabase.getInstance().getReference("Users");
        userDB.keepSynced(true);
        // Name, phone and calling must be non-null in every record, since each is dereferenced
        // with toString().
        final String name = filteredList.get(position).getName().toString();
        final String phone = filteredList.get(position).getPhone().toString();
        final String call = filteredList.get(position).getCalling().toString();

        // A user already being called ("1") sees only the end-call button. Any other value shows
        // call and message and hides end. The remove button is never hidden here.
        if (call.equals("1")){
            holder.callBtn.setVisibility(View.GONE);
            holder.msgBtn.setVisibility(View.GONE);
            holder.callEndBtn.setVisibility(View.VISIBLE);

        }else {
            holder.callEndBtn.setVisibility(View.GONE);
            holder.callBtn.setVisibility(View.VISIBLE);
            holder.msgBtn.setVisibility(View.VISIBLE);
        }

        // Showing Data
        holder.nameTV.setText(name);

        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar cal = Calendar.getInstance();
                // The pattern gives day, short month name and year joined by underscores, then
                // 12-hour time with an AM/PM marker. It uses the device's default locale and time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy hh:mm a");
                String time = sdf.format(cal.getTime());

                // These are three separate writes to child fields rather than a single update. A
                // reader can therefore see calling "1" before the message or timestamp arrives.
                userDB.child(phone).child("calling").setValue("1");
                userDB.child(phone).child("message").setValue("Come to my Room");
                userDB.child(phone).child("lastCallTime").setValue(time);
                Toast.makeText(context, "Calling... " + name, Toast.LENGTH_LONG).show();
            }
        });

        holder.callEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ending a call leaves lastCallTime as it was; only calling and message are reset.
                userDB.child(phone).child("calling").setValue("0");
                userDB.child(phone).child("message").setValue("");
                Toast.makeText(context, "Call end with " + name, Toast.LENGTH_LONG).show();
            }
        });

        holder.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each click. Its views can only be found after
                // setContentView has inflated the send_message layout.
                final Dialog messageDialog = new Dialog(context);
                messageDialog.setContentView(R.layout.send_message);
                messageDialog.show();
                final EditText messageET = messageDialog.findViewById(R.id.send_message_ID);
                Button cancelBtn = messageDialog.findViewById(R.id.cancelBtn);
                Button sendBtn = messageDialog.findViewById(R.id.send_btn);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });

                sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String message = messageET.getText().toString();

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy hh:mm a");
                        String time = sdf.format(cal.getTime());

                        // Only a completely empty field falls back to the default text. A field
                        // holding only spaces is sent as typed.
                        if (message.equals("")){
                            message = "Come to my Room";
                        }

                        // Writes the same three fields as the call button, with the typed message
                        // in place of the fixed one.
                        userDB.child(phone).child("calling").setValue("1");
                        userDB.child(phone).child("message").setValue(message);
                        userDB.child(phone).child("lastCallTime").setValue(time);

                        messageDialog.dismiss();
                        Toast.makeText(context, "Messege has been send to "+name, Toast.LENGTH_LONG).show();

                    }
                });

                messageDialog.show();

            }
        });

        holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Generating AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // With cancelable off, Back and touches outside do not dismiss the dialog, so the
                // user must choose Yes or No.
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert);
                builder.setTitle("Want to Remove " + name + "?");

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Deletes the entire Users/<phone> node, not just the call fields,
                                // so the user's stored name, password and times go with it.
                                userDB.child(phone).removeValue();
                                Toast.makeText(context, name + " has been Removed", Toast.LENGTH_LONG).show();
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // No data is changed; the dialog just closes.
                                dialog.cancel();
                            }
                        });

                // Showing AlertDialog
                builder.create().show();

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts detailsList while rows read filteredList. The constructor points both at
        // the same list.
        return detailsList.size();
    }

    /**
     * Looks up the name text and the four image buttons once per inflated row, so binds only set
     * text, visibility and listeners.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;
        ImageView callBtn, rejectBtn, msgBtn, callEndBtn;

        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            callBtn = itemView.findViewById(R.id.calling);
            rejectBtn = itemView.findViewById(R.id.remove);
            callEndBtn = itemView.findViewById(R.id.callend);
            msgBtn = itemView.findViewById(R.id.message);
            nameTV = itemView.findViewById(R.id.name);
        }
    }
}
