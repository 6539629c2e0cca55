/*
 * Click listener that passes its qf owner and the clicked view to one of three static qf handlers,
 * chosen by the mode byte.
 */
package unnamed;

import android.view.View;

import com.my.target.qf;

public final class ViewClickListener2 implements View.OnClickListener {
    public final byte mode;
    public final qf owner;

    public ViewClickListener2(qf owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        byte mode = this.mode;
        qf owner = this.owner;
        // Mode 0 calls f and 1 calls h; any other value calls g.
        switch (mode) {
            case 0:
                qf.f(owner, view);
                break;
            case 1:
                qf.h(owner, view);
                break;
            default:
                qf.g(owner, view);
                break;
        }
    }
}
