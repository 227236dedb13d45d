/*
 * Loads rule files through MultiTypeHelper and talks to the account server. fetchProfile and
 * fetchConfig share request, which shows the progress overlay on the calling thread, so that must
 * be the main thread. It posts the device info as a form on the shared executor. Back on the main
 * thread, it either toasts the refusal or copies every granted data field into preferences and
 * then calls the callback.
 */
package app.connect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.actions.StatusTextUpdater;
import app.ui.util.MultiTypeHelper;

import com.miss.browser.R;
import com.miss.browser.activities.MainWebViewActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the rules files, and asks the account server that api_domain names for the profile (the
 * magic) or for a trial. The server answers JSON {"code": 1, "data": {...}} when it grants, and
 * {"code": 0, "msg": "..."} when it refuses.
 */
public final class ProfileParser {
    private ProfileParser() {
    }

    public static void readLines(BufferedReader reader, ProfileRuleCollector collector) throws IOException {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            collector.collect(line);
        }
    }

    public static ArrayList loadProfile(Context context, String fileName, String tabName, boolean first) {
        return MultiTypeHelper.readProfileRules(context.getAssets(), fileName);
    }

    public static void fetchProfile(MainWebViewActivity activity, String apiDomain, Map deviceInfo, SharedPreferences preferences, ConnectCallback callback) {
        // Same request as fetchConfig except for the path and the status number handed to
        // StatusTextUpdater.
        request(activity, apiDomain, "/api/profile", 1, deviceInfo, preferences, callback);
    }

    public static void fetchConfig(MainWebViewActivity activity, String apiDomain, Map deviceInfo, SharedPreferences preferences, ConnectCallback callback) {
        request(activity, apiDomain, "/api/trial", 0, deviceInfo, preferences, callback);
    }

    /** The address of path on the account server; api_domain may be host:port or a URL. */
    public static String apiUrl(String apiDomain, String path) {
        return (apiDomain.startsWith("http") ? apiDomain : "http://" + apiDomain) + path;
    }

    private static void request(Activity activity, String apiDomain, String path, int statusText, Map deviceInfo,
                                SharedPreferences preferences, ConnectCallback callback) {
        View overlay = activity.findViewById(R.id.progress_bar_layout);
        TextView statusView = activity.findViewById(R.id.progress_bar_text);
        overlay.setVisibility(View.VISIBLE);
        statusView.setText("");
        MainWebViewActivity.executorService.execute(() -> {
            // The status text is posted to the main thread from the background task, before the
            // network call.
            activity.runOnUiThread(new StatusTextUpdater(statusView, statusText));
            String message;
            JSONObject answer = null;
            try {
                answer = post(apiUrl(apiDomain, path), deviceInfo);
                // optString gives an empty string when msg is absent, so a refusal without msg
                // toasts empty text.
                message = answer.optString("msg");
            } catch (Exception e) {
                // Network, HTTP error and JSON parse failures all end here, and their text becomes
                // the toast.
                message = e.toString();
            }
            // Granted only when code is 1 and data is an object. {"code":1} alone, or a failed
            // request, leaves granted null and leads to the toast.
            JSONObject granted = answer != null && answer.optInt("code") == 1 ? answer.optJSONObject("data") : null;
            // A separate variable is needed because a lambda may only capture effectively final
            // locals, and message, assigned in two branches, is not one.
            String refusal = message;
            activity.runOnUiThread(() -> {
                overlay.setVisibility(View.GONE);
                if (granted == null) {
                    Toast.makeText(activity, refusal, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences.Editor editor = preferences.edit();
                // Integer values keep their type. Every other value, such as a Long beyond int
                // range, a Boolean, a double or a nested object, is stored as its String.valueOf
                // text, so readers must fetch those keys with getString.
                for (Iterator<String> keys = granted.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = granted.opt(key);
                    if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else {
                        editor.putString(key, String.valueOf(value));
                    }
                }
                // apply updates the in-memory preferences at once, so the callback already reads
                // the new values.
                editor.apply();
                callback.onConnected();
            });
        });
    }

    private static JSONObject post(String address, Map<?, ?> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are form-encoded in UTF-8: "name" → "a b" and "id" → 7 give
            // name=a+b&id=7, in the map's iteration order.
            body.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Ten seconds each to connect and to wait for data; an expiry throws and ends as the
            // refusal toast.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws for an error status, so only a successful response body
            // reaches the parser.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                    answer.write(buffer, 0, count);
                }
            }
            // A body that is not a JSON object throws JSONException here.
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
