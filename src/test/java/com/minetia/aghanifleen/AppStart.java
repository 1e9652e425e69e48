package com.minetia.aghanifleen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minetia.aghanifleen.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: Robolectric plays the phone. It starts the package's launcher activity, lets the
 * database answer arrive, starts the activity that the launcher asked for and prints the text that
 * this screen shows. It asserts nothing, so `mvn test` leaves it out; the README's start runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The host's part: Robolectric's media player plays a song only once it is told its duration.
     * Song i lasts i + 1 minutes and i + 1 seconds.
     */
    public static void giveDurations(Context context) {
        for (int i = 0; i < Utils.songs.length; i++) {
            // The key has to be the URI the app hands the player, or the song gets no duration.
            // Song 0 lasts 61000 ms (1:01) and song 2 lasts 183000 ms (3:03). The 0 is the
            // preparation delay, so preparing finishes at once.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + Utils.songs[i]),
                    new ShadowMediaPlayer.MediaInfo((i + 1) * 61000, 0));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The launcher and the screen it starts are only known from their intents, so the class is
        // loaded by name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the posted work that is due, such as the database answer.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        giveDurations(context);
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Printed only if the start screen showed a toast.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("The start screen says: " + ShadowToast.getTextOfLatestToast());
        }
        // The splash must have started an activity. Otherwise getNextStartedActivity is null and
        // this throws.
        print(start(shadowOf(splash).getNextStartedActivity()).getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
