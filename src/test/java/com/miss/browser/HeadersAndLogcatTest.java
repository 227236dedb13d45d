/*
 * Tests the headers viewer and the log viewer activities. Before each test, a loopback server
 * answers every path with status 204, no body and an X-Test header, and the Documents provider is
 * bound to a temporary folder for image saves. Both activities fill their views asynchronously, so
 * the await helper idles the main looper until a condition holds or about ten seconds pass, then
 * asserts it. The log test swaps in a WebView subclass to capture the search term that the
 * activity passes to findAllAsync.
 */
package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.miss.browser.activities.LogcatActivity;
import com.miss.browser.activities.ViewHeadersActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HeadersAndLogcatTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("X-Test", "yes");
            // A length of -1 sends no body, as a 204 requires, and close ends the exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        Documents.folder = temporary.getRoot();
        Robolectric.setupContentProvider(Documents.class, "docs");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs 200 rounds of 50 ms; the final assertion turns a timeout into a test failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ViewHeadersActivity headers(String address) {
        // The address to inspect is passed in the url extra.
        Intent intent = new Intent().putExtra("url", address);
        return Robolectric.buildActivity(ViewHeadersActivity.class, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHeadersAndTheHostAddresses() throws Exception {
        ViewHeadersActivity activity = headers(url);
        // The header name is matched as X-test, not as the X-Test the server set, because the name
        // is normalised before it is shown.
        await(() -> text(activity, R.id.headers_textview).contains("X-test: yes"));
        // The status line comes first in the text.
        assertTrue(text(activity, R.id.headers_textview).startsWith("204 No Content"));
        // The addresses field lists what the host resolves to, here only the loopback address.
        await(() -> text(activity, R.id.addresses_textview).equals("IP addresses: 127.0.0.1"));
        assertEquals(url, activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.headers_progressbar).getVisibility());
    }

    @Test
    public void anUnreachableUrlEndsTheProgressWithTheError() throws Exception {
        // With the server stopped, the fetch fails with a refused connection; its exception text
        // replaces the headers, and the progress bar is still hidden.
        server.stop(0);
        ViewHeadersActivity activity = headers(url);
        await(() -> text(activity, R.id.headers_textview).startsWith("java.net.ConnectException"));
        assertEquals(View.GONE, activity.findViewById(R.id.headers_progressbar).getVisibility());
    }

    @Test
    public void savesTheHeadersAsPng() throws Exception {
        ViewHeadersActivity activity = headers(url);
        await(() -> text(activity, R.id.headers_textview).contains("X-test"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_as_image));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering the picker with headers.png makes the activity write the image into the
        // temporary folder and confirm it in a snackbar.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Documents.uri("headers.png")));
        File png = new File(temporary.getRoot(), "headers.png");
        // The snackbar view may not exist yet, so its presence is checked before its text is read.
        await(() -> activity.findViewById(R.id.snackbar_text) != null && text(activity, R.id.snackbar_text).equals("headers.png saved."));
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3));
    }

    @Test
    public void showsTheAppsLogAndEnterInItsSearchFindsText() throws Exception {
        // Logs a marker first, so the log viewer has a known line to show.
        Log.i("LogcatTest", "marker 42");
        LogcatActivity activity = Robolectric.buildActivity(LogcatActivity.class).setup().visible().get();
        await(() -> shadowOf(activity.logcatWebView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(activity.logcatWebView).getLastLoadDataWithBaseURL().data.contains("LogcatTest: marker 42"));
        String[] found = new String[1];
        // Replaces the view field with a subclass that records the search term instead of
        // searching, so the test can read what the activity passed.
        activity.logcatWebView = new WebView(activity) {
            @Override
            public void findAllAsync(String find) {
                found[0] = find;
            }
        };
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard first, so the test can check that Enter hides it again.
        keyboard.showSoftInput(activity.searchEditText, 0);
        activity.searchEditText.setText("marker 42");
        activity.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("marker 42", found[0]);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
