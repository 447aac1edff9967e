/*
 * Drives SplashActivity under Robolectric, moving the paused main looper forward by hand with idle
 * so that each timed step is reached exactly. Tests pass the NEED_JUMP extra: true for a launch
 * that should go on to GameActivity, false for a return visit that should only finish. launch
 * calls setPrivacy first so no consent dialog appears; declinedConsentEndsTheProcess skips it to
 * get that dialog. SplashView.answerDelay is static, so tearDown resets it.
 */
package com.jallerel.sdk;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hms.ads.splash.SplashView;
import com.jallerel.hw.GameActivity;
import com.jallerel.hw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    HuaweiAds sdk;

    @Before
    public void setUp() {
        sdk = (HuaweiAds) CommonSdk.getInstance();
    }

    @After
    public void tearDown() {
        // Without this reset, the 60 s delay set by one test would carry into later tests through
        // the static field.
        SplashView.answerDelay = 0;
    }

    static ActivityController<SplashActivity> splash(boolean needJump) {
        // Builds the activity without creating it, so callers choose when to run setup;
        // landscapeReturnShowsAnInterstitial uses this to set orientation first.
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(CommonSdk.NEED_JUMP, needJump));
    }

    SplashActivity launch(boolean needJump) {
        sdk.setPrivacy();
        return splash(needJump).setup().get();
    }

    /**
     * Runs the main-looper tasks due within ms milliseconds and moves the clock that far; idle(0)
     * runs only what is due now.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    static void assertOpened(Activity activity, Class<?> target) {
        // This is null when nothing was started, and then the next line throws, so callers use it
        // only where a start is expected.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A return splash shows its ad and then finishes without starting the game again. */
    static void assertReturnSplash(SplashActivity activity) {
        // A return visit requests the ad without the 3 s panel of a jump launch, and with
        // answerDelay 0 the answer is due at once, so 10 ms shows the ad.
        idle(10);
        assertTrue(activity.splashView.isShown());
        // SplashView posts onAdDismissed SHOW_TIME ms after the ad shows.
        idle(SplashView.SHOW_TIME);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declinedConsentEndsTheProcess() {
        splash(true).setup();
        // The consent dialog is up because setPrivacy was not called, and its cancel button ends
        // the process.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void splashAdShowsOverTheHealthPanelThenOpensTheGame() {
        SplashActivity activity = launch(true);
        assertNull(ShadowDialog.getLatestDialog());
        // The health panel is still up at 2.5 s and gone at 3 s, when the splash ad takes its
        // place in splash_ad_container.
        idle(2500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.health).getVisibility());
        idle(500);
        assertEquals(View.GONE, activity.findViewById(R.id.health).getVisibility());
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        SplashView ad = (SplashView) container.getChildAt(0);
        assertEquals("splash01", ad.getAdId());
        // The ad is requested in portrait, and the default splash type puts it over the
        // splash_holder1 slogan.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ad.getOrientation());
        assertEquals(R.drawable.splash_holder1, shadowOf(ad.getBackground()).getCreatedFromResId());
        // Back is consumed while the ad shows; the game opens only after the dismissal, SHOW_TIME
        // later.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(SplashView.SHOW_TIME);
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void splashTypeChoosesTheSloganAndTestAdsTheTestId() {
        // Splash type "2" picks splash_holder3 where the default picked splash_holder1, and
        // use_test_ad replaces splash01 with the test ad id.
        sdk.splashType = "2";
        sdk.use_test_ad = true;
        SplashActivity activity = launch(true);
        idle(3000);
        SplashView ad = activity.splashView;
        assertEquals(R.drawable.splash_holder3, shadowOf(ad.getBackground()).getCreatedFromResId());
        assertEquals("testq6zq98hecj", ad.getAdId());
    }

    @Test
    public void emptySplashIdGoesStraightOn() {
        // An empty id makes the load fail, so the container is hidden and the game opens by 3 s
        // with no ad.
        HuaweiAds.splashId = "";
        SplashActivity activity = launch(true);
        idle(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_ad_container).getVisibility());
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void failedLoadOpensTheGame() {
        SplashActivity activity = launch(true);
        // The id is emptied after launch and the ad is requested again by hand; the failure is due
        // at once, so idle(0) reaches the game.
        HuaweiAds.splashId = "";
        activity.initSplashAd();
        idle(0);
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void noAnswerWithinFiveSecondsOpensTheGame() {
        // Keeps the answer from ever coming. At 3000 + 4700 ms the 5 s timeout counted after the
        // panel has not fired yet, and 300 ms more reaches it.
        SplashView.answerDelay = 60000;
        SplashActivity activity = launch(true);
        idle(3000 + 4700);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(300);
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void ageTagPromptHoldsTheJumpUntilItsConfirm() {
        HuaweiAds.splashId = "";
        SplashActivity activity = launch(true);
        ImageView ageTag = activity.findViewById(R.id.age_tag);
        assertEquals(SplashActivity.AGE_TAG[sdk.getAgeLevel()], shadowOf(ageTag.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_company).getVisibility());
        // The open age prompt holds the jump: the failed load at 3 s starts nothing, and the
        // prompt's confirm button then opens the game.
        ageTag.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        idle(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        prompt.findViewById(R.id.dialog_confirm).performClick();
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void aTimeoutWhileTheAgePromptIsOpenJumpsOnItsConfirm() {
        // The same hold applies to the timeout: at 8 s nothing has started until the prompt is
        // confirmed.
        SplashView.answerDelay = 60000;
        SplashActivity activity = launch(true);
        activity.findViewById(R.id.age_tag).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        idle(3000 + 5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        prompt.findViewById(R.id.dialog_confirm).performClick();
        assertOpened(activity, GameActivity.class);
    }

    @Test
    public void comingBackAfterLeavingForTheAdOpensTheGame() {
        sdk.setPrivacy();
        ActivityController<SplashActivity> controller = splash(true).setup();
        idle(3000);
        // Leaving after the ad has shown and coming back opens the game on resume, with no further
        // idling.
        controller.pause().stop();
        controller.restart().resume();
        assertOpened(controller.get(), GameActivity.class);
    }

    @Test
    public void gameValuesChooseTheAgeTagAndHideAnEmptyCompanyLine() {
        // The first ad id is the splash id; age level 2 selects age_tag3, and an empty company
        // string hides tv_company.
        sdk = new HuaweiAds(RuntimeEnvironment.getApplication(), new String[]{"splash01", "", "", ""}) {
            @Override
            public int getAgeLevel() {
                return 2;
            }

            @Override
            public String getCompanyInfo() {
                return "";
            }
        };
        SplashActivity activity = launch(true);
        ImageView ageTag = activity.findViewById(R.id.age_tag);
        assertEquals(R.drawable.age_tag3, shadowOf(ageTag.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_company).getVisibility());
    }

    @Test
    public void returnVisitShowsTheSplashWithoutRestartingTheGame() {
        assertReturnSplash(launch(false));
    }

    @Test
    public void landscapeReturnShowsAnInterstitial() {
        sdk.setPrivacy();
        // A running GameActivity makes this a return to the game, and the orientation is set
        // before setup so that onCreate already sees landscape.
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(0);
        ActivityController<SplashActivity> controller = splash(false);
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SplashActivity activity = controller.setup().get();
        idle(0);
        // The interstitial is recorded by a nonzero getInterLastTime, and no SplashView is built.
        assertTrue(sdk.getInterLastTime() > 0);
        assertNull(activity.splashView);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoShowingFinishesAtOnce() {
        // While a video is showing, a return visit finishes during setup and never builds a splash
        // view.
        sdk.isVideoShowed = true;
        SplashActivity activity = launch(false);
        assertTrue(activity.isFinishing());
        idle(10);
        assertNull(activity.splashView);
    }

    @Test
    public void withTheGameAliveALaunchForwardsToIt() {
        // With the callback registered and GameActivity created, a jump launch forwards to the
        // game during setup, before any idle.
        sdk.registerLifecycleCallback(30);
        sdk.setPrivacy();
        Robolectric.buildActivity(GameActivity.class).setup();
        SplashActivity activity = launch(true);
        assertOpened(activity, GameActivity.class);
    }
}
