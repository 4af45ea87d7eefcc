/*
 * Home screen menu: three buttons open the media picker in single-select mode with 1, 2 or 3, and
 * its callback forwards the first picked item to the matching screen. The units and profile
 * buttons start their screens directly. BaseActivity inflates activity_main before initView runs,
 * so the findViewById calls here find their views.
 */
package com.obreto.factory.two;

import android.content.Intent;

import com.obreto.factory.two.activity.AudiosActivity;
import com.obreto.factory.two.activity.MineActivity;
import com.obreto.factory.two.activity.PicActivity;
import com.obreto.factory.two.activity.PickerMediaActivity;
import com.obreto.factory.two.activity.SpzmActivity;
import com.obreto.factory.two.activity.UnitsActivity;
import com.obreto.factory.two.base.BaseActivity;

/**
 * Home screen: image, video and audio conversion, the unit converters and the profile.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // list.get(0) assumes the picker calls back with at least one item; the same number 1 is
        // passed on to PicActivity.
        findViewById(R.id.tv_pic).setOnClickListener(v -> PickerMediaActivity.launchSingle(this, 1,
                list -> PicActivity.Companion.launch(this, 1, list.get(0))));
        findViewById(R.id.tv_video).setOnClickListener(v -> PickerMediaActivity.launchSingle(this, 2,
                list -> SpzmActivity.Launcher.start2(this, 2, list.get(0))));
        // The picked item goes in as a Parcelable extra under the key "MediaModel", and the
        // receiving screen must read that same key.
        findViewById(R.id.tv_audio).setOnClickListener(v -> PickerMediaActivity.launchSingle(this, 3,
                list -> startActivity(new Intent(this, AudiosActivity.class).putExtra("MediaModel", list.get(0)))));
        findViewById(R.id.tv_units).setOnClickListener(v -> startActivity(new Intent(this, UnitsActivity.class)));
        findViewById(R.id.tv_mine).setOnClickListener(v -> startActivity(new Intent(this, MineActivity.class)));
    }
}
