/*
 * Stand-in for a HUAWEI native ad (not served): its texts come from the ad id; the detail,
 * privacy and permission pages open as views of the advertised app's store page.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NativeAd {
    public static final int APP_DOWNLOAD = 2, OPEN_URL = 1;
    private final String adId;
    private final boolean appDownload;
    private final AppInfo appInfo;
    DislikeAdListener dislikeListener;

    NativeAd(String adId, boolean appDownload) {
        this.adId = adId;
        this.appDownload = appDownload;
        appInfo = new AppInfo(adId, appDownload ? "1.0" : "");
    }

    public String getTitle() {
        // Built from the ad id here, whereas a served native ad carries its advertiser's title.
        return "Ad " + adId;
    }

    public String getAdSource() {
        return "HUAWEI Ads";
    }

    public String getCallToAction() {
        return appDownload ? "Download" : "Open";
    }

    public int getInteractionType() {
        return appDownload ? APP_DOWNLOAD : OPEN_URL;
    }

    /**
     * The same creative type for every ad here, whereas served ads report their own.
     */
    public int getCreativeType() {
        return 106;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeListener = listener;
    }

    public void showAppDetailPage(Context context) {
        appInfo.open(context, "detail");
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class MediaContent {
    }

    public static class AppInfo {
        private final String adId, versionName;

        AppInfo(String adId, String versionName) {
            this.adId = adId;
            this.versionName = versionName;
        }

        public String getDeveloperName() {
            return "Developer of " + adId;
        }

        public String getVersionName() {
            return versionName;
        }

        public void showPermissionPage(Context context) {
            open(context, "permission");
        }

        public void showPrivacyPolicy(Context context) {
            open(context, "privacy");
        }

        void open(Context context, String page) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://" + page + "?ad=" + adId)));
        }
    }
}
