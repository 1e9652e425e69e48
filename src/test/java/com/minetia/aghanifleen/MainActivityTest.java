/*
 * Drives MainActivity as a user would, covering playback from the list, the play, next, previous,
 * repeat and shuffle controls, the seek bar, the hidden extra panel, the exit dialog and the
 * drawer's links. Durations come from AppStart.giveDurations: song i lasts (i + 1) × 61000 ms, so
 * the three songs show 1:01, 2:02 and 3:03. The activity's MediaPlayer is read through its private
 * field to see whether it plays or has been released.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minetia.aghanifleen.activities.AboutUsActivity;
import com.minetia.aghanifleen.activities.ContactUsActivity;
import com.minetia.aghanifleen.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void aTappedSongPlaysWithItsTitleAndDuration() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The player panel stays hidden until a song is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.media).getVisibility());

        tapRow(main, 1);

        assertEquals(View.VISIBLE, main.findViewById(R.id.media).getVisibility());
        assertTrue(player(main).isPlaying());
        assertEquals("Evening Tone", text(main, R.id.text_view_name_music));
        // Song 1 lasts 2 × 61000 = 122000 ms, which shows as 2:02.
        assertEquals("2:02", text(main, R.id.text_view_all_time));
        RecyclerView list = main.findViewById(R.id.recycler_view_music);
        // The playing row gets the adapter's highlight colour, while the others stay transparent,
        // which is colour 0.
        assertNotEquals(0, ((ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        assertRecreatingReleases(main);
    }

    @Test
    public void playButtonsPauseAndResumeSeekAndTimerFollow() throws Exception {
        MainActivity main = open(MainActivity.class);
        tapRow(main, 0);

        // Both play buttons control the same player and are checked alike; each pair of taps
        // leaves it playing.
        for (int button : new int[]{R.id.image_view_play, R.id.image_view_play_simple}) {
            tap(main, button);
            assertFalse(player(main).isPlaying());
            assertEquals(R.drawable.icon_play, icon(main, button));
            tap(main, button);
            assertTrue(player(main).isPlaying());
            assertEquals(R.drawable.icon_pause, icon(main, button));
        }

        SeekBar seekBar = main.findViewById(R.id.seek_bar_music);
        seekBar.setProgress(50);
        // The stop-tracking callback is called by hand, as when a drag ends, so the screen seeks
        // to progress 50.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress is reset to 0 so that the loop below can see the screen's own update arrive.
        seekBar.setProgress(0);
        // The screen's Timer runs on its own thread, so the loop waits in real time, up to 50 ×
        // 100 ms, draining the main looper until progress leaves 0.
        for (int i = 0; i < 50 && seekBar.getProgress() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(50, seekBar.getProgress());
        // Progress 50 on the first song, which lasts 1:01, stands for 30.5 s and is shown as 0:30.
        assertEquals("0:30", text(main, R.id.text_view_current_time));
    }

    @Test
    public void nextPreviousAndTheEndOfASong() throws Exception {
        MainActivity main = open(MainActivity.class);
        tapRow(main, 0);

        tap(main, R.id.image_view_previous);
        // Song 0 is first in the list, so previous stops instead of wrapping.
        assertEquals("Stop", toast());
        tap(main, R.id.image_view_next);
        tap(main, R.id.image_view_next);
        assertEquals("Night Tone", text(main, R.id.text_view_name_music));
        tap(main, R.id.image_view_next);
        assertEquals("Stop", toast());
        tap(main, R.id.image_view_previous);
        assertEquals("Evening Tone", text(main, R.id.text_view_name_music));

        finishSong(main);
        // Song 2 lasts 183000 ms, shown as 3:03.
        assertEquals("Night Tone", text(main, R.id.text_view_name_music));
        assertEquals("3:03", text(main, R.id.text_view_all_time));
        finishSong(main);
        // At the end of the last song playback wraps to the first, whereas the next button only
        // stops there.
        assertEquals("Morning Tone", text(main, R.id.text_view_name_music));

        tap(main, R.id.image_view_repeat);
        // Turning repeat on leaves shuffle off.
        assertEquals(R.drawable.ic_repeat_blue_24dp, icon(main, R.id.image_view_repeat));
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(main, R.id.image_view_shuffle));
        finishSong(main);
        assertEquals("Morning Tone", text(main, R.id.text_view_name_music));
        // Repeat restarts the finished song and keeps it playing.
        assertTrue(player(main).isPlaying());

        tap(main, R.id.image_view_shuffle);
        // Turning shuffle on turns repeat off.
        assertEquals(R.drawable.ic_repeat_black_24dp, icon(main, R.id.image_view_repeat));
        assertEquals(R.drawable.ic_shuffle_blue_24dp, icon(main, R.id.image_view_shuffle));
        finishSong(main);
        assertEquals("Evening Tone", text(main, R.id.text_view_name_music));
    }

    @Test
    public void theArrowShowsAndHidesTheExtraPart() {
        MainActivity main = open(MainActivity.class);
        // The extra panel starts hidden, with the up arrow showing.
        assertEquals(R.drawable.icon_arrow_top, icon(main, R.id.image_view_hide));

        tap(main, R.id.image_view_hide);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_part).getVisibility());
        assertEquals(R.drawable.icon_arrow_bottom, icon(main, R.id.image_view_hide));

        tap(main, R.id.image_view_hide);
        assertEquals(View.GONE, main.findViewById(R.id.layout_part).getVisibility());
        assertEquals(R.drawable.icon_arrow_top, icon(main, R.id.image_view_hide));
    }

    @Test
    public void playAfterTheFavouritesReleasedThePlayerDoesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        tapRow(main, 0);
        // Row 0 is added to favourites while it plays, and the drawer then opens the favourites
        // screen.
        tapRowMenu(main, 0, R.id.add_to_favorite);
        drawer(main, R.id.ic_favorite);

        tap(main, R.id.image_view_play);
        tap(main, R.id.image_view_play_simple);

        // Opening the favourites leaves the main screen without a player, and the play buttons
        // must neither bring one back nor change the icon.
        assertNull(player(main));
        assertEquals(R.drawable.icon_pause, icon(main, R.id.image_view_play));
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity main = open(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so the test starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);

        main.onBackPressed();
        // The closing slide is animated, so a second of looper time passes before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, without showing the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A third back press shows the dialog again, and its exit button finishes the screen.
        main.onBackPressed();
        dialog.findViewById(R.id.button_dialog_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        MainActivity main = open(MainActivity.class);
        String moreApps = main.getString(R.string.more_apps);
        String store = "https://play.google.com/store/apps/details?id=com.minetia.aghanifleen";

        drawer(main, R.id.ic_info);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main, R.id.ic_email);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // These four items all open a web address with ACTION_VIEW: rate goes to the store page,
        // privacy to its own string, and the other two to more_apps.
        for (int item : new int[]{R.id.ic_more_music, R.id.ic_apps, R.id.ic_rate_review, R.id.privacy_policy}) {
            drawer(main, item);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(item == R.id.ic_rate_review ? store : item == R.id.privacy_policy
                    ? main.getString(R.string.privacy_policy) : moreApps, intent.getDataString());
        }
        // The string resources are checked to be web addresses, as the view intents need.
        assertTrue(moreApps.startsWith("https://") && main.getString(R.string.privacy_policy).startsWith("https://"));
        drawer(main, R.id.ic_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
    }
}
