/*
 * Tests SplashScreen against the stubbed realtime database, which reads the JSON file named by the
 * system property firebase.database.file. Each test points that property at a file, opens the
 * splash, and checks which activity it starts next and what value it leaves in Ads.SWITCH. The
 * property is process-wide, so it is cleared after each test.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.minetia.aghanifleen.activities.MainActivity;
import com.minetia.aghanifleen.activities.SplashScreen;
import com.minetia.aghanifleen.utils.Ads;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SplashScreenTest extends AppTestBase {

    @After
    public void forgetDatabase() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void opensMainOnceWithTheRemoteSwitch() throws Exception {
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{\"switch\": 1}".getBytes());
        System.setProperty("firebase.database.file", database.getPath());

        SplashScreen splash = open(SplashScreen.class);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second null result shows that only one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, Ads.SWITCH);
        assertNotNull(splash.getSystemService(NotificationManager.class).getNotificationChannel("MyNotification"));

        // With no "switch" key the snapshot value is null, yet Ads.SWITCH keeps the 1 stored by
        // the first open.
        Files.write(database.toPath(), "{}".getBytes());
        splash = open(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Ads.SWITCH);
    }

    @Test
    public void toastsAndGoesOnWhenTheDatabaseCannotBeRead() {
        // The missing file makes the stub's read throw IOException, so the listener gets
        // onCancelled instead of data.
        System.setProperty("firebase.database.file", "no/such/database.json");

        SplashScreen splash = open(SplashScreen.class);

        assertEquals("No Connection!", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
