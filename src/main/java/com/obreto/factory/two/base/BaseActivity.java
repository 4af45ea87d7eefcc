package com.obreto.factory.two.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obreto.factory.two.ad.AdConfig;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets the layout, binds the views, then calls initView and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    private QMUITipDialog loading;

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

    /** QMUI's default skin colours the screen's top bar while it shows. */
    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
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

    /** A loading dialog with the message, until hideLoading. */
    protected void showLoading(String message) {
        hideLoading();
        loading = showTip(QMUITipDialog.Builder.ICON_TYPE_LOADING, message);
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /** Keeps the view's content below the status bar. */
    protected void setupStatusBarPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + QMUIStatusBarHelper.getStatusbarHeight(this),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** A short tip shown over the screen, gone after 1.5 seconds. */
    protected void showTopBarTip(QMUITopBarLayout topBar, String tip) {
        topBar.postDelayed(showTip(QMUITipDialog.Builder.ICON_TYPE_INFO, tip)::dismiss, 1500);
    }

    private QMUITipDialog showTip(int iconType, String word) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(word).create();
        dialog.show();
        return dialog;
    }
}
