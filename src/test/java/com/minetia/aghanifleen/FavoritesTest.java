/*
 * Drives the favourites flow end to end: storage permission, adding from the main list, opening
 * the favourites screen from the drawer, playing among favourites and removing them. Songs are
 * added by index through a row menu, and FavoriteActivity lists them in the order they were added.
 * The order in which each test adds songs therefore decides which title each favourites row shows.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.minetia.aghanifleen.activities.FavoriteActivity;
import com.minetia.aghanifleen.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

public class FavoritesTest extends AppTestBase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void aRowMenuAsksForStorageThenAddsAFavouriteOnce() {
        MainActivity main = open(MainActivity.class);

        tapRowMenu(main, 1, R.id.add_to_favorite);
        // Without permission the row button requests it instead of showing the menu.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(94, shadowOf(main).getLastRequestedPermission().requestCode);
        // Both answers to the request are fed in by hand, with the request code the screen used.
        main.onRequestPermissionsResult(94, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Permission Access!", toast());
        main.onRequestPermissionsResult(94, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Permission Denied!", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tapRowMenu(main, 1, R.id.add_to_favorite);
        assertEquals("Data Insert Successfully", toast());
        tapRowMenu(main, 1, R.id.add_to_favorite);
        assertEquals("Already Exist!", toast());
        // A new main screen still finds the entry, so the duplicate check reads the database.
        tapRowMenu(open(MainActivity.class), 1, R.id.add_to_favorite);
        assertEquals("Already Exist!", toast());
    }

    @Test
    public void favouritesOpenFromTheDrawerAndPlayAmongThemselves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = open(MainActivity.class);
        drawer(main, R.id.ic_favorite);
        assertEquals("Favorite is Empty!", toast());
        // With no favourites the drawer item only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapRowMenu(main, 2, R.id.add_to_favorite);
        tapRowMenu(main, 0, R.id.add_to_favorite);
        drawer(main, R.id.ic_favorite);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        FavoriteActivity favorites = open(FavoriteActivity.class);
        // Songs were added as 2 then 0, so row 0 is Night Tone and row 1 is Morning Tone.
        assertEquals("Night Tone", rowText(favorites, 0));
        assertEquals("Morning Tone", rowText(favorites, 1));
        tapRow(favorites, 0);
        assertEquals("Night Tone", text(favorites, R.id.text_view_name_music));
        // Song 2 lasts 3 × 61000 = 183000 ms, shown as 3:03.
        assertEquals("3:03", text(favorites, R.id.text_view_all_time));
        tap(favorites, R.id.image_view_play);
        assertFalse(player(favorites).isPlaying());
        tap(favorites, R.id.image_view_play_simple);
        assertTrue(player(favorites).isPlaying());

        // The favourites screen moves only among favourites: previous from the first one and next
        // from the last one stop.
        tap(favorites, R.id.image_view_previous);
        assertEquals("Stop", toast());
        tap(favorites, R.id.image_view_next);
        assertEquals("Morning Tone", text(favorites, R.id.text_view_name_music));
        tap(favorites, R.id.image_view_next);
        assertEquals("Stop", toast());
        finishSong(favorites);
        // The end of the last favourite wraps to the first.
        assertEquals("Night Tone", text(favorites, R.id.text_view_name_music));
        tap(favorites, R.id.image_view_repeat);
        finishSong(favorites);
        // With repeat on, the same song starts again.
        assertEquals("Night Tone", text(favorites, R.id.text_view_name_music));

        tapRowMenu(favorites, 0, R.id.add_to_favorite);
        // In the favourites list the same menu item is titled for removal.
        assertEquals("Remove From Favorite", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getTitle());
        assertEquals("Removed Successfully!", toast());
        assertEquals(1, ((RecyclerView) favorites.findViewById(R.id.recycler_view_music)).getAdapter().getItemCount());
        assertRecreatingReleases(favorites);
    }

    @Test
    public void afterARemovalEachRowStillPlaysItsOwnSong() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = open(MainActivity.class);
        for (int row = 0; row < 3; row++) {
            tapRowMenu(main, row, R.id.add_to_favorite);
        }
        FavoriteActivity favorites = open(FavoriteActivity.class);
        // Row 2 is Night Tone; the removals below check that playback keeps pointing at that song
        // as rows shift.
        tapRow(favorites, 2);

        tapRowMenu(favorites, 0, R.id.add_to_favorite); // a row above the playing one
        tap(favorites, R.id.image_view_next);
        // After the row above is removed, Night Tone is the last of two rows, so next stops.
        assertEquals("Stop", toast());
        tapRow(favorites, 0);
        assertEquals("Evening Tone", rowText(favorites, 0));
        assertEquals("Evening Tone", text(favorites, R.id.text_view_name_music));
        assertEquals("2:02", text(favorites, R.id.text_view_all_time));

        tap(favorites, R.id.image_view_next);
        tapRowMenu(favorites, 1, R.id.add_to_favorite); // the playing last row
        finishSong(favorites);
        // With the playing row gone, the end of the song moves to the one favourite left.
        assertEquals("Evening Tone", text(favorites, R.id.text_view_name_music));
        tapRowMenu(favorites, 0, R.id.add_to_favorite); // the only row, while it plays
        finishSong(favorites);
        // With no favourites left, nothing plays after the song ends.
        assertFalse(player(favorites).isPlaying());
    }
}
