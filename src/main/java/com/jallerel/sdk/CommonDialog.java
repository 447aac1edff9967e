/*
 * Builds a reusable dialog from one layout: chained setters fill the title, text and button
 * labels, and each click handler is wrapped so the dialog dismisses itself before running it.
 * setAgePrompt and setPrivacyDialog are presets built from the same setters.
 */
package com.jallerel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jallerel.hw.R;

/** A title, a text and up to two buttons; either button closes the dialog before its click runs. */
public class CommonDialog extends Dialog {
    private final TextView titleView, contentView;
    private final Button confirm, cancel;

    public CommonDialog(Context context, CommonSdk sdk) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do nothing; only the buttons close it.
        setCancelable(false);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        confirm = findViewById(R.id.dialog_confirm);
        cancel = findViewById(R.id.dialog_cancel);
        // Even with no listener each button is wired to dismiss, so a dialog shown without
        // handlers can still be closed.
        setConfirmClick(null);
        setCancelClick(null);
    }

    public CommonDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    public CommonDialog setConfirm(String text) {
        confirm.setText(text);
        return this;
    }

    public CommonDialog setCancel(String text) {
        cancel.setText(text);
        // Setting a cancel label is the only place here that makes the cancel button visible.
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setConfirmClick(View.OnClickListener listener) {
        confirm.setOnClickListener(closing(listener));
        return this;
    }

    public CommonDialog setCancelClick(View.OnClickListener listener) {
        cancel.setOnClickListener(closing(listener));
        return this;
    }

    /**
     * Wraps a listener: the dialog dismisses first, then the listener runs if it is not null, so a
     * handler that opens another dialog does so after this one is gone.
     */
    private View.OnClickListener closing(View.OnClickListener listener) {
        return v -> {
            dismiss();
            if (listener != null)
                listener.onClick(v);
        };
    }

    public CommonDialog setAgePrompt() {
        return title(getContext().getString(R.string.age_title)).content(getContext().getString(R.string.age_content));
    }

    public CommonDialog setPrivacyDialog() {
        return title(getContext().getString(R.string.privacy_title)).content(getContext().getString(R.string.privacy_content))
                .setConfirm(getContext().getString(R.string.agree)).setCancel(getContext().getString(R.string.disagree));
    }
}
