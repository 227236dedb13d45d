/*
 * A two-button dialog built from the confirm_dialog layout. The constructor inflates the layout
 * and binds its views, so the text setters work right after construction. The listeners are public
 * fields read at click time, so they can be set or changed after the dialog is built. A null
 * listener makes its button do nothing, and the dialog stays open unless a listener closes it.
 */
package com.miss.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.miss.browser.R;

/**
 * A dialog with a title, a message and two buttons, each running its listener.
 */
public class ConfirmDialog extends Dialog {
    public DialogButtonListener primaryListener;
    public DialogButtonListener secondaryListener;
    private final TextView titleView;
    private final TextView messageView;
    private final Button primaryButton;
    private final Button secondaryButton;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        // findViewById returns null until a layout is set, so this must come first.
        setContentView(R.layout.confirm_dialog);
        titleView = findViewById(R.id.confirm_title);
        messageView = findViewById(R.id.confirm_message);
        primaryButton = findViewById(R.id.confirm_primary_button);
        secondaryButton = findViewById(R.id.confirm_secondary_button);
        primaryButton.setOnClickListener(view -> {
            if (primaryListener != null) {
                primaryListener.onDialogButton(this);
            }
        });
        secondaryButton.setOnClickListener(view -> {
            if (secondaryListener != null) {
                secondaryListener.onDialogButton(this);
            }
        });
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    public void setPrimaryButtonText(CharSequence text) {
        primaryButton.setText(text);
    }

    public void setSecondaryButtonText(CharSequence text) {
        secondaryButton.setText(text);
    }
}
