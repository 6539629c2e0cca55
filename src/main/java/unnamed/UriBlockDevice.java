/*
 * Wraps an Android content Uri as a RandomAccessFile. open() gets a ParcelFileDescriptor from the
 * ContentResolver, and if that fails it grants Uri permission and tries once more. It wraps the
 * descriptor's FileDescriptor in an input stream and an output stream, whose FileChannels do all
 * the I/O, and records a display name and a length. Reads and writes keep their own position
 * field: under writeLock they set the channel position from it before each operation and copy the
 * channel position back afterwards, so seek and getFilePointer never touch a channel. Every read
 * and write calls ensureOpen and makes up to three attempts, calling reopen() between them to
 * rebuild the descriptor, streams and channels from the saved context, Uri and mode. Failures
 * inside open() are sorted into StorageError kinds by their message text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * A RandomAccessFile subclass that reads and writes an Android content Uri
 * through the channels of its file descriptor.
 * <p>
 * Thread safety is ensured through:
 * - One lock shared by read and write operations, since both channels use one file offset
 * - ByteBuffer synchronization to prevent concurrent access issues
 */
public final class UriBlockDevice extends RandomAccessFile {
    /**
     * open() saves context, uri and mode so that reopen() can repeat the open with the same
     * arguments; getUri and getMode throw if they are read before open() has set these fields.
     */
    public volatile Context context;
    public volatile Uri uri;
    public volatile String mode;
    /**
     * Resolved in open(): first from the provider's display-name column, then from DocumentFile,
     * then from the Uri path, and finally the literal "unknown".
     */
    public volatile String fileName;
    /**
     * One descriptor backs both streams, so the read and write channels share one file offset;
     * this is why every operation positions the channel explicitly instead of relying on where the
     * last call left it.
     */
    public volatile ParcelFileDescriptor descriptor;
    public volatile FileChannel readChannel;
    public volatile FileChannel writeChannel;
    public volatile FileInputStream inputStream;
    public volatile FileOutputStream outputStream;
    /**
     * Logical file pointer, kept apart from the channel offset. Each read or write copies it into
     * the channel first and copies the channel position back only after success, so a failed
     * attempt retries from the same offset.
     */
    public volatile long position;
    /**
     * Read bound: read() returns -1 once position reaches it. Writes raise it when they end past
     * it, setLength resets it from the channel size, and nothing else lowers it.
     */
    public volatile long fileLength;
    /**
     * Both buffers start at 512 bytes. A call with a larger len replaces the buffer with one of
     * exactly len bytes, and buffers are never shrunk, so one large transfer keeps that allocation
     * for later calls.
     */
    public volatile ByteBuffer readBuffer;
    public volatile ByteBuffer writeBuffer;
    // Separate locks for read and write operations
    public final Object readLock;
    public final Object writeLock;
    /**
     * Held by readAt and writeAt so that setting position and the I/O that follows are not split
     * by another readAt or writeAt; seek and the plain read and write methods do not take it.
     */
    public final Object positionLock;

    /**
     * The same mode string goes to the superclass constructor and to openFileDescriptor, so it
     * must be one both accept, such as "r" or "rw". Failures in open() leave the constructor as
     * IoFailure or the original throwable, unchecked.
     */
    public UriBlockDevice(Context context, Uri uri, String mode) throws FileNotFoundException {
        super(NullDevice.NULL_DEVICE, mode);
        this.readBuffer = ByteBuffer.allocate(512);
        this.writeBuffer = ByteBuffer.allocate(512);
        this.readLock = new Object();
        this.writeLock = new Object();
        this.open(context, uri, mode);
        // positionLock is assigned only after open() returns, so open() and anything it calls must
        // not use it.
        this.positionLock = new Object();
    }

    /**
     * Builds the descriptor, streams and channels for uri and fills in fileName and fileLength.
     * Construction calls it, and so does reopen() after the old handles are closed. Every failure
     * ends in the outer catch, which classifies it and rethrows.
     */
    public void open(Context context, Uri uri, String mode) {
        try {
            this.context = context;
            this.uri = uri;
            this.mode = mode;

            // A persistable grant is tried only for content-scheme document Uris: 3 asks for read
            // and write when mode contains "w", 1 for read only. A refusal is ignored because the
            // open below can still succeed without it.
            if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                int takeFlags = StringUtils3.containsText(mode, "w", true) ? 3 : 1;
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    try {
                        context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    } catch (Throwable e) {
                        // Ignore
                    }
                }
            }

