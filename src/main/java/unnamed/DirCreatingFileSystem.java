/*
 * Okio forwarding file system that creates the parent directories of a file before opening a sink
 * to it; a path with no parent goes straight to the wrapped system.
 */
package unnamed;

import java.io.IOException;

import okio.FileSystem;
import okio.ForwardingFileSystem;
import okio.Path;
import okio.Sink;

public final class DirCreatingFileSystem extends ForwardingFileSystem {
    @Override
    public final Sink sink(Path file, boolean z) throws IOException {
        Path parent = file.parent();
        if (parent != null) {
            createDirectories(parent);
        }
        return super.sink(file, z);
    }

    public DirCreatingFileSystem(FileSystem fileSystem) {
        super(fileSystem);
    }
}
