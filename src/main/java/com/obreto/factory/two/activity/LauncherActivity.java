/*
 * Splash screen that decides whether to show an opening ad and then moves on to MainActivity.
 * initView resets the shared AdConfig counters and requests the remote config. fetchAdConfig turns
 * ads on only for a successful reply with status "1", and retries on failure. On a reply, or after
 * the last retry, it calls scheduleLaunch, which waits one second before checkAdAndLaunch. That
 * method either goes straight to the main screen, or initializes analytics and the ad SDK and
 * loads a splash ad into mSplashContainer. Ad load errors, timeouts, skips and the end of the ad
 * all lead to startMainActivity, which opens the main screen and finishes this one.
 */
package com.obreto.factory.two.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obreto.factory.two.MainActivity;
import com.obreto.factory.two.R;
import com.obreto.factory.two.ad.AdConfig;
import com.obreto.factory.two.ad.AdManager;
import com.obreto.factory.two.base.BaseActivity;
import com.obreto.factory.two.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {

    /**
     * Counts requests sent so far, starting at 1. Trace: the first error sees 1 and retries with
     * 2, the second retries with 3, and the third sees 3 > 2 and launches. So at most three
     * requests are sent.
     */
    private int retryCount = 1;
    private TTAdNative adNative;
    /**
     * Filled by LauncherActivity_ViewBinding from splash_container. The splash ad view is placed
     * here.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    // 被带到前台时直接关闭，不重复启动
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

            return;
        }
        // Resets the shared ad counters before each config request. The brought-to-front path
        // returns before this, so it leaves them unchanged.
        AdConfig.adShowCount = 0;
        AdConfig.adClickCount = 0;
        fetchAdConfig();
    }

    @Override
    public void finish() {
        // super.finish runs first, and the zero transition then applies to every exit, including
        // startMainActivity and the brought-to-front case.
        super.finish();
        overridePendingTransition(0, 0); // 取消过渡动画
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before content is added, so both window calls come
        // ahead of super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        //移除广告view
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    private void fetchAdConfig() {
        // skipAd is forced on before every request, retries included, so ads stay off unless a
        // successful reply turns them back on.
        AdConfig.skipAd=true;
        RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
        // The config key is the app's package name.
        request.add("key", "com.obreto.factory.two");
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel data) {
                        // Ads are enabled only when code is 200, obj holds appName and status
                        // equals "1". Any other reply keeps skipAd true but still goes on to
                        // launch.
                        if (data.getCode() == 200) {
                            Map<String, String> datas = data.getObj();
                            if (datas != null && datas.containsKey("appName")) {
                                String status = datas.get("status");
                                if ("1".equals(status)) {
                                    // Copies the app name and the other ids from obj into
                                    // AdConfig. An absent key passes null to its setter.
                                    AdConfig.setAppName(datas.get("appName"));
                                    AdConfig.setHuaweiId(datas.get("huawei"));
                                    AdConfig.setVivoId(datas.get("vivo"));
                                    AdConfig.setXiaomiId(datas.get("xiaomi"));
                                    AdConfig.setOppoId(datas.get("oppo"));
                                    AdConfig.skipAd = false;
                                }
                            }
                        }
                        scheduleLaunch();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        if (retryCount > 2) {
                            scheduleLaunch();

                        } else {
                            // Each retry calls fetchAdConfig again, which resets skipAd and sends
                            // a fresh request.
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                });

    }

    private void scheduleLaunch() {
        // The Handler is bound to the calling thread's looper, which is the main thread here
        // because results are delivered there. After 1000 ms it runs checkAdAndLaunch on that
        // thread.
        new Handler().postDelayed(() -> {
                    checkAdAndLaunch();
                }
                , 1000);
    }

    private void checkAdAndLaunch() {
        // While skipAd is true, the ad path and analytics setup are both bypassed.
        if (!AdConfig.skipAd) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            TTAdSdk.InitCallback initCallback = new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    loadSplashAd();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    AdConfig.skipAd = true;
                    startMainActivity();
                }
            };
            // If the SDK is already initialized, the ad loads at once. Otherwise initSdk reports
            // through initCallback, whose failure sets skipAd and opens the main screen.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.initSdk(initCallback);
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        String appKey = "YOUR_UMENG_APP_KEY";
        // The channel comes from the channel string resource, and page statistics are collected
        // automatically.
        String channel = getString(R.string.channel);
        String preKey = "";
        UMConfigure.init(this, appKey
                , channel, UMConfigure.DEVICE_TYPE_PHONE, preKey);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void loadSplashAd() {
        //穿山甲开屏广告
        adNative = AdManager.getAdManager().createAdNative(this);
        // The slot uses the code id from AdConfig and asks for 1080x1920 images. The 3000 passed
        // to loadSplashAd is the load timeout in milliseconds, after which onTimeout fires.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setImageAcceptedSize(1080, 1920).build();
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                startMainActivity();
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    //skipAd 时禁止点击广告
                    if (AdConfig.skipAd) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // A user skip and the end of the countdown both lead to the main screen.
                    // Clicks and shows are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // The download listener is attached only to download-type ads.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean started = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!started) {
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000);
    }

    //跳入主页
    private void startMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        finish(); // 销毁启动页
    }


}
