package unnamed;

import java.io.File;

// Hands out the wrapped file once, then null.
public final class OneShotFile extends FileWalkState {
    public boolean consumed;

    public OneShotFile(File file) {
        super(file);
    }

    @Override
    public final File getFile() {
        // Every call after the first returns null, so the root is handed out at most once.
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.root;
    }
}
