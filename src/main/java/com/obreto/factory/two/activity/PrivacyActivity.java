/*
 * Shows one of three bundled HTML documents in a WebView under a matching title, picked by the int
 * extra type. Once a page finishes loading, JavaScript calls pass the company name, the app name
 * and a contact address into it. Launcher starts the screen with that extra.
 */
package com.obreto.factory.two.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obreto.factory.two.R;
import com.obreto.factory.two.ViewIds;
import com.obreto.factory.two.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Shared launcher with no state; the static start method delegates to it.
     */
    public static final Launcher launcher = new Launcher(null);
    private HashMap viewCache;

    /**
     * Opens this screen with the given type; initView turns type into the page that is shown.
     */
    public static final void start(Context context, int type) {
        launcher.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        ((QMUITopBarLayout) getView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        finish();
                    }
                });
        // A missing extra reads as 0, which shows the privacy policy.
        int intExtra = getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) getView(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // The page functions called in onPageFinished run only while JavaScript is enabled.
        settings.setJavaScriptEnabled(true);
        WebView webView2 = (WebView) getView(ViewIds.webView);
        webView2.setWebViewClient(new WebViewClient() {
            // Runs after each page load so the functions defined by the loaded page exist. The
            // three calls fill in the company name, the app name and a contact address, and no-op
            // callbacks discard their results.
            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                ((WebView) getView(ViewIds.webView)).evaluateJavascript("setCompany('" + getString(
                        R.string.companyname) + "')", CompanyScriptCallback.INSTANCE);
                ((WebView) getView(ViewIds.webView)).evaluateJavascript("textModify('" + getString(
                        R.string.app_name) + "')", AppNameScriptCallback.INSTANCE);
                ((WebView) getView(ViewIds.webView)).evaluateJavascript(
                        "setQQ('contact@support.example')", QqScriptCallback.INSTANCE);
            }
        });
        // Type 0 shows the privacy policy, 2 the purchase notice and any other value the user
        // agreement; for example, type 1 shows the user agreement.
        if (intExtra == 0) {
            ((QMUITopBarLayout) getView(ViewIds.topbar)).setTitle(
                    "隐私政策");
            ((WebView) getView(ViewIds.webView)).loadUrl(
                    "file:///android_asset/privacy_policy.html");
        } else if (intExtra == 2) {
            ((QMUITopBarLayout) getView(ViewIds.topbar)).setTitle(
                    "购买须知");
            ((WebView) getView(ViewIds.webView)).loadUrl(
                    "file:///android_asset/vip.html");
        } else {
            ((QMUITopBarLayout) getView(ViewIds.topbar)).setTitle(
                    "用户协议");
            ((WebView) getView(ViewIds.webView)).loadUrl(
                    "file:///android_asset/user_agreement.html");
        }
    }

    /**
     * Caches views per id as MjdwhsActivity does: the first lookup uses findViewById and later
     * ones use the map.
     */
    public View getView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        viewCache.put(Integer.valueOf(id), found);
        return found;
    }


    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does nothing on a null context; otherwise it starts PrivacyActivity with type as the int
         * extra named type, which initView reads.
         */
        public final void start(Context context, int type) {
            if (context == null) {
                return;
            }
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
        }
    }

}
