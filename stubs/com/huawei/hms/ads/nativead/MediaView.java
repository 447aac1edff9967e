/* Stand-in for HUAWEI Ads' native media view (not served): shows the ad's image as a plain colour. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(NativeAd.MediaContent content) {
        setBackgroundColor(content == null ? Color.TRANSPARENT : Color.DKGRAY);
    }
}
