/*
 * Profile screen. The back image finishes the activity, and three rows route through viewClick to
 * the feedback screen or to PrivacyActivity with a mode of 1 or 0. Those rows get their click
 * listeners from MineActivity_ViewBinding, while back is wired by hand in initView.
 */
package com.obreto.factory.two.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreto.factory.two.R;
import com.obreto.factory.two.base.BaseActivity;

public class MineActivity extends BaseActivity {

    /**
     * The binding class must assign this before initView dereferences it.
     */
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        back.setOnClickListener(v -> onBackClicked(v));
    }

    @OnClick
    public void viewClick(View view) {
        // Ids other than these three are ignored. PrivacyActivity.start receives 1 for policy and
        // 0 for layoutPrivacy.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.start(this, 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(this, 0);
                break;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
}
