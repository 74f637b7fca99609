package com.dm.apps.winddetails.rs.appads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * STAND-IN for the ad network's banner (see README.md): the ad network is a service that is not rebuilt here,
 * so no ad is loaded and the banner area stays hidden.
 */
public class AdNetworkClass {
    public static void ShowBannerAd(Activity mActivity, RelativeLayout ad_layout) {
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
    }
}
