/*
 * Hub screen that opens one of five converter activities when its image views are tapped.
 * UnitsActivity_ViewBinding fills the back and bannerView fields and routes those taps to onClick.
 * initView applies a fade transition, wires the back button to finish, and sets up the banner
 * area.
 */
package com.obreto.factory.two.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreto.factory.two.R;
import com.obreto.factory.two.base.AdBannerManager;
import com.obreto.factory.two.ad.AdConfig;
import com.obreto.factory.two.base.BaseActivity;

public class UnitsActivity extends BaseActivity {

    /**
     * Holds the intent built by the latest matched click. startActivity launches whatever it holds
     * after the switch.
     */
    private Intent lastIntent;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @OnClick({R.id.iv_weight, R.id.iv_area, R.id.iv_length, R.id.iv_volume, R.id.iv_time})
    public void onClick(View view) {
        Intent intent;
        // Each image id maps to one converter screen; for example, iv_time opens TimeActivity and
        // iv_weight opens JldwhsActivity.
        switch (view.getId()) {
            case R.id.iv_area:
                intent = new Intent(UnitsActivity.this, MjdwhsActivity.class);
                lastIntent = intent;
                break;
            case R.id.iv_length:
                intent = new Intent(UnitsActivity.this, LghsActivity.class);
                lastIntent = intent;
                break;
            case R.id.iv_time:
                intent = new Intent(UnitsActivity.this, TimeActivity.class);
                lastIntent = intent;
                break;
            case R.id.iv_volume:
                intent = new Intent(UnitsActivity.this, VolumeActivity.class);
                lastIntent = intent;
                break;
            case R.id.iv_weight:
                intent = new Intent(UnitsActivity.this, JldwhsActivity.class);
                lastIntent = intent;
                break;
            default:
                break;
        }
        startActivity(lastIntent);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * When AdConfig.skipAd is set, only the status bar is set up and no banner manager is touched.
     */
    private void initBanner() {
        // Check if ads are disabled via config
        if (AdConfig.skipAd) {
            initStatusBar();
            return;
        }

        // Initialize banner manager with this activity
        AdBannerManager bannerManager = AdBannerManager.getInstance();
        // This activity is bound to the instance from getInstance before each call on it. The
        // banner is shown in bannerView only after setBannerEnabled(false) has been applied.
        bannerManager.bindActivity(this);
        bannerManager.setBannerEnabled(false);

        // Show the banner in its container
        AdBannerManager bannerManager2 = AdBannerManager.getInstance();
        bannerManager2.bindActivity(this);
        bannerManager2.showBanner(bannerView);

        // initStatusBar runs last on both paths through this method.
        initStatusBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_units;
    }

    @Override
    protected void initView() {
        // The fade animations are applied when the screen is set up.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        back.setOnClickListener(this::onBackClick);

        initBanner();
    }

}
