/*
 * Wraps the Huawei ads, account, game and update services, plus LeanCloud and Umeng reporting,
 * behind the CommonSdk interface the game calls. The constructor parses ad unit ids and runs
 * initSdk once privacy is accepted. initSdk starts the services and a background thread that
 * fetches a remote JSON of switches keyed by package name and version code. The host activity then
 * calls init, which shows the sign-in flow and builds the banner containers, and initAd, which
 * starts loading the banner, interstitial and reward ads. Shared flags such as isInterAdReady,
 * isPause and removeBanner tie listener callbacks to later show calls.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.LCCloud;
import cn.leancloud.LCLogger;
import cn.leancloud.LeanCloud;
import cn.leancloud.core.LeanService;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.jallerel.hw.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most ad gates (adOpen, bannerOpen, rewardOpen, isBannerBottom) are inherited and partly
 * overwritten by the remote config thread started in initSdk.
 */
public class HuaweiAds extends CommonSdk {
    /**
     * Filled from the constructor's adId array; nativeBannerId stays null when the array has four
     * or fewer entries, which turns native banners off in useNativeBanner.
     */
    String bannerId, interId, rewardId, nativeBannerId;
    /**
     * Static so splash screens can read it before or without an instance; the constructor
     * overwrites it with adId[0] every time one is built.
     */
    public static String splashId;
    String nativeInterId;
    public static boolean useAnalytics = true;
    //广告相关
    private InterstitialAd mInterstitialAd;
    private RewardAd rewardAd;
    BannerView bannerView;
    /**
     * Readiness and failure flags written by ad listeners and read by showInterAd and
     * showRewardAd; a failure flag makes the next show call reload instead of showing.
     */
    boolean isInterAdReady = false, isInterAdLoadFail = false, isVideoAdReady = false, isVideoAdLoadFail = false, useVideoInterAd = true, isInReview = false;

    AuthAccount currentAuthAccount;
    float density;
    HiAnalyticsInstance haInstance;
    RelativeLayout mBannerContainer;
    RelativeLayout mFeedContainer;
    ImageView maskView;

    /**
     * isPause is toggled by onResume and onPause and suspends the native banner timer;
     * removeBanner stops that timer from reloading for the rest of the process; sendToService
     * gates onAdEvent.
     */
    boolean isPause = false, removeBanner = false, sendToService = false;

    /**
     * String codes rather than ints because the remote JSON supplies them as strings; "0" is the
     * default for all three until the config thread replaces them.
     */
    String bannerType = "0", splashType = "0", returnSplashType = "0";

    boolean use_test_ad = false;
    /**
     * Only nativeBannerFailTime is read here: it is a budget of consecutive native banner
     * failures, reset to 3 on each success.
     */
    int interFailTime = 3, nativeInterFailTime = 3, nativeBannerFailTime = 3;
    /**
     * Minimum gap between interstitials in seconds, compared against getInterLastTime in
     * showInterAd after multiplying by 1000.
     */
    int inter_time = 30;

    /**
     * Set only after the game service init succeeds; onResume and onPause check it before touching
     * the floating buoy window.
     */
    boolean sdkInited = false;
    final String INSTALL_TIME = "install_time";
    /**
     * The config URL can be replaced at launch through a JVM system property; otherwise the
     * built-in default is used.
     */
    public static String JSON_URL = System.getProperty("JSON_URL", "http://203.0.113.10/app/china2.json");
    LoadingDialog loadingDialog;
    /**
     * Request code for the explicit sign-in activity; onActivityResult must receive the same value
     * to route the result to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;

    /**
     * adId must hold at least four ids (splash, banner, interstitial, reward) or indexing throws.
     * A fifth id selects native banners: "abc" gives bannerType "1" with id "abc", while "x-abc"
     * gives bannerType "2" with the text after the first dash, "abc". A sixth id is the native
     * interstitial unit.
     */
    public HuaweiAds(Application application, String[] adId, InitCallBack initCallBack) {
        super(application, "hwAds");
        this.initCallBack = initCallBack;
        splashId = adId[0];
        bannerId = adId[1];
        interId = adId[2];
        rewardId = adId[3];
        if (adId.length > 4) {
            if (adId[4].contains("-")) {
                bannerType = "2";
                nativeBannerId = adId[4].substring(adId[4].indexOf("-") + 1);
            } else {
                nativeBannerId = adId[4];
                bannerType = "1";
            }
        }
        if (adId.length > 5)
            nativeInterId = adId[5];
        // Umeng is pre-initialised even without consent; the full init in initSdk runs only if
        // getPrivacy already reports acceptance, otherwise the caller is expected to call initSdk
        // later.
        UMConfigure.preInit(application, null, null);
        if (getPrivacy()) {
            initSdk();
        }
    }

    /**
     * Same as the three-argument form with no init callback.
     */
    public HuaweiAds(Application application, String[] adId) {
        this(application, adId, null);
    }

