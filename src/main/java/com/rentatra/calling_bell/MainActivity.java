/*
 * Entry screen that resumes a saved session or lets someone sign in or register a group. onStart
 * reads the role and phone stored in the "CodeTreeBell" preferences. It forwards users to
 * AlarmActivity, and admins to AdminHome after confirming their phone still exists under Admin;
 * any other state wipes the preferences. Sign-in looks the phone up under Admin first, then under
 * Users, comparing stored password and phone with the input. Registration refuses a phone found
 * under either node, then after confirmation hands the details to User_Verify_Activity; each
 * asynchronous read continues inside the previous callback.
 */
package com.rentatra.calling_bell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatra.calling_bell.Constructor.AdminConstructor;
import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both nodes are keyed by phone number as typed, without the country code; every hasChild and
     * child lookup below relies on that.
     */
    DatabaseReference userDB,adminDB;
    private FirebaseAuth mAuth;

    Button registerBtn,signinBtn;
    private TextView createGroupTV;
    LinearLayout aboutBtn;

    /**
     * Only userPhone and userType are filled, from preferences in onCreate; sign-in writes the
     * preferences but does not update these fields.
     */
    private String userPhone = "";
    private String userEmail = "";
    private String userName = "";
    private String userID = "";
    private String userType = "";
    private String userSession = "";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the font configured in onCreate to
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before setContentView so the layout inflated next picks up the default font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/arkhip_font.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_main2);

        sharedPreferences = getSharedPreferences("CodeTreeBell",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        userPhone = sharedPreferences.getString("user_phone","");
        userType = sharedPreferences.getString("user_type","");

        userDB = FirebaseDatabase.getInstance().getReference("Users");
        userDB.keepSynced(true);

        adminDB = FirebaseDatabase.getInstance().getReference("Admin");
        adminDB.keepSynced(true);

        mAuth= FirebaseAuth.getInstance();

        aboutBtn = findViewById(R.id.about);
        signinBtn = findViewById(R.id.btn_signIn);
        createGroupTV=findViewById(R.id.txt_create_group);

        createGroupTV.setOnClickListener(this);
        signinBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Runs on every return to this screen, not only the first launch; a missing role or phone
        // means there is no session, so any partial data is cleared.
        if(userType.equals("") || userPhone.equals("")) {
            editor.clear();
            editor.commit();
        }
        else{
            // A saved user goes straight to AlarmActivity without a server check, leaving this
            // activity beneath it.
            if(userType.equals("user")){
                Intent intent=new Intent(MainActivity.this, AlarmActivity.class);
                startActivity(intent);
        }
        else if(userType.equals("admin")){
                // Admins are re-checked against the Admin node; when offline nothing happens, the
                // session is kept and the sign-in screen stays.
                if(isOnline()){
                    adminDB.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // If the admin's phone is no longer under Admin, the saved session is
                            // discarded instead of opening AdminHome.
                            if(dataSnapshot.hasChild(userPhone)){
                                Intent intent=new Intent(MainActivity.this,AdminHome.class);
                                startActivity(intent);
                            }
                            else{
                                editor.clear();
                                editor.commit();
                            }
                        }
                        // A failed read leaves the session as it is.
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
                }
            }

            else{
                // A role other than user or admin is treated as no session and cleared.
                editor.clear();
                editor.commit();
            }
        }
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // All three clickable views share this listener; the view id picks the dialog or screen to
        // open.
        switch (v.getId()){
            case R.id.btn_signIn:
                popupSignIn();
                break;
            case R.id.txt_create_group:
                popupRegister();
                break;
            case R.id.about:
                startActivity(new Intent(MainActivity.this,About_App.class));
                break;
        }
    }

    private void popupRegister() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Group Registration")
                .setIcon(R.drawable.ic_person_add_register);

        LayoutInflater inflater=LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        final View dialog_view = inflater.inflate(R.layout.popup_register_group,null);
        builder.setView(dialog_view);

        final AlertDialog alertDialog=builder.create();
        alertDialog.show();

        final EditText nameET=dialog_view.findViewById(R.id.reg_name);
        final EditText phoneET=dialog_view.findViewById(R.id.reg_phone);
        final EditText passwordET=dialog_view.findViewById(R.id.reg_password);

        final CountryCodePicker ccp = dialog_view.findViewById(R.id.ccp);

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
                String name = nameET.getText().toString();
                // Includes the leading plus, for example +1; it stays separate from phone, which
                // is the value checked against the database.
                String country_code = ccp.getSelectedCountryCodeWithPlus();
                String phone = phoneET.getText().toString();
                String password = passwordET.getText().toString();

                // Fields are checked as name, then phone, then password, and only the first empty
                // one gets an error; a field holding only spaces counts as filled.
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
                    checkAlreadyUserOrNot(name,country_code,phone,password);
                }
            }
            // First of two chained reads: the phone must be absent from Users before Admin is
            // checked, and a hit stops the chain with an error on the phone field.
            private void checkAlreadyUserOrNot(final String name, final String country_code,final String phone, final String password) {
                userDB.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild(phone)){
                            phoneET.setError("Phone number already used in one group");
                            phoneET.requestFocus();
                        }
                        else{
                            checkAlreadyAdminOrNot(name,country_code,phone,password);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A failed read only shows the database message; registration does not
                        // continue.
                        Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Second check, against Admin, so one phone is not registered while already an admin;
            // only when both reads miss is the verification prompt built.
            private void checkAlreadyAdminOrNot(final String name, final String country_code, final String phone, final String password) {
                adminDB.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild(phone)){
                            phoneET.setError("Phone number already used in one group");
                            phoneET.requestFocus();
                        }
                        else{
                            AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                            // Shows the joined number, so country code +1 and phone 5550100 appear
                            // as +15550100.
                            builder.setMessage("We will send an SMS verification code to the following phone number:\n"+country_code+phone);
                            builder.setCancelable(false);
                            builder.setTitle("Verification");
                            builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Nothing is written to the database here; the four values
                                    // only travel to User_Verify_Activity as string extras under
                                    // these keys.
                                    Intent intent=new Intent(MainActivity.this,User_Verify_Activity.class);
                                    intent.putExtra("name",name);
                                    intent.putExtra("country_code",country_code);
                                    intent.putExtra("phone",phone);
                                    intent.putExtra("password",password);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void popupSignIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Sign in")
                .setIcon(R.drawable.ic_exit_logout_signout_black_24dp);

        LayoutInflater inflater=LayoutInflater.from(this);
        final View dialog_view = inflater.inflate(R.layout.popup_sign_in,null);

        builder.setView(dialog_view);
        final AlertDialog alertDialog=builder.create();
        alertDialog.show();

        final EditText phoneET=dialog_view.findViewById(R.id.signin_phone);
        final EditText passwordET=dialog_view.findViewById(R.id.signin_password);

        Button cancelBtn = dialog_view.findViewById(R.id.signin_cancelBtn);
        Button submitBtn = dialog_view.findViewById(R.id.signin_submit);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone =phoneET.getText().toString();
                String password=passwordET.getText().toString();

                // Same first-empty-field rule as registration: phone before password.
                if(phone.equals("")){
                    phoneET.setError("Phone number Required");
                    phoneET.requestFocus();
                }
                else if(password.equals("")){
                    passwordET.setError("Password Required");
                    passwordET.requestFocus();
                }
                else{
                    checkAdminOrNot(phone,password);
                }
            }

            // Admin is searched before Users, so a phone present in both nodes signs in as admin
            // only.
            private void checkAdminOrNot(final String phone, final String password) {
                adminDB.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild(phone)){
                            // The outer hasChild check confirms the key exists, so only that one
                            // admin record is fetched.
                            adminDB.child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    AdminConstructor adm=dataSnapshot.getValue(AdminConstructor.class);
                                    String adminPass = adm.getPassword().toString();
                                    String adminPhone = adm.getPhone().toString();
                                    // The stored password must equal the typed one exactly, case
                                    // included, and the record's own phone field must match the
                                    // typed key; a record whose phone field differs from its key
                                    // is rejected.
                                    if(adminPass.equals(password) && adminPhone.equals(phone)){
                                        Intent intent=new Intent(MainActivity.this,AdminHome.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // The session is committed synchronously before
                                        // navigating, so the next onStart finds role admin with
                                        // this phone and routes to AdminHome.
                                        editor.putString("user_phone",phone);
                                        editor.putString("user_type","admin");
                                        editor.commit();
                                        startActivity(intent);
                                        Toast.makeText(MainActivity.this, "Login Success", Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        passwordET.setError("Password not matched");
                                        passwordET.requestFocus();
                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else{
                            // Not an admin: the same phone and password are tried against Users.
                            checkUserOrNot(phone,password);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            private void checkUserOrNot(final String phone, final String password) {
                userDB.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild(phone)){
                            userDB.child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    UserConstructor user=dataSnapshot.getValue(UserConstructor.class);
                                    String userPass = user.getPassword().toString();
                                    // This local userPhone hides the field of the same name and
                                    // holds the record's phone, not the saved session phone.
                                    String userPhone = user.getPhone().toString();
                                    if(userPass.equals(password) && userPhone.equals(phone)){
                                        Intent intent=new Intent(MainActivity.this,AlarmActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Same session write as the admin path but with role user,
                                        // which AlarmActivity and CallingBell read to decide
                                        // whether to run the alarm service.
                                        editor.putString("user_phone",phone);
                                        editor.putString("user_type","user");
                                        editor.commit();
                                        startActivity(intent);
                                        Toast.makeText(MainActivity.this, "Login Success", Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        passwordET.setError("Password not matched");
                                        passwordET.requestFocus();
                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else{
                            // Reached only when the phone is under neither Admin nor Users.
                            phoneET.setError("No account using this phone");
                            phoneET.requestFocus();
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * True when the active network is connected or still connecting; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
