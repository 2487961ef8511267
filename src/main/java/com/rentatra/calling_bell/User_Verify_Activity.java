/*
 * Finishes group registration by proving ownership of the phone number. onCreate reads the form
 * values from the intent and asks Firebase to send a code to country_code + phone. The returned
 * verification id, together with the typed code, builds a credential, or the platform supplies one
 * by itself. Both paths go through signIn, and only a successful sign-in writes Admin/<phone>,
 * stores the admin session in prefs and opens AdminHome.
 */
package com.rentatra.calling_bell;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentatra.calling_bell.Constructor.AdminConstructor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Ends group registration: sends a code to country_code + phone, and when the typed code signs in,
 * writes the admin under Admin/<phone> and opens AdminHome.
 */
public class User_Verify_Activity extends AppCompatActivity implements View.OnClickListener {
    private FirebaseAuth mAuth;
    private DatabaseReference adminDB;
    private SharedPreferences.Editor editor;

    /**
     * Copied from the launching intent's extras "name", "country_code", "phone" and "password".
     * They are written unchanged into the admin record.
     */
    private String name, countryCode, phone, password;
    /**
     * Null until onCodeSent runs. The button builds its credential from this id.
     */
    private String verificationId;
    private EditText codeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verify);
        editor = getSharedPreferences("CodeTreeBell", MODE_PRIVATE).edit();

        name = getIntent().getStringExtra("name");
        countryCode = getIntent().getStringExtra("country_code");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");

        mAuth = FirebaseAuth.getInstance();
        adminDB = FirebaseDatabase.getInstance().getReference("Admin");

        codeET = findViewById(R.id.verify_code);
        Button verifyBtn = findViewById(R.id.verify_btn);
        verifyBtn.setOnClickListener(this);

        // The phone number sent is the country code joined to the bare phone, for example "+91" +
        // "5550050". The 60-second value is the timeout for automatic code retrieval. Passing this
        // activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(countryCode + phone, 60, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        // Saved so that a typed code can be paired with this verification session
                        // later.
                        verificationId = id;
                        Toast.makeText(User_Verify_Activity.this, "Code sent to " + countryCode + phone, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        // Called when the code is verified without typing, and takes the same path
                        // as the button.
                        signIn(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // The failure text is shown, and the screen stays open so the user can go
                        // back.
                        Toast.makeText(User_Verify_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        String code = codeET.getText().toString();
        // An empty code is refused locally, and nothing is sent to Firebase.
        if (code.equals("")) {
            codeET.setError("Verification code Required");
            codeET.requestFocus();
        } else {
            signIn(PhoneAuthProvider.getCredential(verificationId, code));
        }
    }

    private void signIn(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // The admin is keyed by the bare phone without the country code, so members'
                // groupID and AdminHome's filter use the same value.
                if (task.isSuccessful()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy hh:mm a");
                    String time = sdf.format(Calendar.getInstance().getTime());
                    adminDB.child(phone).setValue(new AdminConstructor(name, phone, countryCode, password, time));
                    // user_type "admin" and user_phone are the session values that AdminHome reads
                    // back as adminPhone.
                    editor.putString("user_phone", phone);
                    editor.putString("user_type", "admin");
                    editor.commit();
                    Intent intent = new Intent(User_Verify_Activity.this, AdminHome.class);
                    // The clear flags are meant to drop the registration screens, so back from
                    // AdminHome does not return to this form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Any failed sign-in is reported on the code field as a wrong code, whatever
                    // its cause.
                    codeET.setError("Wrong verification code");
                    codeET.requestFocus();
                }
            }
        });
    }
}
