/*
 * Collects several unrelated Android helpers in one class, and the final int type picks how a few
 * instance methods behave. computeTabRect turns a tab view into a rect, and drawTabIndicator
 * blends two such rects to move an indicator drawable sideways. deleteSurroundingText removes text
 * around a collapsed cursor, optionally counting code points through findSurrogateAwareOffset, and
 * only deletes when a MarkerSpan lies in the range. readProfileRules fills 23 rule lists from an
 * asset in a fixed order, and matchFilter walks 23 positional rule groups against a host and a
 * type string, returning the first hit as a string array. The remaining members answer profile
 * result, menu, view model and preference summary callbacks, several of them switched by type.
 */
package app.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import anim.Interpolation;
import compat.InsetsCompat;
import android.view.inputmethod.InputConnection;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;
import android.view.Menu;
import menu.MenuCallback;
import profiling.ProfileResultCallback;
import res.CalendarStyleable;
import app.connect.ProfileParser;
import app.connect.ProfileRuleCollector;
import spans.MarkerSpan;
import strings.StringJoin;
import style.StyleUtils;
import tabs.ContentAwareView;
import text.TextMatch;
import utils.DensityUtils;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 多类型辅助类
 * <p>
 * 部分方法的行为取决于构造时传入的 type 参数。
 */
public class MultiTypeHelper implements ProfileResultCallback, MenuCallback, ViewModelProvider.Factory {

    /**
     * Static slots shared by every caller of the class; each instance held here behaves according
     * to the type it was built with. No method in this class assigns them.
     */
    public static MultiTypeHelper secondaryInstance;
    public static MultiTypeHelper tertiaryInstance;
    public static MultiTypeHelper defaultInstance;
    /**
     * Chooses behaviour per instance: 3 triggers the inset work in the view constructor, 21 makes
     * getSummary read an EditTextPreference, 23 silences the profile result logging, and
     * createCalendarItemStyle builds instances with 20. Other values take the default paths.
     */
    public final int type;

    /**
     * Stores only the type; the callback and summary methods need no view or context.
     */
    public MultiTypeHelper(final int type) {
        this.type = type;
    }

    public MultiTypeHelper(View view, int type) {
        this.type = type;
        // Only type 3 does extra work. On API 30 and later an InsetsCompat is built for the view
        // with argument 2. Below that a MultiTypeHelper is built with type 2, whose constructor
        // stores the type and stops, because 2 is not 3. Neither object is kept by this instance,
        // so any lasting effect comes from the constructors themselves.
        if (type == 3) {
            if (Build.VERSION.SDK_INT >= 30) {
                new InsetsCompat(view, 2);
            } else {
                new MultiTypeHelper(view, 2);
            }
        }
    }

