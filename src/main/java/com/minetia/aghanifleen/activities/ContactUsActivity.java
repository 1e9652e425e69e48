/*
 * Shows the Contact Us screen with an up arrow in the action bar and ads from the network chosen
 * by Ads.SWITCH. A value of 0 adds an AdMob banner in code and preloads an interstitial. A value
 * of 1 initialises StartApp and reveals its banner from the layout. On back, the same switch picks
 * which ad may appear before the screen closes.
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

public class ContactUsActivity extends AppCompatActivity {

    /**
     * Holds the interstitial requested on the AdMob path; it is replaced by a new request after
     * each show.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);


        // The up arrow and title are set only when the theme provides an action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Contact Us");
        }

        if (Ads.SWITCH == 0){
            loadAdmob();
        }else if (Ads.SWITCH == 1){
            loadStartApp();
        }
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

    /**
     * The StartApp banner already sits in the layout, so after init it only needs to be made
     * visible.
     */
    private void loadStartApp() {
        StartAppSDK.init(this,Ads.STARTAPP_ID,true);
        Banner banner = findViewById(R.id.startAppBanner);
        banner.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {

        if (Ads.SWITCH == 0) {
            // An unloaded interstitial is skipped, so back never waits on a network load.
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
