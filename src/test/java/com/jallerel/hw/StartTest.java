/*
 * Drives a first launch end to end: the launcher from the manifest shows a privacy dialog,
 * accepting it lets the splash run, and the splash then starts the game screen with an intent the
 * test feeds into GameActivity.
 */
package com.jallerel.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jallerel.sdk.Apps;
import com.jallerel.sdk.HuaweiAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.SECONDS;

/** The start: the host opens the manifest's launcher on a first launch and goes on to the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchAsksConsentThenOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the package manager rather than named, so the test follows
        // whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The privacy prompt is expected to be the newest dialog once the splash is set up.
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("== " + launcher.getSimpleName() + "\n" + Apps.screen(splash.getWindow().getDecorView())
                + "== dialog\n" + Apps.screen(privacy.getWindow().getDecorView()));
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.dialog_confirm).performClick();
        // Three seconds pass twice: the first leaves the splash ad on screen for the printout, the
        // second lets the splash start the next activity.
        ShadowLooper.idleMainLooper(3, SECONDS);
        System.out.println("== splash ad\n" + Apps.screen(splash.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper(3, SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HuaweiAds.TARGET_ACTIVITY, next.getComponent().getClassName());

        // The game is built from the exact intent the splash started.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, SECONDS);
        System.out.println("== " + game.getClass().getSimpleName() + "\n" + Apps.screen(game.getWindow().getDecorView()));
        // checkSign() is expected to report the sign-in that happened during start-up.
        assertTrue(game.sdk.checkSign());
    }
}
