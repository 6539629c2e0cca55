/*
 * ScrollView that absorbs errors from size and focus changes. A failed size change clears focus,
 * and a focus request is forwarded only for views whose parent chain reaches this view. Failures
 * other than IllegalArgumentException go to CrashReporter.report, and rejected requests and broken
 * hierarchies are logged to Crashlytics.
 */
package com.torbera.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.CrashReporter;

public final class SafeMainScrollView extends ScrollView {

    public SafeMainScrollView(Context context) {
        this(context, null, 6);
    }

    public SafeMainScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * Walks up getParent starting above the view, so passing this view itself gives false. A
     * parent seen twice, or more than 1000 steps, ends the walk with false.
     */
    public final boolean isDescendantView(View view) {
        Set<ViewParent> seen = new LinkedHashSet<>();
        ViewParent current = view.getParent();
        int count = 0;
        while (current != null) {
            if (current == this) return true;
            if (!seen.add(current)) {
                FirebaseCrashlytics.getInstance().log(
                        "SafeMainScrollView: Circular view parent hierarchy detected. This may indicate a view hierarchy corruption. Iterations: " + count
                );
                return false;
            }
            current = current.getParent();
            if (++count > 1000) {
                FirebaseCrashlytics.getInstance().log(
                        "SafeMainScrollView: View hierarchy traversal exceeded 1000 iterations. This may indicate a problem with the view hierarchy."
                );
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        try {
            super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException only clears focus; other failures also get reported.
            clearFocus();
        } catch (Exception e) {
            clearFocus();
            CrashReporter.report(e);
        } catch (Throwable e) {
            clearFocus();
            CrashReporter.report(e);
        }
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        // A null focused view is allowed; otherwise both views must sit under this view, or the
        // request is dropped and logged.
        if (isDescendantView(child) && (focused == null || isDescendantView(focused))) {
            try {
                super.requestChildFocus(child, focused);
            } catch (IllegalArgumentException e) {
            } catch (Throwable e) {
                CrashReporter.report(e);
            }
        } else {
            FirebaseCrashlytics.getInstance().log(
                    "SafeMainScrollView: Ignored stale focus target"
            );
        }
    }

    public SafeMainScrollView(Context context, AttributeSet attrs, int defaultsMask) {
        // Flag 2 in defaultsMask drops attrs; mask 6 from the one-argument constructor does, mask
        // 4 does not.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }
}
