/*
 * Moves the game to the background and back with a chosen absence and checks whether the return
 * splash opens.
 */
package com.jallerel.sdk;

import static com.jallerel.sdk.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallerel.hw.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Return from the background: initSdk() registers the callbacks with a 30 s limit. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    HuaweiAds sdk;
    ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        sdk = (HuaweiAds) CommonSdk.getInstance();
        // Consent is given before initSdk(), and the game is built afterwards so its creation is
        // counted.
        sdk.setPrivacy();
        sdk.initSdk();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(0);
    }

    /**
     * pause then stop brings startedCount to 0 and records backgroundTime; after the absence,
     * restart and start run the return check.
     */
    void away(long seconds) {
        game.pause().stop();
        idle(seconds * 1000);
        game.restart().start().resume();
    }

    @Test
    public void aLongAbsenceShowsTheReturnSplashOverTheGame() {
        assertEquals(1, sdk.getActivityCount());
        // 31 s exceeds the 30 s limit, so timeOut is set and the splash is started with NEED_JUMP
        // false.
        away(31);
        assertTrue(sdk.isTimeOut());
        Intent returnSplash = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), returnSplash.getComponent().getClassName());
        assertFalse(returnSplash.getBooleanExtra(CommonSdk.NEED_JUMP, true));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, returnSplash).setup().get();
        // The game was not destroyed, so the splash makes two live activities.
        assertEquals(2, sdk.getActivityCount());
        SplashActivityTest.assertReturnSplash(splash);
    }

    @Test
    public void aShortAbsenceOpensNothing() {
        // 10 s is within the limit: timeOut stays false and nothing is started.
        away(10);
        assertFalse(sdk.isTimeOut());
        assertNull(shadowOf(game.get()).getNextStartedActivity());
    }
}
