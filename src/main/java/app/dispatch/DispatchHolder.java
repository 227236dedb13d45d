/*
 * Wraps a single Context; styleLoader reads preferences through it and may cast it to
 * MainWebViewActivity.
 */
package app.dispatch;

import android.content.Context;

/**
 * Carries the context that a start-up task works in.
 */
public final class DispatchHolder {
    public final Context context;

    public DispatchHolder(Context context) {
        this.context = context;
    }
}
