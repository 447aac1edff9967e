/*
 * Wraps App's start-up with test preparation.
 */
package com.jallerel.hw;

import android.os.SystemClock;

import com.jallerel.sdk.Apps;

/**
 * Robolectric runs this in App's place: it sets the SDK's clock (robolectric.properties instruments
 * com.jallerel.sdk, so it reads Robolectric's clock) to today and points the SDK at the stand-in
 * servers before App starts it.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            Apps.server();
        } catch (Exception e) {
            // Wrapped because onCreate cannot throw checked exceptions; start-up then fails at
            // once.
            throw new IllegalStateException(e);
        }
        // Runs last, so App creates the SDK only after the clock and servers are set.
        super.onCreate();
    }
}
