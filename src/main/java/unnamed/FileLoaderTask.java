/*
 * Runnable that runs one of three static FileLoader methods on the stored loader, chosen by the
 * kind byte. This lets one class serve as several posted callbacks.
 */
package unnamed;

import net.pubnative.lite.sdk.vpaid.helpers.FileLoader;

public final class FileLoaderTask implements Runnable {
    public final byte kind;
    public final FileLoader loader;

    public FileLoaderTask(FileLoader fileLoader, byte b) {
        this.kind = b;
        this.loader = fileLoader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        FileLoader fileLoader = this.loader;
        switch (b) {
            case 0:
                FileLoader.c(fileLoader);
                return;
            case 1:
                FileLoader.b(fileLoader);
                return;
            // Kind 2, and any value other than 0 or 1, runs FileLoader.a.
            default:
                FileLoader.a(fileLoader);
                return;
        }
    }
}