    public static RectF computeTabRect(TabLayout tabLayout, View view) {
        // A null view yields an empty RectF at the origin, so drawTabIndicator can still blend
        // with a missing tab instead of failing.
        if (view == null) {
            return new RectF();
        }
        // When the indicator is not full width and the view is a ContentAwareView, the rect is sized to the tab's
        // content and centred in the view. Otherwise the full view bounds are used.
        if (!tabLayout.isTabIndicatorFullWidth() && (view instanceof ContentAwareView)) {
            ContentAwareView tabView = (ContentAwareView) view;
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            // Content narrower than 24dp is widened to 24dp, so a short label still gets a visible
            // indicator. For example, at density 2.0 the minimum is 48px, and a 30px label gets a
            // 48px rect.
            int minTabWidth = (int) DensityUtils.dpToPx(tabView.getContext(), 24);
            if (contentWidth < minTabWidth) {
                contentWidth = minTabWidth;
            }
            // The centre comes from the view's bounds in its parent's coordinates, so this rect is
            // in the same space as the full-bounds fallback below. Half sizes use integer
            // division: with contentWidth 49 and centerX 200, left is 176 and right is 224, one
            // pixel narrower than the content.
            int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
            int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
            // Left and top subtract half the size and right and bottom add it, so the rect is
            // symmetric about the view's centre on both axes.
            int left = centerX - (contentWidth / 2);
            int top = centerY - (contentHeight / 2);
            int right = centerX + (contentWidth / 2);
            int bottom = centerY + (contentHeight / 2);
            return new RectF(left, top, right, bottom);
        }
        // Used when the indicator spans the full tab or when the view cannot report its content
        // size.
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public static boolean deleteSurroundingText(InputConnection editBatch, Editable content, int beforeLength, int afterLength, boolean limitSurrogatePairs) {
        // Missing content or a negative length rejects the request before any selection lookup,
        // and nothing is deleted.
        if (content == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(content);
        int selectionEnd = Selection.getSelectionEnd(content);
        // Requires a collapsed cursor. No selection (-1) or a ranged selection returns false, so
        // this never deletes around highlighted text.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int deleteFrom;
        int deleteTo;

        // In surrogate-aware mode the lengths count code points, so an emoji stored as two chars
        // counts as one. An unpaired surrogate on either side makes the helper return -1, and the
        // whole call then fails without editing.
        if (limitSurrogatePairs) {
            deleteFrom = findSurrogateAwareOffset(content, selectionStart, Math.max(beforeLength, 0), false);
            int surroundingLength = Math.max(afterLength, 0);
            // The after side starts from selectionEnd, which equals selectionStart once the check
            // above has passed.
            deleteTo = findSurrogateAwareOffset(content, selectionEnd, surroundingLength, true);
            if (deleteFrom == -1 || deleteTo == -1) {
                return false;
            }
        } else {
            // Plain mode counts chars and clamps to the text. With the cursor at 3, beforeLength 5
            // and afterLength 10 in a 6-char text, the range is 0 to 6.
            deleteFrom = Math.max(selectionStart - beforeLength, 0);
            deleteTo = Math.min(selectionEnd + afterLength, content.length());
        }

        // The delete only happens when at least one MarkerSpan overlaps the computed range.
        // Otherwise the method returns false and leaves the text untouched.
        MarkerSpan[] markerSpans = content.getSpans(deleteFrom, deleteTo, MarkerSpan.class);
        if (markerSpans != null && markerSpans.length > 0) {
            for (MarkerSpan span : markerSpans) {
                int spanStart = content.getSpanStart(span);
                int spanEnd = content.getSpanEnd(span);
                // Each overlapping span is absorbed whole, so a marker is never cut in half. For
                // example, a range of 3 to 4 and a span from 2 to 6 widen the range to 2 to 6.
                deleteFrom = Math.min(spanStart, deleteFrom);
                deleteTo = Math.max(spanEnd, deleteTo);
            }

            // Clamping keeps the widened range inside 0 to length before delete is called with it.
            deleteFrom = Math.max(deleteFrom, 0);
            deleteTo = Math.min(deleteTo, content.length());

            // The delete is wrapped in a batch edit so the input connection treats it as one
            // change. Each beginBatchEdit here is matched by endBatchEdit, and nothing between
            // them returns early.
            editBatch.beginBatchEdit();

            content.delete(deleteFrom, deleteTo);

            editBatch.endBatchEdit();
            return true;
        } else {
            return false;
        }
    }

    // 跳过 characterCount 个字符（代理对算作一个），返回新的偏移；遇到不完整的代理对时返回 -1
    private static int findSurrogateAwareOffset(CharSequence text, int startOffset, int characterCount, boolean searchForward) {
        // Works on local copies of the offset and count. A characterCount of 0 returns startOffset
        // unchanged once the range check passes.
        int currentOffset = startOffset;
        int remainingToSkip = characterCount;
        // Records that one half of a pair has been consumed and its other half must come next; it
        // is the only state carried between loop passes.
        boolean inSurrogatePair = false;
        int textLength = text.length();
        // An offset outside 0 to length or a negative count is reported with the same -1 as a
        // broken pair, so callers cannot tell the two apart.
        if (currentOffset < 0 || currentOffset > textLength || remainingToSkip < 0) {
            return -1;
        }
        // A backward search meets the low half of a pair first, so a low surrogate opens a pair
        // and the next char must be a high surrogate. A high surrogate met first fails.
        if (!searchForward) {
            while (remainingToSkip != 0) {
                currentOffset--;
                // Running off the start returns 0 even if fewer characters than requested were
                // skipped, unless it stops between the halves of a pair. Example: in "a", a
                // two-char pair and "b", starting at 3 and skipping 1 reads the low half at 2 and
                // the high half at 1, and returns 1.
                if (currentOffset < 0) {
                    if (inSurrogatePair) {
                        return -1;
                    }
                    return 0;
                }
                char currentChar = text.charAt(currentOffset);
                if (inSurrogatePair) {
                    if (Character.isHighSurrogate(currentChar)) {
                        remainingToSkip--;
                        inSurrogatePair = false;
                    } else {
                        return -1;
                    }
                } else if (!Character.isSurrogate(currentChar)) {
                    remainingToSkip--;
                } else if (Character.isHighSurrogate(currentChar)) {
                    return -1;
                } else {
                    inSurrogatePair = true;
                }
            }
            return currentOffset;
        }
        // A forward search sees the high half first: a high surrogate opens a pair and advances,
        // and the next char must be a low surrogate. Starting at 1 in the same text with a count
        // of 1 steps over both halves and returns 3.
        while (remainingToSkip != 0) {
            // Reaching the end returns the text length, treated as a short skip rather than a
            // failure, unless a pair is left incomplete at the end.
            if (currentOffset >= textLength) {
                if (inSurrogatePair) {
                    return -1;
                }
                return textLength;
            }
            char currentChar = text.charAt(currentOffset);
            if (inSurrogatePair) {
                if (!Character.isLowSurrogate(currentChar)) {
                    return -1;
                }
                remainingToSkip--;
                currentOffset++;
                inSurrogatePair = false;
            } else if (!Character.isSurrogate(currentChar)) {
                remainingToSkip--;
                currentOffset++;
            } else if (Character.isLowSurrogate(currentChar)) {
                return -1;
            } else {
                // A high surrogate advances the offset without counting; the count drops only when
                // its low half follows.
                currentOffset++;
                inSurrogatePair = true;
            }
        }
        return currentOffset;
    }

    /**
     * Each of the 23 lists is created empty up front, so every slot exists in the result even if
     * reading the asset fails.
     */
    public static ArrayList readProfileRules(AssetManager assetManager, String fileName) {
        ArrayList fastSpeedRules = new ArrayList();
        ArrayList fastClickRules = new ArrayList();
        ArrayList fastLongPressRules = new ArrayList();
        ArrayList batchDownloadRules = new ArrayList();
        ArrayList batchDeleteRules = new ArrayList();
        ArrayList autoFillRules = new ArrayList();
        ArrayList fullMatchRules = new ArrayList();
        ArrayList containsMatchRules = new ArrayList();
        ArrayList regexMatchRules = new ArrayList();
        ArrayList jumpDetailPageRules = new ArrayList();
        ArrayList allowPictureInPictureRules = new ArrayList();
        ArrayList jsEnableRules = new ArrayList();
        ArrayList enablePlayCaptureRules = new ArrayList();
        ArrayList deblurRules = new ArrayList();
        ArrayList forwardPreviousRules = new ArrayList();
        ArrayList forwardNextRules = new ArrayList();
        ArrayList skipShieldRules = new ArrayList();
        ArrayList limitSpeedRules = new ArrayList();
        ArrayList fullScreenRules = new ArrayList();
        ArrayList physicalForwardAndRewindRules = new ArrayList();
        ArrayList randomDanmakuRules = new ArrayList();
        ArrayList keyedPatternRules = new ArrayList();
        ArrayList fallbackPatternRules = new ArrayList();
        try {
            // An IOException at open or during reading is dropped by the catch, and the method
            // returns whatever the lists hold by then, possibly all empty.
            InputStream inputStream = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            // The two ObjectRef holders give the collector mutable slots to set during parsing.
            // They are separate from the 23 lists returned.
            ObjectRef desktopRules = new ObjectRef();
            ObjectRef mobileRules = new ObjectRef();
            // ProfileParser.readLines feeds the collector line by line, and the collector fills
            // the lists it was given. Its parameter order differs from the order of the returned
            // list, so each list must go to the parameter for its own rule kind.
            ProfileRuleCollector ruleCollector = new ProfileRuleCollector(mobileRules, desktopRules, fastSpeedRules, regexMatchRules, containsMatchRules, fullMatchRules, batchDeleteRules, autoFillRules, batchDownloadRules, fastLongPressRules, fastClickRules, jsEnableRules, physicalForwardAndRewindRules, keyedPatternRules, fullScreenRules, skipShieldRules, limitSpeedRules, randomDanmakuRules, deblurRules, forwardPreviousRules, forwardNextRules, enablePlayCaptureRules, fallbackPatternRules, allowPictureInPictureRules, jumpDetailPageRules);
            ProfileParser.readLines(reader, ruleCollector);
            reader.close();
        } catch (IOException e) {
        }
        // The add order fixes each list's position in the result, from 0 through 22. Code that
        // reads rule groups by index, as matchFilter does with its group numbers, depends on this
        // order, so inserting or moving a line here shifts every later index.
        ArrayList allRules = new ArrayList();
        allRules.add(fastSpeedRules);
        allRules.add(fastClickRules);
        allRules.add(fastLongPressRules);
        allRules.add(batchDownloadRules);
        allRules.add(batchDeleteRules);
        allRules.add(autoFillRules);
        allRules.add(fullMatchRules);
        allRules.add(containsMatchRules);
        allRules.add(regexMatchRules);
        allRules.add(jumpDetailPageRules);
        allRules.add(allowPictureInPictureRules);
        allRules.add(jsEnableRules);
        allRules.add(enablePlayCaptureRules);
        allRules.add(deblurRules);
        allRules.add(forwardPreviousRules);
        allRules.add(forwardNextRules);
        allRules.add(skipShieldRules);
        allRules.add(limitSpeedRules);
        allRules.add(fullScreenRules);
        allRules.add(physicalForwardAndRewindRules);
        allRules.add(randomDanmakuRules);
        allRules.add(keyedPatternRules);
        allRules.add(fallbackPatternRules);
        return allRules;
    }

    // 依次检查各规则组，返回首个匹配结果；无匹配时返回 {"0"}
    public static String[] matchFilter(String pageHost, String type, boolean contentFilterFlag, ArrayList filters) {
        // A hit returns [status, type, dict, group index, the matched patterns joined by newlines,
        // the row's last element]. Status is "1" for groups 1 to 8 and "3" for groups 9 to 22. In
        // each row every element except the last is a pattern and the last is the payload, so a
        // row's length decides how many tests run. Lengths that a group does not handle are
        // skipped.
        Checks.checkNotNullParameter(filters, "filterList");
        // Group 0 is read only here: the first element of its second row becomes dict in every
        // result. Group 0 therefore needs at least two rows, the second a non-empty String[], or
        // this line throws before any matching starts.
        String dict = ((String[]) ((List) filters.get(0)).get(1))[0];
        // Groups 1 and 2 test only the type, so they can match whatever pageHost is. Example: if a
        // row {"vid", "list", "X"} passes both TextMatch.contains tests on type "video_list", the
        // result is {"1", "video_list", dict, "1", "vid\nlist", "X"}.
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("1"))) {
            int length = values.length;
            if (length != 2) {
                if (length != 3) {
                    if (length != 4) {
                        continue;
                    } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"1", type, dict, "1", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1])) {
                    return new String[]{"1", type, dict, "1", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            } else if (TextMatch.contains(type, values[0])) {
                return new String[]{"1", type, dict, "1", values[0], values[1]};
            }
        }
        // Group 2 mirrors group 1 with up to two patterns and reports index "2". Its rows are
        // tried only when no group 1 row matched.
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("2"))) {
            int length = values.length;
            if (length != 2) {
                if (length != 3) {
                    continue;
                } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1])) {
                    return new String[]{"1", type, dict, "2", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            } else if (TextMatch.contains(type, values[0])) {
                return new String[]{"1", type, dict, "2", values[0], values[1]};
            }
        }
        // Groups 3 to 5 test pageHost with endsWith, so they only run when pageHost is non-null. A null pageHost
        // skips them.
        if (pageHost != null) {
            // Group 3 rows start with a host pattern, tested by TextMatch.endsWith against
            // pageHost, followed by one to four type patterns. Row lengths 3 to 6 match those
            // counts.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("3"))) {
                int length = values.length;
                if (length != 3) {
                    if (length != 4) {
                        if (length != 5) {
                            if (length != 6) {
                                continue;
                            } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3]) && TextMatch.contains(type, values[4])) {
                                return new String[]{"1", type, dict, "3", values[0] + "\n" + values[1] + "\n" + values[2] + "\n" + values[3] + "\n" + values[4], values[5]};
                            }
                        } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                            return new String[]{"1", type, dict, "3", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                        }
                    } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"1", type, dict, "3", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1])) {
                    return new String[]{"1", type, dict, "3", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
            // Group 4 follows the host test with startsWith and contains checks on the type. The
            // 5-element row uses startsWith on both its second and fourth elements.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("4"))) {
                int length = values.length;
                if (length != 3) {
                    if (length != 4) {
                        if (length != 5) {
                            continue;
                        } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.startsWith(type, values[3])) {
                            return new String[]{"1", type, dict, "4", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                        }
                    } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"1", type, dict, "4", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1])) {
                    return new String[]{"1", type, dict, "4", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
            // Group 5 ends each row's type tests with TextMatch.endsWith. Only lengths 3 and 4 are
            // handled.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("5"))) {
                int length = values.length;
                if (length == 3) {
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.endsWith(type, values[1])) {
                        return new String[]{"1", type, dict, "5", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                    }
                } else if (length == 4 && TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.endsWith(type, values[2])) {
                    return new String[]{"1", type, dict, "5", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                }
            }
        }
        // contentFilterFlag gates groups 6 to 8 here and groups 16 to 21 later. When it is false,
        // those groups are skipped and matching falls through to the groups that are always
        // checked.
        if (contentFilterFlag) {
            // Group 6 repeats group 1's contains-only tests with one to five patterns and reports
            // index "6".
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("6"))) {
                int length = values.length;
                if (length != 2) {
                    if (length != 3) {
                        if (length != 4) {
                            if (length != 5) {
                                if (length != 6) {
                                    continue;
                                } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3]) && TextMatch.contains(type, values[4])) {
                                    return new String[]{"1", type, dict, "6", values[0] + "\n" + values[1] + "\n" + values[2] + "\n" + values[3] + "\n" + values[4], values[5]};
                                }
                            } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                                return new String[]{"1", type, dict, "6", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                            }
                        } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                            return new String[]{"1", type, dict, "6", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                        }
                    } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1])) {
                        return new String[]{"1", type, dict, "6", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                    }
                } else if (TextMatch.contains(type, values[0])) {
                    return new String[]{"1", type, dict, "6", values[0], values[1]};
                }
            }
            // These loops sit outside the pageHost null check. Each row of a handled length passes pageHost
            // to Checks.checkNotNull before endsWith is called.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("7"))) {
                int length = values.length;
                if (length == 3) {
                    // checkNotNull is reached only for rows of length 3 or 4, so a group 7 made of
                    // other lengths never touches pageHost.
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1])) {
                        return new String[]{"1", type, dict, "7", values[0] + "\n" + values[1] + "\n", values[2]};
                    }
                } else if (length == 4) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"1", type, dict, "7", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                }
            }
            // Group 8 pairs a host suffix with a startsWith test on the type and, for 4-element
            // rows, an extra contains test.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("8"))) {
                int length = values.length;
                if (length == 3) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1])) {
                        return new String[]{"1", type, dict, "8", values[0] + "\n" + values[1] + "\n", values[2]};
                    }
                } else if (length == 4) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"1", type, dict, "8", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                }
            }
        }
        // From here on every hit reports status "3". Groups 1 to 8 are all checked first, so a
        // type that matches rows in both ranges yields status "1".
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("9"))) {
            int length = values.length;
            if (length != 2) {
                if (length != 3) {
                    if (length != 4) {
                        if (length != 5) {
                            if (length != 6) {
                                continue;
                            } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3]) && TextMatch.contains(type, values[4])) {
                                return new String[]{"3", type, dict, "9", values[0] + "\n" + values[1] + "\n" + values[2] + "\n" + values[3] + "\n" + values[4], values[5]};
                            }
                        } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                            return new String[]{"3", type, dict, "9", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                        }
                    } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"3", type, dict, "9", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1])) {
                    return new String[]{"3", type, dict, "9", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            } else if (TextMatch.contains(type, values[0])) {
                return new String[]{"3", type, dict, "9", values[0], values[1]};
            }
        }
        // Group 10 anchors the first pattern with startsWith. A 3-element row also needs its
        // second pattern to pass contains.
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("10"))) {
            int length = values.length;
            if (length == 2) {
                if (TextMatch.startsWith(type, values[0])) {
                    return new String[]{"3", type, dict, "10", values[0], values[1]};
                }
            } else if (length == 3 && TextMatch.startsWith(type, values[0]) && TextMatch.contains(type, values[1])) {
                return new String[]{"3", type, dict, "10", StringJoin.concat(values[0], "\n", values[1]), values[2]};
            }
        }
        // Group 11 anchors the last pattern with endsWith and tests any earlier ones with
        // contains.
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("11"))) {
            int length = values.length;
            if (length != 2) {
                if (length != 3) {
                    if (length != 4) {
                        continue;
                    } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.endsWith(type, values[2])) {
                        return new String[]{"3", type, dict, "11", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (TextMatch.contains(type, values[0]) && TextMatch.endsWith(type, values[1])) {
                    return new String[]{"3", type, dict, "11", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            } else if (TextMatch.endsWith(type, values[0])) {
                return new String[]{"3", type, dict, "11", values[0], values[1]};
            }
        }
        // Groups 12 to 15 all need pageHost and are skipped entirely when it is null, like groups
        // 3 to 5.
        if (pageHost != null) {
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("12"))) {
                int length = values.length;
                if (length == 3) {
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1])) {
                        return new String[]{"3", type, dict, "12", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                    }
                } else if (length == 4) {
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"3", type, dict, "12", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (length == 5 && TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                    return new String[]{"3", type, dict, "12", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                }
            }
            // Groups 13 and 15 check no row length. Each row is read as host pattern, type pattern
            // and payload, so their rows need at least three elements.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("13"))) {
                if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1])) {
                    return new String[]{"3", type, dict, "13", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("14"))) {
                int length = values.length;
                if (length == 3) {
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.endsWith(type, values[1])) {
                        return new String[]{"3", type, dict, "14", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                    }
                } else if (length == 4 && TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.endsWith(type, values[2])) {
                    return new String[]{"3", type, dict, "14", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                }
            }
            // Pattern.matches compiles values[1] on each call and needs the whole type to match,
            // not a substring. An invalid pattern throws PatternSyntaxException out of
            // matchFilter.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("15"))) {
                if (TextMatch.endsWith(pageHost, values[0]) && Pattern.matches(values[1], type)) {
                    return new String[]{"3", type, dict, "15", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
        }
        if (contentFilterFlag) {
            // Group 16 is the contentFilterFlag counterpart of group 9, with contains-only tests
            // on one to four patterns.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("16"))) {
                int length = values.length;
                if (length != 2) {
                    if (length != 3) {
                        if (length == 4) {
                            if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                                return new String[]{"3", type, dict, "16", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                            }
                        } else if (length == 5) {
                            if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                                return new String[]{"3", type, dict, "16", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                            }
                        }
                    } else if (TextMatch.contains(type, values[0]) && TextMatch.contains(type, values[1])) {
                        return new String[]{"3", type, dict, "16", values[0] + "\n" + values[1] + "\n", values[2]};
                    }
                } else if (TextMatch.contains(type, values[0])) {
                    return new String[]{"3", type, dict, "16", values[0], values[1]};
                }
            }
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("17"))) {
                int length = values.length;
                if (length == 2) {
                    if (TextMatch.startsWith(type, values[0])) {
                        return new String[]{"3", type, dict, "17", values[0], values[1]};
                    }
                } else if (length == 3 && TextMatch.startsWith(type, values[0]) && TextMatch.contains(type, values[1])) {
                    return new String[]{"3", type, dict, "17", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
            // Groups 18 and 19 follow the shape of groups 7 and 8 but report status "3". Group 19
            // also handles 5-element rows with two extra contains tests.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("18"))) {
                int length = values.length;
                if (length == 3) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1])) {
                        return new String[]{"3", type, dict, "18", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                    }
                } else if (length == 4) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.contains(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"3", type, dict, "18", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                }
            }
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("19"))) {
                int length = values.length;
                if (length == 3) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1])) {
                        return new String[]{"3", type, dict, "19", values[0] + "\n" + values[1] + "\n", values[2]};
                    }
                } else if (length == 4) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1]) && TextMatch.contains(type, values[2])) {
                        return new String[]{"3", type, dict, "19", values[0] + "\n" + values[1] + "\n" + values[2], values[3]};
                    }
                } else if (length == 5) {
                    Checks.checkNotNull(pageHost);
                    if (TextMatch.endsWith(pageHost, values[0]) && TextMatch.startsWith(type, values[1]) && TextMatch.contains(type, values[2]) && TextMatch.contains(type, values[3])) {
                        return new String[]{"3", type, dict, "19", StringJoin.appendJoin(new StringBuilder().append(values[0]).append("\n").append(values[1]).append("\n").append(values[2]), "\n", values[3]), values[4]};
                    }
                }
            }
            // Group 20 tests the type with a regex alone, with no host test, and the regex must
            // match the whole type.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("20"))) {
                if (Pattern.matches(values[0], type)) {
                    return new String[]{"3", type, dict, "20", values[0], values[1]};
                }
            }
            // Group 21 checks no row length and passes pageHost to Checks.checkNotNull for every
            // row, before the host suffix and full regex tests.
            for (String[] values : (List<String[]>) filters.get(Integer.parseInt("21"))) {
                Checks.checkNotNull(pageHost);
                if (TextMatch.endsWith(pageHost, values[0]) && Pattern.matches(values[1], type)) {
                    return new String[]{"3", type, dict, "21", StringJoin.concat(values[0], "\n", values[1]), values[2]};
                }
            }
        }
        // Group 22 runs whatever pageHost and contentFilterFlag are and is the last chance for a
        // match. A row's first element is a full-match regex on the type.
        for (String[] values : (List<String[]>) filters.get(Integer.parseInt("22"))) {
            if (Pattern.matches(values[0], type)) {
                return new String[]{"3", type, dict, "22", values[0], values[1]};
            }
        }
        // A one-element array signals no match, so callers must check element 0 before reading
        // indices 1 to 5.
        return new String[]{"0"};
    }

    public static MultiTypeHelper createCalendarItemStyle(Context context, int styleResId) {
        // StyleUtils.checkArgument is given a false condition for a zero style resource before any
        // attributes are read.
        StyleUtils.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, CalendarStyleable.calendarItem);
        // Attribute indices are positions in CalendarStyleable.calendarItem. The insets take
        // indices 0, 2, 1 and 3 for left, top, right and bottom, and default to 0 when absent.
        int insetLeft = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int insetTop = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int insetRight = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int insetBottom = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        Rect itemInsets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        // The colour state lists at indices 4, 9 and 7, the pixel size at 8, and the shape
        // appearance from the resource ids at 5 and 6 are all read and built while the TypedArray
        // is still open.
        StyleUtils.getColorStateList(context, obtainStyledAttributes, 4);
        StyleUtils.getColorStateList(context, obtainStyledAttributes, 9);
        StyleUtils.getColorStateList(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        ShapeAppearanceModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).build();
        // recycle returns the TypedArray for reuse, so every attribute read must come before it.
        // The insets are still usable afterwards because they were copied into itemInsets.
        obtainStyledAttributes.recycle();
        // The returned helper is built with type 20 and holds none of the values read above. Each
        // inset is then passed to StyleUtils.checkNonNegative after the helper is created.
        MultiTypeHelper multiTypeHelper = new MultiTypeHelper(20);
        StyleUtils.checkNonNegative(itemInsets.left);
        StyleUtils.checkNonNegative(itemInsets.top);
        StyleUtils.checkNonNegative(itemInsets.right);
        StyleUtils.checkNonNegative(itemInsets.bottom);
        return multiTypeHelper;
    }

    /**
     * Menu callback that does nothing on close; onMenuOpened below returns false for every menu.
     */
    @Override
    public void onMenuClosed(Menu menu, boolean allMenusAreClosing) {

    }

    private final void reset() {
    }

    private final void notifyResult(int resultCode, Serializable data) {
    }

    /**
     * Only the horizontal edges move. Left and right are blended by fraction through Interpolation.lerp,
     * between the rect of view and the rect of endView. Top and bottom keep the drawable's current
     * bounds. Each rect edge is truncated to int before blending.
     */
    public void drawTabIndicator(TabLayout tabLayout, View view, View endView, float fraction, Drawable drawable) {
        // Both rects come from computeTabRect, so a null view or endView contributes left and
        // right of 0 to the blend.
        RectF startRect = computeTabRect(tabLayout, view);
        RectF endRect = computeTabRect(tabLayout, endView);
        drawable.setBounds(
                Interpolation.lerp((int) startRect.left, fraction, (int) endRect.left), drawable.getBounds().top,
                Interpolation.lerp((int) startRect.right, fraction, (int) endRect.right), drawable.getBounds().bottom
        );
    }

    @Override
    public boolean onMenuOpened(Menu menu) {
        return false;
    }

    /**
     * Ignores cls and extras; every request gets a new SavedStateHandlesVM.
     */
    @Override
    public ViewModel create(Class cls, CreationExtras extras) {
        return new SavedStateHandlesVM();
    }

    @Override
    public void onResultReceived(int resultCode, Serializable data) {
        String tag = "ProfileInstaller";
        // Type 23 makes this callback do nothing, so no result is logged for such an instance.
        if (this.type != 23) {
            String result = "";
            // Maps the numeric result code to its constant name for the log line. Code 9, and any
            // code not listed, leaves result as the empty string, which is still logged at debug
            // level.
            switch (resultCode) {
                case 1:
                    result = "RESULT_INSTALL_SUCCESS";
                    break;
                case 2:
                    result = "RESULT_ALREADY_INSTALLED";
                    break;
                case 3:
                    result = "RESULT_UNSUPPORTED_ART_VERSION";
                    break;
                case 4:
                    result = "RESULT_NOT_WRITABLE";
                    break;
                case 5:
                    result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                    break;
                case 6:
                    result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                    break;
                case 7:
                    result = "RESULT_IO_EXCEPTION";
                    break;
                case 8:
                    result = "RESULT_PARSE_EXCEPTION";
                    break;
                case 10:
                    result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                    break;
                case 11:
                    result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                    break;
            }
            // Codes 6, 7 and 8 are logged as errors with data cast to Throwable. For those codes
            // data must be a Throwable or null, or the cast throws ClassCastException. Other codes
            // ignore data.
            if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
                Log.e(tag, result, (Throwable) data);
            } else {
                Log.d(tag, result);
            }
        }
    }

    @Override
    public void onDiagnosticProfileCompressed() {
        // Uses the same type 23 gate as onResultReceived; other instances log the
        // compressed-profile notice at debug level.
        if (this.type != 23) {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    /**
     * An unknown package throws NameNotFoundException to the caller.
     */
    public Signature[] getPackageSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Requests PackageManager.GET_SIGNATURES and returns the signatures array from the
        // PackageInfo it gets back.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Returns false for every input, whatever the type.
     */
    public boolean shouldShowSummary(CharSequence charSequence) {
        return false;
    }

    public CharSequence getSummary(Preference preference) {
        // The cast depends on type: 21 expects an EditTextPreference and every other type a
        // ListPreference. A preference of the other kind throws ClassCastException.
        switch (this.type) {
            case 21:
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                // TextUtils.isEmpty treats null and "" alike, so an unset value shows the fallback
                // string resource instead of a blank summary.
                return TextUtils.isEmpty(editTextPreference.getText()) ? editTextPreference.getContext().getString(2131821031) : editTextPreference.getText();
            default:
                ListPreference listPreference = (ListPreference) preference;
                // Shows the display entry for the selected value, not the stored value, and falls
                // back to the same string resource when nothing is selected.
                return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(2131821031) : listPreference.getEntry();
        }
    }
}
