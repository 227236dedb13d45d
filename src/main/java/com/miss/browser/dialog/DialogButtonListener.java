/*
 * Called for a ConfirmDialog button and handed that dialog, so one listener can act on or close
 * it.
 */
package com.miss.browser.dialog;

/**
 * Runs when a button of a ConfirmDialog is tapped.
 */
public interface DialogButtonListener {
    void onDialogButton(ConfirmDialog confirmDialog);
}
