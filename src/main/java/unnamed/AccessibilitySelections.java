/*
 * Static helpers that build accessibility selection objects. Each passes its arguments unchanged
 * to an AccessibilityNodeInfo.SelectionPosition or Selection constructor, anchored either to a
 * View or to an AccessibilityNodeInfo.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilitySelections {
    public static void placeholderOne() {}

    public static void placeholderTwo() {}

    /**
     * The two ints reach the platform constructor in the same order, with no range checks here.
     */
    public static AccessibilityNodeInfo.SelectionPosition newSelectionPositionRange(View view, int i,
                                                                                    int i1) {
        return new AccessibilityNodeInfo.SelectionPosition(view, i, i1);
    }

    public static AccessibilityNodeInfo.SelectionPosition newSelectionPositionForView(View view, int i) {
        return new AccessibilityNodeInfo.SelectionPosition(view, i);
    }

    public static AccessibilityNodeInfo.SelectionPosition newSelectionPositionForNode(AccessibilityNodeInfo n, int i) {
        return new AccessibilityNodeInfo.SelectionPosition(n, i);
    }

    /**
     * sp1 becomes the constructor's first position and sp2 its second, so swapping the arguments
     * swaps the ends.
     */
    public static AccessibilityNodeInfo.Selection newSelection(
            AccessibilityNodeInfo.SelectionPosition sp1, AccessibilityNodeInfo.SelectionPosition sp2) {
        return new AccessibilityNodeInfo.Selection(sp1, sp2);
    }
}
