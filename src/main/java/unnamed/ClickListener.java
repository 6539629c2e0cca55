/*
 * Routes a view click to one of two static handlers chosen by kind, passing along the stored
 * owner, menu and position plus the clicked view. Kind 0 goes to OverflowLinearLayout.b with a
 * PopupMenu, and any other value goes to kd.c with a d7. Owner and menu are untyped, so they must
 * match the casts for their kind, or the click throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.overflow.OverflowLinearLayout;

public final class ClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object menu;
    public final int position;

    public ClickListener(Object owner, Object menu, int position, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.menu = menu;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OverflowLinearLayout.b((OverflowLinearLayout) this.owner, (PopupMenu) this.menu, this.position, view);
                return;
            default:
                com.my.target.kd.c((com.my.target.kd) this.owner, (com.my.target.d7) this.menu, this.position, view);
                return;
        }
    }
}
