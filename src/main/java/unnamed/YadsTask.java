/*
 * Packages a call on a yads.ol1 loader, with the request, data and error stored at construction,
 * as a Runnable to be run later. The kind byte picks the loader method: 0 calls c, 1 calls b, and
 * every other value calls a. Each gets the same three arguments in the same order.
 */
package unnamed;

public final class YadsTask implements Runnable {
    public final byte kind;
    public final yads.ol1 loader;
    public final yads.pl1 request;
    public final yads.ge1 data;
    public final yads.tk1 error;

    public YadsTask(yads.ol1 loader, yads.pl1 request, yads.ge1 data, yads.tk1 error, byte b) {
        this.kind = b;
        this.loader = loader;
        this.request = request;
        this.data = data;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.loader.c(this.request, this.data, this.error);
                return;
            case 1:
                this.loader.b(this.request, this.data, this.error);
                return;
            default:
                this.loader.a(this.request, this.data, this.error);
                return;
        }
    }
}
