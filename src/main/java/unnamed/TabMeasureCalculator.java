/*
 * Serves one BaseDivTabbedCardUi as both height-calculator callbacks. The no-argument apply
 * returns BaseDivTabbedCardUi.b for the stored ui, and the four-argument apply returns
 * BaseDivTabbedCardUi.a for it.
 */
package unnamed;

import android.view.ViewGroup;

import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi;
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory;

public final class TabMeasureCalculator implements HeightCalculatorFactory.MeasureTabHeightFn, HeightCalculatorFactory.GetTabCountFn {
    public final BaseDivTabbedCardUi ui;

    public TabMeasureCalculator(BaseDivTabbedCardUi baseDivTabbedCardUi) {
        this.ui = baseDivTabbedCardUi;
    }

    @Override
    public final int apply() {
        return BaseDivTabbedCardUi.b(this.ui);
    }

    @Override
    public final int apply(ViewGroup viewGroup, int i, int i2, int i3) {
        // The view group and the three ints are passed on in order, without change.
        return BaseDivTabbedCardUi.a(this.ui, viewGroup, i, i2, i3);
    }
}
