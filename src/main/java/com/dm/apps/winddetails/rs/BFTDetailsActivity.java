package com.dm.apps.winddetails.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dm.apps.winddetails.rs.appads.AdNetworkClass;
import com.dm.apps.winddetails.rs.appads.MyInterstitialAdsManager;

/**
 * Detail screen with a toolbar back button, a banner ad and an interstitial shown on leaving. It
 * keeps a static reference to the current instance in bft_details_activity until it is destroyed.
 */
public class BFTDetailsActivity extends AppCompatActivity {
    public static Activity bft_details_activity;
    Animation push_animation;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_bft_details);
        bft_details_activity = this;
        // The open-ad flag is set here on entry, and BackScreen sets it again on leaving.
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();
    }

    private void setUpActionBar() {
        Toolbar actionbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_toolbar_title = findViewById(R.id.toolbar_title);
        txt_toolbar_title.setText(getResources().getString(R.string.lbl_header_bft_details));
        ImageView btn_back = findViewById(R.id.toolbar_img_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(BFTDetailsActivity.this, R.anim.view_push));
                onBackPressed();
            }
        });

        setSupportActionBar(actionbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * Called from onResume, so every return to this screen builds a new manager in place of the
     * previous one. Success closes the screen and clears is_show_interstitial_ad. Failure sets it
     * to true and closes the screen too.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
                BackScreen();
            }
        };
    }

    /**
     * With an interstitial manager, leaving goes through ShowInterstitialAd, and its callbacks run
     * BackScreen. With no manager, the screen closes directly and the interstitial flag goes back
     * to true.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Zero resources turn off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bft_details_activity == this) {
            bft_details_activity = null;
        }
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
