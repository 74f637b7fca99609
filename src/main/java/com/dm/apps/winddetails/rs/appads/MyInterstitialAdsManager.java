package com.dm.apps.winddetails.rs.appads;

import android.app.Activity;

/**
 * STAND-IN for the ad network's interstitial (see README.md): the ad network is a service that is not rebuilt
 * here, so no ad is shown and every request reports failure, letting the caller go on.
 */
public abstract class MyInterstitialAdsManager {
    public MyInterstitialAdsManager(Activity mActivity) {
    }

    public void ShowInterstitialAd(Activity mActivity) {
        onFailedInterstitialAd();
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
