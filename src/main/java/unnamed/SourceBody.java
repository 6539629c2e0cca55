/*
 * Abstract closeable body that exposes its data as an okio BufferedSource. Trailers are null
 * unless a subclass overrides getTrailers.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

public abstract class SourceBody implements Closeable {
    public FatWriter getTrailers() {
        return null;
    }

    public abstract BufferedSource getSource() throws IOException;
}
