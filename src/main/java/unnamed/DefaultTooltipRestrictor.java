/*
 * Implements the tooltip restrictor by passing all four arguments unchanged to the interface's
 * static method a; it adds no rule of its own.
 */
package unnamed;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

public final class DefaultTooltipRestrictor implements DivTooltipRestrictor {
    @Override // com.yandex.div.core.DivTooltipRestrictor
    public final boolean canShowTooltip(Div2View div2View, View view, DivTooltip divTooltip, boolean z) {
        return DivTooltipRestrictor.a(div2View, view, divTooltip, z);
    }
}
