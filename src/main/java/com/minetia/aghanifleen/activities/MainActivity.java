/*
 * Main screen that lists the bundled songs, plays one at a time with a single MediaPlayer, and
 * lets the user add songs to favorites, share a song, or move through the drawer menu. Tapping a
 * row calls playMusic, which shows an ad, tells the adapter the new position, replaces any old
 * player with one for Utils.songs[position], and on completion moves to the next song or the same
 * one depending on MUSIC_STATE. The fields mposition, mediaPlayer and play are shared by the
 * control buttons, the completion listener and a one-second timer that refreshes the time label
 * and seek bar on the main thread. Ads.SWITCH chooses which ad network loads and shows ads.
 * onDestroy cancels the timer and releases the player.
 */
package com.minetia.aghanifleen.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.minetia.aghanifleen.R;
import com.minetia.aghanifleen.utils.Ads;
import com.minetia.aghanifleen.utils.RecyclerAdapter;
import com.minetia.aghanifleen.utils.SQLiteData;
import com.minetia.aghanifleen.utils.Utils;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code sent with the storage permission request and checked in
     * onRequestPermissionsResult to pick out this request's result.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 94;

    private DrawerLayout drawer;
    private Dialog dialog;
    private RecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * show tracks whether the extra control row layout_part is visible; first_use stays true until
     * the first song tap reveals the player panel.
     */
    private boolean show = false, first_use = true;
    private ImageView imageView_hide, imageView_play, imageView_next, imageView_previous, imageView_repeat, imageView_shuffle, imageView_play_simple;
    private LinearLayout layout_part;
    private RelativeLayout layout_full;
    private TextView textView_all_time, textView_current_time, textView_main_title;
    private SeekBar seekBar;
    /**
     * Index into Utils.names and Utils.songs of the current song, -1 until one is chosen; the next
     * and previous buttons and the completion listener change it and then call playMusic.
     */
    private int mposition = -1;
    private MediaPlayer mediaPlayer;
    /**
     * Both play buttons share this flag, so a pause from one is seen by the other; playMusic sets
     * it back to false for each new song.
     */
    private boolean play = false;
    /**
     * The timer runs its task on its own thread, and the task only posts to handler; handler is
     * created with the activity on the main thread, so views are touched only there.
     */
    private Timer timer = new Timer();
    private Handler handler = new Handler();
    /**
     * Favorites store, used through insert of a song index and getAllFavorties, whose entries are
     * compared with song indices.
     */
    private SQLiteData data = new SQLiteData(this);
    /**
     * Used only when Ads.SWITCH is 0; loadInterstitial replaces it with a new one after each show.
     */
    private InterstitialAd mInterstitialAd;
    // FavoriteActivity.REPEAT repeats the current song, NEXT moves on to the next one
    private int MUSIC_STATE = FavoriteActivity.NEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 0 loads a banner and an interstitial, 1 starts the StartApp SDK and shows its banner,
        // and any other value loads no ads; SplashScreen may set the value from Firebase before
        // this screen opens.
        if (Ads.SWITCH == 0) {
            loadAdmob();
        } else if (Ads.SWITCH == 1) {
            loadStartApp();
        }
        // init must run before the listeners below, because it creates recyclerAdapter and looks
        // up every view they attach to; the timer task skips its work while mediaPlayer is null,
        // so it does nothing until a song plays.
        setup();
        startTiming();
        init();
        recyclerAdapter.setOnClickListener(new RecyclerAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // The player panel is revealed only on the first tap; later taps just switch
                // songs.
                if (first_use) {
                    first_use = false;
                    layout_full.setVisibility(View.VISIBLE);
                }
                playMusic(position);
            }

            @Override
            public void onClickSettings(final int position, View v) {

                // Sharing writes the song to external storage, so the write permission is checked
                // first; if it is missing it is requested and the menu is not shown, and the user
                // taps the icon again after granting.
                if (ContextCompat.checkSelfPermission(
                        MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED) {


                    ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);

                } else {
                    PopupMenu popupMenu = new PopupMenu(MainActivity.this, v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_drop_down, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The duplicate check belongs to adding alone, so a song already in
                            // favorites can still be shared.
                            if (item.getItemId() == R.id.add_to_favorite && checkExist(position)) {
                                Toast.makeText(MainActivity.this, "Already Exist!", Toast.LENGTH_SHORT).show();
                            } else {
                                if (item.getItemId() == R.id.add_to_favorite) {

                                    // insert returns false on failure; the list position is
                                    // stored, and checkExist later compares against that value.
                                    if (data.insert(position)) {
                                        Toast.makeText(MainActivity.this, "Data Insert Successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MainActivity.this, "Error inserting!", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (item.getItemId() == R.id.share_music) {

                                    // shareMusic is static and takes the context as a parameter,
                                    // so it reads no field of this activity.
                                    shareMusic(MainActivity.this,position);

                                }
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            }
        });

        imageView_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the extra row is hidden and down while it is shown.
                if (show) {
                    show = false;
                    imageView_hide.setImageResource(R.drawable.icon_arrow_top);
                    layout_part.setVisibility(View.GONE);
                } else {
                    show = true;
                    imageView_hide.setImageResource(R.drawable.icon_arrow_bottom);
                    layout_part.setVisibility(View.VISIBLE);
                }
            }
        });

        imageView_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous stops at the first song instead of wrapping around.
                if (mposition == 0) {
                    Toast.makeText(MainActivity.this, "Stop", Toast.LENGTH_SHORT).show();
                } else {
                    --mposition;
                    playMusic(mposition);
                }
            }
        });

        imageView_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next stops at the last song: with 10 songs, next at index 9 only shows the
                // toast, while the end of song 9 wraps to index 0 inside playMusic.
                if (mposition == Utils.names.length - 1) {
                    Toast.makeText(MainActivity.this, "Stop", Toast.LENGTH_SHORT).show();
                } else {
                    ++mposition;
                    playMusic(mposition);
                }
            }
        });

        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play is true while paused, so the flag is the reverse of "is playing". Like the
                // simple one, this button does nothing while mediaPlayer is null.
                if (mediaPlayer == null)
                    return;
                if (!play) {
                    play = true;
                    imageView_play.setImageResource(R.drawable.icon_play);
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                } else {
                    play = false;
                    imageView_play.setImageResource(R.drawable.icon_pause);
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }
            }
        });

        // Only the end of a drag seeks; onProgressChanged is empty, so the timer's own setProgress
        // calls never move playback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is a percentage of the track: 50 on a 200000 ms song seeks to 50 *
                // 200000 / 100 = 100000 ms; multiplying first keeps integer division from rounding
                // progress/100 down to zero.
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(seekBar.getProgress() * mediaPlayer.getDuration() / 100);
            }
        });

        // Same logic as imageView_play and the same shared play flag, but each button changes only
        // its own icon.
        imageView_play_simple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null)
                    return;
                if (!play) {
                    play = true;
                    imageView_play_simple.setImageResource(R.drawable.icon_play);
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                } else {
                    play = false;
                    imageView_play_simple.setImageResource(R.drawable.icon_pause);
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }
            }
        });


        // The shuffle button only selects plain next-song mode (NEXT). Playback is never randomized.
        imageView_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two icons act as a selector, with the active mode's icon blue and the other
                // black; MUSIC_STATE is read only when a song ends, so a change takes effect at
                // the next completion.
                imageView_repeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                imageView_shuffle.setImageResource(R.drawable.ic_shuffle_blue_24dp);
                MUSIC_STATE = FavoriteActivity.NEXT;
            }
        });


        imageView_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_repeat.setImageResource(R.drawable.ic_repeat_blue_24dp);
                imageView_shuffle.setImageResource(R.drawable.ic_shuffle_black_24dp);
                MUSIC_STATE = FavoriteActivity.REPEAT;
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions.length is checked before grantResults[0] is read, because an interrupted
        // request returns empty arrays; any other request code also shows the denied toast.
        if (requestCode == REQUEST_PERMISSION_STORAGE && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Access!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Builds a standard banner in code, adds it to the banner_admob container, and preloads the
     * first interstitial that playMusic shows.
     */
    private void loadAdmob() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Ads.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        ((LinearLayout)findViewById(R.id.banner_admob)).addView(adView);


        loadInterstitial();
    }

    /**
     * An interstitial object is shown once per load, so playMusic calls this after each show to
     * create and load a new one.
     */
    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Ads.INTERSTITIAL);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The StartApp banner view from the layout is made visible only on this path.
     */
    private void loadStartApp() {
        StartAppSDK.init(this, Ads.STARTAPP_ID, true);
        findViewById(R.id.startAppBanner).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true if position is among the stored favorite indices and false for an empty store;
     * the loop takes its bound from the array form of the list and reads each element from the
     * list.
     */
    private boolean checkExist(int position) {
        boolean exist = false;
        for (int i = 0; i < FavoriteActivity.convertIntegers(data.getAllFavorties()).length; i++) {
            if (position == data.getAllFavorties().get(i)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Connects the toolbar to the drawer toggle and handles drawer items; each item opens another
     * screen or an ACTION_VIEW link, and returning true marks the item as handled.
     */
    private void setup() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.ic_info:
                        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                        break;

                    case R.id.ic_favorite:
                        if (data.getAllFavorties().size() == 0)
                            Toast.makeText(MainActivity.this, "Favorite is Empty!", Toast.LENGTH_SHORT).show();
                        else {
                            // The player is released before the favorites screen opens so this
                            // song stops; the title and seek bar keep their last values.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
                        }
                        break;

                    // Both items open the same link from the more_apps string resource.
                    case R.id.ic_more_music:
                    case R.id.ic_apps:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps))));
                        break;

                    case R.id.ic_rate_review:
                        // The store page link is built from the package name, so it points to this
                        // installed app.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        break;

                    case R.id.ic_share:
                        shareapp();
                        break;

                    case R.id.ic_email:
                        startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
                        break;

                    case R.id.privacy_policy:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));
                }
                return true;
            }
        });
    }

    /**
     * Sends a text link to the app's store page with ACTION_SEND; if no app handles it,
     * startActivity throws and the message is shown as a toast.
     */
    private void shareapp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "You Can Download This App : https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(sharingIntent);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes an open drawer, otherwise it shows the exit dialog; while the dialog is
     * showing, the cancelable dialog takes the back press itself and closes.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Creates the song list adapter, looks up every view the handlers in onCreate use, and builds
     * the exit dialog that onBackPressed shows.
     */
    private void init() {

        recyclerView = findViewById(R.id.recycler_view_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter = new RecyclerAdapter(this,0);
        recyclerView.setAdapter(recyclerAdapter);

        imageView_hide = findViewById(R.id.image_view_hide);
        imageView_play = findViewById(R.id.image_view_play);
        imageView_next = findViewById(R.id.image_view_next);
        imageView_previous = findViewById(R.id.image_view_previous);
        layout_part = findViewById(R.id.layout_part);
        layout_full = findViewById(R.id.media);
        textView_all_time = findViewById(R.id.text_view_all_time);
        textView_current_time = findViewById(R.id.text_view_current_time);
        seekBar = findViewById(R.id.seek_bar_music);
        imageView_play_simple = findViewById(R.id.image_view_play_simple);
        textView_main_title = findViewById(R.id.text_view_name_music);
        imageView_repeat = findViewById(R.id.image_view_repeat);
        imageView_shuffle = findViewById(R.id.image_view_shuffle);

        dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_exit);

        ((RecyclerView) dialog.findViewById(R.id.recycler_view_more_apps)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Exit finishes only this activity.
        dialog.findViewById(R.id.button_dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.findViewById(R.id.button_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Switches playback to the song at position and resets the controls to the playing state.
     */
    private void playMusic(int position) {

        // When the completion listener moves past the last song, mposition equals names.length and
        // both values reset to 0: with 10 songs, the end of index 9 calls playMusic(10), which
        // plays index 0.
        if (mposition == Utils.names.length) {
            mposition = position = 0;
        }

        textView_main_title.setText(Utils.names[position]);

        // An ad is tried on every song change, including automatic advance and repeat: an
        // interstitial only if one has finished loading, or a StartApp ad on each call.
        if (Ads.SWITCH == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                loadInterstitial();
            }
        } else if (Ads.SWITCH == 1) {
            StartAppAd.showAd(this);
        }

        // Passes the new position to the adapter and redraws the whole list.
        if (recyclerAdapter != null && recyclerView != null) {
            recyclerAdapter.update(position);
            recyclerAdapter.notifyDataSetChanged();
        }

        // Stored before the player is built, so the completion listener and the next and previous
        // buttons read the song that is now playing.
        mposition = position;

        // Only one player exists at a time; releasing the old one also drops its completion
        // listener.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Both play buttons are reset to the playing state here.
        imageView_play.setImageResource(R.drawable.icon_pause);
        imageView_play_simple.setImageResource(R.drawable.icon_pause);
        play = false;
        // MediaPlayer.create returns a prepared player, so start can follow at once and
        // getDuration below is valid.
        mediaPlayer = MediaPlayer.create(this, Utils.songs[position]);
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // NEXT calls playMusic with mposition + 1, which wraps at the end through the
                // check above; REPEAT builds a new player for the same song.
                if (MUSIC_STATE == FavoriteActivity.NEXT)
                    playMusic(++mposition);
                else if (MUSIC_STATE == FavoriteActivity.REPEAT)
                    playMusic(mposition);
            }
        });
        // The total length is set once per song, while the timer updates the current time.
        textView_all_time.setText(createTimeLabel(mediaPlayer.getDuration()));
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds: 125000 ms gives min 2, sec 5
     * and "2:05"; minutes are not capped, so 3725000 ms gives "62:05".
     */
    private String createTimeLabel(int duration) {
        String timeLabel;
        int min = duration / 1000 / 60;
        int sec = duration / 1000 % 60;
        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;
        return timeLabel;
    }

    private void startTiming() {

        // Runs at once and then every 1000 ms until onDestroy cancels the timer; views change only
        // while a song is actually playing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            textView_current_time.setText(createTimeLabel(mediaPlayer.getCurrentPosition()));
                            // Progress is the played percentage: 30000 ms into a 120000 ms song
                            // gives 30000 * 100 / 120000 = 25, the scale the seek listener
                            // converts back.
                            seekBar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the player go with the screen, as when it is rotated or exited.
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Copies the song's raw resource to music/sound.mp3 on external storage, then offers it with
     * ACTION_SEND through a FileProvider content URI, with a text containing the more_apps link;
     * it needs the write permission that onClickSettings checks.
     */
    public static void shareMusic(final Context context,final int position) {

        File file = new File(Environment.getExternalStorageDirectory() + "/music");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }
        // Every share writes to the same file name, so it overwrites the copy from the previous
        // share. Both streams are closed, on an error too.
        try (InputStream inputStream = context.getResources().openRawResource(Utils.songs[position]);
             FileOutputStream fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/music/", "sound.mp3"))) {
            byte buffer[] = new byte[1024];
            int lengthOfBuffer;
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((lengthOfBuffer = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, lengthOfBuffer);
            }
        } catch (IOException e) {
            // Like a folder that can't be created, a failed copy sends nothing.
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // getUriForFile turns the file into a content URI under this authority, so the receiving
        // app reads it through the provider and not through a file path.
        Uri uri = FileProvider.getUriForFile(context, "com.homefolder.aghanifleen.provider",
                new File(Environment.getExternalStorageDirectory()+"/music/sound.mp3"));

        intent.setType("text/plain");
        String shareBody = "للمزيد من الاغاني انقر على الرابط : : "+context.getResources().getString(R.string.more_apps);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // This second setType replaces text/plain, so the intent goes out as audio/mp3 with the
        // text still attached as EXTRA_TEXT.
        intent.setType("audio/mp3");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
