package app.browser.actions;

import android.net.Uri;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.miss.browser.activities.LogcatActivity;
import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.views.NestedScrollWebView;

import app.base.ActivityHost;
import app.text.TextJoiner;
import app.util.Checks;
import text.TextMatch;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 回车键处理 (地址栏/日志搜索/隐藏键盘)
 */
public final class KeyEnterHandler implements View.OnKeyListener {
    /** 0 = MainWebViewActivity url, 1 = MainWebViewActivity hideKeyboard, 其他 = LogcatActivity search */
    public final int mode;
    public final ActivityHost owner;

    public KeyEnterHandler(ActivityHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0: {
                MainWebViewActivity activity = (MainWebViewActivity) owner;
                Checks.checkNotNullParameter(activity, "this$0");
                Checks.checkNotNullParameter(event, "keyEvent");
                // Only the key-down half of Enter is acted on, so one press does not trigger the
                // load twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    EditText editText = activity.urlEditText;
                    if (editText == null) {
                        Checks.throwUninitialized("urlEditText");
                        throw null;
                    }
                    String input = editText.getText().toString();
                    // 去掉首尾的空白和控制字符
                    int end = input.length() - 1;
                    boolean startFound = false;
                    int start = 0;
                    while (start <= end) {
                        char charAt = input.charAt(!startFound ? start : end);
                        boolean isBlank = charAt < ' ' || charAt == ' ';
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!isBlank) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    String target = input.subSequence(start, end + 1).toString();
                    if (!TextMatch.startsWith(target, "content://") && !TextMatch.startsWith(target, "view-source:")) {
                        if (Patterns.WEB_URL.matcher(target).matches() || TextMatch.startsWith(target, "http://") || TextMatch.startsWith(target, "https://") || TextMatch.startsWith(target, "file://")) {
                            if (!TextMatch.startsWith(target, "http") && !TextMatch.startsWith(target, "file://")) {
                                target = "https://".concat(target);
                            }
                            URL url;
                            try {
                                // On a MalformedURLException url stays null, and every part passed
                                // to Uri.Builder below is then null.
                                url = new URL(target);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                url = null;
                            }
                            String protocol = url != null ? url.getProtocol() : null;
                            String authority = url != null ? url.getAuthority() : null;
                            String file = url != null ? url.getPath() : null;
                            String query = url != null ? url.getQuery() : null;
                            String ref = url != null ? url.getRef() : null;
                            Uri.Builder builder = new Uri.Builder();
                            // Uri.Builder encodes each part as it rebuilds the address, and
                            // URLDecoder then decodes the whole string (percent escapes, and '+'
                            // as a space) before it is loaded.
                            builder.scheme(protocol).authority(authority).path(file).query(query).fragment(ref);
                            try {
                                String decoded = URLDecoder.decode(builder.build().toString(), "UTF-8");
                                Checks.checkNotNullExpressionValue(decoded, "decode(...)");
                                target = decoded;
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a standard charset, so this branch is not expected to
                                // run; if it did, an empty string would be loaded.
                                target = "";
                            }
                        } else if (target.length() > 0) {
                            String encoded;
                            try {
                                // Search text is form-encoded, so "a b&c" becomes "a+b%26c" before
                                // it goes into the search URL.
                                encoded = URLEncoder.encode(target, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                encoded = "";
                            }
                            String searchUrl = activity.searchURL;
                            if (searchUrl == null) {
                                Checks.throwUninitialized("searchURL");
                                throw null;
                            }
                            // The activity's searchURL template and the encoded query are combined
                            // by TextJoiner.format; searchURL must be initialised before the first
                            // search.
                            target = TextJoiner.format(searchUrl, encoded);
                        } else {
                            // Blank input reaches this branch, so an empty string is loaded.
                            target = "";
                        }
                    }
                    EditText editText2 = activity.urlEditText;
                    if (editText2 == null) {
                        Checks.throwUninitialized("urlEditText");
                        throw null;
                    }
                    editText2.clearFocus();
                    NestedScrollWebView nestedScrollWebView = activity.currentWebView;
                    Checks.checkNotNull(nestedScrollWebView);
                    activity.loadUrl(nestedScrollWebView, target);
                    return true;
                }
                return false;
            }

            case 1: {
                MainWebViewActivity activity = (MainWebViewActivity) this.owner;
                Checks.checkNotNullParameter(activity, "this$0");
                Checks.checkNotNullParameter(event, "keyEvent");
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputMethodManager = activity.inputMethodManager;
                    if (inputMethodManager == null) {
                        Checks.throwUninitialized("inputMethodManager");
                        throw null;
                    }
                    NestedScrollWebView nestedScrollWebView = activity.currentWebView;
                    Checks.checkNotNull(nestedScrollWebView);
                    // Flag 0 hides the keyboard with no implicit-only restriction; the web view's
                    // window token identifies the window the keyboard belongs to.
                    inputMethodManager.hideSoftInputFromWindow(nestedScrollWebView.getWindowToken(), 0);
                    return true;
                }
                return false;
            }

            default: {
                LogcatActivity activity = (LogcatActivity) this.owner;
                Checks.checkNotNullParameter(activity, "this$0");
                Checks.checkNotNullParameter(event, "keyEvent");
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    WebView webView = activity.logcatWebView;
                    if (webView == null) {
                        Checks.throwUninitialized("logcatWebView");
                        throw null;
                    }
                    EditText editText = activity.searchEditText;
                    if (editText == null) {
                        Checks.throwUninitialized("searchEditText");
                        throw null;
                    }
                    // findAllAsync highlights every match of the search text in the log page
                    // without blocking; results are reported through the web view's find listener.
                    webView.findAllAsync(editText.getText().toString());
                    InputMethodManager inputMethodManager = activity.inputMethodManager;
                    if (inputMethodManager == null) {
                        Checks.throwUninitialized("inputMethodManager");
                        throw null;
                    }
                    WebView webView3 = activity.logcatWebView;
                    if (webView3 == null) {
                        Checks.throwUninitialized("logcatWebView");
                        throw null;
                    }
                    inputMethodManager.hideSoftInputFromWindow(webView3.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        }
    }
}