    /**
     * True only for splashType "0", the default; any remote value other than "0" means landscape.
     */
    public boolean useSplashPortrait() {
        return "0".equals(splashType);
    }

    @Override
    public int getSplashType() {
        // Throws NumberFormatException if the remote config set a non-numeric splash type.
        return Integer.parseInt(splashType);
    }

    public String getReturnSplashType() {
        return returnSplashType;
    }

    /**
     * One-way switch: once set, onAdEvent starts sending events and there is no way to turn it off
     * again.
     */
    public void setSendToService() {
        this.sendToService = true;
    }

    @Override
    public void initSdk() {
        log("init sdk");
        LeanCloud.setLogLevel(LCLogger.Level.OFF);
        // The server and the two credential strings all pass through WorkStr before LeanCloud
        // receives them.
        LeanCloud.setServer(LeanService.API, WorkStr("1a881dacbff57b04c8a7d27665722e6b696e6777696e372e636f6d"));
        LeanCloud.initialize(application, WorkStr("45cf1fa4a28803198f9ae6a53245c3586e6e6266796f78762d677a477a6f48737a"),
                WorkStr("46a43b938484274162767657504872334364626f4c497174"));

        HuaweiMobileServicesUtil.setApplication(application);
        if (useAnalytics) {
            haInstance = HiAnalytics.getInstance(application);
        }
        HwAds.init(application);
        HwAds.setAppInstalledNotify(true);
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        //友盟分析
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        // The OAID arrives asynchronously; placeholder values are rejected by isEmpty so the field
        // keeps its default. The first_in preference ensures the first-launch event is attempted
        // only once per install, even though onAdEvent drops it when sendToService is false.
        UMConfigure.getOaid(application, oaid -> {
            if (!isEmpty(oaid)) {
                this.oaid = oaid;
            }
            log("oaid:" + oaid);
            if (sharedPreferences.getBoolean("first_in", true)) {
                onAdEvent("", "", "1");
                editor.putBoolean("first_in", false);
                editor.commit();
            }
        });
        // Umeng starts a new session after 60 000 ms in the background.
        MobclickAgent.setSessionContinueMillis(60 * 1000);
        //初始化页面采集模式【可选】
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // Written once on the first run that reaches initSdk; isOldUser measures from this
        // timestamp.
        if (sharedPreferences.getLong(INSTALL_TIME, -1) == -1) {
            editor.putLong(INSTALL_TIME, System.currentTimeMillis());
            editor.commit();
        }

        // fetch remote switches for this package and version
        new Thread(() -> {
            JSONObject json;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        new URL(JSON_URL).openStream()))) {
                StringBuffer sb = new StringBuffer("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                // Any read or parse failure aborts the whole thread, leaving every switch at its
                // constructor or inherited default.
                json = new JSONObject(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // Keys are the package name with the version code appended, so package "com.a" at
                // version 12 reads "com.a12"; each key sits in its own try so a missing key leaves
                // that one field unchanged.
                adOpen = json.getString(PACKAGE_NAME + versionCode).equals("1");
            } catch (Exception e) {
            }
            try {
                use_test_ad = json.getString(PACKAGE_NAME + versionCode + "_test").equals("1");
            } catch (Exception e) {
            }

            try {
                isInReview = json.getString(PACKAGE_NAME + versionCode + "_review").equals("1");
                log("isInReview:" + isInReview);
            } catch (Exception e) {
            }
            try {
                bannerOpen = json.getString(PACKAGE_NAME + versionCode + "_banner").equals("1");
            } catch (Exception e) {
            }
            // General key first, then the version-specific key: for "com.a" version 12,
            // "com.a12_bt" wins over "com.a_bt" when both exist.
            try {
                bannerType = json.getString(PACKAGE_NAME + "_bt");
            } catch (Exception e) {
            }
            try {
                bannerType = json.getString(PACKAGE_NAME + versionCode + "_bt");
            } catch (Exception e) {
            }
            // splashType and returnSplashType follow the same general-then-version override order
            // as bannerType.
            try {
                splashType = json.getString(PACKAGE_NAME + "_sp");
            } catch (Exception e) {
            }
            try {
                splashType = json.getString(PACKAGE_NAME + versionCode + "_sp");
            } catch (Exception e) {
            }
            try {
                returnSplashType = json.getString(PACKAGE_NAME + "_rsp");
            } catch (Exception e) {
            }
            try {
                returnSplashType = json.getString(PACKAGE_NAME + versionCode + "_rsp");
            } catch (Exception e) {
            }
            try {
                // A missing or non-numeric value keeps the 30-second default.
                inter_time = Integer.parseInt(json.getString(PACKAGE_NAME + versionCode + "_inter"));
            } catch (Exception e) {
            }
            // A package-specific channel switch overrides the channel-wide one when both are
            // present.
            try {
                switchOpen = json.getString("switch_" + channel).equals("1");
            } catch (Exception e) {
            }
            try {
                switchOpen = json.getString("switch_" + PACKAGE_NAME + "_" + channel).equals("1");
            } catch (Exception e) {
            }
            try {
                rewardOpen = json.getString(PACKAGE_NAME + versionCode + "_reward").equals("1");
            } catch (Exception e) {
            }
            try {
                commentOpen = json.getString(PACKAGE_NAME + versionCode + "_comment").equals("1");
            } catch (Exception e) {
            }
        }
        ).start();

