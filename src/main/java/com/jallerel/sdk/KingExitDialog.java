/*
 * A message dialog whose confirm dismisses it, then runs the given action.
 */
package com.jallerel.sdk;

import android.content.Context;

/** Shows a message; its confirm runs the given action. */
public class KingExitDialog extends CommonDialog {
    public KingExitDialog(Context context, String message, Runnable onConfirm) {
        super(context, CommonSdk.getInstance());
        // Cancelable, so the back key closes it without running the action.
        setCancelable(true);
        content(message).setConfirmClick(v -> onConfirm.run());
    }
}
