/*
 * Click listener that forwards each click, with the clicked view, to one of five static methods on
 * the owner's class. The method is chosen by the mode byte fixed at construction.
 */
package unnamed;

import android.view.View;

public final class ClickListenerAdapter implements View.OnClickListener {
    public final byte mode;
    public final com.my.target.kd owner;

    public ClickListenerAdapter(com.my.target.kd kdVar, byte b) {
        this.mode = b;
        this.owner = kdVar;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        com.my.target.kd kdVar = this.owner;
        switch (b) {
            case 0:
                com.my.target.kd.a(kdVar, view);
                return;
            case 1:
                com.my.target.kd.h(kdVar, view);
                return;
            case 2:
                com.my.target.kd.b(kdVar, view);
                return;
            case 3:
                com.my.target.kd.d(kdVar, view);
                return;
            // Any mode other than 0 to 3 falls through to f, so no mode value is invalid here.
            default:
                com.my.target.kd.f(kdVar, view);
                return;
        }
    }
}
