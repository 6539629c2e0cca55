/*
 * Adapter for two yads interfaces. Both a overloads forward to yads.pu1.a with the stored
 * listener; the Object overload first casts its argument to String.
 */
package unnamed;

import yads.oj3;

public final class OnEventListener implements yads.pn2, yads.on2 {
    public final yads.ou1 listener;

    public OnEventListener(yads.ou1 listener) {
        this.listener = listener;
    }

    @Override
    public void a(oj3 event) {
        yads.pu1.a(this.listener, event);
    }

    @Override
    public void a(Object obj) {
        yads.pu1.a(this.listener, (String) obj);
    }
}
