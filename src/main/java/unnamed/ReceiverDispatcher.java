/*
 * Two-argument function reference whose behaviour is picked by kind. Kind 0 treats receiver as an
 * InputStreamHolder and returns length bytes read from position offset of a content URI; it reuses
 * the open stream when reading forward and reopens it to go back, and it returns null on bad input
 * or early end. Kind 2 and all other kinds launch a VolumeOpener on the main dispatcher with the
 * int and Intent arguments, differing only in the byte passed to VolumeOpener.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Intent;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class ReceiverDispatcher extends FunctionReferenceImpl implements Function2 {
    /**
     * No case handles 1, so 1 falls to the default branch like any value other than 0 and 2.
     */
    public final byte kind;

    public ReceiverDispatcher(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            boolean z = false;
            Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0: {
                    long offset = ((Number) obj).longValue();
                    int length = ((Number) obj2).intValue();
                    InputStreamHolder holder = (InputStreamHolder) this.receiver;
                    holder.getClass();
                    // A length of 0 or less, or a negative offset, returns null without touching
                    // the stream.
                    if (length > 0 && offset >= 0L) {
                        InputStream stream = holder.stream;
                        long skipped;
                        reuse: {
                            if (stream != null) {
                                skipped = holder.position;
                                // holder.position counts bytes consumed from the current stream; a
                                // target at or past it is reached by skipping forward without
                                // reopening.
                                if (offset >= skipped) {
                                    break reuse;
                                }
                            }
                            // The stream can only move forward, so seeking backwards reopens it
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable ignored) {}
                            }
                            // Cleared before reopening so that if openInputStream throws, the
                            // holder does not keep the closed stream; a null stream from the
                            // resolver returns null.
                            holder.stream = null;
                            stream = holder.context.getContentResolver().openInputStream(holder.uri);
                            if (stream == null) {
                                return null;
                            }
                            holder.stream = stream;
                            // Reopening restarts at byte 0, so the whole offset must be skipped
                            // again.
                            holder.position = 0L;
                            skipped = 0L;
                        }
                        while (true) {
                            // offset becomes the distance still to skip, e.g. position 100 and
                            // offset 250 leave 150; if skip then returns 60, position becomes 160
                            // and the next pass leaves 90.
                            offset -= skipped;
                            while (true) {
                                if (offset <= 0L) {
                                    byte[] buffer = new byte[length];
                                    int read;
                                    // read may return fewer bytes than asked, so this loops until
                                    // the buffer is full. An early end returns null after adding
                                    // the bytes consumed to position.
                                    for (int done = 0; done < length; done += read) {
                                        read = stream.read(buffer, done, length - done);
                                        if (read <= 0) {
                                            holder.position += (long) done;
                                            return null;
                                        }
                                    }
                                    // Position ends at offset + length, so a later read further on
                                    // can reuse this stream.
                                    holder.position += (long) length;
                                    return buffer;
                                }
                                skipped = stream.skip(offset);
                                if (skipped > 0L) {
                                    holder.position += skipped;
                                    break;
                                }
                                // skip() made no progress: fall back to reading a single byte
                                if (stream.read() < 0) {
                                    return null;
                                }
                                // The single byte read counts as one byte skipped.
                                holder.position += 1L;
                                offset += -1L;
                            }
                        }
                    }
                    return null;
                }
                case 2:
                    DialogHelper dialogHelper = (DialogHelper) this.receiver;
                    int intValue2 = ((Number) obj).intValue();
                    Intent p2 = (Intent) obj2;
                    dialogHelper.getClass();
                    kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher2 = CoroutineDefaults.defaultSource;
                    // Only the last VolumeOpener argument differs between the two launching
                    // branches: 2 here, 3 in the default.
                    Coroutines.launch(ListFactory.coroutineScope(kotlinx.coroutines.Dispatchers.getMain()), null, null, new VolumeOpener(intValue2, p2, null, (byte) 2), 3);
                    return unit;
                default:
                    DialogHelper dialogHelper2 = (DialogHelper) this.receiver;
                    int intValue3 = ((Number) obj).intValue();
                    Intent p22 = (Intent) obj2;
                    dialogHelper2.getClass();
                    kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher22 = CoroutineDefaults.defaultSource;
                    Coroutines.launch(ListFactory.coroutineScope(kotlinx.coroutines.Dispatchers.getMain()), null, null, new VolumeOpener(intValue3, p22, null, (byte) 3), 3);
                    return unit;
            }
        } catch (Throwable thrown) {
            // Any Throwable leaves unwrapped, including IOException from the stream and
            // ClassCastException from wrong argument types.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
