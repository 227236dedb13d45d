package app.browser.actions;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.SaveUrlCoroutine;
import app.ui.ShareFileCoroutine;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.miss.browser.dialog.DialogButtonListener;
import com.miss.browser.views.NestedScrollWebView;

import java.util.concurrent.ExecutorService;

public final class MainWebViewCallbacks implements c.b_2, DialogButtonListener, androidx.swiperefreshlayout.widget.h {
    public final int action;
    public final MainWebViewActivity activity;

    public MainWebViewCallbacks(MainWebViewActivity mainWebViewActivity, int i) {
        this.action = i;
        this.activity = mainWebViewActivity;
    }

    @Override
    public void onDialogButton(ConfirmDialog confirmDialog) {

        switch (this.action){

            case 4:

                MainWebViewActivity mainWebViewActivity = this.activity;
                ExecutorService executorService = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity.openPurchase();
                return;

            case 5:
                MainWebViewActivity mainWebViewActivity2 = this.activity;
                ExecutorService executorService2 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity2, "this$0");
                confirmDialog.dismiss();
                C1.k_2 apiDomain = new C1.k_2();
                SharedPreferences sharedPreferences2 = mainWebViewActivity2.sharedPreferences;
                if (sharedPreferences2 == null) {
                    C1.e_2.g("sharedPreferences");
                    throw null;
                }
                apiDomain.a = sharedPreferences2.getString("api_domain", "");
                mainWebViewActivity2.runOnUiThread(new FetchApiTask(mainWebViewActivity2,apiDomain,1));
                return;

            case 6:

                MainWebViewActivity mainWebViewActivity3 = this.activity;
                ExecutorService executorService3 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity3, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity3.openPurchase();

                return;
            case 7:

                MainWebViewActivity mainWebViewActivity4 = this.activity;
                ExecutorService executorService4 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity4, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity4.contactCustomerService();

                return;
            case 9:
                MainWebViewActivity mainWebViewActivity7 = this.activity;
                ExecutorService executorService7 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity7, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity7.openPurchase();
                return;

            case 10:

                MainWebViewActivity mainWebViewActivity12 = this.activity;
                ExecutorService executorService12 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity12, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity12.openPurchase();

                return;

            default:
                MainWebViewActivity mainWebViewActivity13 = this.activity;
                ExecutorService executorService13 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity13, "this$0");
                confirmDialog.dismiss();
                mainWebViewActivity13.contactCustomerService();

                return;

        }


    }

    @Override
    public void c(Object obj) {

        switch (this.action){
            case 0:

                MainWebViewActivity mainWebViewActivity = this.activity;
                ExecutorService executorService = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity, "this$0");
                C1.e_2.e((c.a_2) obj, "activityResult");
                ValueCallback<Uri[]> uriValueCallback = mainWebViewActivity.fileChooserCallback;
                if (uriValueCallback != null) {
                    uriValueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(((c.a_2) obj).a, ((c.a_2) obj).b));
                    return;
                } else {
                    C1.e_2.g("fileChooserCallback");
                    throw null;
                }
            case 1:

                Uri uri2 = (Uri) obj;
                MainWebViewActivity mainWebViewActivity2 = this.activity;
                ExecutorService executorService2 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity2, "this$0");
                if (uri2 != null) {
                    String str = mainWebViewActivity2.saveUrlString;
                    if (str == null) {
                        C1.e_2.g("saveUrlString");
                        throw null;
                    }
                    C1.e_2.b(mainWebViewActivity2.currentWebView);
                    String userAgentString = mainWebViewActivity2.currentWebView.getSettings().getUserAgentString();
                    C1.e_2.d(userAgentString, "getUserAgentString(...)");
                    C1.e_2.b(mainWebViewActivity2.currentWebView);
                    boolean acceptCookies = mainWebViewActivity2.currentWebView.getAcceptCookies();
                    C1.h booleanRef = new C1.h();
                    Q1.d_2 ioDispatcher = K1.u_2.a;
                    K1.o_2.f(K1.o_2.a(O1.m_2.a), new SaveUrlCoroutine(mainWebViewActivity2, uri2, booleanRef, str, mainWebViewActivity2, userAgentString, acceptCookies, null));
                }
                mainWebViewActivity2.saveUrlString = "";
                return;
            case 2:

                Uri uri4 = (Uri) obj;
                MainWebViewActivity mainWebViewActivity4 = this.activity;
                ExecutorService executorService4 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity4, "this$0");
                if (uri4 != null) {
                    Cursor query = mainWebViewActivity4.getContentResolver().query(uri4, null, null, null);
                    C1.e_2.b(query);
                    query.moveToFirst();
                    String string = query.getString(query.getColumnIndexOrThrow("_display_name"));
                    query.close();
                    Q1.d_2 ioDispatcher2 = K1.u_2.a;
                    K1.o_2.f(K1.o_2.a(O1.m_2.a), new FileCopyTask(uri4, mainWebViewActivity4,string, null));
                    return;
                }
                return;

            default:

                Uri uri5 = (Uri) obj;
                MainWebViewActivity mainWebViewActivity5 = this.activity;
                ExecutorService executorService5 = MainWebViewActivity.executorService;
                C1.e_2.e(mainWebViewActivity5, "this$0");
                if (uri5 != null) {
                    NestedScrollWebView webView = mainWebViewActivity5.currentWebView;
                    C1.e_2.b(webView);
                    Q1.d_2 ioDispatcher3 = K1.u_2.a;
                    K1.o_2.f(K1.o_2.a(O1.m_2.a), new ShareFileCoroutine(mainWebViewActivity5, uri5, webView, null));
                }
                return;

        }

    }

    // swipe-to-refresh reloads the current page
    @Override
    public void d() {
        ExecutorService executorService = MainWebViewActivity.executorService;
        MainWebViewActivity mainWebViewActivity = this.activity;
        C1.e_2.e(mainWebViewActivity, "this$0");
        WebView webView = mainWebViewActivity.currentWebView;
        C1.e_2.b(webView);
        webView.reload();
    }
}
