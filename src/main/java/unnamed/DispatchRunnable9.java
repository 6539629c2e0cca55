package unnamed;

import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

/**
 * One Runnable class serves several posted actions. The byte tag picks the action, and target's
 * runtime class must match the cast in that tag's case, or run throws ClassCastException.
 */
public final class DispatchRunnable9 implements Runnable {
    public final byte type;
    public final Object target;

    public DispatchRunnable9(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The app's actions: 27 closes a reader, 28 (ChdmanRunner) drains a process's output.
        switch (this.type) {
            case 27:
                // Runnable.run cannot declare IOException, so a close failure is rethrown
                // unchecked. The break sits inside try, and the catch always throws, so control
                // never falls into the next case.
                try {
                    ((BufferedReader) this.target).close();
                    break;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case 28:
            default:
                // Reading the child's output to its end keeps the child process from blocking on a
                // full output pipe. The bytes are thrown away.
                Process process = (Process) this.target;
                // drain the process output; any failure is ignored
                try {
                    InputStream inputStream = process.getInputStream();
                    try {
                        // Copies in chunks of 8192 bytes until end of stream.
                        ByteStreamsKt.copyTo(inputStream, ByteStreams.nullOutputStream(), 8192);
                    } catch (Throwable t) {
                        // The stream is closed on the failure path too before the throwable goes
                        // on. The outer catch then drops it, so this case never makes run fail.
                        CloseableKt.closeFinally(inputStream, t);
                        throw t;
                    }
                    // Only reached when the copy finished normally.
                    inputStream.close();
                } catch (Throwable ignored) {
                }
                break;
        }
    }
}
