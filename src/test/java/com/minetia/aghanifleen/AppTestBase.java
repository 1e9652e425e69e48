/*
 * Gives every test class a freshly prepared host and helpers that act as a user. setUpHost runs
 * before each test: it registers song durations with Robolectric's media player and turns ads off.
 * open, tap, tapRow, tapRowMenu and drawer each end by draining the main looper, so posted work
 * has run before assertions. player and field reach into an activity's private fields by name.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.minetia.aghanifleen.utils.Ads;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the tests share: the host's song durations, no ads unless a test asks, and a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        AppStart.giveDurations(RuntimeEnvironment.getApplication());
        // Any value other than 0 or 1 shows no ads, so tests that do not test ads see none.
        Ads.SWITCH = -1;
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup drives the activity through creation to a resumed, visible state.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tapRow(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_music);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row must be
        // on screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Taps a row's menu button and, where the menu opens, the item with the given id. */
    static void tapRowMenu(Activity activity, int row, int item) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_music);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_view_settings).performClick();
        // Without storage permission the button asks for it instead of opening a menu, so no popup
        // is found and only the request is made.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        }
        idle();
    }

    static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static String rowText(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_music);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text_view_name)).getText().toString();
    }

    /** Lets the playing song run to its end. */
    static void finishSong(Activity activity) throws ReflectiveOperationException {
        // Advancing the looper clock by the song's length lets Robolectric's player reach its end
        // and fire completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player(activity).getDuration()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static MediaPlayer player(Activity activity) throws ReflectiveOperationException {
        return (MediaPlayer) field(activity, "mediaPlayer");
    }

    static Object field(Activity activity, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the activity's own class, not its superclasses.
        java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /** Recreates the screen, as a rotation does: the old one's player and timer must be let go. */
    static void assertRecreatingReleases(Activity activity) throws ReflectiveOperationException {
        MediaPlayer player = player(activity);
        Timer timer = (Timer) field(activity, "timer");
        activity.recreate();
        idle();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Timer.schedule throws IllegalStateException once the timer has been cancelled.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
