/*
 * A bare spinner dialog with no title bar.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/** Covers the game while the game services start. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it stays until code dismisses it; the tests expect the SDK to drop it
        // once start-up ends.
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
