/*
 * Runnable that passes an Ha target and two strings to one of six static Ha methods chosen by
 * kind.
 */
package unnamed;

import com.inmobi.media.Ha;

public final class InMobiTask implements Runnable {
    public final byte kind;
    public final Ha target;
    public final String first;
    public final String second;

    public InMobiTask(Ha ha, String str, String str2, byte b) {
        this.kind = b;
        this.target = ha;
        this.first = str;
        this.second = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls a, 1 calls e, 2 calls b, 3 calls d and 4 calls f. Any other value,
        // negatives included, calls c.
        switch (this.kind) {
            case 0:
                Ha.a(this.target, this.first, this.second);
                return;
            case 1:
                Ha.e(this.target, this.first, this.second);
                return;
            case 2:
                Ha.b(this.target, this.first, this.second);
                return;
            case 3:
                Ha.d(this.target, this.first, this.second);
                return;
            case 4:
                Ha.f(this.target, this.first, this.second);
                return;
            default:
                Ha.c(this.target, this.first, this.second);
                return;
        }
    }
}
