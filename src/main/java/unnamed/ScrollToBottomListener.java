/*
 * Global-layout listener that scrolls the ScrollView of the activity down by up to menuScrollRange
 * once the menu content is ready, trying again over later layout passes. Each pass checks that the
 * activity is alive, the deadline has not passed and the user has not moved the scroll. It then
 * uses the fragments in the container to decide whether to scroll now, wait, or scroll anyway on
 * the last retry. Three shared Counter objects carry state between passes. Every exit detaches the
 * listener except the one return that keeps waiting.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.torbera.usbtools.MainActivity;
import com.torbera.usbtools.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ScrollToBottomListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    /**
     * Time in the SystemClock.uptimeMillis base; any layout pass after it detaches the listener
     * without scrolling.
     */
    public final long deadline;
    /**
     * Holds the scroll Y this listener last applied; while it is negative the user-scroll check
     * below is skipped.
     */
    public final Counter scrollState;
    public final ScrollView scrollView;
    public final Counter retries;
    public final Counter attempts;

    public ScrollToBottomListener(MainActivity activity, long deadline, Counter scrollState, ScrollView scrollView, Counter retries, Counter attempts) {
        this.activity = activity;
        this.deadline = deadline;
        this.scrollState = scrollState;
        this.scrollView = scrollView;
        this.retries = retries;
        this.attempts = attempts;
    }

    @Override
    public final void onGlobalLayout() {
        Counter scrollState = this.scrollState;
        MainActivity activity = this.activity;
        Throwable error;
        int trackedScroll;
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.detachMenuScrollListener();
                return;
            }
            if (SystemClock.uptimeMillis() > this.deadline) {
                activity.detachMenuScrollListener();
                return;
            }
            trackedScroll = scrollState.value;
        } catch (Throwable caught) {
            // Any failure in these checks is reported and the listener is removed, so the
            // exception does not escape the layout callback.
            error = caught;
            int initialState = MainActivity.initialState;
            activity.detachMenuScrollListener();
            CrashReporter.report(error);
            return;
        }
        ScrollView scrollView = this.scrollView;
        View child;
        Iterable fragmentList;
        boolean isCollection;
        try {
            // the user scrolled away from the position set here
            if (trackedScroll >= 0 && scrollView.getScrollY() != scrollState.value) {
                activity.detachMenuScrollListener();
                return;
            }
            child = scrollView.getChildAt(0);
            if (child == null) {
                activity.detachMenuScrollListener();
                return;
            }
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            fragmentList = fragments;
            isCollection = fragmentList instanceof Collection;
        } catch (Throwable caught) {
            error = caught;
            int initialState = MainActivity.initialState;
            activity.detachMenuScrollListener();
            CrashReporter.report(error);
            return;
        }
        Counter attempts = this.attempts;
        Counter retries = this.retries;
        try {
            scrollDone:
            {
                doScroll:
                {
                    checkRetries:
                    {
                        noVisibleFragment:
                        {
                            if (!isCollection || !((Collection) fragmentList).isEmpty()) {
                                Iterator it = fragmentList.iterator();
                                Fragment fragment;
                                // Skips the menu itself and any fragment that is not added, is
                                // hidden or sits outside fragment_container_view; the first
                                // fragment that passes all these checks ends the search.
                                do {
                                    if (!it.hasNext()) {
                                        break noVisibleFragment;
                                    }
                                    fragment = (Fragment) it.next();
                                } while (fragment instanceof MainMenuFragment
                                        || !fragment.isAdded()
                                        || fragment.isHidden()
                                        || fragment.getId() != R.id.fragment_container_view);
                                // another fragment is shown in the container
                                break checkRetries;
                            }
                        }
                        // With the menu alone, scroll at once if menuScrollOffset is 0 or below or
                        // the content already reaches it.
                        if (activity.menuScrollOffset <= 0
                                || child.getHeight() >= activity.menuScrollOffset) {
                            break doScroll;
                        }
                    }
                    // Not ready yet: while more than one retry is left, this pass skips scrolling
                    // and only spends a retry; on the last retry it falls through and scrolls
                    // anyway, so retries 2 waits and retries 1 scrolls.
                    if (retries.value > 1) {
                        break scrollDone;
                    }
                }
                // The target is the content overflow, at least 0 and at most menuScrollRange: a
                // child of 2400, a view of 1800 and a range of 400 give min(400, 600) = 400, and
                // content shorter than the view gives 0.
                int viewPortOffset = child.getHeight() - scrollView.getHeight();
                if (viewPortOffset < 0) {
                    viewPortOffset = 0;
                }
                int clampedOffset = Math.min(activity.menuScrollRange, viewPortOffset);
                scrollView.scrollTo(0, clampedOffset);
                // Recording the applied offset lets the next pass detect a user scroll by
                // comparing getScrollY with it.
                scrollState.value = clampedOffset;
                attempts.value++;
            }
            // Each pass costs a retry; the listener stays only while attempts < scrollAttempts and
            // retries remain.
            int remainingRetries = --retries.value;
            // With scrollAttempts 2 and retries 3: the first pass scrolls, leaving attempts 1 and
            // retries 2, and stays; the second scrolls, attempts reaches 2, and the listener
            // detaches.
            if (attempts.value < activity.scrollAttempts && remainingRetries > 0) {
                return;
            }
            activity.detachMenuScrollListener();
            return;
        } catch (Throwable caught) {
            error = caught;
        }
        int initialState = MainActivity.initialState;
        activity.detachMenuScrollListener();
        CrashReporter.report(error);
    }
}
