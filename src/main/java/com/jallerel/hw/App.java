/*
 * Sets the SDK's target screen to the game, then creates the SDK from the ad id resource array.
 */
package com.jallerel.hw;

import android.app.Application;

import com.jallerel.sdk.CommonSdk;
import com.jallerel.sdk.HuaweiAds;

/** The game's application: creates the SDK with the game's ad ids. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonSdk.TARGET_ACTIVITY = GameActivity.class.getName();
        // The object is not stored here: CommonSdk's constructor keeps it for getInstance().
        new HuaweiAds(this, getResources().getStringArray(R.array.ad_ids));
    }
}
