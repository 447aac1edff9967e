/*
 * Checks the shared HuaweiAds object from CommonSdk against StandInServer. Each test writes the
 * server's switch JSON, calls initSdk, then uses await to wait for one field the answer sets
 * before asserting the rest. setUp saves the server's switches and tearDown restores them, so one
 * test's JSON never reaches another. await polls on the test thread, so the assertions hold
 * however late the answer is applied.
 */
package com.jallerel.sdk;

import static com.jallerel.sdk.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallerel.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Remote switches, SDK init and events, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    HuaweiAds sdk;
    StandInServer server;
    /**
     * The switch JSON the server held before the test; tearDown writes it back.
     */
    String shipped;

    @Before
    public void setUp() throws Exception {
        sdk = (HuaweiAds) CommonSdk.getInstance();
        server = Apps.server();
        shipped = server.switches;
    }

    @After
    public void tearDown() {
        server.switches = shipped;
    }

    /**
     * Checks up to 100 times, 50 ms apart (about 5 s), then asserts once more, so a condition that
     * never comes true fails the test instead of hanging it.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void remoteSwitchesSetThisVersionsValues() throws Exception {
        // Several settings come under two keys, and the assertions show which one wins: hw_bt '1'
        // against hw1_bt '2' leaves bannerType "2", hw_sp '2' against hw1_sp '1' gives splash type
        // 1, and switch_huawei '0' against switch_com.jallerel.hw_huawei '1' leaves switchOpen
        // true.
        server.switches = "{'com.jallerel.hw1':'0','com.jallerel.hw1_test':'1','com.jallerel.hw1_review':'1',"
                + "'com.jallerel.hw1_banner':'0','com.jallerel.hw_bt':'1','com.jallerel.hw1_bt':'2',"
                + "'com.jallerel.hw_sp':'2','com.jallerel.hw1_sp':'1','com.jallerel.hw_rsp':'1',"
                + "'com.jallerel.hw1_inter':'60','switch_huawei':'0','switch_com.jallerel.hw_huawei':'1',"
                + "'com.jallerel.hw1_reward':'0','com.jallerel.hw1_comment':'1'}";
        sdk.initSdk();
        // Only commentOpen is waited for, and the other fields are read straight after, so they
        // must be set in the same pass.
        await(() -> sdk.commentOpen);
        assertFalse(sdk.isAdOpen());
        assertFalse(sdk.showInterAd());
        assertTrue(sdk.useTestAd());
        assertTrue(sdk.isInReview);
        assertFalse(sdk.bannerOpen);
        assertEquals("2", sdk.bannerType);
        assertEquals(1, sdk.getSplashType());
        assertFalse(sdk.useSplashPortrait());
        assertEquals("1", sdk.getReturnSplashType());
        // '60' arrives as the int 60, against the default of 30 seen in
        // missingKeysLeaveTheDefaults.
        assertEquals(60, sdk.inter_time);
        assertTrue(sdk.switchOpen);
        assertFalse(sdk.rewardOpen);
    }

    @Test
    public void missingKeysLeaveTheDefaults() throws Exception {
        server.switches = "{'com.jallerel.hw1_test':'1'}";
        sdk.initSdk();
        // Waiting on the one key sent shows the answer was applied before the untouched defaults
        // are checked: ads open, portrait splash and 30 between interstitials.
        await(sdk::useTestAd);
        assertTrue(sdk.isAdOpen());
        assertTrue(sdk.useSplashPortrait());
        assertEquals(30, sdk.inter_time);
    }

    @Test
    public void anUnreachableServerLeavesTheDefaults() throws Exception {
        // Points the fetch at a loopback port where nothing is expected to answer, so the request
        // fails.
        HuaweiAds.JSON_URL = "http://127.0.0.1:9/app/china2.json";
        sdk.initSdk();
        // A fixed half-second wait, because a failure changes no field that await could poll.
        Thread.sleep(500);
        assertTrue(sdk.isAdOpen());
        assertFalse(sdk.useTestAd());
        assertEquals(0, sdk.getSplashType());
    }

    @Test
    public void initMarksTheFirstLaunchAndKeepsTheInstallTime() throws Exception {
        sdk.initSdk();
        // The first_in preference reads as true while it is absent, and initSdk turns it false.
        await(() -> !sdk.sharedPreferences.getBoolean("first_in", true));
        assertFalse(sdk.isOldUser());
        // Moves Robolectric's clock 86,400,001 ms, just over a day past the install time kept at
        // init, after which isOldUser turns true.
        idle(24 * 3600 * 1000 + 1);
        assertTrue(sdk.isOldUser());
    }

    @Test
    public void adEventsReachTheCloudFunctionOnceSendingIsOn() throws Exception {
        sdk.initSdk();
        int before = server.calls.size();
        // Before setSendToService, an event adds nothing to the server's call log.
        sdk.onAdEvent("video", "3", "0");
        assertEquals(before, server.calls.size());

        sdk.setSendToService();
        sdk.onAdEvent("video", "3", "0");
        // This is the first call logged once sending is on. It carries the package, the SDK's
        // oaid, and the three onAdEvent arguments under video, pass_level and first_in.
        JSONObject call = new JSONObject(server.calls.get(before));
        assertEquals("com.jallerel.hw", call.getString("pkg"));
        assertEquals(sdk.oaid, call.getString("oaid"));
        assertEquals("video", call.getString("video"));
        assertEquals("3", call.getString("pass_level"));
        assertEquals("0", call.getString("first_in"));
    }
}
