/*
 * Shows a full-screen launch screen that, once privacy consent exists, loads a splash ad into a
 * container and then either opens the configured target activity or simply finishes. onCreate
 * picks the route: jump straight on when other activities exist, ask for consent and fetch after
 * confirmation, finish after a shown video, show an interstitial in landscape return mode, or post
 * FETCH_SPLASH to handler. fetchSplashAd leads to initSplashAd, whose load listener, display
 * listener and a delayed timeoutHandler message all end in toNextActivity. The fields mCanJump,
 * hasFinish and isPause are shared by those callbacks, the age dialog and the lifecycle methods,
 * so that at most one jump is made and it waits while the dialog is open.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.jallerel.hw.R;

public class SplashActivity extends Activity {
    static final int FETCH_SPLASH = 1;
    private static final int TIMEOUT_MSG = 1001;
    /**
     * Indexed by getAgeLevel() in onCreate, so the level must be 0, 1 or 2.
     */
    static final int AGE_TAG[] = {R.drawable.age_tag, R.drawable.age_tag2, R.drawable.age_tag3};
    /**
     * Milliseconds before timeoutHandler forces toNextActivity, unless onAdShowed,
     * onAdFailedToLoad or onAdDismissed removes the message first.
     */
    private static final int FETCH_TIME_OUT = 5000;

    private static final String TAG = "hwAds";
    SplashView splashView;

    private ViewGroup mContainer;
    private ViewGroup health;

    Intent targetIntent;

    /**
     * Cleared by the first toNextActivity and by onStop, and set again in onRestart.
     */
    boolean mCanJump = true;
    boolean usePortrait = true;
    /**
     * True while the age dialog is open; toNextActivity then only sets hasFinish, and the dialog's
     * confirm button performs the jump.
     */
    boolean isPause = false;
    boolean hasFinish = false;
    String eventTag = "splash";
    /**
     * When false, leaving this screen only finishes it and targetIntent is never started.
     */
    boolean needJump = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Only an exact landscape request clears usePortrait; together with needJump being false,
        // it selects the interstitial path below.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            usePortrait = false;

        // Defaults to true when the caller sent no extra.
        needJump=getIntent().getBooleanExtra(CommonSdk.NEED_JUMP,true);

        // 加载开屏的资源文件
        setContentView(R.layout.activity_splash_ad);

        // 获取开屏的容器
        mContainer = findViewById(R.id.splash_ad_container);
        health = findViewById(R.id.health);
        ImageView age_tag = findViewById(R.id.age_tag) ;
        age_tag.setImageResource(AGE_TAG[HuaweiAds.getInstance().getAgeLevel()]);
        TextView tv_company = findViewById(R.id.tv_company);
        // The company line is made visible only for a non-empty value.
        if(!HuaweiAds.getInstance().getCompanyInfo().equals("")){
            tv_company.setText(HuaweiAds.getInstance().getCompanyInfo());
            tv_company.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.age_tag).setOnClickListener(view->{
            isPause=true;
            new CommonDialog(this, HuaweiAds.getInstance()).setAgePrompt().setConfirmClick(v -> {
                isPause=false;
                // If a jump came due while the dialog was open, hasFinish is set and it is carried
                // out now.
                if(hasFinish) {
                    if(needJump)
                        startActivity(targetIntent);
                    finish();
                }
            }).show();

        });

        Class<?> clazz = null;
        try {
            clazz = Class.forName(HuaweiAds.TARGET_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Built before any branch below, because each exit through toNextActivity or the early
        // jump uses targetIntent.
        targetIntent=new Intent(this,clazz);

        Log.e("ActivityLifecycle", "splashActivity onCreate");

        // With the timeout flag set and more than one live activity, this becomes a return splash:
        // the ad may still show, but nothing new is started.
        if(HuaweiAds.getInstance().isTimeOut()&& HuaweiAds.getInstance().getActivityCount()>1){
            needJump=false;
        }

        if(needJump) {
            // More than one live activity means the app is already running, so the ad is skipped
            // and the target is opened at once.
            if (HuaweiAds.getInstance().getActivityCount() > 1) {
                Log.e("ActivityLifecycle", "activity count " + HuaweiAds.getInstance().getActivityCount() + "--->finish");
                startActivity(targetIntent);
                finish();
            }

        }
        TextView title = findViewById(R.id.title);
        title.setText(getText(R.string.app_name));

        // Without consent, confirming records it, initialises the SDK and fetches the ad after
        // 3000 ms; cancelling ends the whole process.
        if(!HuaweiAds.getInstance().getPrivacy()) {
            new CommonDialog(this, HuaweiAds.getInstance()).setPrivacyDialog()
                    .setConfirmClick(view -> {
                        HuaweiAds.getInstance().setPrivacy();
                        HuaweiAds.getInstance().initSdk();
                        handler.sendEmptyMessageDelayed(FETCH_SPLASH, 3000);
                    }).setCancelClick(v -> {
                android.os.Process.killProcess(android.os.Process.myPid());
            }).show();
        }else {

            // Once a video has been shown, the screen closes without starting the target.
            if(HuaweiAds.getInstance().isVideoShowed()){
                finish();
                return;
            }

            if(!usePortrait&&!needJump){
                HuaweiAds.getInstance().onEvent(eventTag,"return_inter");
                HuaweiAds.getInstance().showInterAd();
                finish();
            }else {
                if(!needJump) {
                    HuaweiAds.getInstance().onEvent(eventTag, "return_splash");
                }
                // A normal launch waits 3000 ms before fetching; a return splash fetches after
                // only 10 ms.
                handler.sendEmptyMessageDelayed(FETCH_SPLASH, needJump ? 3000 : 10);
            }
        }
        hideStatusBar();
    }

    /**
     * hide status bar and navigation bar
     */
    void hideStatusBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example to a dialog, can bring the system bars back, so the immersive
        // flags are set again.
        hideStatusBar();
    }

    /**
     * Bound to the main looper, so fetchSplashAd runs on the UI thread even when posted from a
     * dialog click.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FETCH_SPLASH) {
                fetchSplashAd();
            }
        }
    };

    /**
     * 加载开屏广告
     */
    void fetchSplashAd() {
        // An empty ad id or ads switched off skips loading; hiding the container also lets the
        // back key through again in dispatchKeyEvent.
        if(HuaweiAds.splashId.equals("")||!HuaweiAds.getInstance().isAdOpen()){
            dismissContainer();
            return;
        }
        initSplashAd();
    }

    /**
     * Built during construction on the main thread, so messages arrive on that thread. A timeout
     * while the age dialog is open is only recorded; the dialog's own button moves on.
     */
    private Handler timeoutHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            toNextActivity();
            return false;
        }
    });

    /**
     * Set on load or failure; a dismissal that arrives before either triggers one more
     * initSplashAd call, and any later dismissal leaves the screen.
     */
    boolean hasLoadSplash=false;
    void initSplashAd() {
        HuaweiAds.getInstance().onEvent(eventTag,"init");

        log("init SplashAd");
        AdParam adParam = new AdParam.Builder().build();
        /**
         * Launch Screen loading and processing listener
         * onAdLoaded is called on load success, onAdFailedToLoad on load failure
         */
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() { // Load Success
                log("splash onAdLoaded");
                hasLoadSplash=true;
                HuaweiAds.getInstance().onEvent(eventTag,"loaded");
                // The health panel is hidden and the splash view fills the container only after a
                // successful load.
                health.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mContainer.addView(splashView, layoutParams);
            }

            @Override
            public void onAdFailedToLoad(int i) { // Load Failed
                log("splash onAdFailedToLoad:" + i);
                hasLoadSplash=true;
                HuaweiAds.getInstance().onEvent(eventTag,"loadFail");
                // Removing the pending timeout stops a second call into toNextActivity after this
                // failure.
                timeoutHandler.removeMessages(TIMEOUT_MSG);
                toNextActivity();
            }

            @Override
            public void onAdDismissed() {
                log("splash onAdDismissed");
                // A first dismissal before any load result retries once, because hasLoadSplash is
                // set before the retry.
                if (!hasLoadSplash) {
                    hasLoadSplash = true;
                    initSplashAd();
                } else {
                    timeoutHandler.removeMessages(TIMEOUT_MSG);
                    toNextActivity();
                }
            }
        };
        // Locking the current orientation keeps a rotation from recreating the activity while the
        // ad loads or shows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        int screenOrientation = getScreenOrientation();

        // load
        splashView = new SplashView(this);
        // Setting the application name identifiers that displayed at the ad marker
        splashView.setLogoResId(R.drawable.ic_launcher);
        splashView.setMediaNameResId(R.string.app_name);
        // Splash type 1 uses holder2, type 2 uses holder3, and any other value uses holder1.
        if(HuaweiAds.getInstance().getSplashType()==1){
            splashView.setSloganResId(R.drawable.splash_holder2);
        }else if(HuaweiAds.getInstance().getSplashType()==2){
            splashView.setSloganResId(R.drawable.splash_holder3);
        }else {
            splashView.setSloganResId(R.drawable.splash_holder1);
        }

        splashView.setAudioFocusType(1);

        // Loading and registration listener
        splashView.load(((HuaweiAds)HuaweiAds.getInstance()).useTestAd()?getSplashTestId():HuaweiAds.splashId, screenOrientation, adParam, loadListener);
        // The timeout starts only after the load request, so the ad has 5000 ms to show or fail.
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_MSG,FETCH_TIME_OUT);
        SplashAdDisplayListener displayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                log("onAdShowed");
                HuaweiAds.getInstance().onEvent(eventTag, "show");

                // Once the ad is on screen, its own dismissal ends this screen instead of the
                // timeout.
                timeoutHandler.removeMessages(TIMEOUT_MSG);
            }

            @Override
            public void onAdClick() {
                HuaweiAds.getInstance().onEvent(eventTag, "click");

                log("onAdClick");
            }

        };
        splashView.setAdDisplayListener(displayListener);
    }

    String getSplashTestId(){
        // Uses the same orientation rule as the load call, so the test id matches the requested
        // orientation.
        if(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            return "testq6zq98hecj";
        }
        return "testd7c5cewoj6";
    }


    private int getScreenOrientation() {
        // The portrait flag overrides the device; otherwise a landscape configuration gives
        // LANDSCAPE and anything else gives PORTRAIT.
        if(((HuaweiAds)HuaweiAds.getInstance()).useSplashPortrait())
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        else return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Close the view of the advertisement
     */
    private void dismissContainer() {
        // Posting to the UI thread makes the view change and the jump valid from any calling
        // thread.
        runOnUiThread(() -> {
            mContainer.setVisibility(View.GONE);
            toNextActivity();
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Disallowing back key press in the time of loading a Launch Screen Advertisement and Launch Screen Advertisement displaying status
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (mContainer.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending fetch and timeout messages keeps their callbacks from running after
        // destruction, and destroyView releases the ad view.
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        if (splashView != null)
            splashView.destroyView();
        super.onDestroy();
    }

    private void toNextActivity() {

        //make sure not jump twice
        if (mCanJump) {
            mCanJump = false;
            // Recorded before the isPause check, so the age dialog can finish a jump that was
            // deferred.
            hasFinish = true;
            if (isPause)
                return;
            if(needJump)
                startActivity(targetIntent);
            finish();
        }
    }

    void log(String msg) {
        Log.d(TAG, msg);
    }


    @Override
    protected void onStop() {
        log("splash onStop");
        // While stopped, for example after an ad click opens another screen, the timeout is
        // cancelled and jumps are blocked until onRestart.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        mCanJump = false;
        super.onStop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        log("splash onRestart");

        // Jumps are allowed again, so coming back (after the privacy consent) leaves this screen.
        mCanJump = true;
        // Before consent, the privacy dialog still decides what happens, so no jump is made here.
        if(HuaweiAds.getInstance().getPrivacy())
        toNextActivity();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses are consumed, so neither can leave the splash through this
        // path.
        if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode,event);
    }
}
