/*
 * Click listener that hands each click, with the stored owner and item, to one of two static
 * methods on com.my.target.zi picked by kind.
 */
package unnamed;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
    public final byte kind;
    public final com.my.target.zi owner;
    public final com.my.target.bf.a item;

    public ClickHandler2(com.my.target.zi adActionHandling, com.my.target.bf.a banner, byte kind) {
        this.kind = kind;
        this.owner = adActionHandling;
        this.item = banner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte clickHandler = this.kind;
        com.my.target.bf.a banner = this.item;
        com.my.target.zi adActionHandling = this.owner;
        // kind 0 calls g; every other byte value, negative ones included, calls d.
        switch (clickHandler) {
            case 0:
                com.my.target.zi.g(adActionHandling, banner, view);
                return;
            default:
                com.my.target.zi.d(adActionHandling, banner, view);
                return;
        }
    }
}
