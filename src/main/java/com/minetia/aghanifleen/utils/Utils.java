package com.minetia.aghanifleen.utils;

import com.minetia.aghanifleen.R;

/**
 * The bundled songs: names[i] is the title of the raw resource songs[i].
 */
public class Utils {

    public static final String[] names = {"Morning Tone", "Evening Tone", "Night Tone"};

    /**
     * Must keep the same length and order as names, because a row's index picks from both arrays.
     */
    public static final int[] songs = {R.raw.song_1, R.raw.song_2, R.raw.song_3};
}
