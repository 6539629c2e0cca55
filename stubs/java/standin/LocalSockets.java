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

    /** Throws for a negative (-errno) result, else returns it; the message names the errno as Android's do. */
    public static int check(int result, String what) throws IOException {
        if (result >= 0) return result;
        String name;
        switch (-result) {
            case 2: name = "ENOENT"; break;
            case 9: name = "EBADF (Bad file descriptor)"; break;
            case 22: name = "EINVAL (Invalid argument)"; break;
            case 98: name = "EADDRINUSE (Address already in use)"; break;
            case 111: name = "ECONNREFUSED (Connection refused)"; break;
            default: name = "errno " + -result;
        }
        throw new IOException(what + " failed: " + name);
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
