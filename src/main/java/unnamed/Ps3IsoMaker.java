package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.torbera.commons.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;

public final class Ps3IsoMaker {
    public static final Locale locale;
    static {
        Locale k = Locale.US;
        locale = k;
    }
    public static int makeEven(final int value) {
        return value % 2 == 0 ? value : value + 1;
    }
    public static FatTable buildVolumeLayout(final IsoDirectory root) {
        ArrayList<IsoDirectory> nodes = new ArrayList<>();
        assignLevels(nodes, root, 1);
        // Sort directories by parent index and keep the parent references consistent.
        if (nodes.size() > 2) {
            for (int size2 = nodes.size() - 1, i = 1; i < size2; ++i) {
                for (int size3 = nodes.size(), k = i + 1; k < size3; ++k) {
                    if (nodes.get(i).parentIndex >  nodes.get(k).parentIndex) {
                        IsoDirectory temp = nodes.get(i);
                        nodes.set(i, nodes.get(k));
                        nodes.set(k, temp);
                        for (int count = nodes.size(), j = i; j < count; ++j) {
                            if (nodes.get(j).parentIndex == i + 1) {
                                nodes.get(j).parentIndex = k + 1;
                            }
                            else if (nodes.get(j).parentIndex == k + 1) {
                                nodes.get(j).parentIndex = i + 1;
                            }
                        }
                    }
                }
            }
        }
        int pathTableSizeL = 10;
        int pathTableSizeW = 10;
        for (final IsoDirectory node : nodes) {
            if (node != root) {
                pathTableSizeL += 8;
                pathTableSizeL = makeEven(pathTableSizeL + toBytes(node.name).length);
                pathTableSizeW += 8;
                pathTableSizeW = makeEven(pathTableSizeW + toUtf16BeBytes(node.name).length);
            }
            node.sectorsL = countSectors(node, false);
            node.sectorsW = countSectors(node, true);
        }
        final int pathTableSectorsL = (pathTableSizeL + 2048 - 1) / 2048;
        final int pathTableSectorsW = (pathTableSizeW + 2048 - 1) / 2048;
        final int pathTableStartL = 20;
        final int pathTableMLocation = pathTableStartL + pathTableSectorsL;
        final int jolietPathTableLLocation = pathTableMLocation + pathTableSectorsL;
        final int jolietPathTableMLocation = jolietPathTableLLocation + pathTableSectorsW;
        int nextLba = Math.max(jolietPathTableMLocation + pathTableSectorsW, 32);
        int totalSectors = nextLba;
        for (final IsoDirectory childNode : nodes) {
            totalSectors += childNode.sectorsL;
        }
        for (final IsoDirectory childNode : nodes) {
            childNode.lbaL = nextLba;
            childNode.lbaW = totalSectors;
            nextLba += childNode.sectorsL;
            totalSectors += childNode.sectorsW;
        }
        return new FatTable(nodes, pathTableSizeL, pathTableSizeW, totalSectors, pathTableMLocation, jolietPathTableLLocation, jolietPathTableMLocation);
    }
    public static final void assignLevels(final ArrayList<IsoDirectory> result, final IsoDirectory node, final int level) {
        final int index = result.size() + 1;
        node.parentIndex = level;
        result.add(node);
        for (final IsoDirectory child : node.children) {
            assignLevels(result, child, index);
        }
    }
    public static DialogState scanDirectory(final DocumentFile folder, final IsoDirectory parent, final ReviewPromptAction cancel) throws CancelledException2 {
        final List<SourceEntry> files = parent.files;
        if ((boolean)cancel.invoke()) {
            throw new CancelledException2();
        }
        List<DocumentFile> listFiles = ArrayUtils.asList(folder.listFiles());
        final String scheme = folder.getUri().getScheme();
        if (Intrinsics.areEqual(scheme, "file")) {
            // Keep the file system's own ordering when it lists the same entries.
            try {
                final String path = folder.getUri().getPath();
                if (path != null) {
                    final String[] actualNames = new File(path).list();
                    if (actualNames != null) {
                        final LinkedHashMap<String, DocumentFile> documentMap = new LinkedHashMap<>(Math.max(kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(listFiles, 10)), 16));
                        for (final DocumentFile doc : listFiles) {
                            final String name = doc.getName();
                            String key;
                            if (name == null) {
                                key = "";
                            }
                            else {
                                key = name;
                            }
                            documentMap.put(key, doc);
                        }
                        final ArrayList<DocumentFile> filtered = new ArrayList<>(listFiles.size());
                        for (final String name2 : actualNames) {
                            final DocumentFile match = documentMap.get(name2);
                            if (match != null) {
                                filtered.add(match);
                            }
                        }
                        if (filtered.size() == listFiles.size()) {
                            listFiles = filtered;
                        }
                    }
                }
            }
            catch (Throwable t) {}
        }
        final LinkedHashMap<String, DocumentFile> nameMap = new LinkedHashMap<>(Math.max(kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(listFiles, 10)), 16));
        for (final DocumentFile file : listFiles) {
            final String name3 = file.getName();
            String key2;
            if (name3 == null) {
                key2 = "";
            }
            else {
                key2 = name3;
            }
            nameMap.put(key2, file);
        }
        for (final DocumentFile doc2 : listFiles) {
            final String name4 = doc2.getName();
            if (name4 != null) {
                if (!doc2.isDirectory()) {
                    final byte[] bytes = name4.getBytes(TextCharsets.UTF_8);
                    final int length2 = bytes.length;
                    if (length2 > 222) {
                        return new DialogState(false, DialogHelper.getString2(R.string.ps3_name_too_long), null);
                    }
                    // Split files: "name.66600", "name.66601", ... are joined into one entry.
                    if (StringUtils.endsWith(name4, ".66600", false)) {
                        final String base = StringUtils3.dropLast(6, name4);
                        if (toUtf16BeBytes(base).length / 2 > 222) {
                            return new DialogState(false, DialogHelper.getString2(R.string.ps3_name_too_long), null);
                        }
                        final ArrayList<DocumentFile> parts = new ArrayList<>();
                        int j = 0;
                        while (j < 100) {
                            final String suffix = StringUtils3.padStart(2, String.valueOf(j));
                            final DocumentFile part = nameMap.get(base + ".666" + suffix);
                            if (part == null) {
                                break;
                            }
                            else {
                                parts.add(part);
                                ++j;
                            }
                        }
                        if (!parts.isEmpty()) {
                            long total = 0L;
                            for (final DocumentFile part2 : parts) {
                                total += part2.length();
                            }
                            files.add(new SourceEntry(base, doc2, total, parts, doc2.lastModified()));
                        }
                        else {
                            return new DialogState(false, DialogHelper.getString2(R.string.ps3_iso_structure_invalid), null);
                        }
                    }
                    else if (!Pattern.compile(".*\\.666\\d{2}$").matcher(name4).matches()) {
                        files.add(new SourceEntry(name4, doc2, doc2.length(), java.util.Collections.emptyList(), doc2.lastModified()));
                    }
                }
            }
        }
        for (final DocumentFile doc3 : listFiles) {
            final String name5 = doc3.getName();
            if (name5 != null) {
                if (!doc3.isDirectory()) {
                    continue;
                }
            }
            else {
                continue;
            }
            final byte[] bytes2 = name5.getBytes(TextCharsets.UTF_8);
            final int length3 = bytes2.length;
            if (length3 > 222) {
                return new DialogState(false, DialogHelper.getString2(R.string.ps3_name_too_long), null);
            }
            final IsoDirectory subDir = new IsoDirectory(doc3, name5, 0L, 1020);
            parent.children.add(subDir);
            final DialogState result = scanDirectory(doc3, subDir, cancel);
            if (!result.success) {
                return result;
            }
        }
        return new DialogState(true, "", null);
    }
    public static int countSectors(final IsoDirectory dir, final boolean isJoliet) {
        Counter total = new Counter();
        total.value = 1;
        int sectorUsed = 80;
        for (final SourceEntry entry : dir.files) {
            final byte[] nameBytes = isJoliet ? toUtf16BeBytes(entry.name) : toBytes(entry.name);
            final int numberOfChunks = Math.max(1, (int)Math.ceil(entry.size / 4294965248.0));
            for (int i = 0; i < numberOfChunks; ++i) {
                int recSize = makeEven((isJoliet ? 43 : 41) + nameBytes.length);
                sectorUsed += recSize;
                if (sectorUsed > 2048) {
                    ++total.value;
                    sectorUsed = recSize;
                }
            }
        }
        for (final IsoDirectory sub : dir.children) {
            final byte[] nameBytes2 = isJoliet ? toUtf16BeBytes(sub.name) : toBytes(sub.name);
            int recSize2 = makeEven(38 + 1 + nameBytes2.length);
            sectorUsed += recSize2;
            if (sectorUsed > 2048) {
                ++total.value;
                sectorUsed = recSize2;
            }
        }
        return total.value;
    }
    public static IsoInfo readIsoInfo(final DocumentFile file) {
        log("D", "Getting ISO info for: " + file.getName());
        final DocumentFile gameDir = file.findFile("PS3_GAME");
        if (gameDir == null) {
            return null;
        }
        final DocumentFile sfoFile = gameDir.findFile("PARAM.SFO");
        if (sfoFile == null) {
            log("W", "PARAM.SFO not found");
            return null;
        }
        ContentResolver resolver = null;
        try {
            resolver = AppUtils.requireApplication().getContentResolver();
        } catch (final Throwable t) {}
        byte[] sfo = null;
        try {
            InputStream stream = null;
            if (resolver != null) {
                stream = resolver.openInputStream(sfoFile.getUri());
            }
            if (stream == null && Intrinsics.areEqual(sfoFile.getUri().getScheme(), "file")) {
                stream = new FileInputStream(new File(Objects.requireNonNull(sfoFile.getUri().getPath())));
            }
            if (stream != null) {
                byte[] data;
                try (InputStream input = stream) {
                    data = ImageFileUtils.readBounded(input, 1048576L, "PARAM.SFO");
                }
                sfo = data;
            }
        } catch (final Throwable e) {
            log("E", "Could not read PARAM.SFO: " + e.getMessage());
        }
        if (sfo == null || sfo.length < 32) {
            return null;
        }
        int keyPos = readUnsignedShort(8, sfo);
        int dataPos = readUnsignedShort(12, sfo);
        String title = null;
        String titleId = null;
        int entryOffset = 0;
        while (keyPos < sfo.length && sfo[keyPos] != 0) {
            int keyEnd = -1;
            for (int p = keyPos; p < sfo.length; p++) {
                if (sfo[p] == 0) {
                    keyEnd = p;
                    break;
                }
            }
            if (keyEnd == -1) {
                break;
            }
            final String key = new String(sfo, keyPos, keyEnd - keyPos, TextCharsets.UTF_8);
            if (dataPos < sfo.length) {
                if (key.equals("TITLE")) {
                    int valueEnd = -1;
                    for (int p = dataPos; p < sfo.length; p++) {
                        if (sfo[p] == 0) {
                            valueEnd = p;
                            break;
                        }
                    }
                    if (valueEnd == -1) {
                        valueEnd = sfo.length;
                    }
                    int valueLength = valueEnd - dataPos;
                    if (valueLength > 64) {
                        valueLength = 64;
                    }
                    if (valueLength > 0) {
                        title = StringUtils3.replaceChar(new String(sfo, dataPos, valueLength, TextCharsets.UTF_8), '\0', ' ');
                    }
                } else if (key.equals("TITLE_ID")) {
                    int valueEnd = -1;
                    for (int p = dataPos; p < sfo.length; p++) {
                        if (sfo[p] == 0) {
                            valueEnd = p;
                            break;
                        }
                    }
                    if (valueEnd == -1) {
                        valueEnd = sfo.length;
                    }
                    int valueLength = valueEnd - dataPos;
                    if (valueLength > 9) {
                        valueLength = 9;
                    }
                    if (valueLength >= 4) {
                        titleId = StringUtils3.replaceChar(new String(sfo, dataPos, valueLength, TextCharsets.UTF_8), '\0', ' ');
                        if (titleId.length() >= 9) {
                            titleId = StringUtils3.take(4, titleId) + "-" + StringUtils3.drop(4, titleId);
                        }
                    }
                }
            }
            keyPos = keyEnd + 1;
            // The next value starts after the current entry's maximum data length.
            if (entryOffset + 29 < sfo.length) {
                dataPos = readUnsignedShort(entryOffset + 28, sfo) + dataPos;
            }
            entryOffset += 16;
        }
        if (titleId == null) {
            log("W", "Title ID not found in SFO");
            return null;
        }
        if (title == null) {
            title = "PS3GAME";
        }
        // Reduce the title to at most 32 Latin characters without repeated spaces.
        final StringBuilder builder = new StringBuilder();
        boolean lastWasSpace = true;
        int remaining = 32;
        for (int k = 0; k < title.length(); k++) {
            char c = title.charAt(k);
            if (remaining <= 0) {
                break;
            }
            if ('\u0080' <= c && c < '\u0100') {
                if ('\u00c0' <= c && c < '\u00c6') {
                    c = 'A';
                } else if (c == '\u00c7') {
                    c = 'C';
                } else if ('\u00c8' <= c && c < '\u00cc') {
                    c = 'E';
                } else if ('\u00cc' <= c && c < '\u00d0') {
                    c = 'I';
                } else if (c == '\u00d1') {
                    c = 'N';
                } else if ('\u00d2' <= c && c < '\u00d7') {
                    c = 'O';
                } else if ('\u00d9' <= c && c < '\u00dd') {
                    c = 'U';
                } else if (c == '\u00dd') {
                    c = 'Y';
                } else if ('\u00e0' <= c && c < '\u00e6') {
                    c = 'a';
                } else if (c == '\u00e7') {
                    c = 'c';
                } else if ('\u00e8' <= c && c < '\u00ec') {
                    c = 'e';
                } else if ('\u00ec' <= c && c < '\u00f0') {
                    c = 'i';
                } else if (c == '\u00f1') {
                    c = 'n';
                } else if ('\u00f2' <= c && c < '\u00f7') {
                    c = 'o';
                } else if ('\u00f9' <= c && c < '\u00fd') {
                    c = 'u';
                } else if (c == '\u00fd' || c == '\u00ff') {
                    c = 'y';
                }
            } else if (c > '\u00ff') {
                if (!lastWasSpace) {
                    builder.append(' ');
                    remaining--;
                    lastWasSpace = true;
                }
                continue;
            }
            if (c < ' ') {
                c = ' ';
            }
            if (lastWasSpace && c == ' ') {
                continue;
            }
            builder.append(c);
            remaining--;
            lastWasSpace = c == ' ';
        }
        String cleaned = StringUtils3.trim(builder.toString()).toString();
        if (cleaned.length() == 0) {
            cleaned = "PS3";
        }
        // Replace characters that are not allowed in file names.
        final StringBuilder safeName = new StringBuilder();
        for (int k = 0; k < cleaned.length(); k++) {
            final char c = cleaned.charAt(k);
            if (c > '\u007f' || ('\u0001' <= c && c < ' ')) {
                break;
            }
            if (c == '/' || c == '\\') {
                safeName.append('-');
            } else if (c == '"' || c == ':' || c == '<' || c == '|' || c == '>' || c == '?') {
                safeName.append('_');
            } else {
                safeName.append(c);
            }
        }
        final String suggestedName = safeName.toString() + " [" + StringUtils.replace(titleId, "-", "", false) + "].iso";
        log("D", "Extracted Info - Title: " + title + ", ID: " + titleId + ", Suggested: " + suggestedName);
        return new IsoInfo(title, titleId, suggestedName);
    }
    public static void fillBytes(final int off, final int len, final int val, final byte[] buf) {
        for (int i = 0; i < len; ++i) {
            buf[off + i] = (byte)val;
        }
    }
    public static void writeShortBothEndian(final int off, final int value, final byte[] buf) {
        final byte low = buf[off] = (byte)value;
        final byte high = (byte)(value >> 8);
        buf[off + 1] = high;
        buf[off + 2] = high;
        buf[off + 3] = low;
    }
    public static void writeIntLittleEndian(final int off, final int value, final byte[] buf) {
        buf[off] = (byte)value;
        buf[off + 1] = (byte)(value >> 8);
        buf[off + 2] = (byte)(value >> 16);
        buf[off + 3] = (byte)(value >> 24);
    }
    public static void writeIntBigEndian(final int off, final int value, final byte[] buf) {
        buf[off] = (byte)(value >> 24);
        buf[off + 1] = (byte)(value >> 16);
        buf[off + 2] = (byte)(value >> 8);
        buf[off + 3] = (byte)value;
    }
    public static void writeIntBothEndian(final int off, final int value, final byte[] buf) {
        writeIntLittleEndian(off, value, buf);
        writeIntBigEndian(off + 4, value, buf);
    }
    public static int readUnsignedShort(final int pos, final byte[] buf) {
        return (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8;
    }
    public static void writeAscii(final int off, final String str, final byte[] buf) {
        final byte[] bytes = str.getBytes(TextCharsets.US_ASCII);
        ArrayUtils.copyRangeInto(off, 0, Math.min(str.length(), buf.length - off), bytes, buf);
    }
    public static void fillRandom(final byte[] buf, final int off, final int len, final SeededRandom seeded) {
        if (seeded != null) {
            // Deterministic linear congruential fill.
            for (int i = 0; i < len; ++i) {
                final SeededRandom seededRandom = seeded;
                seededRandom.seed = seededRandom.seed * 214013 + 2531011;
                final int n = seededRandom.seed;
                buf[off + i] = (byte)(n >> 16 & 0xFF);
            }
        }
        else {
            final byte[] bytes = new byte[len];
            new SecureRandom().nextBytes(bytes);
            ArrayUtils.copyInto(bytes, buf, off, 0, 0, 12);
        }
    }
    public static int writeDirectoryRecord(final byte[] buf, final int pos, final int lba, final int dataLength, final long lastModified, final int flags, final byte[] identifier, final boolean isJoliet, final boolean addSuffix, final boolean useStaticLength) {
        final int verSize = addSuffix ? (isJoliet ? 4 : 2) : 0;
        int recSize;
        if (useStaticLength) {
            recSize = 40;
        } else {
            recSize = makeEven((addSuffix ? (isJoliet ? 43 : 41) : 39) + identifier.length);
        }
        // A record may not cross a sector boundary.
        final int rem = pos % 2048;
        int finalPos = pos;
        if (rem + recSize > 2048) {
            finalPos += 2048 - rem;
        }
        buf[finalPos] = (byte)recSize;
        writeIntBothEndian(finalPos + 2, lba, buf);
        writeIntBothEndian(finalPos + 10, dataLength, buf);
        final byte[] dateTime;
        if (addSuffix) {
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(lastModified);
            dateTime = new byte[] { (byte)(calendar.get(1) - 1900), (byte)(calendar.get(2) + 1), (byte) calendar.get(5), (byte) calendar.get(11), (byte)calendar.get(12), (byte)calendar.get(13), 0};
        } else {
            dateTime = encodeDateTime(lastModified);
        }
        ArrayUtils.copyInto(dateTime, buf, finalPos + 18, 0, 0, 12);
        buf[finalPos + 25] = (byte)flags;
        writeShortBothEndian(finalPos + 28, 1, buf);
        buf[finalPos + 32] = (byte)(identifier.length + verSize);
        final int idOff = finalPos + 33;
        ArrayUtils.copyInto(identifier, buf, idOff, 0, 0, 12);
        if (addSuffix) {
            // File version suffix ";1".
            final int suffixPos = idOff + identifier.length;
            if (isJoliet) {
                buf[suffixPos + 1] = 59;
                buf[suffixPos + 3] = 49;
            }
            else {
                buf[suffixPos] = 59;
                buf[suffixPos + 1] = 49;
            }
        }
        return finalPos + recSize;
    }
    public static int writePathTableRecord(final byte[] buf, final int pos, final byte[] identifier, final int lba, final int parentIndex, final boolean littleEndian) {
        buf[pos] = (byte)identifier.length;
        buf[pos + 1] = 0;
        if (littleEndian) {
            writeIntLittleEndian(pos + 2, lba, buf);
            buf[pos + 6] = (byte)parentIndex;
            buf[pos + 7] = (byte)(parentIndex >> 8);
        }
        else {
            writeIntBigEndian(pos + 2, lba, buf);
            buf[pos + 6] = (byte)(parentIndex >> 8);
            buf[pos + 7] = (byte)parentIndex;
        }
        ArrayUtils.copyInto(identifier, buf, pos + 8, 0, 0, 12);
        return makeEven(pos + 8 + identifier.length);
    }
    public static byte[] toUtf16BeBytes(final String value) {
        final Charset forName = Charset.forName("UTF-16BE");
        final byte[] bytes = value.getBytes(forName);
        return bytes;
    }
    public static byte[] encodeDateTime(final long lastModified) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(lastModified);
        return new byte[] { (byte)(calendar.get(1)- 1900), (byte)(calendar.get(2) + 1), (byte) calendar.get(5), (byte) calendar.get(11), (byte)calendar.get(12), (byte)calendar.get(13), 0};
    }
    public static byte[] toBytes(final String value) {
        final byte[] bytes = value.getBytes(TextCharsets.UTF_8);
        return bytes;
    }
    public static final void assignSectors(final ArrayList<IsoDirectory> nodes, final Counter sectorAllocator, final int targetParentIndex) {
        for (final SourceEntry entry : nodes.get(targetParentIndex - 1).files) {
            entry.startSector = sectorAllocator.value;
            sectorAllocator.value += (int)((entry.size + 2048 - 1) / 2048);
        }
        for (int total = nodes.size(), i = 2; i <= total; ++i) {
            if (nodes.get(i - 1).parentIndex == targetParentIndex) {
                assignSectors(nodes, sectorAllocator, i);
            }
            if (i == total) {
                break;
            }
        }
    }
    public static void writeVolumeDescriptor(final byte[] buf, final int off, final int type, final int totalSectors, final int pathTableSize, final int pathTableLLocation, final int pathTableMLocation, final int rootLocation, final int rootSectors, final long lastModified, final boolean isJoliet, final String date) {
        buf[off] = (byte)type;
        writeAscii(off + 1, "CD001", buf);
        buf[off + 6] = 1;
        if (isJoliet) {
            fillBytes(off + 8, 32, 0, buf);
            fillBytes(off + 40, 32, 0, buf);
            final byte[] utf16Vol = toUtf16BeBytes("PS3VOLUME");
            ArrayUtils.copyInto(utf16Vol, buf, off + 40, 0, 0, 12);
            // Joliet escape sequence "%/@".
            buf[off + 88] = 37;
            buf[off + 88 + 1] = 47;
            buf[off + 88 + 2] = 64;
        }
        else {
            fillBytes(off + 8, 32, 32, buf);
            fillBytes(off + 40, 32, 32, buf);
            writeAscii(off + 40, "PS3VOLUME                       ", buf);
        }
        writeIntBothEndian(off + 80, totalSectors, buf);
        writeShortBothEndian(off + 120, 1, buf);
        writeShortBothEndian(off + 120 + 4, 1, buf);
        writeShortBothEndian(off + 120 + 8, 2048, buf);
        writeIntBothEndian(off + 132, pathTableSize, buf);
        writeIntLittleEndian(off + 140, pathTableLLocation, buf);
        writeIntBigEndian(off + 148, pathTableMLocation, buf);
        buf[off + 156] = 34;
        writeIntBothEndian(off + 158, rootLocation, buf);
        writeIntBothEndian(off + 166, rootSectors * 2048, buf);
        final byte[] rawDate = encodeDateTime(lastModified);
        ArrayUtils.copyInto(rawDate, buf, off + 174, 0, 0, 12);
        buf[off + 174 + 7] = 2;
        writeShortBothEndian(off + 184, 1, buf);
        buf[off + 188] = 1;
        if (isJoliet) {
            fillBytes(off + 190, 128, 0, buf);
            final byte[] utf16 = toUtf16BeBytes("PS3VOLUME");
            ArrayUtils.copyInto(utf16, buf, off + 190, 0, 0, 12);
            fillBytes(off + 318, 128, 0, buf);
            fillBytes(off + 446, 128, 0, buf);
            fillBytes(off + 574, 128, 0, buf);
            fillBytes(off + 702, 37, 0, buf);
            fillBytes(off + 702 + 37, 37, 0, buf);
            fillBytes(off + 702 + 74, 37, 0, buf);
        }
        else {
            fillBytes(off + 190, 128, 32, buf);
            writeAscii(off + 190, "PS3VOLUME", buf);
            fillBytes(off + 318, 128, 32, buf);
            fillBytes(off + 446, 128, 32, buf);
            fillBytes(off + 574, 128, 32, buf);
            fillBytes(off + 702, 37, 32, buf);
            fillBytes(off + 702 + 37, 37, 32, buf);
            fillBytes(off + 702 + 74, 37, 32, buf);
        }
        writeAscii(off + 813, date, buf);
        writeAscii(off + 830, "0000000000000000", buf);
        writeAscii(off + 847, "0000000000000000", buf);
        writeAscii(off + 864, "0000000000000000", buf);
        buf[off + 881] = 1;
    }
    public static void writeVolumeDescriptors(final byte[] buf, final int totalSectors, final String title, final IsoDirectory rootDir, final FatTable layout, final IsoFormat mode) {
        final long currentTime = System.currentTimeMillis();
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), locale);
        calendar.setTimeInMillis(currentTime);
        final String formattedDate = String.format(locale, "%04d%02d%02d%02d%02d%02d00", Arrays.copyOf(new Object[] { calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13) }, 6));
        SeededRandom seededRandom;
        final int ordinal = mode.ordinal();
        if (ordinal == 0) {
            seededRandom = null;
        }
        else if (ordinal == 1) {
            seededRandom = new SeededRandom();
            seededRandom.seed = 0;
        }
        else {
            throw new NoWhenBranchMatchedException();
        }
        buf[3] = 1;
        writeIntBigEndian(8, 0, buf);
        writeIntBigEndian(8 + 4, totalSectors - 1, buf);
        writeAscii(2048, "PlayStation3", buf);
        for (int k = 0; k < 32; ++k) {
            buf[(2064 + k)] = 32;
        }
        writeAscii(2048 + 16, StringUtils3.take(10, title), buf);
        fillRandom(buf, 2048 + 64, 432, seededRandom);
        fillRandom(buf, 2048 + 496, 16, seededRandom);
        final int offsetPrimary = 32768;
        writeVolumeDescriptor(buf, offsetPrimary, 1, totalSectors, layout.sizeL, 20, layout.pathTableLba, rootDir.lbaL, rootDir.sectorsL, rootDir.lastModified, false, formattedDate);
        final int offsetSupp = 34816;
        writeVolumeDescriptor(buf, offsetSupp, 2, totalSectors, layout.sizeW, layout.pathTableWLba, layout.dirLba, rootDir.lbaW, rootDir.sectorsW, rootDir.lastModified, true, formattedDate);
        final int offsetTerm = 36864;
        buf[offsetTerm] = -1;
        writeAscii(36865, "CD001", buf);
        final int lPathTableOff = 20 * 2048;
        final int mPathTableOff = layout.pathTableLba * 2048;
        final int wPathTableOff = layout.pathTableWLba * 2048;
        final int uPathTableOff = layout.dirLba * 2048;
        int logicalPathPos = lPathTableOff;
        int motorolaPathPos = mPathTableOff;
        int windowsPathPos = wPathTableOff;
        int unicodePathPos = uPathTableOff;
        int i = 0;
        final ArrayList<IsoDirectory> nodes = layout.nodes;
        for (final IsoDirectory node : nodes) {
            final byte[] idBytes = (i == 0) ? new byte[] { 0 } : toBytes(node.name);
            final byte[] idUtf16Bytes = (i == 0) ? new byte[] { 0 } : toUtf16BeBytes(node.name);
            logicalPathPos = writePathTableRecord(buf, logicalPathPos, idBytes, node.lbaL, node.parentIndex, true);
            motorolaPathPos = writePathTableRecord(buf, motorolaPathPos, idBytes, node.lbaL, node.parentIndex, false);
            windowsPathPos = writePathTableRecord(buf, windowsPathPos, idUtf16Bytes, node.lbaW, node.parentIndex, true);
            unicodePathPos = writePathTableRecord(buf, unicodePathPos, idUtf16Bytes, node.lbaW, node.parentIndex, false);
            ++i;
        }
        int directoryIndex = 0;
        for (final IsoDirectory currentDirNode : nodes) {
            final int logicalDirPos = currentDirNode.lbaL * 2048;
            final int windowsDirPos = currentDirNode.lbaW * 2048;
            IsoDirectory parentDir = ListUtils.getOrNull(currentDirNode.parentIndex - 1, nodes);
            if (parentDir == null) {
                parentDir = currentDirNode;
            }
            final ArrayList<IsoDirectory> subDirs = new ArrayList<IsoDirectory>();
            for (int k = 2, nodeCount = nodes.size(); k <= nodeCount; ++k) {
                final IsoDirectory potentialChild = nodes.get(k - 1);
                if (potentialChild.parentIndex == directoryIndex + 1) {
                    subDirs.add(potentialChild);
                }
                if (k == nodeCount) {
                    break;
                }
            }
            writeFileRecords(buf, currentDirNode, parentDir, subDirs, false, logicalDirPos);
            writeFileRecords(buf, currentDirNode, parentDir, subDirs, true, windowsDirPos);
            ++directoryIndex;
        }
        final byte[] dateBytes = encodeDateTime(rootDir.lastModified);
        ArrayUtils.copyInto(dateBytes, buf, offsetPrimary + 174, 0, 0, 12);
        ArrayUtils.copyInto(dateBytes, buf, offsetSupp + 174, 0, 0, 12);
    }
    public static final void writeFileRecords(final byte[] buf, final IsoDirectory dir, final IsoDirectory parent, final ArrayList<IsoDirectory> subDirs, final boolean isJoliet, final int writePos) {
        int position = writeDirectoryRecord(buf, writePos, isJoliet ? dir.lbaW : dir.lbaL, (isJoliet ? dir.sectorsW : dir.sectorsL) * 2048, dir.lastModified, 2, new byte[] { 0 }, isJoliet, false, true);
        position = makeEven(writeDirectoryRecord(buf, position, isJoliet ? parent.lbaW : parent.lbaL, (isJoliet ? parent.sectorsW : parent.sectorsL) * 2048, parent.lastModified, 2, new byte[] { 1 }, isJoliet, false, true));
        for (final SourceEntry entry : dir.files) {
            long remainingBytes = entry.size;
            final String name = entry.name;
            int currentLba = entry.startSector;
            if (remainingBytes == 0L) {
                final byte[] emptyNameBytes = isJoliet ? toUtf16BeBytes(name) : toBytes(name);
                position = writeDirectoryRecord(buf, position, currentLba, 0, entry.lastModified, 0, emptyNameBytes, isJoliet, true, false);
            }
            // Large files are split into extents; flag 128 marks that more extents follow.
            while (remainingBytes > 0L) {
                final long maxChunk = 4294965248L;
                final long currentChunk = Math.min(remainingBytes, maxChunk);
                final int flags = (remainingBytes > maxChunk) ? 128 : 0;
                final byte[] nameBytes = isJoliet ? toUtf16BeBytes(name) : toBytes(name);
                position = writeDirectoryRecord(buf, position, currentLba, (int) currentChunk, entry.lastModified, flags, nameBytes, isJoliet, true, false);
                currentLba += (int) ((currentChunk + 2048 - 1) / 2048);
                remainingBytes -= currentChunk;
            }
        }
        for (final IsoDirectory subDir : subDirs) {
            position = writeDirectoryRecord(buf, position, isJoliet ? subDir.lbaW : subDir.lbaL, (isJoliet ? subDir.sectorsW : subDir.sectorsL) * 2048, subDir.lastModified, 2, isJoliet ? toUtf16BeBytes(subDir.name) : toBytes(subDir.name), isJoliet, false, false);
        }
    }

    public static void log(String level, String msg) {
        try {
            // Only errors are written to the Android log.
            switch (level) {
                case "E":
                    Log.e("Ps3IsoMakeEngine", msg);
                    break;
                case "D":
                case "V":
                case "W":
                    break;
            }
        } catch (final Throwable e) {
            System.out.println("[" + level + "/Ps3IsoMakeEngine] " + msg);
        }
    }
}
