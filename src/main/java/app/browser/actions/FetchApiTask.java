/*
 * Runs a ProfileParser request against the API domain held in the shared ObjectRef, using the
 * activity's device info and preferences. The result goes to a ResultHandler built with argument
 * 4. Mode 0 calls fetchProfile and any other mode calls fetchConfig. Unlike AuthCheckTask it
 * carries no URL, so nothing here opens a page when the request completes.
 */
package app.browser.actions;

import android.content.SharedPreferences;

import com.miss.browser.activities.MainWebViewActivity;

import app.connect.ProfileParser;
import app.core.ResultHandler;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashMap;

/**
 * 使用保存的域名调用 ProfileParser
 */
public final class FetchApiTask implements Runnable {
    /** 0 = fetchProfile, 其他 = fetchConfig */
    public final int mode;
    public final MainWebViewActivity activity;
    /**
     * The caller must store the domain string in element before run, since run casts it to String
     * and passes it on.
     */
    public final ObjectRef apiDomain;

    public FetchApiTask(MainWebViewActivity activity, ObjectRef apiDomain, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.apiDomain = apiDomain;
    }

    @Override
    public void run() {
        if (this.mode == 0) {
            Checks.checkNotNullParameter(this.activity, "this$0");
            Object value = this.apiDomain.element;
            Checks.checkNotNull(value);
            // deviceInfo and sharedPreferences are activity fields set up elsewhere; if either is
            // still null, Checks.throwUninitialized is called with its name.
            HashMap deviceInfo = this.activity.deviceInfo;
            if (deviceInfo == null) {
                Checks.throwUninitialized("deviceInfo");
                throw null;
            }
            SharedPreferences sharedPreferences = this.activity.sharedPreferences;
            if (sharedPreferences == null) {
                Checks.throwUninitialized("sharedPreferences");
                throw null;
            }
            ProfileParser.fetchProfile(this.activity, (String) value, deviceInfo, sharedPreferences, new ResultHandler(4));
            return;
        }

        Checks.checkNotNullParameter(this.activity, "this$0");
        Object value = this.apiDomain.element;
        Checks.checkNotNull(value);
        HashMap deviceInfo = this.activity.deviceInfo;
        if (deviceInfo == null) {
            Checks.throwUninitialized("deviceInfo");
            throw null;
        }
        SharedPreferences sharedPreferences = this.activity.sharedPreferences;
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sharedPreferences");
            throw null;
        }
        // Takes the same arguments as the mode 0 branch; only the ProfileParser entry point
        // differs.
        ProfileParser.fetchConfig(this.activity, (String) value, deviceInfo, sharedPreferences, new ResultHandler(4));
    }
}
