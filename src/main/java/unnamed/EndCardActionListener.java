/*
 * Adapts the p callback to the stored end card, forwarding the view and the x, y coordinates
 * unchanged to endCard.a when the byte is 0 and to endCard.b for any other value.
 */
package unnamed;

import android.view.View;

public final class EndCardActionListener implements com.zmaticoo.sdk.flow.components.helper.p {
    public final byte switchingField;
    public final com.zmaticoo.sdk.flow.components.endcard.l endCard;

    public EndCardActionListener(com.zmaticoo.sdk.flow.components.endcard.l lVar, byte b) {
        this.switchingField = b;
        this.endCard = lVar;
    }

    @Override
    public final void a(View v, float x, float y) {
        switch (this.switchingField) {
            case 0:
                this.endCard.a(v, x, y);
                return;
            default:
                this.endCard.b(v, x, y);
                return;
        }
    }
}
