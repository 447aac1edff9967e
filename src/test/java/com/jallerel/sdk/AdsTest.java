/*
 * Exercises the banner, native, interstitial and reward ads from a running GameActivity. Most
 * tests use the SDK that App created; start(…) with ids builds a fresh HuaweiAds, which replaces
 * the shared instance before GameActivity fetches it. idle(ms) from SplashActivityTest lets the
 * given milliseconds pass so ad loads and timers complete.
 */
package com.jallerel.sdk;

import static com.jallerel.sdk.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.jallerel.hw.GameActivity;
import com.jallerel.hw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In-game ads through the ad stand-ins, from the game's screen after init(…) and initAd(). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Initialised before each test from the instance App created; start(…) may reassign it.
     */
    HuaweiAds sdk = (HuaweiAds) CommonSdk.getInstance();
    GameActivity game;

    @After
    public void tearDown() {
        // Resets the static switch a test may have turned on.
        NativeAdLoader.appDownloadAds = false;
        sdk.isPause = true; // stops the native banner timer
    }

    void start(String... adIds) {
        // The new object becomes CommonSdk's instance, so the GameActivity built next picks it up.
        if (adIds.length > 0)
            sdk = new HuaweiAds(RuntimeEnvironment.getApplication(), adIds);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(0);
    }

    NativeView nativeBanner() {
        // The native banner is expected as the container's first child.
        return (NativeView) sdk.mBannerContainer.getChildAt(0);
    }

    @Test
    public void initAdLoadsTheBannerInterstitialAndRewardOnce() {
        start();
        BannerView banner = sdk.bannerView;
        assertEquals("banner01", banner.getAdId());
        assertEquals(View.VISIBLE, sdk.mBannerContainer.getVisibility());
        assertEquals(View.VISIBLE, sdk.maskView.getVisibility());
        assertTrue(sdk.isInterAdReady);
        // A second initAd() must not replace the banner already loaded.
        sdk.initAd();
        idle(0);
        assertSame(banner, sdk.bannerView);
        assertTrue(sdk.showRewardAd());
    }

    @Test
    public void testAdsUseTheTestIdAndTheBannerMoves() {
        sdk.use_test_ad = true;
        start();
        assertEquals("testw6vs28auh3", sdk.bannerView.getAdId());
        sdk.changeBannerPosition(false);
        // getRule returns 0 for a rule that is not set, so the banner moved from bottom to top.
        assertEquals(0, sdk.bannerParams.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertTrue(sdk.bannerParams.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);
        // Moving keeps the same BannerView as the container's first child.
        assertSame(sdk.bannerView, sdk.mBannerContainer.getChildAt(0));
    }

    @Test
    public void nativeBannerFillsItsLayoutAndClosesForNewUsers() throws Exception {
        // The fifth id is the native banner id; the first four fill splash, banner, interstitial
        // and reward.
        start("splash01", "banner01", "inter01", "reward01", "native01");
        sdk.initSdk();
        Thread.sleep(1200);
        idle(0);
        NativeView ad = nativeBanner();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) ad.getChildAt(0)).getOrientation());
        assertEquals("Ad native01", ((TextView) ad.getTitleView()).getText().toString());
        assertEquals("Open", ((TextView) ad.getCallToActionView()).getText().toString());
        // For an ad that is not a download, the download button and source row stay hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.app_download_btn).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_source_layout).getVisibility());
        // Closing empties the container and sets removeBanner.
        ad.findViewById(R.id.btn_close).performClick();
        assertEquals(0, sdk.mBannerContainer.getChildCount());
        assertTrue(sdk.removeBanner);
    }

    @Test
    public void appDownloadAdsShowTheDownloadButtonAndTheAppsPages() {
        NativeAdLoader.appDownloadAds = true;
        start("splash01", "banner01", "inter01", "reward01", "x-native01");
        sdk.loadNativeBannerAd();
        idle(0);
        NativeView ad = nativeBanner();
        // A download ad uses the horizontal layout and the download button in place of the
        // call-to-action.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ad.getChildAt(0)).getOrientation());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.app_download_btn)).getText().toString());
        assertEquals(View.GONE, ad.getCallToActionView().getVisibility());
        assertEquals("版本:1.0", ((TextView) ad.findViewById(R.id.ad_app_version)).getText().toString());
        // Each link opens an appmarket URI carrying the ad id.
        ad.findViewById(R.id.ad_privacy).performClick();
        assertEquals("appmarket://privacy?ad=native01", shadowOf(game).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.ad_permission).performClick();
        assertEquals("appmarket://permission?ad=native01", shadowOf(game).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.ad_detail).performClick();
        assertEquals("appmarket://detail?ad=native01", shadowOf(game).getNextStartedActivity().getDataString());
        ad.dislike();
        assertEquals(0, sdk.mBannerContainer.getChildCount());
    }

    @Test
    public void threeNativeFailuresFallBackToTheBannerAndStop() {
        start("splash01", "banner01", "inter01", "reward01", "native01");
        // An empty id makes every native load fail; each of the first three failures builds a new
        // BannerView, and the fourth attempt changes nothing.
        sdk.nativeBannerId = "";
        for (int i = 0; i < 3; i++) {
            BannerView before = sdk.bannerView;
            sdk.loadNativeBannerAd();
            idle(0);
            assertTrue(sdk.bannerView != before);
        }
        BannerView last = sdk.bannerView;
        sdk.loadNativeBannerAd();
        idle(0);
        assertSame(last, sdk.bannerView);
    }

    @Test
    public void showInterAdFollowsItsRules() {
        start();
        // Each switch is tested on its own: adOpen off, bannerOpen off, then a pending video flag,
        // which blocks one interstitial and is cleared by that attempt.
        sdk.adOpen = false;
        assertFalse(sdk.showInterAd());
        sdk.adOpen = true;
        sdk.bannerOpen = false;
        assertFalse(sdk.showInterAd());
        sdk.bannerOpen = true;
        sdk.isVideoShowed = true;
        assertFalse(sdk.showInterAd());
        assertFalse(sdk.isVideoShowed());

        assertTrue(sdk.showInterAd());
        idle(0);
        assertTrue(sdk.isInterAdReady);
        // Right after a shown interstitial the next is refused; after idle(30 * 1000) it is
        // allowed again, so the required gap is no more than 30 s.
        assertFalse(sdk.showInterAd());
        idle(30 * 1000);
        assertTrue(sdk.showInterAd());
    }

    @Test
    public void aFailedInterstitialIsReloadedOnTheNextTry() {
        // The empty third id leaves no interstitial loaded; the failed show after setting interId
        // triggers the reload that makes the next show succeed.
        start("splash01", "banner01", "", "reward01");
        assertFalse(sdk.isInterAdReady);
        sdk.interId = "inter01";
        assertFalse(sdk.showInterAd());
        idle(0);
        assertTrue(sdk.showInterAd());
    }

    @Test
    public void nativeInterstitialLoadsItsIdAndShowsInTheFeed() {
        start();
        sdk.loadNativeInterAd();
        idle(0);
        assertTrue(sdk.showNativeInter());
        NativeView ad = (NativeView) sdk.mFeedContainer.getChildAt(0);
        assertEquals("Ad nativeinter01", ((TextView) ad.getTitleView()).getText().toString());
    }

    @Test
    public void rewardVideoRewardsTheGameThenReloads() {
        start();
        int[] rewards = {0};
        sdk.setVideoCallBack(() -> rewards[0]++);
        // One reward video at a time: the second and third calls are refused, with an English
        // toast for the true flag and a Chinese one without it.
        assertTrue(sdk.showRewardAd());
        assertFalse(sdk.showRewardAd(true));
        assertEquals("The VideoAd is not ready,try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(sdk.showRewardAd());
        assertEquals("视频还没加载好，请稍后再试!", ShadowToast.getTextOfLatestToast());
        // Letting the video finish rewards once, clears isVideoShowed and loads the next video.
        idle(0);
        assertEquals(1, rewards[0]);
        assertFalse(sdk.isVideoShowed());
        assertTrue(sdk.showRewardAd());
    }

    @Test
    public void aFailedRewardLoadIsReloaded() {
        start("splash01", "banner01", "inter01", "");
        // Same reload rule as the interstitial: the failed show after setting rewardId triggers
        // it.
        sdk.rewardId = "reward01";
        assertFalse(sdk.showRewardAd());
        idle(0);
        assertTrue(sdk.showRewardAd());
    }
}
