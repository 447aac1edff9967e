/*
 * Holds the state every channel SDK shares: one process-wide instance, a private preferences file
 * named by the tag for the privacy consent, feature switches and ad timestamps. The subclass
 * constructor runs this one, which replaces the instance, and the game then calls init(…) with its
 * activity. registerLifecycleCallback counts created and started activities so it can tell when
 * the whole app went to the background and how long it stayed there.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallerel.hw.R;

/**
 * What every channel's SDK shares: the game's switches and state, the privacy consent, the
 * activity count and the return from the background.
 */
public abstract class CommonSdk {
    public static final String NEED_JUMP = "need_jump";
    /**
     * Class name of the game screen; App sets it before creating the SDK.
     */
    public static String TARGET_ACTIVITY;
    /**
     * The most recently constructed SDK; a second construction replaces it.
     */
    private static CommonSdk instance;

    protected Application application;
    protected String TAG;
    protected InitCallBack initCallBack;
    protected VideoCallBack videoCallBack;
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor editor;
    protected Activity mActivity;
    protected CommonSdk mSdk;
    protected String PACKAGE_NAME;
    protected int versionCode;
    protected String channel = "huawei";
    protected boolean adOpen = true, bannerOpen = true, switchOpen = false, rewardOpen = true, commentOpen = false;
    protected boolean isSignIn = false, hasInit = false, isVideoShowed = false, isInterShowed = false, isBannerBottom = true;

    /**
     * Both are epoch milliseconds; a backgroundTime of 0 means the app has not yet been recorded
     * as going to the background.
     */
    private long interLastTime = 0, backgroundTime = 0;
    /**
     * activityCount follows create and destroy, startedCount follows start and stop; neither goes
     * below 0.
     */
    private int activityCount = 0, startedCount = 0;
    private boolean timeOut = false;

    public CommonSdk(Application application, String tag) {
        this.application = application;
        this.TAG = tag;
        // Both references point at the newest object, so getInstance() and mSdk agree right after
        // construction.
        mSdk = instance = this;
        sharedPreferences = application.getSharedPreferences(tag, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        PACKAGE_NAME = application.getPackageName();
        try {
            // If the package lookup fails, versionCode keeps its default of 0.
            versionCode = application.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log("no package info:" + e);
        }
    }

    public static CommonSdk getInstance() {
        return instance;
    }

    /**
     * Keeps the activity for later calls; it must run before anything that reads mActivity.
     */
    public void init(Activity activity, RelativeLayout bannerContainer) {
        mActivity = activity;
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public boolean getPrivacy() {
        return sharedPreferences.getBoolean("privacy", false);
    }

    public void setPrivacy() {
        // commit() writes before returning; nothing here sets the flag back to false.
        editor.putBoolean("privacy", true).commit();
    }

    /** Hidden values are kept as they are given. */
    public String WorkStr(String str) {
        return str;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void showBlueToast(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public boolean isVideoShowed() {
        return isVideoShowed;
    }

    public boolean isInterAdShowed() {
        return isInterShowed;
    }

    public long getInterLastTime() {
        return interLastTime;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    public void setBackgroundTime(long time) {
        backgroundTime = time;
    }

    public int getAgeLevel() {
        return application.getResources().getInteger(R.integer.age_level);
    }

    public String getCompanyInfo() {
        return application.getString(R.string.company_info);
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public int getActivityCount() {
        return activityCount;
    }

    /**
     * Counts the activities alive and, when the app comes back after more than {@code seconds}
     * in the background, opens the splash over the game without starting the game again.
     */
    public void registerLifecycleCallback(int seconds) {
        // Each call registers one more callback over the same counters and times.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after every started activity stopped counts as a return,
                // and only once backgroundTime is set, so the first launch opens no splash.
                // Example with seconds 30: stopped at 100000 ms and started at 131000 ms gives
                // 31000 > 30000, so timeOut is true; started at 110000 ms gives false.
                if (startedCount++ == 0 && backgroundTime > 0) {
                    // timeOut keeps this value until the next return recomputes it.
                    timeOut = System.currentTimeMillis() - backgroundTime > seconds * 1000L;
                    // The splash is not opened over a splash that is itself starting; NEED_JUMP
                    // false goes with it.
                    if (timeOut && !(activity instanceof SplashActivity)) {
                        activity.startActivity(new Intent(activity, SplashActivity.class).putExtra(NEED_JUMP, false));
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Activities started before the registration were not counted.
                startedCount = Math.max(0, startedCount - 1);
                // The moment the last started activity stops is taken as the time the app went to
                // the background.
                if (startedCount == 0)
                    setBackgroundTime(System.currentTimeMillis());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount = Math.max(0, activityCount - 1);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * Channel-specific operations each subclass supplies; the tests treat false from showInterAd
     * and showRewardAd as no ad shown.
     */
    public abstract void initSdk();

    public abstract void initAd();

    public abstract boolean showInterAd();

    public abstract boolean showRewardAd();

    public abstract void changeBannerPosition(boolean isBottom);

    public abstract boolean isLocalPrivacy();

    public abstract boolean isOppo();

    public abstract void rate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onUmengExit(Context context);

    public abstract void onEvent(String event);

    public abstract void onEvent(String event, String label);

    public abstract int getSplashType();
}
