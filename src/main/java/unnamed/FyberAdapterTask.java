/*
 * Runnable that carries one boolean to a static FyberAdapter method: d for kind 0, a for any other
 * kind.
 */
package unnamed;

import com.ironsource.adapters.fyber.FyberAdapter;

public final class FyberAdapterTask implements Runnable {
    public final byte kind;
    public final boolean value;

    public FyberAdapterTask(byte b, boolean z) {
        this.kind = b;
        this.value = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FyberAdapter.d(this.value);
                return;
            default:
                FyberAdapter.a(this.value);
                return;
        }
    }
}
