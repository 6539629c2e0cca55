/*
 * Opens a file for WimLibIO and returns an integer descriptor, running as a one-argument suspend
 * lambda. Registered interface paths resolve to the descriptor of a matching UriBlockDevice, whose
 * position is reset. Otherwise a cached RandomAccessState for the path is reused when its open
 * flags match, or else closed and replaced by a new one. Opening a new one means optionally
 * creating the file, applying permission bits and opening a RandomAccessFile. The new state is
 * recorded in WimLibIO.sessions by descriptor and WimLibIO.streams by path. Failures return -1,
 * except that paths starting with interface: or fs: rethrow.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.Boxing;

import kotlin.jvm.internal.Intrinsics;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.torbera.filesystems.windows.WimLibIO;

import java.io.File;
import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class OpenFileHook extends ArityLambda2 implements Function1 {
    public final boolean append;
    public final boolean createIfMissing;
    public final int openFlags;
    public final int mode;
    public final String path;
    public final boolean truncate;
    public final boolean writable;

    /**
     * A negative mode skips the permission step. openFlags is compared with a cached stream's
     * flags to decide whether that stream is reused.
     */
    public OpenFileHook(String path, boolean createIfMissing, boolean truncate, boolean append, boolean writable, int openFlags, int mode, Continuation continuation) {
        super(1, continuation);
        this.path = path;
        this.createIfMissing = createIfMissing;
        this.truncate = truncate;
        this.append = append;
        this.writable = writable;
        this.openFlags = openFlags;
        this.mode = mode;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Every option is copied unchanged, so the same open can rerun under a new continuation.
        return new OpenFileHook(this.path, this.createIfMissing, this.truncate, this.append, this.writable, this.openFlags, this.mode, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        OpenFileHook openFileHook = (OpenFileHook) create((Continuation) obj);
        return openFileHook.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CommonUtils4.throwIfFailed(obj);
            RandomAccessFile opened = null;
            try {
                WimLibIO wimLibIO = WimLibIO.INSTANCE;
                String str = this.path;
                // Interface entries are keyed with the interface: prefix, so a bare name such as
                // disk0 is compared as interface:disk0.
                if (!StringUtils.startsWith(str, "interface:", false)) {
                    str = "interface:".concat(str);
                }
                ArrayList interfaces = WimLibIO.interfaces;
                // A null list enters the loop and throws NullPointerException, which the catch
                // below handles; an empty list goes straight to the file path.
                if (interfaces == null || !interfaces.isEmpty()) {
                    for (Pair pair : (ArrayList<Pair>) interfaces) {
                        if (Intrinsics.areEqual(pair.getFirst(), str)) {
                            WimLibIO wimLibIO2 = WimLibIO.INSTANCE;
                            // The device lookup uses the unprefixed path, while the match above
                            // used the prefixed name.
                            UriBlockDevice uriBlockDevice = WimLibIO.findDevice(this.path);
                            int fd;
                            // A missing device, a device without a descriptor, or any exception
                            // while reading the descriptor all give -1.
                            if (uriBlockDevice != null) {
                                try {
                                    ParcelFileDescriptor descriptor = uriBlockDevice.descriptor;
                                    if (descriptor != null) {
                                        fd = descriptor.getFd();
                                    } else {
                                        fd = -1;
                                    }
                                } catch (Throwable th) {
                                    fd = -1;
                                }
                            } else {
                                fd = -1;
                            }
                            if (uriBlockDevice != null) {
                                // Resetting position makes every open of the device start at
                                // offset 0.
                                uriBlockDevice.position = 0L;
                            }
                            // The first matching entry returns at once; later duplicates are never
                            // examined.
                            return new Integer(fd);
                        }
                    }
                }
                // Streams are cached per path. For example, reopening with the same openFlags
                // returns the cached fd without touching the file, while different flags close the
                // old fd and open the file again.
                RandomAccessState randomAccessState = WimLibIO.streams.get(this.path);
                if (randomAccessState != null) {
                    int requestedFlags = this.openFlags;
                    Integer cachedFlags = randomAccessState.openFlags;
                    if (cachedFlags != null && requestedFlags == cachedFlags.intValue()) {
                        return new Integer(randomAccessState.fd);
                    }
                    // The closed state stays in streams until the put below overwrites it after a
                    // successful open.
                    Boxing.boxInt(WimLibIO.hookClose(randomAccessState.fd));
                }
                // Existence is checked before creation, so the truncation below only ever applies
                // to a file that already existed.
                boolean zExists = new File(this.path).exists();
                // Only a thrown exception aborts here, after logging and reporting;
                // createNewFile's boolean result is not read.
                if (!zExists && this.createIfMissing) {
                    try {
                        new File(this.path).createNewFile();
                    } catch (Throwable th2) {
                        Log.e("WimLibIO", "hookOpen (Native): File creation failed for " + this.path, th2);
                        th2.printStackTrace();
                        WimLibIO wimLibIO3 = WimLibIO.INSTANCE;
                        WimLibIO.reportError(th2);
                        return new Integer(-1);
                    }
                }
                int permissions = this.mode;
                // For example, mode 0644 (0x1A4) overlaps 0x124 and 0x92 but not 0x49, so the file
                // becomes readable and writable but not executable. A failure here is logged and
                // reported, and opening still continues.
                if (permissions >= 0) {
                    WimLibIO wimLibIO4 = WimLibIO.INSTANCE;
                    String target = this.path;
                    try {
                        File file = new File(target);
                        // Owner-only permission bits derived from the read, write and execute groups of the mode
                        file.setReadable((permissions & 0x124) != 0, true);
                        file.setWritable((permissions & 0x92) != 0, true);
                        file.setExecutable((permissions & 0x49) != 0, true);
                    } catch (Throwable th3) {
                        Log.e("WimLibIO", "setFilePermissions failed", th3);
                        th3.printStackTrace();
                        WimLibIO.reportError(th3);
                    }
                }
                // Mode "rw" creates a missing file itself, whether or not createIfMissing is set.
                RandomAccessFile randomAccessFile = new RandomAccessFile(this.path, this.writable ? "rw" : "r");
                opened = randomAccessFile;
                // Truncation needs createIfMissing and a pre-existing file, plus truncate or
                // append. For example, createIfMissing, append and an existing file together set
                // the length to 0.
                if (this.createIfMissing && zExists && (this.truncate || this.append)) {
                    randomAccessFile.setLength(0L);
                }
                // fd starts at -1 and is filled in from the descriptor read below.
                RandomAccessState randomAccessState2 = new RandomAccessState();
                randomAccessState2.fd = -1;
                randomAccessState2.path = this.path;
                randomAccessState2.file = randomAccessFile;
                randomAccessState2.mode = new Integer(this.mode);
                randomAccessState2.openFlags = new Integer(this.openFlags);
                WimLibIO wimLibIO5 = WimLibIO.INSTANCE;
                FileDescriptor fileDescriptor = randomAccessFile.getFD();
                int descriptorValue;
                try {
                    // Reads the raw descriptor number from the private field
                    Field declaredField = FileDescriptor.class.getDeclaredField("descriptor");
                    declaredField.setAccessible(true);
                    descriptorValue = declaredField.getInt(fileDescriptor);
                } catch (Throwable th4) {
                    Log.e("WimLibIO", "getInt failed", th4);
                    th4.printStackTrace();
                    WimLibIO.reportError(th4);
                    // If the field can't be read, the state is stored under key -1 and -1 is
                    // returned, while the RandomAccessFile stays open.
                    descriptorValue = -1;
                }
                randomAccessState2.fd = descriptorValue;
                randomAccessState2.length = randomAccessFile.length();
                randomAccessState2.position = 0L;
                HashMap sessions = WimLibIO.sessions;
                // One state object is indexed twice: by descriptor for later calls on the fd, and
                // by path for the reuse check above.
                sessions.put(new Integer(randomAccessState2.fd), randomAccessState2);
                WimLibIO.streams.put(this.path, randomAccessState2);
                return new Integer(randomAccessState2.fd);
            } catch (Throwable th5) {
                Log.e("WimLibIO", "hookOpen internal failure for path=" + this.path, th5);
                // opened is set only once the RandomAccessFile exists, so errors before that close
                // nothing.
                if (opened != null) {
                    try {
                        opened.close();
                    } catch (Throwable ignored) {
                    }
                }
                // Errors for paths starting with interface: or fs: propagate to the caller, and
                // all other paths get -1. For example, a failing fs:x throws while a failing x
                // returns -1.
                if (this.path.length() > 0 && (StringUtils.startsWith(this.path, "interface:", true) || StringUtils.startsWith(this.path, "fs:", true))) {
                    throw th5;
                }
                return new Integer(-1);
            }
        } catch (Throwable th6) {
            // Every throwable, including the rethrow above, leaves through sneakyThrow as the
            // original object, not wrapped.
            throw sneakyThrow(th6);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables pass the compiler while the same object
        // is thrown at runtime.
        throw (T) thrown;
    }
}
