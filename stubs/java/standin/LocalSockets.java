package standin;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Stand-in for the native half of android.net.LocalSocketImpl on the JVM host (stubs/native/
 * localsocket): abstract-namespace AF_UNIX stream sockets as raw descriptors. Negative results are
 * -errno. The test sources' ShadowLocalSocketImpl puts these under LocalServerSocket and LocalSocket.
 */
public final class LocalSockets {
    static {
        System.loadLibrary("localsocket");
    }

    private LocalSockets() {}

    public static native int socket();
    public static native int bind(int fd, String name);
    public static native int connect(int fd, String name);
    public static native int listen(int fd, int backlog);
    public static native int accept(int fd);
    public static native int shutdown(int fd, int how);
    public static native int close(int fd);

    /** Throws for a negative (-errno) result, else returns it. */
    public static int check(int result, String what) throws IOException {
        if (result < 0) throw new IOException(what + " failed: errno " + -result);
        return result;
    }

    /** A FileDescriptor holding the raw number (the JVM keeps it in the private field "fd"). */
    public static FileDescriptor wrap(int fd) {
        FileDescriptor descriptor = new FileDescriptor();
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            field.setInt(descriptor, fd);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("java.io must be open to this module (--add-opens java.base/java.io=ALL-UNNAMED)", e);
        }
        return descriptor;
    }
}
