/*
 * Opens bundled assets through an XOR-decoding stream and checks that the decoded data starts with
 * a registered byte sequence before giving the stream back. The static table maps asset paths to
 * the bytes each decoded asset must start with. openDecryptedAsset looks up that table, wraps the
 * asset and calls verifyAssetContent. verifyAssetContent reads ahead and then rewinds, so the
 * caller still reads from the first byte. A mismatch or short read throws an IOException, and a
 * stream opened here is closed when a later step fails.
 */
package unnamed;

import com.torbera.commons.MyApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

import kotlin.Pair;

public abstract class AssetDecryptor {
    /**
     * Keys are asset paths as passed to openDecryptedAsset; values are the exact leading bytes
     * expected after decoding. An empty array makes the check pass without comparing anything,
     * since zero bytes are read and zero are expected.
     */
    public static final Map magicByAssetPath;

    static {
        // Entries built with ArrayUtils.concat join an empty prefix to text encoded in
        // magicCharset, so their magic is just those encoded bytes.
        Pair[] pairs = new Pair[14];
        byte[] prefix0 = new byte[0];
        Charset charset = TextCharsets.magicCharset;
        byte[] bytes = "".getBytes(charset);
        // These getClass calls only force a null check on the value just produced.
        bytes.getClass();
        pairs[0] = new Pair("", ArrayUtils.concat(prefix0, bytes));
        byte[] prefix1 = new byte[0];
        byte[] bytes2 = "SYSLINUX".getBytes(charset);
        bytes2.getClass();
        byte[] syslinuxMagic = ArrayUtils.concat(prefix1, bytes2);
        byte[] prefix2 = new byte[0];
        byte[] bytes3 = "SYSLINUX".getBytes(charset);
        bytes3.getClass();
        byte[] syslinuxMagic2 = ArrayUtils.concat(prefix2, bytes3);
        pairs[1] = new Pair("", syslinuxMagic);
        pairs[2] = new Pair("", syslinuxMagic2);
        byte[] bytes4 = "\r\nSYSLINUX ".getBytes(charset);
        bytes4.getClass();
        pairs[3] = new Pair("", bytes4);
        byte[] bytes5 = "\r\nSYSLINUX ".getBytes(charset);
        bytes5.getClass();
        pairs[4] = new Pair("", bytes5);
        pairs[5] = new Pair("", new byte[0]);
        pairs[6] = new Pair("", new byte[0]);
        pairs[7] = new Pair("", new byte[0]);
        pairs[8] = new Pair("", new byte[0]);
        pairs[9] = new Pair("dos/diskcopy", new byte[0]);
        pairs[10] = new Pair("dos/freedos", new byte[0]);
        pairs[11] = new Pair("", new byte[0]);
        pairs[12] = new Pair("MultiOS-USB/image.img", new byte[0]);
        pairs[13] = new Pair("MultiOS-USB/files.zip", new byte[0]);
        magicByAssetPath = MapUtils.mapOf(pairs);
    }

    public static final void verifyAssetContent(BufferedInputStream bufferedInputStream, String assetPath, byte[] expected) throws IOException {
        // The mark limit equals the number of bytes read below, so the reset still succeeds after
        // exactly that many bytes.
        bufferedInputStream.mark(expected.length);
        byte[] actual = new byte[expected.length];
        int readCount = 0;

        // A single read may return fewer bytes than asked, so this loops until the buffer is full
        // or the stream ends with -1. Example: with 8 expected, reads of 5 then 3 fill it, while 5
        // then -1 leaves readCount at 5.
        while (readCount < actual.length) {
            int read = bufferedInputStream.read(actual, readCount, actual.length - readCount);
            if (read < 0) {
                break;
            }
            readCount += read;
        }

        // Rewinds to the mark whether or not the bytes match, so a returned stream starts at its
        // first byte.
        bufferedInputStream.reset();
        // The readCount test is needed because unread slots stay zero: a short stream could
        // otherwise match an expected value that ends in zero bytes.
        if (readCount >= actual.length && Arrays.equals(actual, expected)) {
            return;
        }

        StringBuilder sb = new StringBuilder("Asset '");
        sb.append(assetPath);
        sb.append("' did not decrypt to its expected content: got ");
        // Only the bytes actually read are shown, so a short stream lists fewer bytes than
        // expected.
        byte[] actualRead = Arrays.copyOf(actual, readCount);
        String actualText = actualRead.length == 0 ? "(empty)" : ArrayUtils.joinToString(actualRead, " ", new DispatchFunction2((byte) 7), 30);
        sb.append(actualText);
        sb.append(", expected ");
        sb.append(expected.length == 0 ? "(empty)" : ArrayUtils.joinToString(expected, " ", new DispatchFunction2((byte) 7), 30));
        sb.append(". The asset is truncated, was replaced with an unencrypted copy, or was encrypted with a different key.");
        throw new IOException(sb.toString());
    }

    public static BufferedInputStream openDecryptedAsset(MyApplication context, String assetPath) throws IOException {
        byte[] expected = (byte[]) magicByAssetPath.get(assetPath);
        if (expected != null) {
            // The XOR key is the keyCharset encoding of a constant, and the same key is used for
            // every asset.
            byte[] bytes = "".getBytes(TextCharsets.keyCharset);
            bytes.getClass();
            InputStream assetStream = context.getAssets().open(assetPath);
            assetStream.getClass();
            BufferedInputStream bufferedInputStream;
            // If building the wrapper fails, the raw asset stream is closed before rethrowing, so
            // its handle is not left open.
            try {
                bufferedInputStream = new BufferedInputStream(new XorInputStream(assetStream, bytes));
            } catch (Throwable e) {
                assetStream.close();
                throw e;
            }
            // On success the caller owns the returned stream and must close it; on failure it is
            // closed here and the error rethrown.
            try {
                verifyAssetContent(bufferedInputStream, assetPath, expected);
                return bufferedInputStream;
            } catch (Throwable e) {
                bufferedInputStream.close();
                throw e;
            }
        }

        AdapterDispatcher.throwIo(StringUtils2.concat("No decrypted-content magic is registered for the asset '", assetPath, "'"));
        // Paths missing from the table go to AdapterDispatcher.throwIo; null comes back only if
        // that call returns.
        return null;
    }
}
