// Stand-in for the StartApp SDK: no network and no ad; it logs each ad that it would show.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void showAd(Context context) {
        Log.i("StartAppAd", "show");
    }
}
