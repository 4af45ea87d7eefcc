/*
 * Runs start-up with no activity named in advance: the launcher entry is resolved from the
 * manifest, its privacy prompt accepted, and each next screen built from the intent the previous
 * one started, ending with MainActivity showing its units entry. The config server gets one reply
 * whose obj is empty, and the printed lines trace which class each step reached.
 */
package com.obreto.factory.two;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its host would: the manifest's launcher activity, agree, then home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    @Test
    public void launcherActivityLeadsToTheHomeScreen() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{}}"));
            System.setProperty("rxhttp.baseUrl", server.url("/").toString());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Exactly one activity in this package may answer MAIN with the LAUNCHER category.
            assertEquals(1, found.size());
            main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
            Activity start = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
            System.out.println("started " + start.getClass().getSimpleName());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric does not open started activities, so the class named in the prompt's
            // intent is loaded and built by hand.
            Activity launcher = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
            System.out.println("agreed, then " + launcher.getClass().getSimpleName());
            Intent home = null;
            // Up to 300 rounds of 10 ms real sleep, for the network thread, plus 100 ms of looper
            // time, for delayed steps: about 3 s of waiting and 30 s of simulated time before
            // giving up.
            for (int i = 0; i < 300 && home == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                home = shadowOf(launcher).getNextStartedActivity();
            }
            assertNotNull("home screen opened", home);
            MainActivity a = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            assertTrue(a.findViewById(R.id.tv_units).isShown());
            System.out.println("home screen " + a.getClass().getSimpleName() + " shows " + a.getString(R.string.app_name));
        }
    }
}
