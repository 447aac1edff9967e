/* Stand-in for HUAWEI Ads' native ad container (not served): keeps the views it is given. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends FrameLayout {
    private View titleView, adSourceView, callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        // Only kept for dislike and register here; HUAWEI Ads' NativeView also ties the ad to its
        // registered views for impressions and clicks.
        nativeAd = ad;
    }

    /** What the ad's dislike choice does when the player picks it. */
    public void dislike() {
        nativeAd.dislikeListener.onAdDisliked();
    }

    /** The download button serves app-download ads only. */
    public boolean register(AppDownloadButton button) {
        return nativeAd.getInteractionType() == NativeAd.APP_DOWNLOAD;
    }
}
