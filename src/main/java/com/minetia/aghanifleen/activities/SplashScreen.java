/*
 * Splash screen that reads the "switch" value from Firebase Realtime Database to choose the ad
 * network, then opens MainActivity and finishes, whether the read succeeds or fails. On Android
 * 8.0 and later it first registers a notification channel.
 */
package com.minetia.aghanifleen.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.minetia.aghanifleen.R;
import com.minetia.aghanifleen.utils.Ads;

public class SplashScreen extends AppCompatActivity {

    private boolean first_use = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setupNotification();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference switch_reference = database.getReference("switch");
        // A value listener fires once the current value is read; removing it on the first callback
        // turns it into a single read.
        switch_reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener is removed after the first value. The flag makes sure MainActivity
                // opens only once.
                if (!first_use) {
                    first_use = true;
                    switch_reference.removeEventListener(this);
                    // A missing or null "switch" node leaves Ads.SWITCH as it is.
                    Integer value = dataSnapshot.getValue(Integer.class);
                    if (value != null) {
                        Ads.SWITCH = value;
                    }
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read the app still opens, with Ads.SWITCH keeping its earlier value.
                Toast.makeText(SplashScreen.this, "No Connection!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Back does nothing here, so the screen stays until the database answers.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * On API 26 and later registers a default-importance channel whose id and visible name are
     * both "MyNotification"; registering it again with the same values changes nothing, so running
     * on every launch is harmless.
     */
    private void setupNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "MyNotification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(name.toString(), name, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
