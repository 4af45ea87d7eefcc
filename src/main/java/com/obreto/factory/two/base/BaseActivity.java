package com.obreto.factory.two.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obreto.factory.two.ad.AdConfig;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Base of every screen: sets the layout, binds the views, then calls initView and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        activity = this;
        initView();
        loadData();
    }

    /** Light status bar with dark icons. */
    protected void initStatusBar() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    /** Shows the banner in the container while ads are on. */
    protected void initAdBanner(FrameLayout container) {
        if (AdConfig.skipAd) {
            return;
        }
        AdBannerManager manager = AdBannerManager.getInstance();
        manager.bindActivity(this);
        manager.setBannerEnabled(true);
        manager.showBanner(container);
    }
}
