/*
 * Checks that sharing a song from either list sends its audio as a file. The screen copies the raw
 * resource to a fixed file on external storage and sends a content URI for it with read
 * permission, so each share overwrites the same file.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.minetia.aghanifleen.activities.FavoriteActivity;
import com.minetia.aghanifleen.activities.MainActivity;
import com.minetia.aghanifleen.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class ShareTest extends AppTestBase {

    @Test
    public void aSongIsSentAsAnAudioFileFromBothLists() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        tapRowMenu(main, 1, R.id.add_to_favorite);
        // Songs are added as 1 then 0, so favourites row 1 is song 0.
        tapRowMenu(main, 0, R.id.add_to_favorite);

        tapRowMenu(main, 1, R.id.share_music);
        assertSent(main, 1);

        FavoriteActivity favorites = open(FavoriteActivity.class);
        tapRowMenu(favorites, 1, R.id.share_music);
        // Row 1 in favourites is song 0, so this share must overwrite the file written for song 1.
        assertSent(favorites, 0);
    }

    private static void assertSent(Activity activity, int song) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("audio/mp3", intent.getType());
        // The send intent carries the app's more_apps text together with the audio stream.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.more_apps)));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.homefolder.aghanifleen.provider/music/sound.mp3", uri.toString());
        File file = new File(Environment.getExternalStorageDirectory(), "music/sound.mp3");
        // The copied file must match the raw resource byte for byte.
        assertArrayEquals(activity.getResources().openRawResource(Utils.songs[song]).readAllBytes(), Files.readAllBytes(file.toPath()));
    }
}
