/*
 * Building one asks ViewCompat.requestApplyInsets to send window insets to the view again.
 */
package compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Asks the system to dispatch window insets to a view again.
 */
public final class InsetsCompat {
    public InsetsCompat(View view, int type) {
        ViewCompat.requestApplyInsets(view);
    }
}
