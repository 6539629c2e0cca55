/*
 * Card view with the same click gate as MixButton. A click goes through only when
 * MyMainActivity.instance has a fragment from ListUtils.lastOrNull that is not a
 * ProgressDialogFragment, and at least debounceInterval ms (1000) have passed since the last
 * accepted click.
 */
package com.torbera.commons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import unnamed.ListUtils;
import unnamed.ProgressDialogFragment;

public final class MixCardView extends CardView {

    public final short debounceInterval;
    public volatile long lastClickTime;

    public MixCardView(Context context) {
        this(context, null, 6, 0);
    }

    public MixCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    /**
     * Shares lastClickTime with performClick, so the view reports itself unclickable for 1000 ms
     * after each accepted click.
     */
    @Override
    public final synchronized boolean isClickable() {
        return System.currentTimeMillis() - lastClickTime >= debounceInterval;
    }

    @Override
    public final synchronized boolean performClick() {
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
        if (fragment instanceof ProgressDialogFragment) return false;
        if (System.currentTimeMillis() - lastClickTime < debounceInterval) return false;
        // Set before the listener runs; an exception from super.performClick propagates and the
        // new timestamp stays.
        lastClickTime = System.currentTimeMillis();
        return super.performClick();
    }

    public MixCardView(Context context, AttributeSet attrs, int defaultsMask, int reserved) {
        // Flag 2 in defaultsMask drops attrs; the one-argument constructor passes 6 and so always
        // drops them.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        this.debounceInterval = (short) 1000;
    }
}
