/*
 * Plays the user's favourite songs: the song indices stored in SQLiteData are loaded into
 * positions, listed by RecyclerAdapter, and a tapped row starts a MediaPlayer through playMusic.
 * The row index mposition and the positions array are shared by the row clicks, the previous and
 * next buttons, removal from favourites and the completion listener, which either moves on or
 * repeats according to MUSIC_STATE. A Timer ticks each second and posts to the main thread to
 * refresh the elapsed time and seek bar. The player is released on back and on destroy. Ads from
 * the network picked by Ads.SWITCH load on create and may show each time a song starts.
 */
package com.minetia.aghanifleen.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.minetia.aghanifleen.R;
import com.minetia.aghanifleen.utils.Ads;
import com.minetia.aghanifleen.utils.RecyclerAdapter;
import com.minetia.aghanifleen.utils.SQLiteData;
import com.minetia.aghanifleen.utils.Utils;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FavoriteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private ImageView imageView_hide;
    private ImageView imageView_play;
    private ImageView imageView_play_simple;
    private ImageView imageView_next;
    private ImageView imageView_previous;
    private TextView textView_all_time;
    private TextView textView_current_time;
    private TextView textView_main_title;
    private LinearLayout layout_part;
    private RelativeLayout layout_full;
    private SeekBar seekBar;
    private ImageView imageView_shuffle;
    private ImageView imageView_repeat;
    private InterstitialAd mInterstitialAd;

    /**
     * Whether layout_part is expanded; it starts false, so the first tap on imageView_hide expands
     * it.
     */
    private boolean show = false;
    /**
     * Cleared on the first row tap, which is the only time layout_full is made visible.
     */
    private boolean first_use = true;
    /**
     * Row index into positions, not a song index; -1 until a row is tapped.
     */
    private int mposition = -1;
    /**
     * Inverted pause flag: false while playing and true while paused, as set by playMusic and both
     * play buttons.
     */
    private boolean play = false;
    private MediaPlayer mediaPlayer;
    /**
     * Runs startTiming's tick on its own background thread; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Created on the main thread, so the runnables posted to it update the views on the thread
     * that owns them.
     */
    private Handler handler = new Handler();
    private SQLiteData data = new SQLiteData(this);
    /**
     * Read by the completion listener: NEXT plays the following row, and REPEAT replays mposition.
     */
    private int MUSIC_STATE = NEXT;
    public static final int REPEAT = 1;
    public static final int NEXT = 2;

    /**
     * Maps each list row to a song index into Utils.songs and Utils.names; for example, {4, 9}
     * makes row 1 play Utils.songs[9].
     */
    private int[] positions;

    /**
     * Unboxes the list into a new array of the same order and length; an empty list gives an empty
     * array.
     */
    public static int[] convertIntegers(List<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        for (int i=0; i < ret.length; i++)
        {
            ret[i] = integers.get(i);
        }
        return ret;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite);

        // Loaded here and again after each removal, so rows and positions stay in step.
        positions = convertIntegers(data.getAllFavorties());

        if (Ads.SWITCH == 0){
            loadAdmob();
        }else if (Ads.SWITCH == 1){
            loadStartApp();
        }
        // init must run before the listeners below are attached, since it fills every view field
        // they use; startTiming only reads mediaPlayer, which is still null.
        init();
        startTiming();

        recyclerAdapter.setOnClickListener(new RecyclerAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // The full player panel is revealed once; later taps only change the song.
                if (first_use){
                    first_use = false;
                    layout_full.setVisibility(View.VISIBLE);
                }
                playMusic(position);
            }

            @Override
            public void onClickSettings(final int position, View view) {

                // Without the permission the menu is not shown, and the request's result arrives in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(FavoriteActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(FavoriteActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, MainActivity.REQUEST_PERMISSION_STORAGE);
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(FavoriteActivity.this, view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_drop_down, popupMenu.getMenu());
                // The shared menu resource is reused and its first item relabelled, while its
                // add_to_favorite id still selects the removal branch below.
                popupMenu.getMenu().getItem(0).setTitle("Remove From Favorite");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.add_to_favorite){
                            // Deletes by song index, not row index, then reloads positions;
                            // the playing row moves up when a row above it goes.
                            if (data.delete(positions[position])){
                                positions = convertIntegers(data.getAllFavorties());
                                if (mposition > position){
                                    mposition--;
                                }
                                Toast.makeText(FavoriteActivity.this, "Removed Successfully!", Toast.LENGTH_SHORT).show();
                                recyclerAdapter.notifyItemRemoved(position);
                            }else {
                                Toast.makeText(FavoriteActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }else if (item.getItemId() == R.id.share_music){
                            // Passes the song index rather than the row, so the shared item
                            // matches the row the user picked.
                            MainActivity.shareMusic(FavoriteActivity.this, positions[position]);
                        }
                        // Returning true marks every item as handled, including ones neither
                        // branch recognises.
                        return true;
                    }
                });
                popupMenu.show();
            }

        });

        imageView_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (show){
                    show = false;
                    imageView_hide.setImageResource(R.drawable.icon_arrow_top);
                    layout_part.setVisibility(View.GONE);
                }else {
                    show = true;
                    imageView_hide.setImageResource(R.drawable.icon_arrow_bottom);
                    layout_part.setVisibility(View.VISIBLE);

                }
            }
        });

        imageView_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous and next stop at the ends with a toast; only the completion listener
                // moves past the last row, where playMusic wraps to row 0.
                if (mposition == 0){
                    Toast.makeText(FavoriteActivity.this, "Stop", Toast.LENGTH_SHORT).show();
                }else {
                    --mposition;
                    playMusic(mposition);
                }
            }
        });

        imageView_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mposition == positions.length -1){
                    Toast.makeText(FavoriteActivity.this, "Stop", Toast.LENGTH_SHORT).show();
                }else {
                    ++mposition;
                    playMusic(mposition);
                }
            }
        });

        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a song has been started, since there is no player to pause or
                // resume.
                if (mediaPlayer == null){
                    return;
                }
                // Because play is inverted, false here means playing: the tap pauses and shows the
                // play icon; otherwise it resumes and shows the pause icon.
                if (play == false){
                    play = true;
                    imageView_play.setImageResource(R.drawable.icon_play);
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                }else {
                    play = false;
                    imageView_play.setImageResource(R.drawable.icon_pause);
                    if (!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the drag ends, not on every progress change.
                if (mediaPlayer != null){
                    // The bar runs from 0 to 100, so progress is scaled to milliseconds; for
                    // example, 50 on a 200000 ms song seeks to 100000 ms.
                    mediaPlayer.seekTo(seekBar.getProgress() * mediaPlayer.getDuration() / 100);
                }
            }
        });

        imageView_play_simple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same job as imageView_play for the compact control and shares the play
                // flag, but changes only its own icon.
                if (play == false){
                    play = true;
                    imageView_play_simple.setImageResource(R.drawable.icon_play);
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                }else {
                    play = false;
                    imageView_play_simple.setImageResource(R.drawable.icon_pause);
                    if (!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                }
            }
        });
        imageView_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects NEXT mode, highlighting the shuffle icon and greying the repeat one.
                imageView_repeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                imageView_shuffle.setImageResource(R.drawable.ic_shuffle_blue_24dp);
                MUSIC_STATE = NEXT;

            }
        });
        imageView_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selects REPEAT mode, with the opposite icon highlighting.
                imageView_repeat.setImageResource(R.drawable.ic_repeat_blue_24dp);
                imageView_shuffle.setImageResource(R.drawable.ic_shuffle_black_24dp);
                MUSIC_STATE = REPEAT;
            }
        });
    }

    private void loadAdmob() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Ads.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null){
            adView.loadAd(adRequest);
        }

        LinearLayout layout = findViewById(R.id.banner_admob);
        layout.addView(adView);

        loadInterstitial();
    }

    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Ads.INTERSTITIAL);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadStartApp() {
        StartAppSDK.init(this,Ads.STARTAPP_ID,true);
        Banner banner = findViewById(R.id.startAppBanner);
        banner.setVisibility(View.VISIBLE);
    }
    /**
     * Binds every view field from the layout and attaches the list adapter; every later method
     * assumes these fields are set.
     */
    private void init() {
        recyclerView = findViewById(R.id.recycler_view_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter = new RecyclerAdapter(this, 1);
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

    }

    private void playMusic(int position) {
        // Nothing plays once every favourite is removed.
        if (positions.length == 0){
            return;
        }
        // Wraps to row 0 once next or completion moves past the last row, e.g. length 3 and
        // position 3, or 4 after the playing last row was removed.
        if (position >= positions.length){
            position = 0;
            mposition = 0;
        }
        textView_main_title.setText(Utils.names[positions[position]]);
        // An interstitial shows only if its load has finished, and a new one is requested right
        // after showing.
        if (Ads.SWITCH == 0){
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
                loadInterstitial();
            }
        }else if (Ads.SWITCH == 1){
            StartAppAd.showAd(this);
        }



        // The adapter is told the playing row, and then all rows are redrawn.
        if (recyclerAdapter != null && recyclerView != null){
            recyclerAdapter.update(position);
            recyclerAdapter.notifyDataSetChanged();
        }
        // Stored after any wrap above, so next, previous and completion continue from the row
        // actually played.
        mposition = position;
        // The old player is released before a new one is created, so at most one exists and the
        // previous song stops.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        imageView_play.setImageResource(R.drawable.icon_pause);
        imageView_play_simple.setImageResource(R.drawable.icon_pause);
        // Playback starts right away, so the flag and both buttons go to the "playing" state.
        play = false;
        // Indexes through positions, so the row's stored song index picks the raw resource to
        // play.
        mediaPlayer = MediaPlayer.create(this, Utils.songs[positions[position]]);
        mediaPlayer.start();
        // Each new player gets its own listener; on completion it calls playMusic again, which
        // releases this player and starts the next one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (MUSIC_STATE == NEXT) {
                    ++mposition;
                    playMusic(mposition);
                }else if (MUSIC_STATE == REPEAT) {
                    playMusic(mposition);
                }
            }
        });
        // Duration is read once per song; the elapsed label is left to the timer.
        textView_all_time.setText(createTimeLabel(mediaPlayer.getDuration()));
    }



    /**
     * Formats milliseconds as minutes and zero-padded seconds; for example, 125000 gives 2 and 5,
     * so "2:05", and minutes are not capped at 59.
     */
    private String createTimeLabel(int time) {
        String timeLabel = "";
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10){
            timeLabel = timeLabel + "0";
        }
        timeLabel = timeLabel + sec;

        return timeLabel;

    }

    private void startTiming() {

        // Ticks at once and then every 1000 ms on the Timer's thread; the view work is posted
        // through handler to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while paused or before any song, so the labels keep their last
                        // values; progress is a percentage, for example 30000 of 120000 ms gives
                        // 25.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            textView_current_time.setText(createTimeLabel(mediaPlayer.getCurrentPosition()));
                            seekBar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                        }

                    }
                });

            }
        }, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        // Stops the audio when leaving; the timer stops in onDestroy.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the player go with the screen, as when it is rotated.
        timer.cancel();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code with a granted first result counts as granted; any other
        // code, or a denial, shows the denial toast. The menu is not reopened here, so the row's
        // settings button has to be tapped again.
        if (requestCode == MainActivity.REQUEST_PERMISSION_STORAGE && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Access!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();

        }

    }
}
