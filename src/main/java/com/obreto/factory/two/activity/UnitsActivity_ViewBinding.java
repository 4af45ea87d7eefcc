/*
 * Binds UnitsActivity's views. The constructor fills back and bannerView with views of the
 * expected types from the given root view, and sends taps on the five converter image views to
 * UnitsActivity.onClick. ButterKnife's findRequiredView and findRequiredViewAsType throw when an
 * id is missing, so the layout must contain every id. Each tap goes through a
 * DebouncingOnClickListener, which filters out rapid repeated clicks before calling doClick.
 */
package com.obreto.factory.two.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.factory.two.R;

public class UnitsActivity_ViewBinding implements Unbinder {
    public UnitsActivity_ViewBinding(UnitsActivity unitsActivity, View view) {
        // The quoted descriptions appear only in the error that is raised when a view is missing
        // or has the wrong type.
        unitsActivity.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
        unitsActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        View weightView = Utils.findRequiredView(view, R.id.iv_weight, "method 'onClick'");
        weightView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                unitsActivity.onClick(v);
            }
        });
        View areaView = Utils.findRequiredView(view, R.id.iv_area, "method 'onClick'");
        areaView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                unitsActivity.onClick(v);
            }
        });
        View lengthView = Utils.findRequiredView(view, R.id.iv_length, "method 'onClick'");
        lengthView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                unitsActivity.onClick(v);
            }
        });
        View volumeView = Utils.findRequiredView(view, R.id.iv_volume, "method 'onClick'");
        volumeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                unitsActivity.onClick(v);
            }
        });
        View timeView = Utils.findRequiredView(view, R.id.iv_time, "method 'onClick'");
        timeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                unitsActivity.onClick(v);
            }
        });
    }

    /**
     * unbind is empty, so the bound fields and click listeners stay in place after it is called.
     */
    @Override
    public void unbind() {
    }
}