        registerLifecycleCallback(30);
    }

    /**
     * Treats null, empty, "unknown" (any case) and the all-zero UUID as no OAID.
     */
    boolean isEmpty(String oaid) {
        return TextUtils.isEmpty(oaid) || oaid.equalsIgnoreCase("unknown")
                || oaid.equals("00000000-0000-0000-0000-000000000000");
    }

    boolean isHorizon = false;


    /**
     * True when more than 86 400 000 ms have passed since INSTALL_TIME. If the timestamp is
     * missing, the default -1 makes the difference huge, so the user counts as old.
     */
    boolean isOldUser() {
        return System.currentTimeMillis() - sharedPreferences.getLong(INSTALL_TIME, -1) > 24 * 3600 * 1000;
    }

    /**
     * Sent to the backend by onAdEvent; it stays at this placeholder unless the OAID callback
     * delivers a value isEmpty accepts.
     */
    String oaid = "00000000-0000-0000-0000-000000000000";

    /**
     * Shows a loading dialog once, then initialises the game service. On success it checks for
     * updates, shows the buoy and starts signIn, which later dismisses the dialog. On failure the
     * dialog is dismissed and nulled, so a retry for status 907135003 calls this method again and
     * shows a fresh dialog.
     */
    private void initHwSdk() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();
        }
        // The HMS resource loader needs the current activity before the game client shows any UI.
        ResourceLoaderUtil.setmContext(mActivity);
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity);
        // The anti-addiction service calls onExit when play time is up; exitGame flushes Umeng and
        // kills the process.
        final AntiAddictionCallback callback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                exitGame();
            }
        };
        appsClient.init(new AppParams(params, callback)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                log("init success");
                sdkInited = true;
                checkUpdate();
                Games.getBuoyClient(mActivity).showFloatWindow();
                signIn();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    log("init fail:" + rtnCode);
                    if (rtnCode == 7401) {
                        log("has reject the protocol");
                    } else if (rtnCode == 7002) {
                        log("Network error");
                    } else if (rtnCode == 907135003) {
                        log("init statusCode=" + rtnCode);
                        initHwSdk();
                    }
                }
            }
        });
    }

    /**
     * Builds fresh game-scope auth params on every call; both signIn paths use it.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * Tries a silent sign-in first. An ApiException falls back to the interactive sign-in
     * activity, whose result only arrives if the host activity forwards onActivityResult here. Any
     * other failure just closes the dialog and leaves isSignIn false.
     */
    void signIn() {
        AccountAuthService authService = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
        Task<AuthAccount> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                log("signIn success,next => getGamePlayer");
                log("display:" + authAccount.getDisplayName());
                currentAuthAccount = authAccount;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    log("signIn failed:" + apiException.getStatusCode());
                    log("start getSignInIntent");
                    AccountAuthService service = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
                    Intent intent = service.getSignInIntent();
                    mActivity.startActivityForResult(intent, SIGN_IN_INTENT);
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        });
    }

    /**
     * Must be called from the host activity's onActivityResult; otherwise the interactive sign-in
     * path never completes and isSignIn stays false.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SIGN_IN_INTENT == requestCode) {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleSignInResult(data);
        } else {
            log("unknown requestCode in onActivityResult");
        }
    }

    /**
     * Status code 0 inside the JSON extra means success and continues to getGamePlayer. A null
     * intent, empty extra, non-zero status or bad JSON returns false without retrying; the return
     * value is ignored by onActivityResult.
     */
    private boolean handleSignInResult(Intent data) {
        if (null == data) {
            log("signIn intent is null");
            return false;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            log("SignIn result is empty");
            return false;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                log("Sign in success.");
                log("Sign in result: " + signInResult.getStatus().getStatusCode());
                currentAuthAccount = signInResult.getAccount();
                getGamePlayer();
                return true;
            } else {
                log("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            log("Failed to convert json from signInResult.");
        }
        return false;
    }

    /**
     * Final sign-in step: only a successful player fetch sets the inherited isSignIn flag that
     * checkSign relies on. Status 7400 or 7018 restarts the whole flow through initHwSdk.
     */
    public void getGamePlayer() {
        final Task<Player> task = Games.getPlayersClient(mActivity).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                player.getAccessToken();
                String displayName = player.getDisplayName();
                player.getUnionId();
                player.getOpenId();
                isSignIn = true;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                log("getGamePlayer success:" + displayName);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                log("getGamePlayer fail!");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String result = "rtnCode:" + apiException.getStatusCode();
                    log("getGamePlayer fail result:" + result);
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        initHwSdk();
                    }
                }
            }
        });
    }

    /**
     * Must run after the constructor and before initAd, because it creates the containers, layout
     * params and density that the ad loaders use. It also triggers the sign-in flow, keeps the
     * banner container invisible until an ad loads, and overlays a second container, with the same
     * layout params, for native interstitials.
     */
    @Override
    public void init(Activity activity, RelativeLayout bannerContainer) {
        log("mainActivity init");
        super.init(activity, bannerContainer);
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only API 28 and above have display cutout modes; short-edges mode lets the
            // fullscreen layout extend into the notch.
            mActivity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        initHwSdk();
        mBannerContainer = bannerContainer;
        mBannerContainer.setVisibility(View.INVISIBLE);
        mFeedContainer = new RelativeLayout(mActivity);
        maskView = new ImageView(mActivity);
        // The mask starts hidden and detached; the banner's onAdLoaded attaches it to the content
        // view on first load.
        maskView.setBackgroundResource(R.color.bg_loading);
        maskView.setVisibility(View.GONE);
        mActivity.addContentView(mFeedContainer, mBannerContainer.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(size);
        density = dm.density;
        // Landscape is judged once from the display size at init; getNativeBannerLayout reads it
        // to pick the horizontal layout.
        isHorizon = size.x > size.y;

        // Banner height is 50 dp converted to pixels: at density 3.0 this is 150 px.
        int height = (int) (dm.density * 50);
        bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isBannerBottom)
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        else bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        nativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isBannerBottom)
            nativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        else nativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        // Native interstitials are centred in mFeedContainer, unlike banners, which are pinned to
        // the top or bottom edge.
        feedInterParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feedInterParam.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * The weak-reference Callback keeps a pending update check from holding the activity alive.
     */
    void checkUpdate() {
        JosApps.getAppUpdateClient(mActivity).checkAppUpdate(mActivity, new Callback(mActivity));
    }

    @Override
    public void initAd() {
        if (hasInit)
            return;
        onEvent("startGame");
        hasInit = true;
        if (isAdOpen()) {
            log("init Ad!");
            initBanner();
            loadInter();
            loadRewardVideo();
        }
    }

    /**
     * Requires both a native type ("1" or "2", either from the constructor or the remote config)
     * and a non-empty native banner id.
     */
    boolean useNativeBanner() {
        return (bannerType.equals("1") || bannerType.equals("2")) && !TextUtils.isEmpty(nativeBannerId);
    }

    /**
     * The native path does not load at once; a Timer loads the first native banner after 1 s and
     * then every 30 s, skipping ticks while paused, while bannerOpen is false, after removeBanner
     * is set, or while the container is not visible.
     */
    void initBanner() {
        mActivity.runOnUiThread(() -> {
            if (useNativeBanner()) {
                mBannerContainer.setVisibility(View.VISIBLE);
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.e(TAG, "nativeBanner isPause=>" + isPause);
                        if (!isPause) {
                            if (bannerOpen && !removeBanner && mBannerContainer.getVisibility() == View.VISIBLE)
                                loadNativeBannerAd();
                            Log.e(TAG, "nativeBanner Open");
                        }

                    }
                };
                // The Timer's own thread runs the task, so loadNativeBannerAd is called off the UI
                // thread.
                timer.schedule(timerTask, 1000, 30 * 1000);
            } else loadBanner();
        });
    }

    /**
     * switchBannerId alternates aftFix starting from "KK": the first call (count 0) sets "", the
     * second sets "KK", and so on.
     */
    int switchCount = 0;
    String aftFix = "KK";

    public void switchBannerId() {
        if (switchCount % 2 == 0) {
            aftFix = "";
            log("banner id ok");
        } else {
            log("banner id error");
            aftFix = "KK";
        }
        switchCount++;
    }

    public boolean useTestAd() {
        return use_test_ad;
    }


    /**
     * Silently does nothing when the banner id is empty or banners are off. Each call destroys the
     * previous BannerView before creating a new one, so only one banner view is ever attached to
     * the container.
     */
    private void loadBanner() {
        if (bannerId.equals("") || !bannerOpen)
            return;
        mActivity.runOnUiThread(() -> {

            // 创建banner广告实例
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            bannerView = new BannerView(mActivity);
            if (useTestAd()) {
                bannerView.setAdId("testw6vs28auh3");
            } else {
                bannerView.setAdId(bannerId);
            }

            // 设置Banner广告条尺寸。
            bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            // 设置Banner广告刷新间隔时间，单位为秒。
            bannerView.setBannerRefresh(60);
            // Reapplies the edge rule on each load because changeBannerPosition may have changed
            // isBannerBottom since the params were built in init.
            if (isBannerBottom) {
                bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            } else {
                bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            }
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(bannerView, bannerParams);

            AdParam adParam = new AdParam.Builder().build();
            // 加载Banner广告。
            bannerView.loadAd(adParam);
            // On load, the mask is added to the content view only once and is then just made
            // visible; if it is already visible the callback returns early. Failure hides the mask
            // but still shows the container.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    log("Topbanner onAdLoaded");
                    if (maskView != null && maskView.getVisibility() == View.VISIBLE)
                        return;
                    if (maskView != null && maskView.getParent() == null) {
                        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        p.gravity = Gravity.TOP;
                        p.setMargins(0, 0, 0, 0);
                        mActivity.addContentView(maskView, p);
                    }
                    maskView.setVisibility(View.VISIBLE);
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed(int errorCode) {
                    maskView.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.VISIBLE);
                    log("Topbanner onAdFailed:" + errorCode);
                    // 调用广告失败。
                }

                @Override
                public void onAdOpened() {
                    log("Topbanner onAdOpened");
                    // 调用广告展开。

                }

                @Override
                public void onAdClicked() {
                    // 调用广告点击。
                    log("Topbanner onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    // 调用广告关闭。
                    log("Topbanner onAdClosed");
                }

                @Override
                public void onAdImpression() {
                    // 调用广告曝光完成。
                    log("Topbanner onAdImpression");
                }

                @Override
                public void onAdLeave() {
                    // 调用广告离开应用。
                    log("Topbanner onAdLeave");
                }
            });
        });
    }

    /**
     * Re-adds the existing banner with the new edge rule only when the side really changes;
     * isBannerBottom is updated even when no banner exists yet, so the next loadBanner or init
     * uses the new side.
     */
    @Override
    public void changeBannerPosition(boolean isBottom) {
        mActivity.runOnUiThread(() -> {
            if (bannerView != null && isBannerBottom != isBottom) {
                mBannerContainer.removeAllViews();
                if (isBottom) {
                    bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                } else {
                    bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                }
                mBannerContainer.addView(bannerView, bannerParams);
            }
            isBannerBottom = isBottom;
        });
    }

    /**
     * Always creates a new InterstitialAd on the UI thread, replacing any earlier instance;
     * readiness is reported later through InterAdListener.
     */
    void loadInter() {
        mActivity.runOnUiThread(() -> {
            this.mInterstitialAd = new InterstitialAd(mActivity);
            if (useTestAd()) {
                this.mInterstitialAd.setAdId("testb4znbuh3n2");
            } else {
                this.mInterstitialAd.setAdId(interId);
            }
            AdParam adParam = new AdParam.Builder().build();
            this.mInterstitialAd.loadAd(adParam);
            this.mInterstitialAd.setAdListener(new InterAdListener());
        });
    }

    /**
     * Drives the interstitial state: loaded sets isInterAdReady, failure sets isInterAdLoadFail so
     * showInterAd retries, and close clears readiness and immediately preloads the next ad.
     */
    class InterAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            isInterAdReady = true;
            // 调用广告加载成功。
            log("interAd onAdLoaded");
        }

        @Override
        public void onAdFailed(int errorCode) {
            // isInterAdLoadFail is never cleared here; showInterAd reads it only when
            // isInterAdReady is false.
            isInterShowed = false;
            isInterAdLoadFail = true;
            // 调用广告失败。
            log("interAd onAdFailed:" + errorCode);
        }

        @Override
        public void onAdClosed() {
            isInterShowed = false;
            // 调用广告关闭。
            log("interAd close");
            isInterAdReady = false;
            mInterstitialAd = null;
            loadInter();
        }

        @Override
        public void onAdClicked() {
            // 调用广告点击。
            log("interAd onAdClicked");
        }

        @Override
        public void onAdLeave() {
            // 调用广告离开应用。
            log("interAd onAdLeave");
        }

        @Override
        public void onAdOpened() {
            // 调用广告展开。
            isInterShowed = true;
            log("interAd onAdOpened");
            // The open time feeds the frequency cap in showInterAd.
            setInterLastTime(System.currentTimeMillis());
        }

        @Override
        public void onAdImpression() {
            // 调用广告曝光完成。
            isInterShowed = true;
            log("interAd onAdImpression");
        }
    }

    /**
     * Built in init; nativeParams and feedInterParam size native views to their content, while
     * bannerParams fill the width at 50 dp.
     */
    RelativeLayout.LayoutParams nativeParams, bannerParams, feedInterParam;
    NativeView nativeInterView;

    /**
     * Stops after three consecutive failures (nativeBannerFailTime reaches 0) and resets to 3 on
     * any success. Each failure also falls back to a standard banner through loadBanner, so the
     * two banner kinds can replace each other in the same container.
     */
    public void loadNativeBannerAd() {
        if (nativeBannerFailTime <= 0)
            return;
        // 配置广告请求参数。
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setMediaAspect(2)
                .setRequestMultiImages(true)
                .setChoicesPosition(1)
                .build();
        // 创建信息流广告请求实例。
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder(mActivity, useTestAd() ? "testy63txaom86" : nativeBannerId)
                // 添加原生广告加载回调。
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeBannerFailTime = 3;
                        log("nativeBanner load success");
                        // Inflated fresh per ad and swapped in with removeAllViews, so earlier
                        // native banners and standard banners are dropped.
                        NativeView nativeView = (NativeView) mActivity.getLayoutInflater().inflate(getNativeBannerLayout(), null);
                        initNativeAdView(ad, nativeView, true);
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(nativeView, nativeParams);
                        // Disliking the ad removes only this view; the timer may load a new one on
                        // its next tick.
                        ad.setDislikeAdListener(new DislikeAdListener() {
                            @Override
                            public void onAdDisliked() {
                                mBannerContainer.removeView(nativeView);
                            }
                        });
                    }
                })
                // 添加原生广告加载监听器。
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        log("nativeBanner load fail");
                        nativeBannerFailTime--;
                        loadBanner();
                    }
                })
                .setNativeAdOptions(nativeAdConfiguration)
                .build();
        // 加载信息流原生广告。
        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Preloads a native ad into nativeInterView without showing it; showNativeInter attaches it
     * later. There is no retry on failure, and the view reuses the native banner layout.
     */
    public void loadNativeInterAd() {
        // 配置广告请求参数。
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setMediaAspect(2)
                .setRequestMultiImages(true)
                .setChoicesPosition(1)
                .build();
        // 创建信息流广告请求实例。
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder(mActivity, useTestAd() ? "testy63txaom86" : nativeInterId)
                // 添加原生广告加载回调。
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        log("nativeInter load success");
                        nativeInterView = (NativeView) mActivity.getLayoutInflater().inflate(getNativeBannerLayout(), null);
                        initNativeAdView(ad, nativeInterView, false);
                    }
                })
                // 添加原生广告加载监听器。
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        log("nativeInter load fail");
                    }
                })
                .setNativeAdOptions(nativeAdConfiguration)
                .build();
        // 加载信息流原生广告。
        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Download button style: white text on a rounded background when idle, black text while
     * downloading.
     */
    private static class MyAppDownloadStyle extends AppDownloadButtonStyle {

        public MyAppDownloadStyle(Context context) {
            super(context);
            normalStyle.setTextColor(context.getResources().getColor(R.color.white));
            normalStyle.setBackground(context.getResources().getDrawable(R.drawable.native_button_rounded_corners_shape));
            processingStyle.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    /**
     * Landscape always uses ad_native_h; portrait uses ad_native for bannerType "1" and ad_native2
     * for any other value, including "2".
     */
    private int getNativeBannerLayout() {
        return isHorizon ? R.layout.ad_native_h : (bannerType.equals("1") ? R.layout.ad_native : R.layout.ad_native2);
    }

    /**
     * Binds title, media, source and call-to-action views from the layout ids, then registers the
     * ad. If the download button registers, it replaces the call-to-action button; otherwise the
     * call-to-action button is shown. Only banner ads get a close handler.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView, boolean isBannerAd) {
        // 填充广告物料内容。
        log("nativeAd adSource:" + nativeAd.getAdSource() + "  title:" + nativeAd.getTitle() + " dev: " + nativeAd.getAppInfo().getDeveloperName());
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        nativeView.setMediaView(nativeView.findViewById(R.id.ad_media));
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        if (nativeAd.getAdSource() != null)
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());

        // Closing clears the container either way, but only users within their first 24 hours set
        // removeBanner, which stops the timer for the rest of the process. For older users the
        // container stays visible, so the timer loads a new banner on its next tick.
        if (isBannerAd)
            nativeView.findViewById(R.id.btn_close).setOnClickListener(v -> {
                if (!isOldUser())
                    removeBanner = true;
                mBannerContainer.removeAllViews();
            });

        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));
        if (nativeAd.getCallToAction() != null)
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        log(" inter action type:" + nativeAd.getInteractionType());
        setSixElements(mActivity, nativeView, nativeAd);
        nativeView.setNativeAd(nativeAd);
        log(" createType:" + nativeAd.getCreativeType());
        AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
        appDownloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(mActivity));
        if (nativeView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshAppStatus();
            nativeView.getCallToActionView().setVisibility(View.GONE);
        } else {
            appDownloadButton.setVisibility(View.GONE);
            nativeView.getCallToActionView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the developer, version, privacy, permission and detail fields; the whole source row is
     * hidden when the version name is empty, though the version text is still set.
     */
    private void setSixElements(Context context, View nativeView, NativeAd mNativeAd) {
        TextView mAppDeveloper = nativeView.findViewById(R.id.ad_app_developer);
        TextView mAppVersion = nativeView.findViewById(R.id.ad_app_version);
        mAppDeveloper.setText(mNativeAd.getAppInfo().getDeveloperName());
        if (TextUtils.isEmpty(mNativeAd.getAppInfo().getVersionName()))
            nativeView.findViewById(R.id.ad_source_layout).setVisibility(View.GONE);
        mAppVersion.setText("版本:" + mNativeAd.getAppInfo().getVersionName());
        TextView mPrivacyLink = nativeView.findViewById(R.id.ad_privacy);
        TextView mPermission = nativeView.findViewById(R.id.ad_permission);
        TextView mIntroduction = nativeView.findViewById(R.id.ad_detail);
        mPermission.setOnClickListener(v -> mNativeAd.getAppInfo().showPermissionPage(context));

        mPrivacyLink.setOnClickListener(v -> {
            mNativeAd.getAppInfo().showPrivacyPolicy(context);
            log("show privacy");
        });

        mIntroduction.setOnClickListener(v -> {
            mNativeAd.showAppDetailPage(context);
        });
    }


    /**
     * Returns true and shows the preloaded view only when loadNativeInterAd has already finished;
     * the same view stays in nativeInterView and can be shown again.
     */
    public boolean showNativeInter() {
        if (nativeInterView != null) {
            onEvent("showAd", "nativeInterAd");
            mFeedContainer.removeAllViews();
            mFeedContainer.addView(nativeInterView, feedInterParam);
        }
        return nativeInterView != null;
    }

    /**
     * Checks run in order: ad and banner switches, a just-finished video or interstitial, the
     * cooldown, then readiness. With inter_time 30 and the last open 20 000 ms ago, 20 000 < 30
     * 000 returns false. A previous show flag makes this call return false and clears both flags,
     * so only the next call can show.
     */
    @Override
    public boolean showInterAd() {
        if (!isAdOpen() || !bannerOpen)
            return false;
        if (isVideoShowed() || isInterAdShowed()) {
            isVideoShowed = isInterShowed = false;
            return false;
        }
        if (System.currentTimeMillis() - getInterLastTime() < inter_time * 1000)
            return false;

        if (isInterAdReady) {
            onEvent("showAd", "interAd");
            mInterstitialAd.show(mActivity);
            return true;
        } else if (isInterAdLoadFail) {
            // Reload only after a reported failure; an ad still loading leaves both flags false
            // and simply returns false.
            loadInter();
        }
        return false;
    }

    /**
     * Replaces rewardAd with a new instance on every call, so listeners from an older instance may
     * still fire. The flags only track failure; readiness is read straight from
     * rewardAd.isLoaded() when showing.
     */
    void loadRewardVideo() {
        rewardAd = new RewardAd(mActivity, useTestAd() ? "testx9dtjwj8hp" : rewardId);

        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // Called when an ad is loaded successfully.
                log("RewardVideo loaded");
                isVideoAdLoadFail = false;
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // Called when the ad fails to be loaded.
                log("RewardVideo loaded fail");
                isVideoAdLoadFail = true;
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), listener);

        VideoConfiguration.Builder videoConfiguration = new VideoConfiguration.Builder();
        // Video config is set after loadAd is called: autoplay network mode 1 and sound on at
        // start.
        videoConfiguration.setAutoPlayNetwork(1);
        videoConfiguration.setStartMuted(false);
        rewardAd.setVideoConfiguration(videoConfiguration.build());
    }

    @Override
    public boolean showRewardAd() {
        // Defaults to the Chinese not-ready toast.
        return showRewardAd(false);
    }

    /**
     * A recorded load failure triggers a reload and returns false without a toast; otherwise it
     * shows the ad if loaded, or shows a toast on the UI thread and returns false. True means only
     * that show was called, not that a reward was earned.
     */
    public boolean showRewardAd(boolean useEnglishToast) {
        if (isVideoAdLoadFail) {
            loadRewardVideo();
            return false;
        }
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(mActivity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    // Called when a reward ad is opened.
                    log("video onRewardAdOpened");
                    isVideoShowed = true;
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    // Called when a reward ad fails to be displayed.
                    isVideoShowed = false;
                    log("video onRewardAdFailedToShow:" + errorCode);
                    // Marking a show failure as a load failure makes the next showRewardAd reload
                    // instead of retrying the same ad.
                    isVideoAdLoadFail = true;
                }

                @Override
                public void onRewardAdClosed() {
                    // Called when a reward ad is closed.
                    log("video onRewardAdClosed");
                    isVideoShowed = false;
                    // Each ad is used once: it is destroyed and a new one is loaded on close; the
                    // background time is stamped, likely so returning from the ad is not treated
                    // as a return from background.
                    rewardAd.destroy();
                    loadRewardVideo();
                    setBackgroundTime(System.currentTimeMillis());
                }

                // The reward callback fires only here, when the platform grants the reward, not on
                // open or close.
                @Override
                public void onRewarded(Reward reward) {
                    // Called when the user has completed watching the video and is eligible for a reward.
                    onEvent("showAd", "reward");
                    if (null != videoCallBack) {
                        videoCallBack.onVideoFinished();
                    }
                }
            });
            return true;
        } else {
            mActivity.runOnUiThread(() -> {
                if (useEnglishToast)
                    showBlueToast("The VideoAd is not ready,try again later.");
                else
                    showBlueToast("视频还没加载好，请稍后再试!");
            });
            return false;
        }
    }

    /**
     * Only the standard banner is released; interstitial, reward and native ads are not destroyed
     * here.
     */
    public void onDestroy() {
        if (bannerView != null) {
            // 调用destroy接口释放广告。
            bannerView.destroy();
        }
    }

    public void hideNative() {
    }

    @Override
    public boolean isLocalPrivacy() {
        return false;
    }

    @Override
    public boolean isOppo() {
        return false;
    }

    @Override
    public void rate() {
    }

    public static void showPermissionDialog(Context context, String message) {
        // The dialog's confirm action opens the permission settings screen.
        KingExitDialog dialog = new KingExitDialog(context, message, () -> showPermissionSetting(context));
        dialog.show();
    }

    /**
     * Opens a vendor-specific permission editor chosen by a case-insensitive match on Build.BRAND.
     * A null brand, an unmatched brand, or any exception thrown while starting the vendor screen
     * falls back to the app's standard details page.
     */
    public static void showPermissionSetting(Context context) {
        String brand = Build.BRAND;
        if (brand == null) {
            gotoPackageDetailSetting(context);
            return;
        }
        try {
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
                return;
            }
            if (brand.toLowerCase().contains("vivo")) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                context.startActivity(intent);
                return;
            }
            if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {
                Intent intent = new Intent();
                // No package extra is passed for this brand, so the screen opens at its main page.
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                context.startActivity(intent);
                return;
            }
            gotoPackageDetailSetting(context);
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }
    }

    /**
     * Standard Android application details page for this package; an exception here propagates to
     * the caller.
     */
    public static void gotoPackageDetailSetting(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Clearing isPause lets the native banner timer load again; the buoy is shown only after the
     * game service init has succeeded.
     */
    @Override
    public void onResume() {
        MobclickAgent.onResume(mActivity);
        isPause = false;
        if (sdkInited)
            Games.getBuoyClient(mActivity).showFloatWindow();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mActivity);
        isPause = true;
        if (sdkInited)
            Games.getBuoyClient(mActivity).hideFloatWindow();
    }

    @Override
    public void onUmengExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    void onUmengExit() {
        onUmengExit(mActivity);
    }

    /**
     * Returns true only after getGamePlayer succeeded. Otherwise it returns false at once and
     * shows a login dialog; confirming retries signIn if initAd has run (hasInit), or restarts the
     * full flow with initHwSdk if not.
     */
    public boolean checkSign() {
        if (isSignIn)
            return true;
        mActivity.runOnUiThread(() -> {
            new CommonDialog(mActivity, mSdk)
                    .title("登录账号")
                    .content("当前华为账号未登录成功，必须登录成功才能进行游戏。")
                    .setConfirm("开始登录")
                    .setCancel("取消")
                    .setConfirmClick(v -> {
                        if (hasInit) {
                            signIn();
                        } else {
                            initHwSdk();
                        }
                    }).setCancelClick(null).show();
        });
        return false;
    }

    /**
     * Flushes Umeng before killing the process so pending analytics are saved.
     */
    void exitGame() {
        onUmengExit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onEvent(String event) {
        MobclickAgent.onEvent(mActivity, event);
    }

    /**
     * Sends a LeanCloud cloud function call with the package, OAID and the three strings under the
     * keys video, pass_level and first_in. It does nothing until setSendToService is called, and
     * errors are ignored.
     */
    public void onAdEvent(String event, String type, String first) {
        if (!sendToService)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkg", PACKAGE_NAME);
        map.put("oaid", oaid);
        map.put("video", event);
        map.put("pass_level", type);
        map.put("first_in", first);

        LCCloud.<String>callRPCInBackground("onEvent", map)
                .subscribe(new Observer<String>() {
                    public void onSubscribe(Disposable d) {
                    }

                    public void onNext(String response) {
                        if (response != null)
                            log("event send success!");
                    }

                    public void onError(Throwable throwable) {
                    }

                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onEvent(String event, String label) {
        MobclickAgent.onEvent(mActivity, event, label);
    }

    /**
     * Static with a weak reference so a late update result cannot leak the activity; if the
     * activity is gone, the update dialog is skipped.
     */
    private static class Callback implements CheckUpdateCallBack {

        String TAG = "hwAds";
        private WeakReference<Context> mContextWeakReference;

        public Callback(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {

                // -99 marks a missing extra for both status and fail cause.
                int status = intent.getIntExtra("status", -99);
                Log.i(TAG, "check update status is:" + status);

                int failCause = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "rtnCode = " + failCause + "rtnMessage = " + rtnMessage);

                // An ApkUpgradeInfo extra means a newer version exists; the dialog is shown with
                // the third argument false.
                Serializable serializable = intent.getSerializableExtra("updatesdk_update_info"); // 有新版本信息返回
                if (serializable instanceof ApkUpgradeInfo) {
                    Context context = mContextWeakReference.get();
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) serializable, false);
                    }
                    Log.i(TAG, "check update success and there is a new update");
                }
                Log.i(TAG, "check update isExit=" + isExit);
                // When the user cancels a compulsory update, the whole process exits at once.
                if (isExit)
                    System.exit(0);
            }
        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }
}
