package com.minetia.aghanifleen.utils;

/**
 * Ad settings. SWITCH comes from the remote "switch" value read by SplashScreen: 0 shows AdMob,
 * 1 shows StartApp, any other value shows no ads.
 */
public class Ads {

    /**
     * Defaults to 0, so a screen opened before it is set shows AdMob. Tests set it before opening
     * any screen.
     */
    public static int SWITCH;

    // AdMob's published sample ad units and a placeholder StartApp id.
    public static final String BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static final String STARTAPP_ID = "000000000";
}
