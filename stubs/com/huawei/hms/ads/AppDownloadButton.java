/* Stand-in for HUAWEI Ads' download button (not served): shows the install state in its style. */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    private AppDownloadButtonStyle style;

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
    }

    public void refreshAppStatus() {
        // Always the install state here, not the app's actual one.
        setText("Install");
        setTextColor(style.normalStyle.textColor);
        setBackground(style.normalStyle.background);
    }
}
