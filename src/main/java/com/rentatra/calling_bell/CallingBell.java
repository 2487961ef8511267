/*
 * Runs once per process start: it initialises Firebase and turns on offline disk persistence. On
 * API 26 and up it also registers the notification channel for the alarm service, then starts or
 * stops MyAlarmService from the saved role and the current hour.
 */
package com.rentatra.calling_bell;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TimePicker;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class CallingBell extends Application {
    public static final String CHANNEL_ID = "exampleServiceChannel";
    String userPhone;
    String userType;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    TimePicker timePicker;
    Calendar calendar;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // setPersistenceEnabled must run before any other FirebaseDatabase use, so it sits here
        // ahead of every activity.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        sharedPreferences = getSharedPreferences("CodeTreeBell",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        userPhone = sharedPreferences.getString("user_phone","");
        userType = sharedPreferences.getString("user_type","");
        timePicker = new TimePicker(this);
        calendar=Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Alarm Service", NotificationManager.IMPORTANCE_DEFAULT));
        }

        int current_hour=calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 10 to 17 inclusive cover 10:00 through 17:59; at 18:05 the hour is 18 and the
        // service is stopped even for a user.
        if(current_hour >= 10 && current_hour <= 17) {
            if(userType.equals("user")){
                ContextCompat.startForegroundService(this,new Intent(this,MyAlarmService.class));
            }
            else{
                stopService(new Intent(this,MyAlarmService.class));
            }
        }
        else{
            stopService(new Intent(this,MyAlarmService.class));
        }

    }
}
