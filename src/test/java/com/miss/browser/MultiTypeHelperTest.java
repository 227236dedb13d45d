/*
 * Pins down what MultiTypeHelper's static and instance methods return for small fixtures. The
 * methods cover unrelated jobs: tab indicator geometry, span-aware deletion around the cursor,
 * calendar styles, profile result logging, package signatures, preference summaries, a ViewModel
 * factory and insets requests. Several instance behaviours change with the int passed to the
 * constructor, which the tests vary but never explain. All fixtures hang off one BookmarksActivity
 * context. tabView builds laid-out views with a positioned child, and text builds spannable text
 * with a collapsed cursor.
 */
package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.google.android.material.tabs.TabLayout;

import app.ui.util.MultiTypeHelper;
import spans.MarkerSpan;
import tabs.ContentAwareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHelperTest {
    /**
     * JUnit creates a new instance of the class for every test method, so this initializer builds
     * a new activity for each test.
     */
    private final Activity activity = Robolectric.buildActivity(com.miss.browser.activities.BookmarksActivity.class).setup().get();

    /**
     * The tab view spans left..right and 0..48, and its single child spans
     * contentLeft..contentRight and 14..34 in the tab's coordinates, so the content is 20 high and
     * contentRight minus contentLeft wide.
     */
    private ContentAwareView tabView(int left, int right, int contentLeft, int contentRight) {
        ContentAwareView view = new ContentAwareView(activity);
        View content = new View(activity);
        view.addView(content);
        view.layout(left, 0, right, 48);
        content.layout(contentLeft, 14, contentRight, 34);
        return view;
    }

    @Test
    public void tabRectFollowsTheContentOnlyWhenTheIndicatorIsNotFullWidth() {
        TabLayout tabs = new TabLayout(activity);
        ContentAwareView view = tabView(100, 300, 10, 51);
        // With the default full-width indicator, the rect is the whole tab view whatever the
        // content.
        assertEquals(new RectF(100, 0, 300, 48), MultiTypeHelper.computeTabRect(tabs, view));
        tabs.setTabIndicatorFullWidth(false);
        // Once the indicator is not full width, the rect is centred on the tab's midpoint
        // (100+300)/2 = 200 rather than on the content. The 41-wide content gives half-width 20
        // and so 180..220, and the 20-high content centred on 24 gives 14..34.
        assertEquals(new RectF(180, 14, 220, 34), MultiTypeHelper.computeTabRect(tabs, view));
        // Content only 10 wide is widened to 24, giving 188..212 around the same midpoint.
        assertEquals(new RectF(188, 14, 212, 34), MultiTypeHelper.computeTabRect(tabs, tabView(100, 300, 0, 10)));
        // A null tab view gives an empty rect instead of throwing.
        assertEquals(new RectF(), MultiTypeHelper.computeTabRect(tabs, null));

        ColorDrawable indicator = new ColorDrawable();
        indicator.setBounds(0, 40, 10, 48);
        // The two tabs' rects are 180..220 and 380..420; at offset 0.5 the indicator lands
        // halfway, 280..320, and keeps its own vertical bounds 40..48 rather than the content's
        // 14..34.
        new MultiTypeHelper(0).drawTabIndicator(tabs, view, tabView(300, 500, 10, 51), 0.5f, indicator);
        assertEquals(new android.graphics.Rect(280, 40, 320, 48), indicator.getBounds());
    }

    /**
     * Returns the builder typed as Spannable, so callers that need to edit it cast it back.
     */
    private static Spannable text(String text, int cursor) {
        SpannableStringBuilder editable = new SpannableStringBuilder(text);
        Selection.setSelection(editable, cursor);
        return editable;
    }

    @Test
    public void deleteSurroundingTextDeletesWholeMarkedRuns() {
        BaseInputConnection connection = new BaseInputConnection(new View(activity), true);
        SpannableStringBuilder marked = (SpannableStringBuilder) text("abcdefgh", 5);
        // The marked run is bcd, at 1..4.
        marked.setSpan(new MarkerSpan(), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Deleting 2 before and 1 after cursor 5 would remove 3..6 (def), but that overlaps the
        // marked run 1..4, so the whole run is taken too: 1..6 goes and agh remains.
        assertTrue(MultiTypeHelper.deleteSurroundingText(connection, marked, 2, 1, false));
        assertEquals("agh", marked.toString());

        SpannableStringBuilder plain = (SpannableStringBuilder) text("abcdefgh", 5);
        // Without a marked run in range the helper reports false.
        assertFalse(MultiTypeHelper.deleteSurroundingText(connection, plain, 2, 1, false));
        Selection.setSelection(marked, 0, 2);
        // With the text now agh and a range selection 0..2 instead of a cursor, the call must
        // return false.
        assertFalse(MultiTypeHelper.deleteSurroundingText(connection, marked, 1, 0, false));
        assertFalse(MultiTypeHelper.deleteSurroundingText(connection, plain, -1, 0, false));
    }

    @Test
    public void deleteSurroundingTextCountsSurrogatePairsAsOneCharacter() {
        BaseInputConnection connection = new BaseInputConnection(new View(activity), true);
        // The emoji is one surrogate pair, chars 1..3, and the cursor sits right after it.
        SpannableStringBuilder emoji = (SpannableStringBuilder) text("a\uD83D\uDE00b", 3);
        emoji.setSpan(new MarkerSpan(), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last argument true counts code points, so deleting 1 before the cursor takes both
        // chars of the pair and the marked run with them.
        assertTrue(MultiTypeHelper.deleteSurroundingText(connection, emoji, 1, 0, true));
        assertEquals("ab", emoji.toString());

        SpannableStringBuilder broken = (SpannableStringBuilder) text("a\uDE00b", 2);
        broken.setSpan(new MarkerSpan(), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A lone low surrogate before the cursor makes the code-point mode return false, while the
        // char mode just after it returns true.
        assertFalse(MultiTypeHelper.deleteSurroundingText(connection, broken, 1, 0, true));
        assertTrue(MultiTypeHelper.deleteSurroundingText(connection, broken, 1, 0, false));
    }

    @Test
    public void calendarItemStyleNeedsAStyle() {
        // The value 20 is only the expected type field for this Material day style.
        assertEquals(20, MultiTypeHelper.createCalendarItemStyle(activity, R.style.Widget_MaterialComponents_MaterialCalendar_Day).type);
        try {
            MultiTypeHelper.createCalendarItemStyle(activity, 0);
            // AssertionError is not caught by the IllegalArgumentException handler below, so it
            // fails the test when no exception was thrown.
            throw new AssertionError("style 0 accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Cannot create a CalendarItemStyle with a styleResId of 0", expected.getMessage());
        }
    }

    @Test
    public void profileResultsAreLoggedUnlessSilenced() {
        // Clears log entries from earlier work so the count below covers only these calls.
        ShadowLog.clear();
        MultiTypeHelper helper = new MultiTypeHelper(0);
        helper.onResultReceived(1, null);
        IllegalStateException failure = new IllegalStateException("io");
        helper.onResultReceived(7, failure);
        helper.onResultReceived(9, null);
        helper.onDiagnosticProfileCompressed();
        // Both instances built with 23 are expected to log nothing, which is why exactly four
        // entries come from the four calls on the helper built with 0.
        new MultiTypeHelper(23).onResultReceived(1, null);
        new MultiTypeHelper(23).onDiagnosticProfileCompressed();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(4, logs.size());
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        // The throwable must be attached to the log entry as the same object, not copied or
        // wrapped.
        assertSame(failure, logs.get(1).throwable);
        assertEquals("", logs.get(2).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(3).msg);
    }

    @Test
    public void packageSignaturesOfAnUnknownPackageThrow() throws Exception {
        PackageManager packages = activity.getPackageManager();
        // The app's own package must not throw; its result is not checked.
        new MultiTypeHelper(0).getPackageSignatures(packages, activity.getPackageName());
        try {
            new MultiTypeHelper(0).getPackageSignatures(packages, "no.such.package");
            throw new AssertionError("unknown package accepted");
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    @Test
    public void summaryShowsTheValueOrNotSet() {
        EditTextPreference edit = new EditTextPreference(activity);
        assertEquals("Not set", new MultiTypeHelper(21).getSummary(edit).toString());
        edit.setText("example.org");
        assertEquals("example.org", new MultiTypeHelper(21).getSummary(edit).toString());
        ListPreference list = new ListPreference(activity);
        list.setEntries(new CharSequence[]{"Big"});
        list.setEntryValues(new CharSequence[]{"b"});
        assertEquals("Not set", new MultiTypeHelper(0).getSummary(list).toString());
        list.setValue("b");
        // For a list preference the summary is the entry label Big, not the stored value b.
        assertEquals("Big", new MultiTypeHelper(0).getSummary(list).toString());
    }

    @Test
    public void factoryMakesASavedStateViewModel() {
        // The factory is asked for ViewModel.class but must build a SavedStateHandlesVM, so the
        // requested class does not decide the result.
        assertTrue(new MultiTypeHelper(0).create(androidx.lifecycle.ViewModel.class, CreationExtras.Empty.INSTANCE) instanceof SavedStateHandlesVM);
    }

    @Test
    public void viewConstructorOfTypeThreeAsksForInsets() {
        // The counter lives in an array because the anonymous View subclass can only capture
        // effectively final locals.
        int[] requests = new int[1];
        View view = new View(activity) {
            @Override
            public void requestApplyInsets() {
                requests[0]++;
            }
        };
        // Mode 2 must not request insets; only mode 3 calls requestApplyInsets, once, during
        // construction.
        new MultiTypeHelper(view, 2);
        assertEquals(0, requests[0]);
        new MultiTypeHelper(view, 3);
        assertEquals(1, requests[0]);
    }
}
