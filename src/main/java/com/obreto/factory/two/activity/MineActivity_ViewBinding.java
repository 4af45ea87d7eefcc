/*
 * Binds MineActivity's views from a root view. It assigns back and gives the feedback, policy and
 * layoutPrivacy views listeners that forward each click to viewClick. ButterKnife's
 * DebouncingOnClickListener ignores rapid repeat clicks.
 */
package com.obreto.factory.two.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.factory.two.R;

public class MineActivity_ViewBinding implements Unbinder {

    public MineActivity_ViewBinding(MineActivity target, View source) {
        // The findRequired calls throw if an id is missing from source, so the layout must contain
        // all four views.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
         View view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
         view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.viewClick(clicked);
             }
        });
        view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
