/*
 * Runs a feedback screen whose only behaviour is navigation. The top bar gets a title and a back
 * button that finishes the activity. The submit button shows a thank-you toast and then finishes
 * as well. Views are fetched through getCachedView, which fills a lazily created map on the first
 * request for each id.
 */
package com.obreto.factory.two.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obreto.factory.two.R;
import com.obreto.factory.two.ViewIds;
import com.obreto.factory.two.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * 反馈页
 */
public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topBar)).setTitle("给点意见");
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((Button) this.getCachedView(ViewIds.submitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    // 缓存 findViewById 的结果
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed ids. A null from findViewById is stored too, so an id missing from the
        // layout is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
