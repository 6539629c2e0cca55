/*
 * Wraps an already-open okio source and a trailer writer as a cache source that can be closed and
 * then refuses further reads. Construction requires the given cache directory to be a directory.
 * close and getSource both synchronize on the instance, so a read cannot interleave with the
 * closed flag being set.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;

import okio.BufferedSource;
import okio.FileSystem;

public final class DiskCache extends BaseCacheSource {
    public final FatWriter writer;
    public boolean closed;
    public final BufferedSource source;

    public DiskCache(BufferedSource bufferedSource, File cacheDirectory, FatWriter fatWriter) {
        this.writer = fatWriter;
        this.source = bufferedSource;
        // A path that is missing or is a regular file fails construction through ArrayChecks.fail.
        if (!cacheDirectory.isDirectory()) {
            ArrayChecks.fail("cacheDirectory must be a directory.");
            throw null;
        }
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        BufferedSource bufferedSource = this.source;
        // A null source is tolerated here, and the closed flag is set before this check either
        // way.
        if (bufferedSource != null) {
            CloseUtils.closeQuietly((Closeable) bufferedSource);
        }
    }

    @Override
    public final FatWriter getTrailers() {
        return this.writer;
    }

    @Override
    public final synchronized BufferedSource getSource() {
        // Once close has run, every later call fails, even though the source reference is still
        // stored.
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        BufferedSource bufferedSource = this.source;
        if (bufferedSource == null) {
            FileSystem.Companion companion = FileSystem.Companion;
            throw null;
        }
        return bufferedSource;
    }
}
