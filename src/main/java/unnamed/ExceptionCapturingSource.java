/*
 * Wraps an okio Source so that a failed read records its exception and still rethrows it. Callers
 * can then inspect the failure afterwards.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ExceptionCapturingSource extends ForwardingSource {
    public Exception lastException;

    public ExceptionCapturingSource(Source delegate) {
        super(delegate);
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Each new failure overwrites this field, and a later successful read does not clear
            // it.
            lastException = e;
            throw e;
        }
    }

}
