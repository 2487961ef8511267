/*
 * Shows the about screen from its layout; it has no other behaviour.
 */
package com.rentatra.calling_bell;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class About_App extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }
}
