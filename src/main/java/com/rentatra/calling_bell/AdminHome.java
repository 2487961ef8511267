/*
 * Lists the members of the signed-in admin's group and lets the admin add a member or sign out.
 * The admin's phone is read from the "CodeTreeBell" prefs in onCreate and is used in two ways: as
 * the filter that keeps only records whose groupID matches, and as the groupID written into each
 * new member. A live listener on Users rebuilds the list and a fresh adapter on every change under
 * that node. Adding a member runs the form's checks, then two chained reads, and writes only at
 * the end. Signing out clears every pref before MainActivity opens.
 */
package com.rentatra.calling_bell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatra.calling_bell.Adapter.UserAdapter;
import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The admin's screen: the members of the admin's group (groupID = the admin's phone), each with
 * UserAdapter's ring, message, end and remove buttons, and adding a member.
 */
public class AdminHome extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both references point at whole top-level nodes: Users holds member records keyed by phone,
     * and Admin holds admin records keyed by phone.
     */
    private DatabaseReference userDB, adminDB;
    /**
     * Refilled from scratch on each Users change, so it never keeps members from an earlier
     * snapshot.
     */
    private List<UserConstructor> memberList;
    private RecyclerView memberRecycler;
    private TextView noDataText;

    /**
     * Kept from onCreate so that logout can clear the same prefs file that adminPhone came from.
     */
    private SharedPreferences.Editor editor;
    /**
     * Empty when nothing is stored. It must equal a member's groupID for that member to be listed.
     */
    private String adminPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        SharedPreferences sharedPreferences = getSharedPreferences("CodeTreeBell", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        adminPhone = sharedPreferences.getString("user_phone", "");

        Toolbar toolbar = findViewById(R.id.admintoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Group");

        userDB = FirebaseDatabase.getInstance().getReference("Users");
        // keepSynced keeps the local copies of both nodes current, so the later reads and
        // listeners see fresh data.
        userDB.keepSynced(true);
        adminDB = FirebaseDatabase.getInstance().getReference("Admin");
        adminDB.keepSynced(true);

        findViewById(R.id.add_member).setOnClickListener(this);
        findViewById(R.id.admin_about).setOnClickListener(this);
        findViewById(R.id.admin_logout).setOnClickListener(this);

        noDataText = findViewById(R.id.no_member_found);
        memberRecycler = findViewById(R.id.member_recyclerView);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        memberList = new ArrayList<>();

        // Ordering by the name child makes the rows alphabetical by name. For example, "Member
        // 5550051" comes before "Member 5550052". The listener fires once at start and again after
        // every write anywhere under Users, including writes this screen makes itself.
        userDB.orderByChild("name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first means removed or regrouped members drop out instead of piling up.
                memberList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    UserConstructor member = postSnapshot.getValue(UserConstructor.class);
                    // Records of other groups are skipped. With adminPhone "5550050", a record
                    // whose groupID is "5550060" is never shown.
                    if (adminPhone.equals(member.getGroupID()))
                        memberList.add(member);
                }
                // The "no member" text is the complement of the list, so exactly one of them is
                // visible.
                noDataText.setVisibility(memberList.size() > 0 ? View.GONE : View.VISIBLE);
                // A new adapter is set each time rather than the old one being notified, so every
                // row is rebuilt from the current list.
                memberRecycler.setAdapter(new UserAdapter(AdminHome.this, memberList));
            }

            // A cancelled listen leaves the last shown list in place.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreate reach this switch. Any other view id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.add_member:
                popupAddMember();
                break;
            case R.id.admin_about:
                startActivity(new Intent(AdminHome.this, About_App.class));
                break;
            case R.id.admin_logout:
                logout();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task, so back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /** The group registration form without its country picker. */
    private void popupAddMember() {
        // The dialog is shown before its fields are looked up. It is dismissed only by Cancel or
        // by a successful add, so a refused phone leaves the form open for a retry.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Add Member")
                .setIcon(R.drawable.ic_person_add_register);
        final View dialog_view = LayoutInflater.from(this).inflate(R.layout.popup_register_group, null);
        builder.setView(dialog_view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Members are stored by their bare phone, so the country code picker is hidden here.
        dialog_view.findViewById(R.id.ccp).setVisibility(View.GONE);
        final EditText nameET = dialog_view.findViewById(R.id.reg_name);
        final EditText phoneET = dialog_view.findViewById(R.id.reg_phone);
        final EditText passwordET = dialog_view.findViewById(R.id.reg_password);
        Button cancelBtn = dialog_view.findViewById(R.id.reg_cancelBtn);
        Button submitBtn = dialog_view.findViewById(R.id.reg_submit);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameET.getText().toString();
                final String phone = phoneET.getText().toString();
                final String password = passwordET.getText().toString();

                // The checks run in form order and stop at the first empty field. That field gets
                // the error and the focus, and nothing is read or written.
                if (name.equals("")) {
                    nameET.setError("Name Required");
                    nameET.requestFocus();
                } else if (phone.equals("")) {
                    phoneET.setError("Phone number Required");
                    phoneET.requestFocus();
                } else if (password.equals("")) {
                    passwordET.setError("Password Required");
                    passwordET.requestFocus();
                } else {
                    // A phone is free only if it is a key under neither Users nor Admin. The Admin
                    // read runs only after the Users read finds nothing, and the write runs only
                    // after both. Typing the admin's own "5550050" therefore fails at the second
                    // check.
                    checkPhoneFree(userDB, phone, new Runnable() {
                        @Override
                        public void run() {
                            checkPhoneFree(adminDB, phone, new Runnable() {
                                @Override
                                public void run() {
                                    // The stamp holds day, short month name, year and 12-hour time
                                    // with an AM/PM marker, in the device's default zone and
                                    // locale.
                                    String time = new SimpleDateFormat("dd_MMM_yyyy hh:mm a").format(Calendar.getInstance().getTime());
                                    // The new record starts with calling "0" and an empty message,
                                    // and its groupID is adminPhone. It is written under its phone
                                    // key, which is the same key the free check looked for. The
                                    // write itself triggers the Users listener, so the list
                                    // updates without extra code.
                                    userDB.child(phone).setValue(new UserConstructor(name, "0", "", phone, password, time, "", adminPhone));
                                    alertDialog.dismiss();
                                    Toast.makeText(AdminHome.this, name + " has been added", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }

            // Declared inside the click listener so that it can put its error on phoneET. It runs
            // ifFree only when the node has no child with this phone. A cancelled read calls
            // neither branch.
            private void checkPhoneFree(DatabaseReference db, final String phone, final Runnable ifFree) {
                db.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // hasChild checks a direct key, so this matches phones stored as keys, not
                        // phones stored inside a record's fields.
                        if (dataSnapshot.hasChild(phone)) {
                            phoneET.setError("Phone number already used in one group");
                            phoneET.requestFocus();
                        } else {
                            ifFree.run();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) { }
                });
            }
        });
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel turned off, only Yes or No can close the dialog; back and outside taps do
        // nothing.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.alert);
        builder.setTitle("Sign Out? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // clear removes every key in the prefs file, not only user_phone and user_type.
                // commit writes synchronously, so MainActivity starts with empty prefs.
                editor.clear();
                editor.commit();
                startActivity(new Intent(AdminHome.this, MainActivity.class));
                // finish removes this screen, so back from MainActivity does not return to the
                // group.
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
