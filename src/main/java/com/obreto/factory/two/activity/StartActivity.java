/*
 * Entry screen that routes through the privacy dialog. If PrivacyDialog.showPrivacy returns false,
 * LauncherActivity starts at once and this screen finishes. Otherwise the listener decides: the
 * positive choice opens LauncherActivity and finishes this screen, and the negative choice only
 * finishes it.
 */
package com.obreto.factory.two.activity;

import com.obreto.factory.two.R;
import com.obreto.factory.two.base.BaseActivity;
import com.obreto.factory.two.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected void initView() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                        StartActivity.this,
                        LauncherActivity.class,
                        new Pair[0]
                );
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

        })) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
}
