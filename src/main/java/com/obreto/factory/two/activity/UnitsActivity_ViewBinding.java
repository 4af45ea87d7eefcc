package com.obreto.factory.two.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.obreto.factory.two.R;

/**
 * Wires UnitsActivity's bound fields and its icon click handler to the inflated layout.
 */
public class UnitsActivity_ViewBinding implements Unbinder {
    public UnitsActivity_ViewBinding(UnitsActivity unitsActivity, View view) {
        unitsActivity.back = c.c(view, R.id.back, "field 'back'", ImageView.class);
        unitsActivity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // All five icons forward to the same onClick, which picks the target screen by view id.
        View weightView = c.b(view, R.id.iv_weight, "method 'onClick'");
        weightView.setOnClickListener(new b() {

            @Override
            public void a(View v) {
                unitsActivity.onClick(v);
            }
        });
        View areaView = c.b(view, R.id.iv_area, "method 'onClick'");
        areaView.setOnClickListener(new b() {

            @Override
            public void a(View v) {
                unitsActivity.onClick(v);
            }
        });
        View lengthView = c.b(view, R.id.iv_length, "method 'onClick'");
        lengthView.setOnClickListener(new b() {

            @Override
            public void a(View v) {
                unitsActivity.onClick(v);
            }
        });
        View volumeView = c.b(view, R.id.iv_volume, "method 'onClick'");
        volumeView.setOnClickListener(new b() {

            @Override
            public void a(View v) {
                unitsActivity.onClick(v);
            }
        });
        View timeView = c.b(view, R.id.iv_time, "method 'onClick'");
        timeView.setOnClickListener(new b() {

            @Override
            public void a(View v) {
                unitsActivity.onClick(v);
            }
        });
    }
}
