/*
 * Drives the main browser activity under Robolectric against a local stub account server, checking
 * the paid-feature dialogs, the page's JavaScript bridge and the signed navigation URL. Each test
 * starts a fresh server on a free port and points the api_domain preference at it before the
 * activity is built. It then idles the main looper so the work posted during setup runs. Helpers
 * read the latest ConfirmDialog, click its buttons, read the selected tab's URL from the shared
 * tab manager, and poll for toasts that arrive after network calls. The bridge tests replay the
 * dialog clicks on a separate HandlerThread, the way WebView delivers bridge calls.
 */
package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.sun.net.httpserver.HttpServer;

import app.browser.actions.OpenUrlBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private HttpServer server;
    private String domain;
    private MainWebViewActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick any free port, and the real port is read back, so the domain
        // always matches the bound socket.
        server = AccountServer.start(0);
        domain = "127.0.0.1:" + server.getAddress().getPort();
        // The preferences are committed synchronously before the activity is built, so its setup
        // already sees the stub domain and the navigation base URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_domain", domain).putString("nav_url", "https://nav.example/").commit();
        activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        // Runs what setup posted to the main looper, which Robolectric does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    /**
     * Marks the trial as used, which switches the dialog's secondary button from the trial offer
     * to the customer-service label.
     */
    private void hasTried() {
        activity.sharedPreferences.edit().putInt("has_try", 1).commit();
    }

    /**
     * Takes the newest dialog shown and checks both button labels, so a test fails early if the
     * wrong variant appeared; the primary label is the same in every variant.
     */
    private ConfirmDialog dialog(String secondaryLabel) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("购买", ((Button) dialog.findViewById(R.id.confirm_primary_button)).getText().toString());
        assertEquals(secondaryLabel, ((Button) dialog.findViewById(R.id.confirm_secondary_button)).getText().toString());
        return dialog;
    }

    private void tap(ConfirmDialog dialog, int button) {
        // Idling after the click lets its posted work, such as opening a tab, finish before the
        // caller asserts.
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String currentTabUrl() {
        // Reads the URL stored under key F in the arguments of the selected tab's fragment, so it
        // reflects the URL the tab was opened with, not what a WebView later loaded.
        return MainWebViewActivity.tabManager.tabs.get(activity.tabLayout.getSelectedTabPosition()).requireArguments().getString("F");
    }

    private String awaitToast() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, because the toast follows a server
        // reply; each round idles the main looper so a posted toast can appear.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private OpenUrlBridge bridge() {
        // Fetches the object the activity registered on its WebView under the JavaScript name
        // browser.
        return (OpenUrlBridge) shadowOf(activity.currentWebView).getJavascriptInterface("browser");
    }

    @Test
    public void expiredMagicOffersATrialThatTheServerRefuses() throws Exception {
        // With no expire_time stored, the magic button shows the offer dialog; its secondary
        // button asks for a trial the stub server refuses, so the expiry stays 0 and the progress
        // text keeps its connecting message.
        activity.findViewById(R.id.fab_magic).performClick();
        tap(dialog("试用一个小时"), R.id.confirm_secondary_button);
        assertEquals("The trial is not available for this device.", awaitToast());
        assertEquals(0, activity.sharedPreferences.getInt("expire_time", 0));
        assertEquals("正在链接服务器...", ((TextView) activity.findViewById(R.id.progress_bar_text)).getText().toString());
    }

    @Test
    public void expiredMagicAfterATrialOffersBuyingOrCustomerService() {
        hasTried();
        activity.findViewById(R.id.fab_magic).performClick();
        tap(dialog("联系客服"), R.id.confirm_secondary_button);
        // The secondary button opens the contact page of the API domain over plain http in the
        // current tab; a second tap shows the same dialog, and its primary button opens the
        // purchase page.
        assertEquals("http://" + domain + "/contact", currentTabUrl());
        activity.findViewById(R.id.fab_magic).performClick();
        tap(dialog("联系客服"), R.id.confirm_primary_button);
        assertEquals("http://" + domain + "/purchase", currentTabUrl());
    }

    // WebView calls the bridge on a thread of its own: the dialog and its buttons run there.
    private void onBridgeThread(String secondaryLabel, int button) throws Exception {
        OpenUrlBridge bridge = bridge();
        HandlerThread thread = new HandlerThread("bridge");
        thread.start();
        CountDownLatch done = new CountDownLatch(1);
        // Both the bridge call and the click run on the worker thread; the checks below show
        // whether the UI changes they trigger still reach the main thread intact.
        new Handler(thread.getLooper()).post(() -> {
            bridge.openUrl("https://video.example/watch");
            dialog(secondaryLabel).findViewById(button).performClick();
            done.countDown();
        });
        // Waits at most ten seconds for the posted block; a false result fails the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        thread.quitSafely();
        // Work the click posted to the main looper only runs here, after the worker has finished.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab manager's list and the tab strip must stay the same length, whichever thread
        // created the new tab.
        assertEquals(MainWebViewActivity.tabManager.tabs.size(), activity.tabLayout.getTabCount());
    }

    @Test
    public void pageBridgeShowsTheSameDialogsWithMatchingButtons() throws Exception {
        onBridgeThread("试用一个小时", R.id.confirm_primary_button);
        assertEquals("http://" + domain + "/purchase", currentTabUrl());
        // The first call opened the purchase page in a new tab; the refused trial adds none, which
        // leaves two tabs in all.
        onBridgeThread("试用一个小时", R.id.confirm_secondary_button);
        assertEquals("The trial is not available for this device.", awaitToast());
        assertEquals(2, activity.tabLayout.getTabCount());

        hasTried();
        onBridgeThread("联系客服", R.id.confirm_secondary_button);
        assertEquals("http://" + domain + "/contact", currentTabUrl());
    }

    @Test
    public void navigationPageIsSigned() {
        // Pins computeSign to a fixed digest for a known input before the URL built with it is
        // checked.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainWebViewActivity.computeSign("abc"));
        activity.sharedPreferences.edit().putInt("user_id", 7).putString("user_instance_id", "i9").commit();
        activity.findViewById(R.id.fab_navigation).performClick();
        Uri url = Uri.parse(currentTabUrl());
        assertEquals("nav.example", url.getHost());
        assertEquals("7", url.getQueryParameter("user_id"));
        assertEquals("i9", url.getQueryParameter("instance_id"));
        String time = url.getQueryParameter("t");
        // Parameter t holds Unix seconds and is accepted if it is within a minute of the test's
        // clock.
        assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 60);
        assertNotNull(url.getQueryParameter("sign"));
        // The expected sign is recomputed from the user id, the instance id and t, joined by
        // underscores with a fixed suffix, and must equal the one in the URL.
        assertEquals(MainWebViewActivity.computeSign("7_i9_" + time + "_SIGN_SECRET"), url.getQueryParameter("sign"));
    }
}
