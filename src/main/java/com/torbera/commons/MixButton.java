/*
 * Button that accepts at most one click per debounceInterval milliseconds. It also refuses clicks
 * while MyMainActivity.instance is missing, has no fragments, or the fragment taken by
 * ListUtils.lastOrNull is a ProgressDialogFragment. isClickable and performClick share
 * lastClickTime and both synchronize on the button, so reading and updating the timestamp never
 * interleave between them.
 */
package com.torbera.commons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import unnamed.CrashReporter;
import unnamed.ListUtils;
import unnamed.ProgressDialogFragment;

public final class MixButton extends AppCompatButton {

    /**
     * Minimum gap in milliseconds between accepted clicks; the full constructor always sets it to
     * 1000.
     */
    public final short debounceInterval;
    public volatile long lastClickTime;

    public MixButton(Context context) {
        // Mask 6 includes the 2 flag, so the full constructor drops attrs (already null here).
        this(context, null, 6, 0);
    }

    public MixButton(Context context, AttributeSet attrs) {
        // Mask 4 lacks the 2 flag, so attrs reach AppCompatButton.
        this(context, attrs, 4, 0);
    }

    @Override
    public final synchronized boolean isClickable() {
        // Example: with the last click at 5000 ms, a check at 5600 gives 600 < 1000 and returns
        // false; from 6000 on it returns true.
        return System.currentTimeMillis() - lastClickTime >= debounceInterval;
    }

    @Override
    public final synchronized boolean performClick() {
        // Ignore clicks while the activity has no fragments
        try {
            FragmentActivity current = MyMainActivity.instance;
            if (current != null) {
                FragmentManager manager = current.getSupportFragmentManager();
                if (manager != null) {
                    List<Fragment> all = manager.getFragments();
                    if (all != null && all.isEmpty()) return false;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        Fragment fragment;
        try {
            FragmentActivity activity = MyMainActivity.instance;
            if (activity == null) return false;
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null) return false;
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null) return false;
            fragment = ListUtils.lastOrNull(fragments);
            if (fragment == null) return false;
        } catch (Throwable e) {
            return false;
        }
        // A fragment of this type at that position blocks the click even when the debounce check
        // would pass.
        if (fragment instanceof ProgressDialogFragment) return false;
        if (System.currentTimeMillis() - lastClickTime < debounceInterval) return false;
        long previousClickTime = lastClickTime;
        try {
            // The timestamp is set before the listener runs, so a click triggered from inside the
            // listener fails the debounce check. A listener exception restores the previous
            // timestamp, is reported and counts as false.
            lastClickTime = System.currentTimeMillis();
            return super.performClick();
        } catch (Throwable e) {
            lastClickTime = previousClickTime;
            CrashReporter.report(e);
            return false;
        }
    }

    public MixButton(Context context, AttributeSet attrs, int defaultsMask, int reserved) {
        // Flag 2 in defaultsMask discards attrs; defStyleAttr is always 0.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        this.debounceInterval = (short) 1000;
    }
}
