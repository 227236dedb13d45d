/*
 * Serves three callback roles, fixed by whoever builds it: the trial button of the expiry dialog,
 * the success callback of a ProfileParser connection, and swipe-to-refresh on the headers screen.
 * The meaning of callbackTarget and data depends on the role. For the dialog and connect roles
 * they are a MainWebViewActivity and a URL string; for refresh they are a ProgressBar and a
 * ViewHeadersActivity. Only onConnected reads mode, and the other callbacks cast the fields
 * directly, so an instance must only be registered for the role its fields fit.
 */
package app.browser.actions;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.activities.ViewHeadersActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.miss.browser.dialog.DialogButtonListener;
import com.miss.browser.viewmodels.HeadersViewModel;

import app.connect.ConnectCallback;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * 对话框按钮点击 + 连接回调 + 请求头刷新
 */
public final class DialogActionHandler implements DialogButtonListener, ConnectCallback, SwipeRefreshLayout.OnRefreshListener {
    /** 0 = 对话框按钮, 1 和 2 = 连接完成后打开网址 */
    public final int mode;
    /**
     * MainWebViewActivity for the dialog and connect roles, ProgressBar for refresh.
     */
    public final KeyEvent.Callback callbackTarget;
    /**
     * URL string for the dialog and connect roles, ViewHeadersActivity for refresh.
     */
    public final Object data;

    public DialogActionHandler(KeyEvent.Callback callbackTarget, Object data, int mode) {
        this.mode = mode;
        this.callbackTarget = callbackTarget;
        this.data = data;
    }

    @Override
    public void onDialogButton(ConfirmDialog confirmDialog) {
        MainWebViewActivity activity = (MainWebViewActivity) this.callbackTarget;
        Checks.checkNotNullParameter(activity, "this$0");
        // The dialog is dismissed first, so it is gone before the config request is queued.
        confirmDialog.dismiss();
        ObjectRef apiDomain = new ObjectRef();
        SharedPreferences sharedPreferences = activity.sharedPreferences;
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sharedPreferences");
            throw null;
        }
        apiDomain.element = sharedPreferences.getString("api_domain", "");
        // AuthCheckTask mode 1 takes the fetchConfig path, whose handler is mode 2 of this class
        // and opens this URL on connect.
        activity.runOnUiThread(new AuthCheckTask(activity, apiDomain, (String) this.data, 1));
    }

    @Override
    public void onConnected() {
        // Modes 1 and 2 do the same thing: open the stored URL with both flags true.
        if (this.mode == 1) {
            MainWebViewActivity activity = (MainWebViewActivity) this.callbackTarget;
            Checks.checkNotNullParameter(activity, "this$0");
            String url = (String) this.data;
            Checks.checkNotNull(url);
            activity.openUrl(url, true, true);
            return;
        }

        MainWebViewActivity activity = (MainWebViewActivity) this.callbackTarget;
        Checks.checkNotNullParameter(activity, "this$0");
        String url = (String) this.data;
        Checks.checkNotNull(url);
        activity.openUrl(url, true, true);
    }

    /** 下拉刷新: 重新加载请求头 */
    @Override
    public void onRefresh() {
        ViewHeadersActivity activity = (ViewHeadersActivity) this.data;
        Checks.checkNotNullParameter(activity, "this$0");
        ProgressBar progressBar = (ProgressBar) this.callbackTarget;
        // The bar is made indeterminate because no progress amount is known while the headers
        // reload.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        EditText editText = activity.urlEditText;
        if (editText == null) {
            Checks.throwUninitialized("urlEditText");
            throw null;
        }
        String url = editText.getText().toString();
        // The title and the header request both use the current text of the URL box, so edits made
        // before pulling down take effect.
        activity.updateTitle(url);
        HeadersViewModel headersViewModel = activity.headersViewModel;
        if (headersViewModel == null) {
            Checks.throwUninitialized("headersViewModel");
            throw null;
        }
        headersViewModel.updateHeaders(url, false);
    }
}
