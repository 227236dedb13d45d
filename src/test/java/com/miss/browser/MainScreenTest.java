/*
 * Drives the main browser screen under Robolectric. Each test gets a freshly built, visible
 * MainWebViewActivity and acts on its public fields (currentWebView, tabLayout, urlEditText,
 * drawerLayout). It then reads the outcome back through Robolectric shadows of the WebView, the
 * keyboard and the activity. The enter helper reduces each address-bar case to one call that
 * returns the URL the current WebView last loaded. Tests that change tabs drain the main looper
 * after every step, so work posted by one step has run before the next step or assertion.
 */
package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miss.browser.activities.LogcatActivity;
import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.activities.RequestsActivity;
import com.miss.browser.activities.ViewHeadersActivity;
import com.miss.browser.views.NestedScrollWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainWebViewActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window so views are laid out; start runs again before every test, so no test sees
        // another's tabs.
        activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        // Runs whatever the activity posted to the main looper during startup; the first test's
        // checks on the first load and the hidden overlay rely on that work having run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only an ACTION_DOWN Enter is sent, with no matching ACTION_UP, so the box is expected to act
     * on key down; the result is read from whichever view currentWebView holds after the key.
     */
    private String enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return shadowOf(activity.currentWebView).getLastLoadedUrl();
    }

    @Test
    public void startsWithUrlBoxTabsAndDrawerAfterTheSetupOverlay() {
        assertNotNull(activity.findViewById(R.id.url_edittext));
        assertEquals(1, activity.tabLayout.getTabCount());
        assertEquals("about:blank", shadowOf(activity.currentWebView).getLastLoadedUrl());
        // The bookmarks list must sit directly inside the drawer, not nested deeper.
        assertSame(activity.drawerLayout, activity.findViewById(R.id.bookmarks_listview).getParent());
        // The overlay text still reads styles_setup while the next line requires its layout to be
        // GONE once startup work has run.
        assertEquals(activity.getString(R.string.styles_setup), ((TextView) activity.findViewById(R.id.progress_bar_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
    }

    @Test
    public void addressBarLoadsUrlsAndSearchesWords() {
        EditText urlBox = activity.urlEditText;
        assertEquals("https://example.org/a%20b", enter(urlBox, " example.org/a%20b "));
        assertEquals("http://example.org/x?q=1#top", enter(urlBox, "http://example.org/x?q=1#top"));
        // A space makes the input a search: the words are appended to searchURL with the space as
        // a plus sign.
        assertEquals(activity.searchURL + "two+words", enter(urlBox, "two words"));
        assertEquals("content://files/a", enter(urlBox, "content://files/a"));
        assertEquals("view-source:https://example.org/", enter(urlBox, "view-source:https://example.org/"));
        // After the view-source load above, blank input must leave the last loaded URL as an empty
        // string rather than the previous address.
        assertEquals("", enter(urlBox, "   "));
    }

    @Test
    public void findBoxFindsAsItIsTypedAndEnterHidesTheKeyboard() {
        String[] found = new String[1];
        // The replacement WebView is never added to the layout; it only records the text passed to
        // findAllAsync, so the find box must call whatever currentWebView holds when the text
        // changes.
        activity.currentWebView = new NestedScrollWebView(activity) {
            @Override
            public void findAllAsync(String find) {
                found[0] = find;
            }
        };
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText findBox = activity.findViewById(R.id.find_on_page_edittext);
        // The keyboard is shown first so that the final assertion can prove Enter hid it.
        keyboard.showSoftInput(findBox, 0);
        findBox.setText("installation");
        // setText alone, with no key event, is expected to start the search.
        assertEquals("installation", found[0]);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        findBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void opensATabAfterTheCurrentOneAndSwitchesBack() {
        NestedScrollWebView first = activity.currentWebView;
        activity.addNewTab("https://b.example/", false, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // With tab 0 selected and the tabs [first, b], adding c with the second argument true is
        // expected to insert it at position 1, giving [first, c, b], and select it.
        activity.addNewTab("https://c.example/", true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        assertEquals("https://c.example/", shadowOf(activity.currentWebView).getLastLoadedUrl());
        // Fires the title callback through the chrome client the shadow holds, as a loading page
        // would; only the tab at position 1 should take the title.
        shadowOf(activity.currentWebView).getWebChromeClient().onReceivedTitle(activity.currentWebView, "Page C");
        assertEquals("Page C", activity.tabLayout.getTabAt(1).getText().toString());
        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, activity.currentWebView);
        // Switching back must reuse the original WebView object and also move the pager to page 0.
        assertEquals(0, ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.webview_pager)).getCurrentItem());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefreshlayout);
        // SwipeRefreshLayout exposes no getter for its listener, so reflection reads the private
        // mListener field and calls the refresh callback directly instead of simulating a drag;
        // NoSuchFieldException is thrown if the library names the field differently.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertEquals(1, shadowOf(activity.currentWebView).getReloadInvocations());
    }

    @Test
    public void optionsMenuOpensRequestsHeadersAndLogcat() {
        // getNextStartedActivity removes the oldest started intent from the shadow's queue, so
        // each assertion checks only the intent started by the call just above it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.requests));
        assertEquals(RequestsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.view_headers));
        assertEquals(ViewHeadersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.logcat));
        assertEquals(LogcatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
