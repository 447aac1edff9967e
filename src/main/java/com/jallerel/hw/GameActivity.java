/*
 * Game screen that gives the SDK a full-screen container and forwards each lifecycle event to the
 * instance App created.
 */
package com.jallerel.hw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jallerel.sdk.HuaweiAds;

/** The game's screen: holds the banner container and hands its lifecycle on to the SDK. */
public class GameActivity extends Activity {
    HuaweiAds sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout bannerContainer = new RelativeLayout(this);
        setContentView(bannerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Assumes App.onCreate already built the SDK; otherwise getInstance() returns null and the
        // calls below throw.
        sdk = (HuaweiAds) HuaweiAds.getInstance();
        // init(…) runs first so the SDK holds this activity before any ad is loaded.
        sdk.init(this, bannerContainer);
        sdk.initAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        // The SDK pauses before the activity does, and on destroy is torn down before it, the
        // reverse of the start-up order.
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }
}
