/*
 * Helpers for naming game files: dropping an extension, cleaning a title of bracketed tags and
 * extra spaces, and finding a disc ID near the start of a file. readTitleFromFile reads up to
 * 153600 bytes through the content resolver and passes them to parseTitleFromBytes. That method
 * tries each pattern in DiscTocBuilder.discIdPatterns in turn and returns the first captured group
 * whose four-character prefix is in knownDiscIds.
 */
package unnamed;

import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.torbera.commons.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ParserUtils {

    public static String stripExtension(String gameName) {
        // Keeps the text before the dot found by indexOfChar, and only when that dot is past
        // position 0, so a name such as ".hidden" comes back whole.
        int dotIndex = StringUtils3.indexOfChar(gameName, '.', 0, 6);
        return dotIndex > 0 ? gameName.substring(0, dotIndex) : gameName;
    }

    public static String normalizeGameName(String title) {
        // Non-greedy match from an opening ( or [ to the nearest ) or ]. "Name (USA) [b]" loses
        // both tags before the whitespace is collapsed below.
        Matcher matcher = Pattern.compile("[\\[(].*?[])]").matcher(title);

        String str = matcher.replaceAll("");
        kotlin.text.Regex whitespace = new kotlin.text.Regex("\\s+");

        // Splitting on whitespace runs and dropping blank pieces means the join below leaves
        // single spaces only.
        Iterable words = (Iterable) whitespace.split(str, 0);
        ArrayList collection = new ArrayList();
        Iterator it = words.iterator();

        while (it.hasNext()) {
            Object next = it.next();

            boolean isBlank = StringUtils3.isBlank((String) next);
            if (!isBlank) {
                collection.add(next);
            }
        }

        String name = StringUtils3.trim(ListUtils.joinToString(collection, " ", null, null, null, 62)).toString();
        // if name is "", then set to "game".
        if (!(name.length() != 0)) {
            name = "game";
        }

        return name;
    }

    public static String parseTitleFromBytes(int length, byte[] buferBytes) {
        Charset charset = StandardCharsets.ISO_8859_1;
        // ISO-8859-1 maps each byte to one char, so binary data decodes without errors and string
        // offsets match buffer offsets.
        String strDecodeToString = new String(buferBytes, 0, length, charset);
        for (Pattern pattern : (List<Pattern>) DiscTocBuilder.discIdPatterns) {
            Matcher matcher = pattern.matcher(strDecodeToString);
            while (matcher.find()) {
                String group = matcher.group(1);
                if (group == null) {
                    continue;
                }
                String prefix = group.substring(0, 4);
                // Only the first four characters are checked against the known IDs, and the first
                // qualifying match returns at once.
                if (DiscTocBuilder.knownDiscIds.contains(prefix)) {
                    // Dashes and spaces become underscores, and a dotless 10-character ID gets a
                    // dot after its eighth character. For example, "ABCD-12345" becomes
                    // "ABCD_123.45".
                    group = group.replace('-', '_');
                    group = group.replace(' ', '_');

                    if (!StringUtils3.containsChar(group, '.') && group.length() == 10) {
                        return StringConcat.concat(group.substring(0, 8), ".", group.substring(8));
                    } else {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    public static String readTitleFromFile(MyApplication context, DocumentFile file) throws IOException {
        InputStream localInputStream = context.getContentResolver().openInputStream(file.getUri());
        String titleName = null;
        if (localInputStream != null) {
            try {
                // A fixed window: only the start of the file is searched, and anything past 153600
                // bytes is never read.
                byte[] buferBytes = new byte[153600];
                int total = 0;
                // read may return fewer bytes than requested, so the loop continues until the
                // buffer is full or read returns 0 or -1.
                while (total < buferBytes.length) {
                    int bytesRead = localInputStream.read(buferBytes, total, buferBytes.length - total);
                    if ( bytesRead <= 0 ) {
                        break;
                    }
                    total += bytesRead;
                }
                if (total > 0) {
                    List patterns = DiscTocBuilder.discIdPatterns;
                    titleName = parseTitleFromBytes(total, buferBytes);
                }
            } catch (Throwable e) {
                // On any failure the stream is closed while keeping the original error, and that
                // error is rethrown.
                kotlin.io.CloseableKt.closeFinally(localInputStream, e);
                throw e;
            }
            localInputStream.close();
            return titleName;
        }
        // A null stream from the resolver yields null, the same result as a file with no matching
        // ID.
        return null;
    }

}
