/*
 * Handles clicks for the tutorial screen's buttons; one class serves three buttons through the
 * mode byte. Page moves read and set the activity's viewPager and stop at the first and last pages
 * instead of wrapping around.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torbera.commons.OtgTutorialActivity;

// Mode 0 goes to the previous page, mode 1 to the next page, any other mode skips the tutorial.
public final class TutorialNavListener implements View.OnClickListener {
    public final byte mode;
    public final OtgTutorialActivity activity;

    public TutorialNavListener(OtgTutorialActivity otgTutorialActivity, byte b) {
        this.mode = b;
        this.activity = otgTutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentItem;
        switch (this.mode) {
            case 0: {
                OtgTutorialActivity otgTutorialActivity = this.activity;
                ViewPager2 viewPager2 = otgTutorialActivity.viewPager;
                // viewPager is a late-set property of the activity: reading it before it is
                // assigned raises Kotlin's uninitialized-property error, here and at each later
                // read.
                if (viewPager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                // On page 0 the click does nothing.
                if (viewPager2.getCurrentItem() > 0) {
                    ViewPager2 viewPager22 = otgTutorialActivity.viewPager;
                    if (viewPager22 != null) {
                        viewPager22.setCurrentItem(viewPager22.getCurrentItem() - 1);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                }
                return;
            }
            case 1: {
                OtgTutorialActivity otgTutorialActivity2 = this.activity;
                ViewPager2 viewPager23 = otgTutorialActivity2.viewPager;
                if (viewPager23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                currentItem = viewPager23.getCurrentItem();
                ViewPager2 viewPager24 = otgTutorialActivity2.viewPager;
                if (viewPager24 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                RecyclerView.Adapter adapter = viewPager24.getAdapter();
                // A missing adapter counts as 0 pages, so the limit becomes -1 and no move
                // happens. With 5 pages, page 3 moves to page 4, but page 4 stays where it is.
                if (currentItem < (adapter != null ? adapter.getItemCount() : 0) - 1) {
                    ViewPager2 viewPager25 = otgTutorialActivity2.viewPager;
                    if (viewPager25 != null) {
                        viewPager25.setCurrentItem(viewPager25.getCurrentItem() + 1);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                }
                return;
            }
            default: {
                DialogHelper helper = DialogHelper.INSTANCE;
                // Stores false under the show_otg_tutorial key and then finishes the activity;
                // apply writes in the background, so finishing does not wait for the write.
                SharedPreferences.Editor edit = DialogHelper.prefs.edit();
                edit.putBoolean("show_otg_tutorial", false);
                edit.apply();
                this.activity.finish();
                return;
            }
        }
    }
}
