/*
 * Collects several MainWebViewActivity callbacks in one class, picked by an integer action code
 * fixed at construction. As a dialog button listener it handles the purchase, trial and
 * customer-service buttons. As an activity result callback it feeds the web file chooser, or
 * starts save, copy and share work on the IO dispatcher for a picked URI. As a swipe-refresh
 * listener it reloads the current tab. Each interface method interprets the same code differently,
 * so a given instance is only meaningful for the interface it was registered with.
 */
package app.browser.actions;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.SaveUrlCoroutine;
import app.ui.ShareFileCoroutine;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.miss.browser.dialog.DialogButtonListener;
import com.miss.browser.views.NestedScrollWebView;


import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The code spaces overlap: 0 to 2 mean different things in onActivityResult than in
 * onDialogButton, so the registration site decides the meaning.
 */
public final class MainWebViewCallbacks implements ActivityResultCallback, DialogButtonListener, SwipeRefreshLayout.OnRefreshListener {
    public final int action;
    public final MainWebViewActivity activity;

    public MainWebViewCallbacks(MainWebViewActivity mainWebViewActivity, int action) {
        this.action = action;
        this.activity = mainWebViewActivity;
    }

    @Override
    public void onDialogButton(ConfirmDialog confirmDialog) {

        // Every branch dismisses the dialog before acting, so the dialog is gone before purchase,
        // support or a network request takes over.
        switch (this.action){

            case 4:

                MainWebViewActivity mainWebViewActivity = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity.openPurchase();
                return;

            case 5:
                MainWebViewActivity mainWebViewActivity2 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity2, "this$0");
                confirmDialog.dismiss();
                // Trial button: reads the API domain afresh from preferences and starts
                // FetchApiTask in mode 1, the trial mode, as opposed to mode 0 used by the menu's
                // gate.
                ObjectRef apiDomain = new ObjectRef();
                SharedPreferences sharedPreferences2 = mainWebViewActivity2.sharedPreferences;
                if (sharedPreferences2 == null) {
                    Checks.throwUninitialized("sharedPreferences");
                    throw null;
                }
                apiDomain.element = sharedPreferences2.getString("api_domain", "");
                mainWebViewActivity2.runOnUiThread(new FetchApiTask(mainWebViewActivity2,apiDomain,1));
                return;

            case 6:

                MainWebViewActivity mainWebViewActivity3 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity3, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity3.openPurchase();

                return;
            case 7:

                MainWebViewActivity mainWebViewActivity4 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity4, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity4.contactCustomerService();

                return;
            // Codes 4, 6, 9 and 10 all dismiss the dialog and open purchase.
            case 9:
                MainWebViewActivity mainWebViewActivity7 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity7, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity7.openPurchase();
                return;

            case 10:

                MainWebViewActivity mainWebViewActivity12 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity12, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity12.openPurchase();

                return;

            // Code 7 and any code not listed dismiss the dialog and contact customer service.
            default:
                MainWebViewActivity mainWebViewActivity13 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity13, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity13.contactCustomerService();

                return;

        }


    }

    @Override
    public void onActivityResult(Object result) {

        // The result is an ActivityResult for code 0 and a Uri for the others, so a wrong code on
        // a registration would cause a ClassCastException here.
        switch (this.action){
            case 0:

                MainWebViewActivity mainWebViewActivity = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity, "this$0");
                Checks.checkNotNullParameter((ActivityResult) result, "activityResult");
                ValueCallback<Uri[]> uriValueCallback = mainWebViewActivity.fileChooserCallback;
                if (uriValueCallback != null) {
                    // parseResult turns the result code and intent into the Uri array the pending
                    // WebView file chooser expects, or null when the picker was cancelled.
                    uriValueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(((ActivityResult) result).getResultCode(), ((ActivityResult) result).getData()));
                    return;
                } else {
                    Checks.throwUninitialized("fileChooserCallback");
                    throw null;
                }
            case 1:

                Uri uri2 = (Uri) result;
                MainWebViewActivity mainWebViewActivity2 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity2, "this$0");
                // A null Uri means no document was chosen, so nothing is saved.
                if (uri2 != null) {
                    String saveUrl = mainWebViewActivity2.saveUrlString;
                    if (saveUrl == null) {
                        Checks.throwUninitialized("saveUrlString");
                        throw null;
                    }
                    Checks.checkNotNull(mainWebViewActivity2.currentWebView);
                    String userAgentString = mainWebViewActivity2.currentWebView.getSettings().getUserAgentString();
                    Checks.checkNotNullExpressionValue(userAgentString, "getUserAgentString(...)");
                    Checks.checkNotNull(mainWebViewActivity2.currentWebView);
                    boolean acceptCookies = mainWebViewActivity2.currentWebView.getAcceptCookies();
                    Ref.BooleanRef booleanRef = new Ref.BooleanRef();
                    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                    // The scope is built on the main dispatcher, but the launch context switches
                    // the save to IO. The UA string and cookie flag are captured now, on the
                    // calling thread, because the coroutine runs later.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), ioDispatcher, CoroutineStart.DEFAULT, new SaveUrlCoroutine(mainWebViewActivity2, uri2, booleanRef, saveUrl, mainWebViewActivity2, userAgentString, acceptCookies));
                }
                // Cleared whether or not a Uri arrived, so a cancelled picker does not leave a
                // stale URL for the next save.
                mainWebViewActivity2.saveUrlString = "";
                return;
            case 2:

                Uri uri4 = (Uri) result;
                MainWebViewActivity mainWebViewActivity4 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity4, "this$0");
                if (uri4 != null) {
                    // Queries the picked document's metadata to find its display name; moveToFirst
                    // assumes at least one row.
                    Cursor query = mainWebViewActivity4.getContentResolver().query(uri4, null, null, null);
                    Checks.checkNotNull(query);
                    query.moveToFirst();
                    // getColumnIndexOrThrow throws if the provider does not expose _display_name.
                    String displayName = query.getString(query.getColumnIndexOrThrow("_display_name"));
                    // The cursor is closed before the copy starts, so FileCopyTask gets only the
                    // name and the Uri.
                    query.close();
                    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), ioDispatcher, CoroutineStart.DEFAULT, new FileCopyTask(uri4, mainWebViewActivity4, displayName));
                    return;
                }
                return;

            default:

                Uri uri5 = (Uri) result;
                MainWebViewActivity mainWebViewActivity5 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity5, "this$0");
                if (uri5 != null) {
                    NestedScrollWebView webView = mainWebViewActivity5.currentWebView;
                    Checks.checkNotNull(webView);
                    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                    // Shares through the current tab captured now; no tab makes checkNotNull fail
                    // before launch.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), ioDispatcher, CoroutineStart.DEFAULT, new ShareFileCoroutine(mainWebViewActivity5, uri5, webView));
                }
                return;

        }

    }

    // swipe-to-refresh reloads the current page
    @Override
    public void onRefresh() {
        // Only the active tab is reloaded, and checkNotNull fails if there is none.
        MainWebViewActivity mainWebViewActivity = this.activity;
        Checks.checkNotNullParameter(mainWebViewActivity, "this$0");
        WebView webView = mainWebViewActivity.currentWebView;
        Checks.checkNotNull(webView);
        webView.reload();
    }
}
