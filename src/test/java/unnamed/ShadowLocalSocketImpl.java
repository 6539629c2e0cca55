package unnamed;

import android.net.LocalSocketAddress;
import java.io.FileDescriptor;
import java.io.IOException;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import standin.LocalSockets;

/**
 * Host stand-in for android.net.LocalSocketImpl, whose natives the JVM lacks: LocalServerSocket and
 * LocalSocket (the NTFS worker's control and data-plane sockets) get real abstract-namespace
 * AF_UNIX sockets through standin.LocalSockets. Registered in robolectric.properties.
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {
    private int fd = -1;
    private FileDescriptor descriptor;

    @Implementation
    protected void create(int sockType) throws IOException {
        fd = LocalSockets.check(LocalSockets.socket(), "socket");
        descriptor = LocalSockets.wrap(fd);
    }

    @Implementation
    protected void bind(LocalSocketAddress endpoint) throws IOException {
        LocalSockets.check(LocalSockets.bind(fd, endpoint.getName()), "bind");
    }

    @Implementation
    protected void listen(int backlog) throws IOException {
        LocalSockets.check(LocalSockets.listen(fd, backlog), "listen");
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        if (fd < 0) create(0);
        LocalSockets.check(LocalSockets.connect(fd, address.getName()), "connect");
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object socket) throws IOException {
        ShadowLocalSocketImpl accepted = Shadow.extract(socket);
        accepted.fd = LocalSockets.check(LocalSockets.accept(fd), "accept");
        accepted.descriptor = LocalSockets.wrap(accepted.fd);
    }

    /** Shutting down first wakes a thread that waits in accept() on this socket. */
    @Implementation
    protected void close() {
        if (fd < 0) return;
        LocalSockets.shutdown(fd, 2);
        LocalSockets.close(fd);
        fd = -1;
    }

    @Implementation
    protected void shutdownInput() {
        if (fd >= 0) LocalSockets.shutdown(fd, 0);
    }

    @Implementation
    protected void shutdownOutput() {
        if (fd >= 0) LocalSockets.shutdown(fd, 1);
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return descriptor;
    }

    @Implementation
    protected void setOption(int optionId, Object value) {
    }

    @Implementation
    protected Object getOption(int optionId) {
        return 0;
    }
}
