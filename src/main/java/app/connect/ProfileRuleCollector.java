/*
 * Routes each rule line into one of 23 caller-owned lists chosen by its leading number. The
 * constructor fixes the number-to-list mapping once in groups. collect is then called per line, as
 * ProfileParser.readLines does, and adds the remaining fields as a String[] to the chosen list, so
 * each list fills in file order.
 */
package app.connect;

import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.Arrays;
import java.util.List;

/**
 * Sorts the rows of a rules file into the rule lists. A row is a line of tab-separated fields: the
 * group number as MultiTypeHelper.matchFilter reads it (0 to 22), then the patterns and the value.
 * Blank lines and lines starting with ! are comments.
 */
public final class ProfileRuleCollector {
    /**
     * The index is the group number; the entries are the caller's own lists, not copies.
     */
    private final List[] groups;

    public ProfileRuleCollector(ObjectRef mobileRules, ObjectRef desktopRules, List fastSpeedRules, List regexMatchRules,
                                List containsMatchRules, List fullMatchRules, List batchDeleteRules, List autoFillRules,
                                List batchDownloadRules, List fastLongPressRules, List fastClickRules, List jsEnableRules,
                                List physicalForwardAndRewindRules, List keyedPatternRules, List fullScreenRules,
                                List skipShieldRules, List limitSpeedRules, List randomDanmakuRules, List deblurRules,
                                List forwardPreviousRules, List forwardNextRules, List enablePlayCaptureRules,
                                List fallbackPatternRules, List allowPictureInPictureRules, List jumpDetailPageRules) {
        // In group order, the order of MultiTypeHelper.readProfileRules' result.
        groups = new List[]{fastSpeedRules, fastClickRules, fastLongPressRules, batchDownloadRules, batchDeleteRules,
                autoFillRules, fullMatchRules, containsMatchRules, regexMatchRules, jumpDetailPageRules,
                allowPictureInPictureRules, jsEnableRules, enablePlayCaptureRules, deblurRules, forwardPreviousRules,
                forwardNextRules, skipShieldRules, limitSpeedRules, fullScreenRules, physicalForwardAndRewindRules,
                randomDanmakuRules, keyedPatternRules, fallbackPatternRules};
    }

    public void collect(String line) {
        if (line.trim().isEmpty() || line.startsWith("!")) {
            return;
        }
        // "3\tfoo\tbar" puts ["foo", "bar"] into batchDownloadRules. split drops trailing empty
        // fields, so "3\tfoo\t" gives just ["foo"].
        String[] fields = line.split("\t");
        // A first field that is not a number throws NumberFormatException, and one outside 0 to 22
        // throws ArrayIndexOutOfBoundsException.
        groups[Integer.parseInt(fields[0].trim())].add(Arrays.copyOfRange(fields, 1, fields.length));
    }
}
