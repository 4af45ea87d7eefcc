package com.obreto.factory.two.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows or hides the banner container of the bound screen; callers ask only while ads are on. The
 * ad service itself is not part of this app, so an enabled banner shows an empty container.
 */
public final class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();
    private Activity activity;
    private boolean bannerEnabled = true;

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerEnabled(boolean enabled) {
        this.bannerEnabled = enabled;
    }

    public void showBanner(FrameLayout container) {
        boolean show = bannerEnabled && activity != null && !activity.isFinishing();
        container.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
