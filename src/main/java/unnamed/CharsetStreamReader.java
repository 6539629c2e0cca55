/*
 * Decodes bytes from an input stream into characters through an 8196-byte buffer that stays in
 * read mode between calls, with malformed and unmappable input replaced rather than rejected. read
 * fills a slice of a char array and returns the count, or -1 at end of stream. A one-char request
 * goes through a two-char read and keeps the second char in pendingChar for the next call. Any
 * throwable is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public final class CharsetStreamReader {

    public final InputStream input;

    public final CharsetDecoder decoder;

    public final ByteBuffer byteBuffer;
    public char pendingChar;
    public boolean hasPendingChar;

    public CharsetStreamReader(InputStream input, Charset charset) {
        input.getClass();
        charset.getClass();
        this.input = input;
        CharsetDecoder decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder.getClass();
        this.decoder = decoder;
        ByteBuffer wrap = ByteBuffer.wrap(DefaultByteInstance.DEFAULT.allocate(8196));
        wrap.getClass();
        // Flipping the fresh buffer sets its limit to 0, so the first decode sees no bytes and
        // triggers a read from the stream.
        this.byteBuffer = wrap;
        ((Buffer) wrap).flip();
    }

    public final int read(char[] cBuf, int off, int len) {
        try {
            int result;
            if (len == 0) {
                return 0;
            }
            // Bad bounds report the array length and fail; a len of 0 has already returned before
            // this check.
            if (off < 0 || off >= cBuf.length || len < 0 || off + len > cBuf.length) {
                StringBuilder message = StringUtils2.builderOf("Unexpected arguments: ", off, ", ", len, ", ");
                ArgumentErrors.appendAndFail(cBuf.length, message);
                return 0;
            }
            int len1 = 0;
            boolean hasCRLF = false;
            // A char held back by an earlier one-char read goes out first, and len1 counts it in
            // the final result.
            if (this.hasPendingChar) {
                cBuf[off] = this.pendingChar;
                off++;
                len--;
                this.hasPendingChar = false;
                if (len == 0) {
                    return 1;
                }
                hasCRLF = false;
                len1 = 1;
            }
            // A single char is read through a two-char read so that a surrogate pair is not split.
            if (len == 1) {
                int c;
                if (hasCRLF) {
                    this.hasPendingChar = false;
                    c = this.pendingChar;
                } else {
                    char[] cArr = new char[2];
                    // Asking for two chars reaches the bulk decode path below, which can return
                    // both halves of a surrogate pair together.
                    int read = read(cArr, 0, 2);
                    if (read != -1) {
                        if (read != 1) {
                            if (read != 2) {
                                Logger2.illegalState(read, "Unreachable state: ");
                                return 0;
                            }
                            // Example: with "ab" left in the stream, a one-char read returns 'a'
                            // and keeps 'b' pending, so the next read starts with 'b'.
                            this.pendingChar = cArr[1];
                            this.hasPendingChar = true;
                            c = cArr[0];
                        } else {
                            c = cArr[0];
                        }
                    } else {
                        c = -1;
                    }
                }
                // End of stream gives -1 only when no pending char was delivered in this call.
                if (c == -1) {
                    if (len1 == 0) {
                        return -1;
                    }
                    return len1;
                }
                cBuf[off] = (char) c;
                return len1 + 1;
            }

            CharBuffer wrap = CharBuffer.wrap(cBuf, off, len);
            // The slice restarts positions at 0, so wrap.position() afterwards equals the number
            // of chars decoded.
            if (wrap.position() != 0) {
                wrap = wrap.slice();
            }
            boolean endOfInput = false;
            boolean resetDecoder = true;
            CharsetDecoder charsetDecoder;
            while (true) {
                charsetDecoder = this.decoder;
                ByteBuffer byteBuffer = this.byteBuffer;
                CoderResult decode = charsetDecoder.decode(byteBuffer, wrap, endOfInput);
                if (decode.isUnderflow()) {
                    if (!endOfInput && wrap.hasRemaining()) {
                        // compact moves unread bytes to the front and opens space behind them; the
                        // finally flips back so the buffer is in read mode again even if the
                        // stream read throws.
                        byteBuffer.compact();
                        try {
                            result = input.read(
                                byteBuffer.array(),
                                byteBuffer.arrayOffset() + byteBuffer.position(),
                                byteBuffer.remaining() < 0 ? 0 : byteBuffer.remaining()
                            );
                            if (result >= 0) {
                                byteBuffer.position(byteBuffer.position() + result);
                            }
                        } finally {
                            ((Buffer) byteBuffer).flip();
                        }
                        if (result < 0) {
                            // At end of stream with nothing decoded and no bytes left the loop
                            // ends; otherwise the decoder runs again with endOfInput set so
                            // leftover bytes are finished.
                            if (wrap.position() == 0 && !byteBuffer.hasRemaining()) {
                                break;
                            }
                            charsetDecoder.reset();
                            endOfInput = true;
                        }
                        continue;
                    }
                } else if (!decode.isOverflow()) {
                    // Results other than underflow and overflow are thrown as their own exception.
                    decode.throwException();
                    continue;
                }
                // Overflow means the target is full; the decoder is reset only once end of input
                // was reached, and otherwise keeps its state for the next call.
                resetDecoder = endOfInput;
                break;
            }
            if (resetDecoder) {
                charsetDecoder.reset();
            }
            if (wrap.position() != 0) {
                // The result adds the pending char to the decoded count, so one pending char plus
                // 5 decoded returns 6.
                return wrap.position() + len1;
            }
            return len1 == 0 ? -1 : len1;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
