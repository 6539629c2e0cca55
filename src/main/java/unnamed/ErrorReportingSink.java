/*
 * Forwards to another okio sink. An IOException from write, flush or close is not thrown: it is
 * turned into a call to onError and sets the failed flag.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ErrorReportingSink extends ForwardingSink {
    public boolean failed;
    public final PlacementAction onError;

    public ErrorReportingSink(Sink sink, PlacementAction placementAction) {
        super(sink);
        this.onError = placementAction;
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (IOException e) {
            // close and flush still call through after a failure and report again if they throw;
            // only write checks the flag.
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void write(Buffer buffer, long j) throws EOFException {
        // Once failed, writes are dropped: skip removes j bytes from the source buffer, so the
        // caller sees them as consumed.
        if (this.failed) {
            buffer.skip(j);
            return;
        }
        try {
            super.write(buffer, j);
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }
}
