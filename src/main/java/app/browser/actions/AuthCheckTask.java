/*
 * Runs a ProfileParser request against the API domain held in the shared ObjectRef, using the
 * activity's device info and preferences. Mode 0 calls fetchProfile and any other mode calls
 * fetchConfig. Each passes a DialogActionHandler (mode 1 or 2) that opens the stored URL once the
 * connection reports success. OpenUrlBridge queues mode 0 when the stored expiry has not passed,
 * and DialogActionHandler.onDialogButton queues mode 1 for the trial path.
 */
package app.browser.actions;

import android.content.SharedPreferences;

import com.miss.browser.activities.MainWebViewActivity;

import app.connect.ProfileParser;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashMap;

/**
 * 使用保存的域名调用 ProfileParser, 完成后打开网址
 */
public final class AuthCheckTask implements Runnable {
    /** 0 = openUrl上下文, 其他 = onDialogButton上下文 */
    public final int mode;
    public final MainWebViewActivity activity;
    /**
     * Filled by the caller with the "api_domain" preference before the task is queued, because run
     * reads element and casts it to String.
     */
    public final ObjectRef apiDomain;
    public final String url;

    public AuthCheckTask(MainWebViewActivity activity, ObjectRef apiDomain, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.apiDomain = apiDomain;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.mode == 0) {
            MainWebViewActivity activity = this.activity;
            Checks.checkNotNullParameter(activity, "this$0");
            Object value = this.apiDomain.element;
            Checks.checkNotNull(value);
            HashMap deviceInfo = activity.deviceInfo;
            if (deviceInfo == null) {
                Checks.throwUninitialized("deviceInfo");
                throw null;
            }
            SharedPreferences sharedPreferences = activity.sharedPreferences;
            if (sharedPreferences == null) {
                Checks.throwUninitialized("sharedPreferences");
                throw null;
            }
            // The mode 1 handler calls openUrl(url, true, true) from onConnected, so the page
            // opens only after the profile request connects.
            ProfileParser.fetchProfile(activity, (String) value, deviceInfo, sharedPreferences, new DialogActionHandler(activity, this.url, 1));
            return;
        }

        MainWebViewActivity activity = this.activity;
        Checks.checkNotNullParameter(activity, "this$0");
        Object value = this.apiDomain.element;
        Checks.checkNotNull(value);
        HashMap deviceInfo = activity.deviceInfo;
        if (deviceInfo == null) {
            Checks.throwUninitialized("deviceInfo");
            throw null;
        }
        SharedPreferences sharedPreferences = activity.sharedPreferences;
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sharedPreferences");
            throw null;
        }
        // The mode 2 handler acts the same as mode 1 on connect, so both paths end by opening the
        // URL.
        ProfileParser.fetchConfig(activity, (String) value, deviceInfo, sharedPreferences, new DialogActionHandler(activity, this.url, 2));
    }
}
