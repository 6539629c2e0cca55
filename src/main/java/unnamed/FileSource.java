/*
 * Serves a file from an Okio FileSystem as a buffered source that is opened on the first getSource
 * call and reused after that. close sets a closed flag, then quietly closes the opened source, if
 * there is one, and the optional extra resource. Both methods lock the instance, so a source
 * cannot be opened in the middle of a close, and any getSource after close throws
 * IllegalStateException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public final class FileSource extends SourceBody {
    public boolean closed;
    public BufferedSource source;
    public final Path path;
    public final FileSystem fileSystem;
    public final String name;
    public final Closeable resource;

    public FileSource(Path path, FileSystem fileSystem, String name, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.resource = resource;
    }

    @Override
    public synchronized void close() {
        // Set first so that any later getSource throws instead of reopening the file.
        this.closed = true;
        BufferedSource bufferedSource = this.source;
        if (bufferedSource != null) {
            CommonUtils2.closeQuietly(bufferedSource);
        }
        Closeable closeable = this.resource;
        // resource may be null when there is nothing besides the file to release.
        if (closeable != null) {
            CommonUtils2.closeQuietly(closeable);
        }
    }

    /** Opens the file lazily and returns the same buffered source on later calls. */
    @Override
    public synchronized BufferedSource getSource() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        BufferedSource bufferedSource = this.source;
        if (bufferedSource != null) {
            return bufferedSource;
        }
        // All callers share this one source, so bytes read by one caller are gone for the next; if
        // opening fails, source stays null and a later call tries again.
        BufferedSource buffer = Okio.buffer(this.fileSystem.source(this.path));
        this.source = buffer;
        return buffer;
    }
}
