/*
 * Shows the About Us screen with an up arrow in the action bar and ads from the network chosen by
 * Ads.SWITCH. A value of 0 adds an AdMob banner in code and preloads an interstitial. A value of 1
 * initialises StartApp and reveals its banner from the layout. On back, the same switch decides
 * whether a loaded interstitial or a StartApp ad is shown before the screen closes.
 */
package com.minetia.aghanifleen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.minetia.aghanifleen.R;
import com.minetia.aghanifleen.utils.Ads;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Assigned only on the AdMob path; onBackPressed reads it only when Ads.SWITCH is 0, so it is
     * never read before it is set.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);


        // Any SWITCH value other than 0 or 1 loads no ads, and back then just closes the screen.
        if (Ads.SWITCH == 0){
            loadAdmob();
        }else if (Ads.SWITCH == 1){
            loadStartApp();
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("About Us");
        }

    }

    /**
     * Builds the banner in code, adds it to the banner_admob container and then preloads the
     * interstitial that onBackPressed may show.
     */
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

    @Override
    public void onBackPressed() {

        if (Ads.SWITCH == 0) {
            // Shown only if the load has finished; a fresh one is requested afterwards, and super
            // still closes the screen either way.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                loadInterstitial();
            }
        }else if (Ads.SWITCH == 1){
            StartAppAd.showAd(this);
        }

        super.onBackPressed();
    }
}
