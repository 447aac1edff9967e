/*
 * Starts GameActivity through a Robolectric controller and checks what the SDK does at each stage:
 * loading dialog and layout on create, sign-in and buoy after resume, plus failure paths driven by
 * static failure fields on the HMS test classes. The fields are set before start() and cleared in
 * tearDown so no test carries them into the next.
 */
package com.jallerel.sdk;

import static com.jallerel.sdk.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.jallerel.hw.GameActivity;
import com.jallerel.hw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** Game init, sign-in, update check, permission screens and lifecycle, from the game's screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    HuaweiAds sdk;
    ActivityController<GameActivity> controller;
    /**
     * Saved so tearDown can restore the brand that the permission test overwrites.
     */
    String brand = Build.BRAND;

    @Before
    public void setUp() {
        sdk = (HuaweiAds) CommonSdk.getInstance();
        // Built but not started, so each test chooses how far the lifecycle goes.
        controller = Robolectric.buildActivity(GameActivity.class);
    }

    @After
    public void tearDown() {
        AccountAuthService.signInFailure = null;
        JosAppsClient.initFailure = null;
        PlayersClient.failure = null;
        AppUpdateClient.newVersion = null;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    GameActivity start() {
        GameActivity game = controller.setup().get();
        // Runs create through resume, then lets pending work finish.
        idle(0);
        return game;
    }

    @Test
    public void initSignsInBehindTheLoadingDialog() {
        // Only onCreate has run, so the loading dialog is still up; the container and banner rules
        // are already in place.
        GameActivity game = controller.create().get();
        assertTrue(sdk.loadingDialog.isShowing());
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertEquals(game.findViewById(android.R.id.content), sdk.mFeedContainer.getParent());
        assertTrue(sdk.bannerParams.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        // After the remaining steps and pending work, sign-in has finished, the loading dialog is
        // released and set to null, and the buoy is shown.
        controller.start().resume().visible();
        idle(0);
        assertTrue(sdk.isSignIn);
        assertNull(sdk.loadingDialog);
        assertTrue(Games.getBuoyClient(game).shown);
        // No update AlertDialog appears without a new version.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aFailedInitDropsTheLoadingDialog() {
        // A failing init still releases the loading dialog and leaves sdkInited and isSignIn
        // false.
        JosAppsClient.initFailure = new ApiException(7401);
        start();
        assertNull(sdk.loadingDialog);
        assertFalse(sdk.sdkInited);
        assertFalse(sdk.isSignIn);
    }

    @Test
    public void aFailedPlayerLookupLeavesThePlayerOut() {
        PlayersClient.failure = new ApiException(7001);
        start();
        assertNull(sdk.loadingDialog);
        assertFalse(sdk.isSignIn);
    }

    @Test
    public void aFailedSilentSignInOpensTheSignInScreenWhoseResultSignsIn() {
        // Silent sign-in fails, so the SDK opens the sign-in screen for a result with request code
        // 3000.
        AccountAuthService.signInFailure = new ApiException(2001);
        GameActivity game = start();
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(AccountAuthService.SIGN_IN_ACTION, signIn.intent.getAction());
        assertEquals(3000, signIn.requestCode);

        // Missing data, an empty result and status 2002 each leave the player signed out; only
        // status 0 with an account signs in.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", ""));
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{'status':2002}"));
        idle(0);
        assertFalse(sdk.isSignIn);
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{'status':0,'account':{'displayName':'P'}}"));
        idle(0);
        assertTrue(sdk.isSignIn);
    }

    @Test
    public void checkSignAsksToSignInUntilSignedIn() {
        // checkSign() returns false and shows a prompt while signed out; once the failure is
        // cleared, confirming leads to a signed-in state.
        AccountAuthService.signInFailure = new ApiException(2001);
        start();
        assertFalse(sdk.checkSign());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录账号", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        AccountAuthService.signInFailure = null;
        prompt.findViewById(R.id.dialog_confirm).performClick();
        idle(0);
        assertTrue(sdk.checkSign());
    }

    @Test
    public void aNewVersionShowsTheUpdateDialog() {
        // Any upgrade info makes the start-up check show an AlertDialog.
        AppUpdateClient.newVersion = new ApkUpgradeInfo();
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void thePermissionDialogOpensTheBrandsPermissionScreen() {
        GameActivity game = start();
        HuaweiAds.showPermissionDialog(game, "需要存储权限");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要存储权限", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Confirm opens the app details settings for this package, the default target.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent details = shadowOf(game).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.jallerel.hw", details.getDataString());

        // Two other brand values each get their own permission screen intent.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        HuaweiAds.showPermissionSetting(game);
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(game).getNextStartedActivity().getAction());
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HONOR");
        HuaweiAds.showPermissionSetting(game);
        assertEquals("com.huawei.systemmanager", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());

        // When the explicit brand screen cannot be started, the call falls back to the app details
        // settings.
        HuaweiAds.showPermissionSetting(new ContextWrapper(game) {
            @Override
            public void startActivity(Intent intent) {
                if (intent.getComponent() != null)
                    throw new ActivityNotFoundException();
                super.startActivity(intent);
            }
        });
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void lifecycleReachesTheBuoyAndTheBanner() {
        GameActivity game = start();
        // pause hides the buoy and resume shows it again; destroy reaches the banner view.
        controller.pause();
        assertFalse(Games.getBuoyClient(game).shown);
        controller.resume();
        assertTrue(Games.getBuoyClient(game).shown);
        controller.pause().stop().destroy();
        assertTrue(sdk.bannerView.isDestroyed());
    }

    @Test
    public void antiAddictionExitEndsTheGame() {
        start();
        // The exit callback registered during start-up kills this process.
        JosAppsClient.antiAddictionCallback.onExit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
