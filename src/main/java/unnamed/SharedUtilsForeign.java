package unnamed;
import com.torbera.commons.R$string;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Xml;
import com.torbera.commons.MyApplication;
import com.torbera.commons.R;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import org.xmlpull.v1.XmlPullParser;

// Foreign members of SharedUtils, moved out verbatim: the VAST ad-markup parser entry points (ad SDK).
// SharedUtils itself is a library fragment (kotlinx.coroutines / serialization helpers) that stays out.
final class SharedUtilsForeign {

    public static VastXmlParser parseVastStream(InputStream stream) throws Exception {
        if (stream != null) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xml.setInput(stream, (String)null);
            int eventType = xml.next();
            if (eventType != XmlPullParser.END_DOCUMENT) {
                while (eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xml.getName();
                        if (FieldNameProvider.areEqual(tagName, "VAST")) {
                            return new VastXmlParser(xml, (byte) 0);
                        }
                    }
                    eventType = xml.next();
                }
                return null;
            } else {
                throw new Exception();
            }
        } else {
            throw new Exception();
        }
    }

    public static VastXmlParser parseVastString(String xml) throws Exception {
        if (TextUtils.isEmpty(xml)) {
            throw new Exception();
        }

        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(xml.getBytes(Charset.defaultCharset().name()));
            return parseVastStream(stream);
        } catch (Exception e) {
            VastLogger.logger.error("VastXmlParser", e);
            throw new Exception();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    VastLogger.logger.error("VastXmlParser", e);
                }
            }
        }
    }

    // lost first-commit lines of SharedUtils, recovered (foreign blocks)
    // SharedUtils, first commit lines 53-53
    public static final byte[] magicBytes = {77, 67, 111, 109, 112, 114, 72, 68};
    // SharedUtils, first commit lines 65-65
    public static ClusterMap readMemoryInfo() {
    // SharedUtils, first commit lines 69-78
                Iterator iterator = ((LineSequence) JvmExtensions.lineSequence(br)).iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    if (StringMatching.startsWith(line, "MemTotal:", false)) {
                        String value = TextHelpers.substringBefore(TextHelpers.trim(TextHelpers.substringAfter(line, ':')).toString(), ' ');
                        Long num = StringMatching.toLongOrNull(value);
                        totalBytes = (num != null) ? num * 1024L : 0L;
                    } else if (StringMatching.startsWith(line, "MemAvailable:", false)) {
                        String value = TextHelpers.substringBefore(TextHelpers.trim(TextHelpers.substringAfter(line, ':')).toString(), ' ');
                        Long num = StringMatching.toLongOrNull(value);
    // SharedUtils, first commit lines 86-86
        } catch (Throwable ignored) {
    // SharedUtils, first commit lines 91-91
            return new ClusterMap(totalBytes, availableBytes, 1 << 20, 512 << 10, 128 << 10, false);
    // SharedUtils, first commit lines 102-102
        return new ClusterMap(totalBytes, availableBytes, clusterBytes, readAheadBytes, metadataCacheBytes, true);
    // SharedUtils, first commit lines 150-150
        Coroutines.markArity(2, function2);
    // SharedUtils, first commit lines 207-207
    public static String buildErasureReport(ErasureRecord record, ErasureSignature signature) {
    // SharedUtils, first commit lines 514-520
    public static String bytesToTrimmedString(byte[] bytes) {
        try {
            String trimmed = new String(bytes, StandardCharsets.UTF_16BE).replace("\0", "");
            return TextHelpers.trim(trimmed).toString();
        } catch (Throwable ignored) {
            String trimmed = new String(bytes, StandardCharsets.US_ASCII).replace("\0", "");
            return TextHelpers.trim(trimmed).toString();
    // SharedUtils, first commit lines 607-610
        Continuation2 continuation1;
        continuation.getClass();
        if (continuation instanceof Continuation2) {
            continuation1 = (Continuation2) continuation;
    // SharedUtils, first commit lines 650-650
        return Coroutines.launch$default(coroutineScope,  null, null, new ReadEvent(flow, null, (byte) 11), 3);
    // SharedUtils, first commit lines 657-657
            Locale locale = Locale.US;
    // SharedUtils, first commit lines 677-678
            String shortProduct = TextHelpers.takeUpTo(32, sb.toString());
            String baseName = TextHelpers.isEmptyOrBlank(shortProduct) ? "ERASURE-RECORD" : shortProduct + "-ERASURE-RECORD";
    // SharedUtils, first commit lines 683-684
    public static int readUInt16LE(int position, byte[] data) {
        return (data[position] & 255) | ((data[position + 1] & 255) << 8);
    // SharedUtils, first commit lines 687-688
    public static int readInt32LE(int position, byte[] data) {
        return (data[position] & 255) | ((data[position + 1] & 255) << 8) | ((data[position + 2] & 255) << 16) | ((data[position + 3] & 255) << 24);
    // SharedUtils, first commit lines 724-727
                    int nameLength = pathTable[offsetBase] & 255;
                    if (nameLength == 0) {
                        // Records never cross a sector boundary; skip the padding.
                        pos = (offsetBase / 2048 + 1) * 2048;
    // SharedUtils, first commit lines 731-731
                    if (pos + nameLength > pathTable.length) {
    // SharedUtils, first commit lines 735-741
                    long lba = readInt32LE(offsetBase + 2, pathTable);
                    int parentIndex = readUInt16LE(offsetBase + 6, pathTable);
                    String name = bytesToTrimmedString(ByteArrays.copyRange(pos, pos + nameLength, pathTable));
                    pathList.add(new IsoDirEntry(parentIndex, TextHelpers.trim(TextHelpers.stripChar(name, '/')).toString(), lba));
                    pos += nameLength;
                    if ((pathTable[offsetBase] & 1) != 0) {
                        pos++;
    // SharedUtils, first commit lines 745-769
                List<IsoDirEntry> resolvedPaths;
                if (pathList.isEmpty()) {
                    resolvedPaths = MathUtils.singletonList(new IsoDirEntry(1, "", 0L));
                } else {
                    resolvedPaths = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(pathList, 10));
                    int i = 0;
                    for (IsoDirEntry entry : pathList) {
                        int index = i++;
                        if (index < 0) {
                            MathUtils.throwIndexOverflow();
                            throw null;
                        }
                        IsoDirEntry resolvedEntry;
                        if (index == 0) {
                            resolvedEntry = IsoDirEntry.copyWithName(entry, "");
                        } else {
                            String path;
                            if (index > 0) {
                                // Walk the parent chain (1-based indices) up to the root.
                                List<String> segments = new ArrayList<>();
                                int parent = index;
                                int steps = 0;
                                while (parent > 0 && parent < pathList.size()) {
                                    int nextSteps = steps + 1;
                                    if (steps >= 4096) {
    // SharedUtils, first commit lines 772-777
                                    IsoDirEntry parentEntry = pathList.get(parent);
                                    if (!TextHelpers.isEmptyOrBlank(parentEntry.name)) {
                                        segments.add(parentEntry.name);
                                    }
                                    parent = parentEntry.parentIndex - 1;
                                    if (parent == 0) {
    // SharedUtils, first commit lines 780-788
                                    steps = nextSteps;
                                }
                                path = "/".concat(CollectionHelpers.joinToString(new ReversedListView(segments), "/", null, null, null, 62));
                            } else {
                                path = "/";
                            }
                            resolvedEntry = IsoDirEntry.copyWithName(entry, TextHelpers.stripChar(path, '/'));
                        }
                        resolvedPaths.add(resolvedEntry);
    // SharedUtils, first commit lines 792-809
                List<IsoFileEntry> isoFileEntries = new ArrayList<>();
                for (IsoDirEntry entry : resolvedPaths) {
                    byte[] directoryData = new byte[2048];
                    long entryOffset = entry.lba * 2048L;
                    isoReader.readAt(entryOffset, directoryData, directoryData.length);
                    int totalSize = readInt32LE(10, directoryData);
                    if (totalSize > 0) {
                        long entryLoc = entry.lba * 2048L;
                        if (entryLoc >= 0 && totalSize + entryLoc <= isoReader.getLength()) {
                            byte[] dirContent = new byte[totalSize];
                            isoReader.readAt(entryLoc, dirContent, dirContent.length);

                            int bufferOffset = 0;
                            String basePath = TextHelpers.isEmptyOrBlank(entry.name) ? "/" : StringFormat.concatPath("/", TextHelpers.stripChar(entry.name, '/'));
                            while (bufferOffset < totalSize) {
                                int entryLen = dirContent[bufferOffset] & 255;
                                if (entryLen == 0) {
                                    bufferOffset = (bufferOffset / 2048 + 1) * 2048;
    // SharedUtils, first commit lines 812-812
                                if (bufferOffset + entryLen > totalSize || entryLen < 34) {
    // SharedUtils, first commit lines 815-826
                                byte fileFlags = dirContent[bufferOffset + 25];
                                int nameLen = dirContent[bufferOffset + 32] & 255;
                                if (nameLen > 1 && (fileFlags & 2) == 0) {
                                    int nameStart = bufferOffset + 33;
                                    int nameEnd = nameStart + nameLen;
                                    if (nameEnd <= totalSize) {
                                        String fileName = bytesToTrimmedString(ByteArrays.copyRange(nameStart, nameEnd, dirContent));
                                        if (StringMatching.endsWith(fileName, ";1", false)) {
                                            String localName = TextHelpers.dropLast(2, fileName);
                                            int fileLba = readInt32LE(bufferOffset + 2, dirContent);
                                            int fileSize = readInt32LE(bufferOffset + 10, dirContent);
                                            isoFileEntries.add(new IsoFileEntry(StringMatching.replace(Helpers.joinPath(basePath, "/", localName), "//", "/", false), fileLba, fileSize & 0xFFFFFFFFL));
    // SharedUtils, first commit lines 830-830
                                bufferOffset += entryLen;
    // SharedUtils, first commit lines 835-837
                dirEntries = isoFileEntries;
            } else {
                dirEntries = (List<IsoFileEntry>) EmptyImmutableList.INSTANCE;
    // SharedUtils, first commit lines 840-852
            IsoFileEntry paramSfoFile = null;
            for (IsoFileEntry entry : dirEntries) {
                String normalizedPath = StringMatching.replace("/".concat(entry.path), "\\", "/", false);
                Pattern pattern = Pattern.compile("/+");
                pattern.getClass();

                String cleanPath = pattern.matcher(normalizedPath).replaceAll("/");
                cleanPath.getClass();

                String resolvedPath = TextHelpers.removeSuffix(TextHelpers.trimChars(TextHelpers.trim(cleanPath).toString(), '/'), ";1");

                String upperPath = resolvedPath.length() == 0 ? "/" : resolvedPath.toUpperCase(Locale.US);
                if (StringMatching.endsWith(upperPath, "/PARAM.SFO", false)) {
    // SharedUtils, first commit lines 863-865
            long paramSfoSize = paramSfoFile.size;
            byte[] paramSfoBytes;
            if (paramSfoSize <= 0L) {
    // SharedUtils, first commit lines 868-869
                paramSfoBytes = RuntimeHelpers.allocateBytes(paramSfoSize, "PS3 ISO range at " + paramSfoOffset);
                isoReader.readAt(paramSfoOffset, paramSfoBytes, paramSfoBytes.length);
    // SharedUtils, first commit lines 874-876
                int keyTableOffset = readInt32LE(8, paramSfoBytes);
                int dataTableOffset = readInt32LE(12, paramSfoBytes);
                int entryCount = readInt32LE(16, paramSfoBytes);
    // SharedUtils, first commit lines 880-884
                    if (entryOffsetBase + 16 <= paramSfoBytes.length) {
                        int keyOffset = readUInt16LE(entryOffsetBase, paramSfoBytes);
                        int dataFormat = readUInt16LE(entryOffsetBase + 2, paramSfoBytes);
                        int dataLen = readInt32LE(entryOffsetBase + 4, paramSfoBytes);
                        int dataOffset = readInt32LE(entryOffsetBase + 12, paramSfoBytes);
    // SharedUtils, first commit lines 896-896
                                int validLen = MathUtils.coerceInRange(dataLen, 0, paramSfoBytes.length - dataOffsetVal);
    // SharedUtils, first commit lines 901-901
                                            entriesMap.put(key, readInt32LE(dataOffsetVal, paramSfoBytes));
    // SharedUtils, first commit lines 905-906
                                        String cleanStr = TextHelpers.trimChars(stringVal, '\u0000', ' ');
                                        entriesMap.put(key, cleanStr);
    // SharedUtils, first commit lines 918-918
            if (finalTitle == null || TextHelpers.isEmptyOrBlank(finalTitle)) {
    // SharedUtils, first commit lines 923-923
            String titleIdValue = titleId != null && !TextHelpers.isEmptyOrBlank(titleId) ? titleId : null;
    // SharedUtils, first commit lines 934-934
            throw sneakyThrow(thrown);
}
