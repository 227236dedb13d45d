/*
 * Only writes an info log naming the action number it was built with. action is public and final,
 * so whoever holds the handler can still read it.
 */
package app.core;

import android.util.Log;

import app.connect.ConnectCallback;

/**
 * The connection callback of the floating menu: records that the account server granted the
 * request, under the menu action that asked for it.
 */
public final class ResultHandler implements ConnectCallback {
    public final int action;

    public ResultHandler(int action) {
        this.action = action;
    }

    @Override
    public void onConnected() {
        Log.i("ResultHandler", "connected for menu action " + action);
    }
}
