/*
 * Function0 that computes one of four values from a stored owner and long, chosen by the mode
 * byte. Modes 0, 2 and 3 forward to helpers on Brush, Http2Connection and RealWebSocket. Mode 1
 * turns a file's size into a percentage of an expected size.
 */
package unnamed;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.platform.AndroidTextPaint;

import java.io.File;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

public final class ProgressTracker implements Function0 {
    public final byte mode;
    public final Object owner;
    public final long value;

    public ProgressTracker(Object owner, long value, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        long value = this.value;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                return AndroidTextPaint.a((Brush) owner, value);
            case 1:
                // In mode 1 the value is the expected size in bytes; File.length returns 0 for a
                // missing file, so missing and empty files both give null. Example: 250 of 1000
                // bytes gives 25.0; a value of 0 makes the quotient infinite, which clamps to 100.
                long length = ((File) owner).length();
                if (length <= 0) {
                    return null;
                }
                else {
                    // Percentage of the expected size, clamped to 0..100
                    return Float.valueOf(ListFactory.coerceIn((float)length * 100.0f / value, 0.0f, 100.0f));
                }
            case 2:
                return Http2Connection.g((Http2Connection) owner, value);
            // Every mode other than 0, 1 or 2 ends up here.
            default:
                return RealWebSocket.d((RealWebSocket) owner, value);
        }
    }
}
