/*
 * Keeps the tutorial's navigation arrows in step with the selected ViewPager2 page. Each selection
 * passes the position and page count to the activity's updateArrows. On the last page it then
 * hides the right arrow and, when there is more than one page, shows the left one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.torbera.commons.OtgTutorialActivity;

import java.util.List;

public final class TutorialPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final OtgTutorialActivity activity;
    public final TutorialPagerAdapter pagerAdapter;

    @Override
    public final void onPageSelected(int pos) {
        super.onPageSelected(pos);
        List list = this.pagerAdapter.pages;
        this.activity.updateArrows(pos, list.size());
        // This runs after updateArrows, so on the last page these settings override what it set; 8
        // is View.GONE and 0 is View.VISIBLE. Example: with 3 pages, position 2 hides the right
        // arrow and shows the left.
        if (pos == list.size() - 1) {
            ImageView rightArrow = this.activity.arrowRight;
            if (rightArrow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrowRight");
                throw null;
            }
            rightArrow.setVisibility(8);
            if (list.size() > 1) {
                ImageView leftArrow = this.activity.arrowLeft;
                if (leftArrow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("arrowLeft");
                    throw null;
                }
                leftArrow.setVisibility(0);
            }
        }
    }

    public TutorialPageChangeCallback(OtgTutorialActivity otgTutorialActivity, TutorialPagerAdapter tutorialPagerAdapter) {
        this.activity = otgTutorialActivity;
        this.pagerAdapter = tutorialPagerAdapter;
    }
}
