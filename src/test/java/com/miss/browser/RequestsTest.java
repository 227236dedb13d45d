/*
 * Covers the request-filter path. readProfileRules loads a rules asset into 23 lists of rows, and
 * matchFilter tests one URL against them. matchFilter returns the string array a status (just "0"
 * when nothing matches), the URL, the name row of group 0, the group number, the matched row's
 * fields but the last joined by newlines, and that last field. Groups are tried in index order;
 * host groups need a host, and content groups need the boolean flag. The last test feeds
 * intercepted requests through the main screen's WebView client into RequestsActivity's list and
 * detail dialog.
 */
package com.miss.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.activities.RequestsActivity;

import app.ui.util.MultiTypeHelper;
import app.web.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /** Rule lists as readProfileRules gives them, with one row in each group named. */
    private static ArrayList<List<String[]>> rules(Object... groupsAndRows) {
        // One list per group, indexed by group number, matching the 23 that readProfileRules
        // returns.
        ArrayList<List<String[]>> rules = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            rules.add(new ArrayList<>());
        }
        // Group 0 holds a format row and then the name row that matchFilter copies into index 2 of
        // its result.
        rules.get(0).add(new String[]{"format", "1"});
        rules.get(0).add(new String[]{"dict"});
        // Arguments alternate a group index and a row; any other pairing throws
        // ClassCastException.
        for (int i = 0; i < groupsAndRows.length; i += 2) {
            rules.get((Integer) groupsAndRows[i]).add((String[]) groupsAndRows[i + 1]);
        }
        return rules;
    }

    @Test
    public void readsTheShippedRulesIntoTwentyThreeLists() {
        ArrayList lists = MultiTypeHelper.readProfileRules(RuntimeEnvironment.getApplication().getAssets(), "rules.txt");
        assertEquals(23, lists.size());
        // The shipped asset names itself Miss rules in group 0 and has a /ads/ row in group 9.
        assertArrayEquals(new String[]{"Miss rules"}, (String[]) ((List) lists.get(0)).get(1));
        assertArrayEquals(new String[]{"/ads/", "ads"}, (String[]) ((List) lists.get(9)).get(0));
        // An asset that cannot be read does not throw: the 23 lists still come back, and group 0
        // is empty.
        ArrayList missing = MultiTypeHelper.readProfileRules(RuntimeEnvironment.getApplication().getAssets(), "none.txt");
        assertEquals(23, missing.size());
        assertTrue(((List) missing.get(0)).isEmpty());
    }

    @Test
    public void earlierGroupsWinAndTheStatusFollowsTheGroup() {
        // The group 9 row is added first, but group 1 is tried first.
        ArrayList rules = rules(9, new String[]{"/ads/", "blocked"}, 1, new String[]{"/ads/", "ok", "allowed"});
        assertArrayEquals(new String[]{"1", "https://x/ads/ok", "dict", "1", "/ads/\nok", "allowed"},
                MultiTypeHelper.matchFilter("x", "https://x/ads/ok", false, rules));
        assertArrayEquals(new String[]{"3", "https://x/ads/", "dict", "9", "/ads/", "blocked"},
                MultiTypeHelper.matchFilter("x", "https://x/ads/", false, rules));
        assertArrayEquals(new String[]{"0"}, MultiTypeHelper.matchFilter("x", "https://x/page", false, rules));
    }

    @Test
    public void hostGroupsNeedAHostAndContentGroupsNeedTheFlag() {
        ArrayList rules = rules(3, new String[]{"example.org", "/a", "host"}, 12, new String[]{"example.org", "/a", "host blocked"},
                6, new String[]{"/a", "content"}, 16, new String[]{"/a", "content blocked"});
        assertEquals("3", MultiTypeHelper.matchFilter("www.example.org", "https://h/a", false, rules)[3]);
        // With the flag set and a host that fits no host row, the earlier content group 6 beats
        // 16.
        assertEquals("6", MultiTypeHelper.matchFilter("other.net", "https://h/a", true, rules)[3]);
        // A null host skips the host groups and a false flag skips the content groups, so nothing
        // matches.
        assertArrayEquals(new String[]{"0"}, MultiTypeHelper.matchFilter(null, "https://h/a", false, rules));
        assertEquals("16", MultiTypeHelper.matchFilter(null, "https://h/a", true, rules(16, new String[]{"/a", "content blocked"}))[3]);
        assertEquals("12", MultiTypeHelper.matchFilter("example.org", "https://h/a", false, rules(12, new String[]{"example.org", "/a", "b"}))[3]);
    }

    @Test
    public void groupEightReportsItsOwnNumber() {
        // Group 8 rows carry three match fields before the label.
        ArrayList rules = rules(8, new String[]{"example.org", "https://cdn.", "/lib", "cdn"});
        // The status is 1, as for group 1, and index 3 still reports 8.
        assertArrayEquals(new String[]{"1", "https://cdn.x/lib.js", "dict", "8", "example.org\nhttps://cdn.\n/lib", "cdn"},
                MultiTypeHelper.matchFilter("example.org", "https://cdn.x/lib.js", true, rules));
    }

    @Test
    public void regexGroupsMatchTheWholeUrl() {
        ArrayList rules = rules(15, new String[]{"example.org", ".*\\.js", "script"}, 22, new String[]{".*/track/.*", "tracker"});
        assertEquals("15", MultiTypeHelper.matchFilter("example.org", "https://x/a.js", false, rules)[3]);
        // The pattern must match the whole URL, so a query string after .js breaks the match.
        assertArrayEquals(new String[]{"0"}, MultiTypeHelper.matchFilter("example.org", "https://x/a.js?v=1", false, rules));
        // Group 22 needs no host, so a null host still matches.
        assertEquals("22", MultiTypeHelper.matchFilter(null, "https://x/track/1", false, rules)[3]);
    }

    @Test
    public void pageRequestsAreListedAndShown() throws Exception {
        MainWebViewActivity activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().visible().get();
        WebViewFragment tab = (WebViewFragment) MainWebViewActivity.tabManager.tabs.get(0);
        // Polls up to 200 times, 50 ms apart (about 10 s of real time), draining the main looper
        // each round until the tab's rules are set; if they never arrive, the loop ends silently
        // and the assertions below fail instead.
        for (int i = 0; i < 200 && tab.rules == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is static, so it is emptied here and the count of 2 below covers only these two
        // requests.
        RequestsActivity.requests.clear();
        for (String url : new String[]{"https://site.example/index.html", "https://site.example/ads/banner.png"}) {
            WebResourceRequest request = new WebResourceRequest() {
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                public boolean isForMainFrame() {
                    return false;
                }

                public boolean isRedirect() {
                    return false;
                }

                public boolean hasGesture() {
                    return false;
                }

                public String getMethod() {
                    return "GET";
                }

                public Map<String, String> getRequestHeaders() {
                    return null;
                }
            };
            // Calls the client's hook directly, as the WebView would for a subresource; the
            // returned response is ignored because only the recorded request matters.
            shadowOf(tab.webView).getWebViewClient().shouldInterceptRequest(tab.webView, request);
        }
        RequestsActivity requests = Robolectric.buildActivity(RequestsActivity.class).setup().get();
        // The activity's content view is expected to be the list itself.
        ListView list = (ListView) ((android.view.ViewGroup) requests.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the second row; the dialog title numbers requests from 1.
        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Request 2", ((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The banner URL matched the shipped group 9 row, so the dialog shows the matchFilter
        // fields one per line.
        assertEquals(String.join("\n", Arrays.asList("3", "https://site.example/ads/banner.png", "Miss rules", "9", "/ads/", "ads")),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A row shows the status, two spaces, then the URL; the page matched nothing, so its
        // status is 0.
        assertEquals("0  https://site.example/index.html", list.getAdapter().getItem(0));
    }
}
