/*
 * Drives start-up under Robolectric: the privacy prompt in StartActivity, the remote config fetch
 * in LauncherActivity, then the home, profile, feedback and document screens. Each test gets a
 * fresh MockWebServer whose URL goes into the rxhttp.baseUrl system property before any activity
 * is built, so the launcher's config request lands there and its replies can be scripted. Started
 * screens are not opened for real: the tests pop each intent an activity started and build the
 * next activity themselves.
 */
package com.obreto.factory.two;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obreto.factory.two.activity.FeedbackActivity;
import com.obreto.factory.two.activity.LauncherActivity;
import com.obreto.factory.two.activity.MineActivity;
import com.obreto.factory.two.activity.PrivacyActivity;
import com.obreto.factory.two.activity.StartActivity;
import com.obreto.factory.two.activity.UnitsActivity;
import com.obreto.factory.two.ad.AdConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set in every test because each start binds a new port; a URL left from an earlier test
        // would point at a closed server.
        System.setProperty("rxhttp.baseUrl", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times. Each round runs the tasks already due on the main looper, then sleeps
     * 10 ms of real time so work on other threads, such as the HTTP call, can finish. That is at
     * least 5 s of sleeping before the final check fails the test with "timed out".
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Each call consumes the oldest intent the activity started and not yet read; returns its
     * target class name, or null once none is left.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Fails if the latest dialog is not showing and throws ClassCastException if it is not an
     * androidx AlertDialog.
     */
    static AlertDialog privacyDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    /**
     * The second StartActivity in the same test sees the stored agreement and starts the launcher
     * straight from setup, with no click.
     */
    @Test
    public void firstStartAsksAndAgreeingOpensTheLauncherOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LauncherActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    /**
     * Declining only finishes: nothing starts and the "agreed" flag in the "privacy" preferences
     * stays false, so the next StartActivity neither starts anything nor finishes.
     */
    @Test
    public void decliningClosesAndOpensNothingAndAsksAgainNextTime() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(start));
        assertTrue(start.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .getBoolean("agreed", false));
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(next(again));
        assertFalse(again.isFinishing());
    }

    /**
     * A 200 reply whose obj carries status "1" and an appName turns ads on; the request path
     * carries the package name as its key.
     */
    @Test
    public void anEnabledConfigTurnsAdsOnThenOpensHome() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"obj\":{\"appName\":\"转换\",\"status\":\"1\",\"huawei\":\"887001\",\"vivo\":\"887002\"}}"));
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/queryConfigByKey?key=com.obreto.factory.two", req.getPath());
        idleUntil(() -> !AdConfig.skipAd);
        assertEquals("转换", AdConfig.getAppName());
        assertEquals("887001", AdConfig.getCodeId());
        // Advances the paused main looper's clock by one second so delayed tasks run, including
        // the one that opens home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    /**
     * Each reply lacks one condition for ads: status is "0", appName is missing, or code is 500.
     * skipAd is static, so it must stay true after every reply in turn.
     */
    @Test
    public void repliesThatDoNotEnableAdsLeaveThemOff() throws Exception {
        String[] replies = {
                "{\"code\":200,\"obj\":{\"appName\":\"x\",\"status\":\"0\"}}",
                "{\"code\":200,\"obj\":{\"status\":\"1\"}}",
                "{\"code\":500,\"obj\":{\"appName\":\"x\",\"status\":\"1\"}}"};
        for (String reply : replies) {
            server.enqueue(new MockResponse().setBody(reply));
            LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            server.takeRequest(5, TimeUnit.SECONDS);
            // Waits until a task is queued on the main looper; home must not be started then, only
            // after one more second of looper time.
            idleUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            assertNull(reply, next(a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(reply, AdConfig.skipAd);
            assertEquals(reply, MainActivity.class.getName(), next(a));
        }
    }

    /**
     * After three HTTP 500 responses and a queued task, one second of looper time must bring no
     * fourth request, leave ads off and still open home.
     */
    @Test
    public void aFailingRequestIsTriedThreeTimesThenHomeOpens() throws Exception {
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setResponseCode(500));
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idleUntil(() -> server.getRequestCount() == 3
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, server.getRequestCount());
        assertTrue(AdConfig.skipAd);
        assertEquals(MainActivity.class.getName(), next(a));
    }

    /**
     * With FLAG_ACTIVITY_BROUGHT_TO_FRONT the launcher finishes during setup and sends no config
     * request.
     */
    @Test
    public void broughtToFrontTheLauncherClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void homeOpensConvertersAndProfile() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_units).performClick();
        assertEquals(UnitsActivity.class.getName(), next(a));
        a.findViewById(R.id.tv_mine).performClick();
        assertEquals(MineActivity.class.getName(), next(a));
    }

    @Test
    public void profileOpensFeedbackAndDocumentsAndBackCloses() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        a.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(a));
        // policy must ask PrivacyActivity for type 1 and layoutPrivacy for type 0; the -1 default
        // makes a missing extra fail.
        int[] ids = {R.id.policy, R.id.layoutPrivacy};
        int[] types = {1, 0};
        for (int i = 0; i < ids.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", -1));
        }
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.submitButton).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * For types 0, 1 and 2 the title and the asset page loaded must match the same index of the
     * two arrays.
     */
    @Test
    public void documentsShowTheirTitleAndAreFilledInAfterLoading() {
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        for (int type = 0; type < 3; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
            PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(titles[type], ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
            WebView web = a.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type], shadowOf(web).getLastLoadedUrl());
            // The shadow WebView loads nothing, so the client's onPageFinished is called by hand;
            // the activity must answer by evaluating a setQQ script.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals("setQQ('contact@support.example')", shadowOf(web).getLastEvaluatedJavascript());
        }
    }
}
