package com.obreto.factory.two;

import android.content.Intent;

import com.obreto.factory.two.activity.MineActivity;
import com.obreto.factory.two.activity.UnitsActivity;
import com.obreto.factory.two.base.BaseActivity;

/**
 * Home screen: the entries of every job.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_units).setOnClickListener(v -> startActivity(new Intent(this, UnitsActivity.class)));
        findViewById(R.id.tv_mine).setOnClickListener(v -> startActivity(new Intent(this, MineActivity.class)));
    }
}
