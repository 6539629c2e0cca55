package unnamed;

import androidx.documentfile.provider.DocumentFile;

import com.torbera.commons.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class IsoReader {
    // Child files of each visited directory, keyed by directory URI and then by file name.
    public static final LinkedHashMap directoryCache = new LinkedHashMap();

    public static void copyRange(IsoAccessor isoAccessor, long j, long j2, byte[] bArr, Function2 function2, Function1 function1, Function0 reviewPromptAction) throws Exception {
        while (j2 > 0) {
            if (((Boolean) reviewPromptAction.invoke()).booleanValue()) {
                throw new CancelledException2();
            }
            while (CancellationCheck.isAppRunning()) {
                if (((Boolean) reviewPromptAction.invoke()).booleanValue()) {
                    throw new CancelledException2();
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    throw new CancelledException2();
                }
            }
            int min = (int) Math.min(bArr.length, j2);
            isoAccessor.readAt(j, bArr, min);
            function2.invoke(bArr, Integer.valueOf(min));
            j += min;
            j2 -= min;
            function1.invoke(Long.valueOf(min));
        }
    }

    public static String decodeName(byte[] bArr) {
        String obj;
        try {
            obj = StringUtils.trim(StringUtils.replace(new String(bArr, StandardCharsets.UTF_16BE), "\u0000", "", false)).toString();
        } catch (Throwable ignored) {
            obj = StringUtils.trim(StringUtils.replace(new String(bArr, StandardCharsets.US_ASCII), "\u0000", "", false)).toString();
        }
        return obj;
    }

    public static DocumentFile ensureDirectory(DocumentFile documentFile, String str) {
        Map map;
        if (!StringUtils.isBlank(str) && !str.equals("/")) {
            ArrayList parts = new ArrayList();
            for (Object part : (Iterable) StringUtils.split(str, new char[]{'/'})) {
                if (!StringUtils.isBlank((String) part)) {
                    parts.add(part);
                }
            }
            for (String str2 : (ArrayList<String>) parts) {
                String uri = documentFile.getUri().toString();
                uri.getClass();
                LinkedHashMap linkedHashMap = directoryCache;
                Object obj = linkedHashMap.get(uri);
                if (obj == null) {
                    DocumentFile[] listFiles = documentFile.listFiles();
                    listFiles.getClass();
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    for (DocumentFile documentFile2 : listFiles) {
                        String name = documentFile2.getName();
                        if (name == null) {
                            name = "";
                        }
                        linkedHashMap2.put(name, documentFile2);
                    }
                    linkedHashMap.put(uri, linkedHashMap2);
                    map = linkedHashMap2;
                } else {
                    map = (Map) obj;
                }
                DocumentFile documentFile3 = (DocumentFile) map.get(str2);
                if (documentFile3 == null || !documentFile3.isDirectory()) {
                    DocumentFile createDirectory = documentFile.createDirectory(str2);
                    if (createDirectory == null) {
                        return null;
                    }
                    documentFile = createDirectory;
                    map.put(str2, documentFile);
                } else {
                    documentFile = documentFile3;
                }
            }
            return documentFile;
        }
        return documentFile;
    }

    // Little-endian 32-bit value at the given offset.
    public static int readInt32(int i, byte[] bArr) {
        return ((bArr[i + 3] & 255) << 24) | (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8) | ((bArr[i + 2] & 255) << 16);
    }

    public static List readIsoEntries(IsoAccessor isoAccessor) {
        try {
            List e;
            byte[] bArr = new byte[2048];
            // Volume descriptor in sector 17
            isoAccessor.readAt(34816L, bArr, 2048);
            if (bArr[0] == 2 && new String(bArr, 1, 5, StandardCharsets.US_ASCII).equals("CD001")) {
                int readInt32 = readInt32(140, bArr);
                int readInt322 = readInt32(132, bArr);
                if (readInt322 <= 0) {
                    return Collections.emptyList();
                }
                long tableOffset = readInt32 * 2048L;
                if (tableOffset < 0 || tableOffset + readInt322 > isoAccessor.getLength()) {
                    return Collections.emptyList();
                }
                byte[] bArr2 = new byte[readInt322];
                isoAccessor.readAt(tableOffset, bArr2, readInt322);
                ArrayList arrayList = new ArrayList();
                int i = 0;
                while (i < readInt322 && arrayList.size() < 4096) {
                    int i2 = i + 8;
                    if (i2 > readInt322) {
                        break;
                    }
                    byte b = bArr2[i];
                    int i3 = b & 255;
                    if (i3 == 0) {
                        i = ((i / 2048) + 1) * 2048;
                    } else {
                        int i4 = i2 + i3;
                        if (i4 > readInt322) {
                            break;
                        }
                        arrayList.add(new PathTableEntry(bArr2[i + 6] & 255 | ((bArr2[i + 7] & 255) << 8), StringUtils.trim(StringUtils.trimChar(decodeName(ArrayUtils.copyOfRange(i2, i4, bArr2)), '/')).toString(), readInt32(i + 2, bArr2)));
                        // An identifier of odd length is followed by a padding byte
                        i = (b & 1) != 0 ? i4 + 1 : i4;
                    }
                }
                if (arrayList.isEmpty()) {
                    e = ListFactory.listOf(new PathTableEntry(1, "", 0L));
                } else {
                    ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList, 10));
                    int i5 = 0;
                    for (Object obj : arrayList) {
                        int i6 = i5 + 1;
                        if (i5 < 0) {
                            ListFactory.throwIndexOverflow();
                            throw null;
                        }
                        PathTableEntry isoEntry3 = (PathTableEntry) obj;
                        if (i5 == 0) {
                            arrayList2.add(new PathTableEntry(isoEntry3.parentIndex, "", isoEntry3.extentLba));
                        } else {
                            String path;
                            if (i5 > 0) {
                                // Collects names up the parent chain, then joins them root first
                                ArrayList names = new ArrayList();
                                int steps = 0;
                                int index = i5;
                                while (index > 0 && index < arrayList.size()) {
                                    int nextSteps = steps + 1;
                                    if (steps >= 4096) {
                                        break;
                                    }
                                    PathTableEntry current = (PathTableEntry) arrayList.get(index);
                                    if (!StringUtils.isBlank(current.name)) {
                                        names.add(current.name);
                                    }
                                    index = current.parentIndex - 1;
                                    if (index == 0) {
                                        break;
                                    }
                                    steps = nextSteps;
                                }
                                path = "/".concat(ListUtils.joinToString(CollectionsKt.asReversed(names), "/", null, null, null, 62));
                            } else {
                                path = "/";
                            }
                            arrayList2.add(new PathTableEntry(isoEntry3.parentIndex, StringUtils.trimChar(path, '/'), isoEntry3.extentLba));
                        }
                        i5 = i6;
                    }
                    e = arrayList2;
                }
                Iterable<PathTableEntry> iterable = (Iterable) e;
                ArrayList arrayList3 = new ArrayList();
                for (PathTableEntry isoEntry32 : iterable) {
                    ArrayList arrayList4 = new ArrayList();
                    byte[] bArr3 = new byte[2048];
                    long j2 = isoEntry32.extentLba;
                    String str = isoEntry32.name;
                    isoAccessor.readAt(2048 * j2, bArr3, 2048);
                    int readInt323 = readInt32(10, bArr3);
                    if (readInt323 > 0) {
                        long j3 = isoEntry32.extentLba;
                        long j4 = j3 * 2048;
                        if (j4 >= 0 && readInt323 + j4 <= isoAccessor.getLength()) {
                            byte[] bArr4 = new byte[readInt323];
                            isoAccessor.readAt(2048 * j3, bArr4, readInt323);
                            String n = StringUtils.isBlank(str) ? "/" : LayoutUtils.concat("/", StringUtils.trimChar(str, '/'));
                            int i7 = 0;
                            String str2 = null;
                            long j5 = 0;
                            long j6 = 0;
                            while (i7 < readInt323) {
                                int i8 = bArr4[i7] & 255;
                                if (i8 == 0) {
                                    i7 = ((i7 / 2048) + 1) * 2048;
                                } else {
                                    int i9 = i7 + i8;
                                    if (i9 > readInt323 || i8 < 34) {
                                        break;
                                    }
                                    byte b = bArr4[i7 + 25];
                                    int i10 = bArr4[i7 + 32] & 255;
                                    // Skips directories and one-byte identifiers
                                    if (i10 > 1 && (b & 2) == 0) {
                                        int i11 = i10 + 33 + i7;
                                        if (i11 <= readInt323) {
                                            String decodeName = decodeName(ArrayUtils.copyOfRange(i7 + 33, i11, bArr4));
                                            if (StringUtils.endsWith(decodeName, ";1", false)) {
                                                String substring = StringUtils.dropLast(2, decodeName);
                                                int readInt324 = readInt32(i7 + 2, bArr4);
                                                int readInt325 = readInt32(i7 + 10, bArr4);
                                                long j7 = readInt324;
                                                long j8 = readInt325 & 0xFFFFFFFFL;
                                                // Flag 0x80: the file continues in the next record
                                                boolean z = (b & Byte.MIN_VALUE) != 0;
                                                if (str2 != null) {
                                                    if (substring.equals(str2)) {
                                                        j6 += j8;
                                                        if (!z) {
                                                            arrayList4.add(new RawIsoEntry(StringUtils.replace(StringUtils2.concat(n, "/", str2), "//", "/", false), j5, j6));
                                                            str2 = null;
                                                        }
                                                    } else {
                                                        str2 = null;
                                                    }
                                                } else if (z) {
                                                    str2 = substring;
                                                    j5 = j7;
                                                    j6 = j8;
                                                } else {
                                                    arrayList4.add(new RawIsoEntry(StringUtils.replace(StringUtils2.concat(n, "/", substring), "//", "/", false), j7, j8));
                                                }
                                            }
                                        }
                                    }
                                    i7 = i9;
                                }
                            }
                        }
                    }
                    CollectionUtils.addAll(arrayList3, arrayList4);
                }
                return arrayList3;
            }
            throw new LocalizedException(R.string.ps3_iso_structure_invalid, "ISO9660 supplementary descriptor not found", null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The PARAM.SFO fields of the ISO that isoAccessor reads. The title falls back to defaultTitle
     * without its extension. An ISO without PARAM.SFO throws ps3_iso_structure_invalid.
     */
    public static Ps3GameInfo readIsoParamSfo(IsoAccessor isoAccessor, String defaultTitle) {
        try {
            String title = StringUtils3.substringBeforeLast(defaultTitle, ".", defaultTitle);
            RawIsoEntry paramSfoFile = null;
            for (RawIsoEntry entry : (List<RawIsoEntry>) readIsoEntries(isoAccessor)) {
                if (StringUtils.endsWith(entry.path.toUpperCase(java.util.Locale.US), "/PARAM.SFO", false)) {
                    paramSfoFile = entry;
                    break;
                }
            }
            if (paramSfoFile == null) {
                throw new LocalizedException(R.string.ps3_iso_structure_invalid, "PARAM.SFO not found inside ISO", null);
            }
            long paramSfoOffset = paramSfoFile.lba * 2048L;
            byte[] paramSfoBytes;
            if (paramSfoFile.size <= 0L) {
                paramSfoBytes = new byte[0];
            } else {
                paramSfoBytes = ImageFileUtils.allocateBytes(paramSfoFile.size, "PS3 ISO range at " + paramSfoOffset);
                isoAccessor.readAt(paramSfoOffset, paramSfoBytes, paramSfoBytes.length);
            }
            Map<String, Object> entriesMap = new LinkedHashMap<>();
            if (paramSfoBytes.length >= 20 && new String(paramSfoBytes, 0, 4, StandardCharsets.US_ASCII).equals("\u0000PSF")) {
                int keyTableOffset = readInt32(8, paramSfoBytes);
                int dataTableOffset = readInt32(12, paramSfoBytes);
                int entryCount = readInt32(16, paramSfoBytes);
                for (int i = 0; i < entryCount; i++) {
                    int entryOffsetBase = i * 16 + 20;
                    if (entryOffsetBase + 16 > paramSfoBytes.length) {
                        break;
                    }
                    int keyOffset = (paramSfoBytes[entryOffsetBase] & 255) | ((paramSfoBytes[entryOffsetBase + 1] & 255) << 8);
                    int dataFormat = (paramSfoBytes[entryOffsetBase + 2] & 255) | ((paramSfoBytes[entryOffsetBase + 3] & 255) << 8);
                    int dataLen = readInt32(entryOffsetBase + 4, paramSfoBytes);
                    int dataOffset = readInt32(entryOffsetBase + 12, paramSfoBytes);
                    keyOffset += keyTableOffset;
                    if (keyOffset >= 0 && keyOffset < paramSfoBytes.length) {
                        int keyEndIdx = keyOffset;
                        while (keyEndIdx < paramSfoBytes.length && paramSfoBytes[keyEndIdx] != 0) {
                            keyEndIdx++;
                        }
                        String key = new String(paramSfoBytes, keyOffset, keyEndIdx - keyOffset, StandardCharsets.US_ASCII);
                        int dataOffsetVal = dataOffset + dataTableOffset;
                        if (dataOffsetVal >= 0 && dataOffsetVal < paramSfoBytes.length) {
                            int validLen = Math.max(0, Math.min(dataLen, paramSfoBytes.length - dataOffsetVal));
                            if (validLen > 0) {
                                // 0x0404 is the integer entry format.
                                if (dataFormat == 1028) {
                                    if (validLen >= 4) {
                                        entriesMap.put(key, readInt32(dataOffsetVal, paramSfoBytes));
                                    }
                                } else {
                                    String stringVal = new String(paramSfoBytes, dataOffsetVal, validLen, StandardCharsets.UTF_8);
                                    entriesMap.put(key, kotlin.text.StringsKt.trim(stringVal, new char[]{'\u0000', ' '}));
                                }
                            }
                        }
                    }
                }
            }
            String finalTitle = (entriesMap.get("TITLE") instanceof String) ? (String) entriesMap.get("TITLE") : title;
            if (StringUtils.isBlank(finalTitle)) {
                finalTitle = title;
            }
            String titleId = (entriesMap.get("TITLE_ID") instanceof String) ? (String) entriesMap.get("TITLE_ID") : null;
            String titleIdValue = titleId != null && !StringUtils.isBlank(titleId) ? titleId : null;
            String category = (entriesMap.get("CATEGORY") instanceof String) ? (String) entriesMap.get("CATEGORY") : null;
            String appVer = (entriesMap.get("APP_VER") instanceof String) ? (String) entriesMap.get("APP_VER") : null;
            String version = (entriesMap.get("VERSION") instanceof String) ? (String) entriesMap.get("VERSION") : null;
            Integer parentalLevel = (entriesMap.get("PARENTAL_LEVEL") instanceof Integer) ? (Integer) entriesMap.get("PARENTAL_LEVEL") : null;
            Integer resolution = (entriesMap.get("RESOLUTION") instanceof Integer) ? (Integer) entriesMap.get("RESOLUTION") : null;
            String systemVer = (entriesMap.get("PS3_SYSTEM_VER") instanceof String) ? (String) entriesMap.get("PS3_SYSTEM_VER") : null;
            return new Ps3GameInfo(finalTitle, titleIdValue, category, appVer, version, parentalLevel, resolution, systemVer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
