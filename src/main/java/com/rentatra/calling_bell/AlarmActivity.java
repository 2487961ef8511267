/*
 * Shows the signed-in user's pending calls and lets them control the alarm service. onCreate reads
 * the saved phone and role from the "CodeTreeBell" preferences and starts MyAlarmService for the
 * "user" role. It then builds the toolbar and drawer and attaches a live listener to the Users
 * node that rebuilds the list on every change; onDestroy detaches that listener. Drawer items open
 * About, start or stop the service, or sign out, which stops the service, wipes the preferences
 * and returns to MainActivity.
 */
package com.rentatra.calling_bell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rentatra.calling_bell.Adapter.Alarm_Adapter;
import com.rentatra.calling_bell.Constructor.UserConstructor;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout mDrawerLayout;

    private DatabaseReference userDB;
    private Toolbar regToolBar;
    private List<UserConstructor> detailstList;
    private Alarm_Adapter details_adapter;
    private RecyclerView details_List_recycler;

    private TextView noDataText;

    /**
     * Same preferences file that MainActivity writes at sign-in and CallingBell reads; logout
     * clears it through editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String userPhone;
    String userType;
    MediaPlayer ring;
    /**
     * Kept so onDestroy can detach the listener added in onCreate; otherwise callbacks would keep
     * reaching this activity's views after it is destroyed.
     */
    private ValueEventListener usersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        sharedPreferences = getSharedPreferences("CodeTreeBell",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Empty when nobody is signed in, in which case the filter below can only match records
        // whose phone is also empty.
        userPhone = sharedPreferences.getString("user_phone","");
        userType = sharedPreferences.getString("user_type","");
        ring= MediaPlayer.create(this,R.raw.alarm);
        if(ring != null){
            ring.stop();
            ring.release();
        }
        // Only the "user" role runs the alarm service; admins and an empty role skip it.
        if(userType.equals("user")){
            startService(new Intent(this,MyAlarmService.class));
        }

        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

        regToolBar = findViewById(R.id.regtoolbar);
        setSupportActionBar(regToolBar);
        getSupportActionBar().setTitle("Home");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        userDB = FirebaseDatabase.getInstance().getReference("Users");
        // Together with the disk persistence turned on in CallingBell, this keeps a local copy of
        // Users so the list can be filled from cache.
        userDB.keepSynced(true);

        mDrawerLayout = findViewById(R.id.drawerlayout_ID);
        mToggle= new ActionBarDrawerToggle(this,mDrawerLayout,R.string.open,R.string.close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        NavigationView navigationView =findViewById(R.id.navigation_ID);
        navigationView.setNavigationItemSelectedListener(this);


        noDataText = findViewById(R.id.no_data_found);
        details_List_recycler = findViewById(R.id.recyclerView_ID);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        details_List_recycler.setLayoutManager(linearLayoutManager);
        detailstList = new ArrayList<>();

        // Fires once with the current data and again after every change under Users, so the list
        // is rebuilt from scratch each time.
        usersListener = userDB.orderByChild("name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so repeated callbacks do not append copies of records already
                // listed.
                detailstList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    UserConstructor details= postSnapshot.getValue(UserConstructor.class);
                    String calling= details.getCalling().toString();
                    String phone = details.getPhone().toString();
                    // A record is kept only when calling is the string "1" and its phone equals
                    // the saved one; with userPhone 5550100, a record with calling 1 and phone
                    // 5550100 is listed, one with calling 0 is not.
                    if(calling.equals("1") && phone.equals(userPhone))
                        detailstList.add(details);
                }

                // The empty-state text is shown only when no record passed the filter.
                if(detailstList.size() > 0)
                    noDataText.setVisibility(View.GONE);
                else
                    noDataText.setVisibility(View.VISIBLE);

                // A new adapter is built on each change, so the view always holds the freshly
                // filtered list.
                details_adapter= new Alarm_Adapter(AlarmActivity.this,detailstList);
                details_List_recycler.setAdapter(details_adapter);
            }

            // A cancelled read leaves whatever list was last shown.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener from onCreate so no further database updates touch this activity.
        userDB.orderByChild("name").removeEventListener(usersListener);
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch ends by closing the drawer and returning true; an unknown item id only
        // closes the drawer.
        switch (item.getItemId()){
            case R.id.menu_about:
                Intent intent = new Intent(AlarmActivity.this, About_App.class);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                logout();
                break;
            case R.id.menu_start_service:
                start_Service();
                break;
            case R.id.menu_stop_service:
                stop_Service();
                break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void start_Service() {
        if(userType.equals("user")){
            // From API 26 the service is launched with startForegroundService, before that with
            // startService; roles other than "user" start nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, MyAlarmService.class));
            } else {
                startService(new Intent(this, MyAlarmService.class));
            }
        }
    }

    private void stop_Service (){
        stopService(new Intent(this,MyAlarmService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume taps on the home icon to open or close the drawer.
        if(mToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise finishAffinity finishes this activity and
        // those below it in the task rather than returning to MainActivity.
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else
            finishAffinity();
    }

    private void exitApp(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.alert);
        builder.setTitle("Exit? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialogInterface, int i) {
                finishAffinity();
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

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.alert);
        builder.setTitle("Sign Out? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stops the service, then commit writes the cleared preferences synchronously, so
                // MainActivity's onStart finds no saved role and stays on the sign-in screen.
                stopService(new Intent(AlarmActivity.this,MyAlarmService.class));
                editor.clear();
                editor.commit();
                startActivity(new Intent(AlarmActivity.this,MainActivity.class));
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
