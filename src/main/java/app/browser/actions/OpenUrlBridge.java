/*
 * Exposes openUrl to page JavaScript and gates it on a stored expiry time. When the saved
 * expire_time has passed, it shows a ConfirmDialog offering purchase plus either a one-hour trial
 * (if has_try is 0) or a contact option. Otherwise it reads api_domain and queues an AuthCheckTask
 * in mode 0, which fetches the profile and then opens the URL. The trial button leads through
 * DialogActionHandler mode 0 to AuthCheckTask mode 1, which fetches the config instead.
 */
package app.browser.actions;

import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.miss.browser.views.NestedScrollWebView;

import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * JS 桥接: openUrl (JavaScriptInterface)
 */
public final class OpenUrlBridge {
    public final MainWebViewActivity activity;

    public OpenUrlBridge(MainWebViewActivity activity, NestedScrollWebView nestedScrollWebView) {
        Checks.checkNotNullParameter(nestedScrollWebView, "nestedScrollWebView");
        this.activity = activity;
    }

    @JavascriptInterface
    public final void openUrl(String url) {
        MainWebViewActivity activity = this.activity;
        SharedPreferences sharedPreferences = activity.sharedPreferences;
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sharedPreferences");
            throw null;
        }
        // expire_time is compared in seconds and defaults to 0, so when no value has been saved
        // the time always counts as expired.
        int expireTime = sharedPreferences.getInt("expire_time", 0);
        // 到期时间(秒)已过: 提示购买, 未试用过时可试用
        if (expireTime <= System.currentTimeMillis() / 1000) {
            SharedPreferences sharedPreferences2 = activity.sharedPreferences;
            if (sharedPreferences2 == null) {
                Checks.throwUninitialized("sharedPreferences");
                throw null;
            }
            int hasTry = sharedPreferences2.getInt("has_try", 0);
            // has_try 0 means the trial is still offered; any other value swaps the secondary
            // button for the contact option.
            if (hasTry == 0) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 0);
                confirmDialog.setTitleText("魔法须知");
                confirmDialog.setMessageText("使用魔法的时间过期,或者没有购买");
                confirmDialog.setPrimaryButtonText("购买");
                confirmDialog.setSecondaryButtonText("试用一个小时");
                // MainWebViewCallbacks 9 or 10 handles the purchase button and 11 the contact
                // button; none of them receives the URL.
                confirmDialog.primaryListener = new MainWebViewCallbacks(activity, 9);
                // The trial handler carries the URL, so accepting the trial still ends with the
                // page opening once the config request connects.
                confirmDialog.secondaryListener = new DialogActionHandler(activity, url, 0);
                confirmDialog.show();
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 0);
            confirmDialog.setTitleText("魔法须知");
            confirmDialog.setMessageText("使用魔法的时间过期,或者没有购买");
            confirmDialog.setPrimaryButtonText("购买");
            confirmDialog.setSecondaryButtonText("联系客服");
            confirmDialog.primaryListener = new MainWebViewCallbacks(activity, 10);
            confirmDialog.secondaryListener = new MainWebViewCallbacks(activity, 11);
            confirmDialog.show();
            return;
        }
        ObjectRef apiDomain = new ObjectRef();
        SharedPreferences sharedPreferences3 = activity.sharedPreferences;
        if (sharedPreferences3 == null) {
            Checks.throwUninitialized("sharedPreferences");
            throw null;
        }
        apiDomain.element = sharedPreferences3.getString("api_domain", "");
        // runOnUiThread is used because WebView calls JavascriptInterface methods on a background
        // thread rather than the UI thread.
        activity.runOnUiThread(new AuthCheckTask(activity, apiDomain, url, 0));
    }
}
