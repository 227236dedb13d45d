/*
 * Exercises saving links, images and pages to picked documents, the upload file chooser, and
 * opening a local file in a tab. A loopback HttpServer serves fixed bytes at /file.bin, and the
 * Documents provider maps picked Uris onto a per-test temporary folder, so written files can be
 * read back. Each flow triggers an action and answers the started picker intent with a document
 * Uri. It then polls the main looper until a snackbar with the expected text appears, because
 * downloads and writes finish asynchronously.
 */
package com.miss.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import com.miss.browser.activities.MainWebViewActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private MainWebViewActivity activity;
    private final byte[] content = "saved bytes".getBytes();

    @Before
    public void start() throws Exception {
        // The loopback address on port 0 gets a free port, and a backlog of 0 keeps the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only /file.bin is registered, so other paths get the server's default 404, which the
        // missing-link test relies on.
        server.createContext("/file.bin", exchange -> {
            // Declaring the exact length lets the client read exactly the content bytes.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Documents.folder = temporary.getRoot();
        Robolectric.setupContentProvider(Documents.class, "docs");
        activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void snackbarTexts(View view, List<String> texts) {
        // Walks the whole view tree recursively and collects the text of every view with the
        // snackbar text id, so any attached bar is found.
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbarTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String awaitBar(String start) throws InterruptedException {
        // Tries up to 200 times at 50 ms, about ten seconds, and returns the first bar that starts
        // with the prefix, so callers can check the rest of it, such as an exception message.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            snackbarTexts(activity.getWindow().getDecorView(), texts);
            for (String text : texts) {
                if (text.startsWith(start)) {
                    return text;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no bar starting with " + start);
    }

    private byte[] read(String document) throws Exception {
        return Files.readAllBytes(new File(temporary.getRoot(), document).toPath());
    }

    private void pick(String document) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent the activity started for a result and answers it as if the user chose
        // the named document, then idles so the result handler runs.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Documents.uri(document)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A long-press on a link in the page, then "Save link" and a document from the picker.
    private void saveLink(String url, String document) {
        // An anchor-type hit test makes the WebView build its link menu, whose first item must be
        // Save link.
        shadowOf(activity.currentWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.currentWebView.createContextMenu(menu);
        assertEquals("Save link", menu.getItem(0).getTitle().toString());
        menu.performItemAction(menu.getItem(0), 0);
        pick(document);
    }

    @Test
    public void savedLinkLandsInTheDocument() throws Exception {
        saveLink(base + "/file.bin", "saved.bin");
        awaitBar("File saved.");
        assertArrayEquals(content, read("saved.bin"));
        // After a successful save the activity resets saveUrlString to the empty string.
        assertEquals("", activity.saveUrlString);
    }

    @Test
    public void missingOrUnreachableLinkShowsTheErrorBar() throws Exception {
        saveLink(base + "/missing", "missing.bin");
        // A 404 shows up as FileNotFoundException in the bar; once the server is stopped, the next
        // save fails with a refused connection instead.
        awaitBar("Error saving " + base + "/missing: java.io.FileNotFoundException");
        server.stop(0);
        saveLink(base + "/file.bin", "unreachable.bin");
        assertTrue(awaitBar("Error saving " + base + "/file.bin: java.net.ConnectException").contains("Connection refused"));
    }

    @Test
    public void pageIconAndPageAreSavedAsPng() throws Exception {
        // The save-icon button asks for confirmation first, and only its positive button starts
        // the picker.
        activity.findViewById(R.id.fab_save_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick("icon.png");
        // Bytes 1 to 3 of a PNG file spell PNG, after the first signature byte.
        assertEquals("PNG", new String(read("icon.png"), 1, 3));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_page));
        pick("page.png");
        awaitBar("File saved.");
        assertEquals("PNG", new String(read("page.png"), 1, 3));
    }

    // Robolectric has no WebView provider for FileChooserParams.parseResult, so the test stops at the picker.
    @Test
    public void pageUploadOpensThePicker() {
        // A minimal FileChooserParams whose intent asks for content of any type.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
            }

            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[0];
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }
        };
        ValueCallback<Uri[]> callback = uris -> { };
        // The chrome client must return true to take the request, keep the callback for the later
        // result and start the picker intent.
        assertTrue(shadowOf(activity.currentWebView).getWebChromeClient().onShowFileChooser(activity.currentWebView, callback, params));
        assertSame(callback, activity.fileChooserCallback);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void chosenFileOpensInANewTab() throws Exception {
        Files.write(new File(temporary.getRoot(), "page.html").toPath(), "<p>hi</p>".getBytes());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.open_file));
        pick("page.html");
        // Polls until a second tab appears, for at most about ten seconds, because the copy
        // finishes asynchronously.
        for (int i = 0; i < 200 && activity.tabLayout.getTabCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The picked document is copied into the app's files directory under its display name, and
        // the new tab opens that copy through a file URL.
        File copy = new File(activity.getFilesDir(), "page.html");
        assertEquals("<p>hi</p>", new String(Files.readAllBytes(copy.toPath())));
        String url = MainWebViewActivity.tabManager.tabs.get(1).requireArguments().getString("F");
        assertEquals("file://" + copy.getAbsolutePath(), url);
    }
}