            try {
                // First attempt. Its throwable t is the one rethrown if the fallback below cannot
                // help.
                this.descriptor = context.getContentResolver().openFileDescriptor(uri, mode);
            } catch (Throwable t) {
                // A null message becomes "", so the authority search below finds nothing and the
                // Uri's own authority is used instead.
                String message = t.getMessage();
                if (message == null) {
                    message = "";
                }

                // The first name in this list that appears in the failure message wins, in list
                // order. For example, a message that mentions "com.android.providers.media"
                // selects that name, and it is then passed to grantUriPermission as the package to
                // grant to.
                List<String> authorities = ListFactory.listOf("com.android.mtp", "com.android.externalstorage", "com.android.providers.downloads", "com.android.providers.media");
                String matchingAuthority = null;
                for (String authority : authorities) {
                    if (StringUtils3.containsText(message, authority, false)) {
                        matchingAuthority = authority;
                        break;
                    }
                }

                if (matchingAuthority == null) {
                    matchingAuthority = uri.getAuthority();
                }

                // Without any name to grant to there is no second attempt, and the first failure
                // goes straight to the classification in the outer catch.
                if (matchingAuthority == null) {
                    throw t;
                }

                // Second attempt after granting read, plus write when mode contains "w". If the
                // grant or the reopen fails, the first exception t is rethrown, so classification
                // sees the first message.
                try {
                    int grantFlags = 1;
                    if (StringUtils3.containsText(mode, "w", true)) {
                        grantFlags |= 2;
                    }
                    context.grantUriPermission(matchingAuthority, uri, grantFlags);
                    this.descriptor = context.getContentResolver().openFileDescriptor(uri, mode);
                } catch (Throwable t2) {
                    // If we can't grant permissions, throw the original exception
                    throw t;
                }
            }

            // A null descriptor becomes an IOException so that it reaches the same classification
            // as any other open failure.
            if (this.descriptor == null) {
                throw new IOException("Unable to open file descriptor for " + uri);
            }

            ParcelFileDescriptor pfd = this.descriptor;
            // Both streams wrap this one FileDescriptor, so with "rw" the read and write channels
            // share the descriptor and its offset.
            java.io.FileDescriptor fd = pfd != null ? pfd.getFileDescriptor() : null;
            
            if (StringUtils3.containsText(mode, "r", true)) {
                this.inputStream = new FileInputStream(fd);
                FileInputStream is = this.inputStream;
                this.readChannel = is != null ? is.getChannel() : null;
            }
            
            if (StringUtils3.containsText(mode, "w", true)) {
                this.outputStream = new FileOutputStream(fd);
                FileOutputStream os = this.outputStream;
                this.writeChannel = os != null ? os.getChannel() : null;
            }

            // Validate that streams were properly initialized
            if (StringUtils3.containsText(mode, "r", true)) {
                if (this.inputStream == null || this.readChannel == null) {
                    throw new IOException("Failed to initialize input streams for " + uri);
                }
            }
            if (StringUtils3.containsText(mode, "w", true)) {
                if (this.outputStream == null || this.writeChannel == null) {
                    throw new IOException("Failed to initialize output streams for " + uri);
                }
            }

            // Name and size are metadata only; any failure while finding them is ignored and
            // leaves name null and size 0 for the fallbacks below.
            String name = null;
            long size = 0L;
            
            try {
                // A null projection asks for all columns. A missing "_display_name" or "_size"
                // column gives index -1 and is skipped, as is a cursor with no first row.
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int nameIndex = cursor.getColumnIndex("_display_name");
                            if (nameIndex != -1) {
                                name = cursor.getString(nameIndex);
                            }
                            int sizeIndex = cursor.getColumnIndex("_size");
                            if (sizeIndex != -1) {
                                size = cursor.getLong(sizeIndex);
                            }
                        }
                    } catch (Throwable t) {
                        // closeFinally closes the cursor and attaches any close failure to t; the
                        // rethrow then lands in the outer Ignore, so name and size keep whatever
                        // was read before the failure.
                        kotlin.io.CloseableKt.closeFinally(cursor, t);
                        throw t;
                    }
                    cursor.close();
                }
            } catch (Throwable t) {
                // Ignore
            }

            if (name == null) {
                try {
                    DocumentFile doc = DocumentFile.fromSingleUri(context, uri);
                    if (doc != null) {
                        name = doc.getName();
                    }
                } catch (Throwable t) {
                    // Ignore
                }
            }

            if (name == null) {
                // Used only when neither the provider nor DocumentFile gave a name. The text after
                // the last '/' of the raw path is tried only when getLastPathSegment returns null.
                name = uri.getLastPathSegment();
                if (name == null) {
                    String p = uri.getPath();
                    if (p != null) {
                        name = StringUtils3.substringAfterLast('/', p, p);
                    }
                    if (name == null) {
                        name = "unknown";
                    }
                }
            }
            
            this.fileName = name;
            // The size comes from the read channel when there is one, otherwise from the write
            // channel; errors leave it at 0.
            long channelSize = 0L;
            try {
                FileChannel readCh = this.readChannel;
                if (readCh == null) {
                    FileChannel writeCh = this.writeChannel;
                    if (writeCh != null) {
                        channelSize = writeCh.size();
                    }
                } else {
                    channelSize = readCh.size();
                }
            } catch (Throwable t) {
                // Ignore
            }
            // Takes the larger of the two sizes. For example, a provider size of 0 with a channel
            // size of 4096 gives 4096, and a provider size of 1000 with a channel size of 0 gives
            // 1000.
            this.fileLength = Math.max(size, channelSize);
        } catch (Throwable e) {
            e.printStackTrace();
            
            // Classify the failure by its exception type and message
            StorageError errorType;
            // This exception is matched by its class name, not by instanceof.
            if (e.getClass().getName().equals("android.os.OperationCanceledException")) {
                errorType = StorageError.CLOUD_UNAVAILABLE;
            } else {
                String message = e.getMessage();
                if (message == null) {
                    errorType = StorageError.UNKNOWN;
                } else if (StringUtils3.containsText(message, "No content provider", false)) {
                    errorType = StorageError.PROVIDER_MISSING;
                } else if (StringUtils3.containsText(message, "has no access to content://", false)) {
                    errorType = StorageError.OEM_PERMISSION;
                } else if (StringUtils3.containsText(message, "Permission Denial", false)) {
                    errorType = StorageError.OEM_PERMISSION;
                } else if (StringUtils3.containsText(message, "Only owner is able to interact with pending", false)) {
                    errorType = StorageError.PENDING_OR_TRASHED;
                } else if (StringUtils3.containsText(message, "No root for", false)) {
                    errorType = StorageError.VOLUME_UNAVAILABLE;
                } else if (StringUtils3.containsText(message, "read-only", true)) {
                    errorType = StorageError.READ_ONLY;
                } else if (StringUtils3.containsText(message, "read only", true)) {
                    errorType = StorageError.READ_ONLY;
                } else if (StringUtils3.containsText(message, "Unsupported mode", false)) {
                    errorType = StorageError.READ_ONLY;
                } else if (StringUtils3.containsText(message, "ENOENT", false)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StringUtils3.containsText(message, "No filename found", false)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StringUtils3.containsText(message, "Missing file for", false)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StringUtils3.containsText(message, "No such file or directory", false)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StringUtils3.containsText(message, "Local file not found", false)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StorageError.NOT_FOUND_PATTERN.matches(message)) {
                    errorType = StorageError.NOT_FOUND;
                } else if (StringUtils3.containsText(message, "EIO (I/O error)", false)) {
                    errorType = StorageError.MEDIA_IO_ERROR;
                } else if (StringUtils3.containsText(message, "Cello error", false)) {
                    errorType = StorageError.CLOUD_UNAVAILABLE;
                } else if (StringUtils3.containsText(message, "SAF download failed or was cancelled", false)) {
                    errorType = StorageError.CLOUD_UNAVAILABLE;
                } else if (StringUtils3.containsText(message, "StorageFileLoadException", false)) {
                    errorType = StorageError.CLOUD_UNAVAILABLE;
                } else {
                    errorType = StorageError.UNKNOWN;
                }
            }
            // Classified failures are wrapped in IoFailure with the original as cause.
            // Unclassified ones are sent to CrashReporter and rethrown unchanged.
            if (errorType != StorageError.UNKNOWN) {
                throw rethrowUnchecked(new IoFailure(e.getMessage(), e));
            }
            
            CrashReporter.report(e);
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Each direction named in mode is checked separately: a missing or closed channel, a missing
     * stream or a missing descriptor triggers one reopen(). A direction not in mode is never
     * checked.
     */
    public void ensureOpen() {
        boolean needsReopen = false;
        
        if (StringUtils3.containsText(getMode(), "r", true)) {
            if (this.readChannel == null) {
                needsReopen = true;
            } else {
                FileChannel readCh = this.readChannel;
                if (readCh == null || !readCh.isOpen() || this.inputStream == null || this.descriptor == null) {
                    needsReopen = true;
                }
            }
        }
        
        if (StringUtils3.containsText(getMode(), "w", true)) {
            if (this.writeChannel == null) {
                needsReopen = true;
            } else {
                FileChannel writeCh = this.writeChannel;
                if (writeCh == null || !writeCh.isOpen() || this.outputStream == null || this.descriptor == null) {
                    needsReopen = true;
                }
            }
        }
        
        if (needsReopen) {
            // reopen() throws if open() fails or the handles are still unusable; every caller
            // catches this and counts it as a failed attempt.
            reopen();
        }
    }

    @Override
    public void write(int b) {
        // At most three attempts. A failure in ensureOpen or in the write itself leads to a reopen
        // and uses up one attempt, even when that reopen throws as well.
        int retryCount;
        for (retryCount = 0; retryCount < 3; ++retryCount) {
            try {
                try {
                    ensureOpen();
                } catch (Throwable t) {
                    reopen();
                    continue;
                }
                if (this.writeChannel != null) {
                    FileChannel writeCh = this.writeChannel;
                    if (writeCh != null && writeCh.isOpen() && this.outputStream != null) {
                        synchronized (this.writeLock) {
                            // Only the low 8 bits are written; for example b = 0x1FF writes the
                            // byte 0xFF.
                            this.writeBuffer.clear();
                            this.writeBuffer.put((byte) (b & 255));
                            this.writeBuffer.flip();
                            
                            FileChannel writeCh2 = this.writeChannel;
                            // The shared offset may have been moved by a read or by a reopen, so
                            // the channel is set to the logical position before writing.
                            writeCh2.position(this.position);
                            
                            while (this.writeBuffer.hasRemaining()) {
                                FileChannel writeCh3 = this.writeChannel;
                                int written = writeCh3.write(this.writeBuffer);
                                if (written < 0) {
                                    throw new IOException("UriBlockDevice: write failed");
                                }
                                // A write that makes no progress counts as a failure, which keeps
                                // the loop from spinning.
                                if (written == 0) {
                                    throw new IOException("UriBlockDevice: write made no progress (" + this.writeBuffer.remaining() + " bytes remaining)");
                                }
                            }

                            // flush() forces the channels and syncs the descriptor after every
                            // write, and it only prints its own errors, so a write can return
                            // normally even when that sync failed.
                            flush();
                            FileChannel writeCh4 = this.writeChannel;
                            // position moves only after a successful write; for example, a byte
                            // written at 10 leaves position at 11 and raises fileLength to 11 if
                            // it was 10.
                            this.position = writeCh4.position();
                            if (this.position > this.fileLength) {
                                this.fileLength = this.position;
                            }
                        }
                        return;
                    }
                    throw new IOException("Write channel is not available, retryCount " + retryCount);
                }
                throw new IOException("Write channel is not available, retryCount " + retryCount);
            } catch (Exception e) {
                try {
                    reopen();
                } catch (Throwable ex) {
                    // Ignore
                }
                // Only the third failure is printed; earlier ones are silent.
                if (retryCount == 2) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                try {
                    reopen();
                } catch (Throwable t2) {
                    // Ignore
                }
                if (retryCount == 2) {
                    t.printStackTrace();
                }
            }
        }
        // After three failed attempts the error, with the current position, is raised through
        // AdapterDispatcher.throwIo.
        AdapterDispatcher.throwIo("UriBlockDevice: write at " + this.position + " failed after 3 attempts");
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // getClass() on a null array throws NullPointerException before any attempt is made.
        b.getClass();
        Throwable lastException = null;
        for (int retryCount = 0; retryCount < 3; ++retryCount) {
            try {
                try {
                    ensureOpen();
                } catch (Throwable t) {
                    reopen();
                    continue;
                }
                if (this.writeChannel != null) {
                    FileChannel writeCh = this.writeChannel;
                    if (writeCh != null && writeCh.isOpen() && this.outputStream != null) {
                        synchronized (this.writeLock) {
                            // Ensure write buffer has enough capacity
                            synchronized (this.writeLock) {
                                // Java monitors are reentrant, so the inner block on writeLock
                                // does not block. The buffer grows to exactly len; for example,
                                // len 4096 with the 512-byte buffer installs a 4096-byte buffer
                                // that later calls keep.
                                if (this.writeBuffer.capacity() < len) {
                                    ByteBuffer newBuffer = ByteBuffer.allocate(len);
                                    this.writeBuffer = newBuffer;
                                }
                            }

                            // Clear and prepare buffer for writing
                            this.writeBuffer.clear();
                            // An off or len outside b throws here. That uses up all three
                            // attempts, each followed by a reopen, and ends in the IOException
                            // below with that exception as its cause.
                            this.writeBuffer.put(b, off, len);
                            this.writeBuffer.flip();
                            
                            // Position the channel before writing
                            FileChannel writeCh2 = this.writeChannel;
                            // As in write(int), the channel is positioned from the logical pointer
                            // because the offset is shared with the read channel.
                            writeCh2.position(this.position);
                            
                            // Write data, repeating until the buffer is drained
                            FileChannel writeCh3 = this.writeChannel;
                            while (this.writeBuffer.hasRemaining()) {
                                int written = writeCh3.write(this.writeBuffer);
                                if (written < 0) {
                                    throw new IOException("UriBlockDevice: write failed");
                                }
                                if (written == 0) {
                                    throw new IOException("UriBlockDevice: write made no progress (" + this.writeBuffer.remaining() + " bytes remaining)");
                                }
                            }
                            flush();
                            
                            FileChannel writeCh4 = this.writeChannel;
                            // position advances by the bytes written; for example, 100 bytes at
                            // offset 50 leave position at 150.
                            this.position = writeCh4.position();
                            
                            // Update file length if necessary
                            if (this.position > this.fileLength) {
                                this.fileLength = this.position;
                            }
                        }
                        return;
                    }
                    throw new IOException("Write channel is not available, retryCount " + retryCount);
                }
                throw new IOException("Write channel is not available, retryCount " + retryCount);
            } catch (Exception e) {
                lastException = e;
                try {
                    reopen();
                } catch (Throwable ex) {
                    // Ignore
                }
                if (retryCount == 2) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                lastException = t;
                try {
                    reopen();
                } catch (Throwable t2) {
                    // Ignore
                }
                if (retryCount == 2) {
                    t.printStackTrace();
                }
            }
        }
        // The last failure is attached as the cause, so the caller sees the underlying error.
        throw new IOException("UriBlockDevice: write of " + len + " bytes at " + this.position + " failed after 3 attempts", lastException);
    }

    @Override
    public int read() throws IoFailure {
        for (int retryCount = 0; retryCount < 3; ++retryCount) {
            try {
                try {
                    ensureOpen();
                } catch (Throwable t) {
                    reopen();
                    continue;
                }
                if (this.readChannel == null || !this.readChannel.isOpen() || this.inputStream == null) {
                    throw new IOException("Read channel is not available, retryCount " + retryCount);
                }
                if (this.position >= 0 && this.position < this.fileLength) {
                    // Holding the shared writeLock keeps a concurrent write from moving the shared
                    // channel offset between the position call and the read.
                    synchronized (this.writeLock) {
                        this.readBuffer.clear();
                        // A limit of 1 makes the channel read at most one byte, even if an earlier
                        // call left the buffer larger.
                        this.readBuffer.limit(1);
                        
                        FileChannel readCh = this.readChannel;
                        readCh.position(this.position);
                        
                        FileChannel readCh2 = this.readChannel;
                        int bytesRead = readCh2.read(this.readBuffer);
                        if (bytesRead > 0) {
                            FileChannel readCh3 = this.readChannel;
                            this.position = readCh3.position();
                            this.readBuffer.flip();
                            // Masking with 255 turns a 0xFF byte into 255, so it cannot be
                            // mistaken for the -1 end marker.
                            return this.readBuffer.get(0) & 255;
                        }
                        // A channel result of 0 or -1 is reported as end of data, and position
                        // stays unchanged.
                        return -1;
                    }
                }
                return -1;
            } catch (Exception e) {
                try {
                    reopen();
                } catch (Throwable ex) {
                    // Ignore
                }
                if (retryCount == 2) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                try {
                    reopen();
                } catch (Throwable t2) {
                    // Ignore
                }
                if (retryCount == 2) {
                    t.printStackTrace();
                }
            }
        }
        // Three failed attempts end in IoFailure classed VOLUME_UNAVAILABLE, which carries the
        // position that failed.
        throw new IoFailure(StorageError.VOLUME_UNAVAILABLE, new IOException("UriBlockDevice: read at " + this.position + " failed after 3 attempts"));
    }

    @Override
    public int read(byte[] b, int off, int len) {
        b.getClass();
        for (int retryCount = 0; retryCount < 3; ++retryCount) {
            try {
                try {
                    ensureOpen();
                } catch (Throwable t) {
                    reopen();
                    continue;
                }
                if (this.readChannel == null || !this.readChannel.isOpen() || this.inputStream == null) {
                    throw new IOException("Read channel is not available, retryCount " + retryCount);
                }
                if (this.position >= 0 && this.position < this.fileLength) {
                    synchronized (this.writeLock) {
                        synchronized (this.readLock) {
                            if (this.readBuffer.capacity() < len) {
                                ByteBuffer newBuffer = ByteBuffer.allocate(len);
                                this.readBuffer = newBuffer;
                            }
                        }
                        this.readBuffer.clear();
                        // The limit caps this read at len even when the buffer is larger from an
                        // earlier call; with len 0 the channel reads nothing and the method
                        // returns 0.
                        this.readBuffer.limit(len);
                        
                        FileChannel readCh = this.readChannel;
                        readCh.position(this.position);
                        
                        FileChannel readCh2 = this.readChannel;
                        int bytesRead = readCh2.read(this.readBuffer);
                        if (bytesRead > 0) {
                            FileChannel readCh3 = this.readChannel;
                            this.position = readCh3.position();
                            this.readBuffer.flip();
                            // Only the bytesRead bytes are copied into b starting at off; the rest
                            // of b is left as it was.
                            this.readBuffer.get(b, off, bytesRead);
                        }

                        if (bytesRead > 0) {
                            // Each successful read adds its byte count to one IdGenerator2 counter
                            // and adds one to the other.
                            IdGenerator2.nextSessionId.addAndGet(bytesRead);
                            IdGenerator2.nextRequestId.incrementAndGet();
                        }
                        return bytesRead;
                    }
                }
                return -1;
            } catch (Exception e) {
                try {
                    reopen();
                } catch (Throwable ex) {
                    // Ignore
                }
                if (retryCount == 2) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                try {
                    reopen();
                } catch (Throwable t2) {
                    // Ignore
                }
                if (retryCount == 2) {
                    t.printStackTrace();
                }
            }
        }
        // rethrowUnchecked lets the IoFailure escape even though this override declares no checked
        // exception.
        throw rethrowUnchecked(new IoFailure(StorageError.VOLUME_UNAVAILABLE, new IOException("UriBlockDevice: read at " + this.position + " failed after 3 attempts")));
    }

    @Override
    public void write(byte[] b) throws IOException {
        b.getClass();
        // Writes the whole array from index 0; a null array throws NullPointerException before any
        // attempt.
        write(b, 0, b.length);
    }

    @Override
    public int read(byte[] b) {
        b.getClass();
        // Fills as much of the whole array as one read returns; the count may be below b.length.
        return read(b, 0, b.length);
    }

    /**
     * Leaves position just after the data read. For example, readAt(100, 16-byte buffer) that
     * reads 16 bytes leaves position at 116, unlike the three-argument form, which restores it.
     */
    public int readAt(long offset, byte[] buffer) {
        synchronized (this.positionLock) {
            this.position = offset;
            int i = read(buffer, 0, buffer.length);
            return i;
        }
    }

    /**
     * Restores the previous position, but only when read returns normally; if read throws,
     * position stays at or after offset.
     */
    public int readAt(long offset, byte[] buffer, int length) {
        int read;
        synchronized (this.positionLock) {
            long currentPos = this.position;
            this.position = offset;
            read = read(buffer, 0, length);
            this.position = currentPos;
        }
        return read;
    }

    /**
     * Leaves position after the written data and returns buffer.length whenever write returns,
     * because write either writes every byte or throws.
     */
    public int writeAt(long offset, byte[] buffer) throws IOException {
        synchronized (this.positionLock) {
            this.position = offset;
            write(buffer, 0, buffer.length);
        }
        return buffer.length;
    }

    @Override
    public void seek(long newPos) {
        this.position = newPos;
    }

    @Override
    public long getFilePointer() {
        return this.position;
    }

    @Override
    public long length() {
        // Returns the cached length, not the channel size; only open(), writes and setLength
        // update it.
        return this.fileLength;
    }

    @Override
    public void setLength(long newLength) {
        try {
            FileChannel writeCh = this.writeChannel;
            if (writeCh == null || !writeCh.isOpen()) {
                Context ctx = this.context;
                if (ctx == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Reopened only when the write channel is missing or closed. If the mode has no "w",
                // the checks below throw and that exception is swallowed.
                reopen();
            }
            if (this.writeChannel == null) {
                throw new IOException();
            }
            if (!this.writeChannel.isOpen()) {
                throw new IOException();
            }
            // A negative length is rejected only after the write channel has been checked, and
            // like the other failures it is swallowed by the catch below.
            if (newLength < 0) {
                throw new IOException("Negative length not allowed");
            }
            
            // Get current size before truncating
            long oldSize = 0L;
            // The size is read before truncating because truncate only ever shrinks a file;
            // growing is handled separately below.
            FileChannel writeCh2 = this.writeChannel;
            if (writeCh2 != null) {
                oldSize = writeCh2.size();
            }
            
            // Truncate file
            try {
                FileChannel writeCh3 = this.writeChannel;
                if (writeCh3 != null) {
                    // A truncate failure is printed and the method goes on, so fileLength still
                    // gets reloaded from the channel size.
                    writeCh3.truncate(newLength);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            
            synchronized (this.writeLock) {
                // Zero-fill if extending (newLength > oldSize)
                if (newLength > 0 && newLength > oldSize) {
                    this.writeBuffer.clear();
                    this.writeBuffer.put((byte) 0);
                    this.writeBuffer.flip();
                    FileChannel writeCh4 = this.writeChannel;
                    if (writeCh4 != null) {
                        // For example, oldSize 100 and newLength 4096 write one zero byte at
                        // offset 4095, which makes the size 4096. The logical position field is
                        // neither used nor changed.
                        writeCh4.position(newLength - 1);
                    }
                    FileChannel writeCh5 = this.writeChannel;
                    if (writeCh5 != null) {
                        writeCh5.write(this.writeBuffer);
                    }
                }
                FileChannel writeCh6 = this.writeChannel;
                // Read back from the channel, so fileLength matches the real file even when
                // truncate failed.
                this.fileLength = writeCh6 != null ? writeCh6.size() : 0L;
            }
        } catch (Throwable e) {
            // Failures are printed and swallowed; fileLength keeps the last size read, so callers
            // read length() back to tell whether the length changed (Job2.resize).
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void close() {
        try {
            FileInputStream is = this.inputStream;
            if (is != null) {
                is.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileChannel readCh = this.readChannel;
            if (readCh != null) {
                readCh.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileOutputStream os = this.outputStream;
            if (os != null) {
                os.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileChannel writeCh = this.writeChannel;
            if (writeCh != null) {
                writeCh.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            ParcelFileDescriptor pfd = this.descriptor;
            if (pfd != null) {
                pfd.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        this.descriptor = null;
        this.inputStream = null;
        this.readChannel = null;
        this.outputStream = null;
        this.writeChannel = null;
        this.position = 0L;

        try {
            // Closes the superclass's own file, which none of the overridden read, write or seek
            // methods use.
            super.close();
        } catch (Throwable t) {
            // Ignore
        }
    }

    @Override
    public void finalize() {
        try {
            FileChannel writeCh = this.writeChannel;
            if (writeCh != null) {
                writeCh.force(true);
            }
        } catch (Throwable t) {
            // Ignore
        }
        try {
            FileChannel readCh = this.readChannel;
            if (readCh != null) {
                readCh.force(true);
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            ParcelFileDescriptor fd = this.descriptor;
            if (fd != null) {
                FileDescriptor fileDesc = fd.getFileDescriptor();
                if (fileDesc != null) {
                    fileDesc.sync();
                }
            }
        } catch (Throwable t) {
            // Ignore
        }
        try {
            close();
        } catch (Throwable t) {
            // Ignore
        }
    }

    /**
     * force(false) pushes file content but not metadata. Each step prints its error and carries
     * on, so callers cannot tell whether syncing succeeded.
     */
    public void flush() {
        try {
            FileChannel writeCh = this.writeChannel;
            if (writeCh != null) {
                writeCh.force(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        try {
            FileChannel readCh = this.readChannel;
            if (readCh != null) {
                readCh.force(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        try {
            ParcelFileDescriptor pfd = this.descriptor;
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                if (fd != null) {
                    fd.sync();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Closes the handles as close() does but keeps position, so an operation retried after reopen
     * continues at the same offset. It then calls open() again and checks that every direction in
     * mode has a live channel, stream and descriptor, throwing "Reopen failed" through
     * AdapterDispatcher.throwIo if not.
     */
    public void reopen() {
        try {
            FileInputStream is = this.inputStream;
            if (is != null) {
                is.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileChannel readCh = this.readChannel;
            if (readCh != null) {
                readCh.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileOutputStream os = this.outputStream;
            if (os != null) {
                os.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            FileChannel writeCh = this.writeChannel;
            if (writeCh != null) {
                writeCh.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        try {
            ParcelFileDescriptor pfd = this.descriptor;
            if (pfd != null) {
                pfd.close();
            }
        } catch (Throwable t) {
            // Ignore
        }
        
        this.descriptor = null;
        this.inputStream = null;
        this.readChannel = null;
        this.outputStream = null;
        this.writeChannel = null;
        
        Context ctx = this.context;
        if (ctx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // open() rethrows its own failures, so the checks below run only after it returns.
        open(ctx, getUri(), getMode());
        if (StringUtils3.containsText(getMode(), "r", true)) {
            if (this.readChannel != null) {
                FileChannel readCh = this.readChannel;
                if (readCh == null || !readCh.isOpen() || this.inputStream == null || this.descriptor == null) {
                    AdapterDispatcher.throwIo("Reopen failed");
                    return;
                }
            } else {
                AdapterDispatcher.throwIo("Reopen failed");
                return;
            }
        }
        if (StringUtils3.containsText(getMode(), "w", true)) {
            if (this.writeChannel != null) {
                FileChannel writeCh = this.writeChannel;
                if (writeCh == null || !writeCh.isOpen() || this.outputStream == null || this.descriptor == null) {
                    AdapterDispatcher.throwIo("Reopen failed");
                }
            } else {
                AdapterDispatcher.throwIo("Reopen failed");
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public int hashCode() {
        return getUri().hashCode();
    }

    @Override
    public String toString() {
        String uriString = getUri().toString();
        return uriString;
    }

    @Override
    public int skipBytes(int n) {
        if (n <= 0) {
            return 0;
        }
        long newPos = this.position + n;
        if (newPos > this.fileLength) {
            newPos = this.fileLength;
        }
        // The cast to int fits whenever position is not past fileLength, because newPos - position
        // is then between 0 and n.
        int actualSkipped = (int) (newPos - this.position);
        this.position = newPos;
        return actualSkipped;
    }

    /**
     * This and the two getters below throw Kotlin's UninitializedPropertyAccessException naming
     * the field when it has not been set yet; after a successful open() all three are set.
     */
    public String getFileName() {
        String str = this.fileName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fileName");
        throw null;
    }

    public String getMode() {
        String str = this.mode;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mode");
        throw null;
    }

    public Uri getUri() {
        Uri uri = this.uri;
        if (uri != null) {
            return uri;
        }
        Intrinsics.throwUninitializedPropertyAccessException("uri");
        throw null;
    }

    // Throws the given throwable without declaring it as a checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does no check at run time and a checked exception passes
        // through undeclared. The RuntimeException return type lets callers write "throw
        // rethrowUnchecked(...)" so the compiler sees that path end.
        throw (T) thrown;
    }
}
