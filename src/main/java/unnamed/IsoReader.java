package unnamed;

import kotlin.collections.EmptyList;

import androidx.documentfile.provider.DocumentFile;

import com.torbera.commons.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class IsoReader {
    // Child files of each visited directory, keyed by directory URI and then by file name.
    public static final LinkedHashMap directoryCache = new LinkedHashMap();

    public static void copyRange(IsoAccessor isoAccessor, long j, long j2, byte[] bArr, Function2 function2, Function1 function1, ReviewPromptAction reviewPromptAction) throws ChdmanException, CancelledException2 {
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
            isoAccessor.read(j, bArr, min);
            function2.invoke(bArr, Integer.valueOf(min));
            j += min;
            j2 -= min;
            function1.invoke(Long.valueOf(min));
        }
    }

    public static String decodeName(byte[] bArr) {
        String obj;
        try {
            obj = StringUtils.trim(StringMatchUtils.replace(new String(bArr, Charsets.PRIMARY), "\u0000", "", false)).toString();
        } catch (Throwable ignored) {
            obj = StringUtils.trim(StringMatchUtils.replace(new String(bArr, Charsets.FALLBACK), "\u0000", "", false)).toString();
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
            isoAccessor.read(34816L, bArr, 2048);
            if (bArr[0] == 2 && new String(bArr, 1, 5, Charsets.FALLBACK).equals("CD001")) {
                int readInt32 = readInt32(140, bArr);
                int readInt322 = readInt32(132, bArr);
                if (readInt322 <= 0) {
                    return EmptyList.INSTANCE;
                }
                long tableOffset = readInt32 * 2048L;
                if (tableOffset < 0 || tableOffset + readInt322 > isoAccessor.getLength()) {
                    return EmptyList.INSTANCE;
                }
                byte[] bArr2 = new byte[readInt322];
                isoAccessor.read(tableOffset, bArr2, readInt322);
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
                        arrayList.add(new IsoEntry3(bArr2[i + 6] & 255 | ((bArr2[i + 7] & 255) << 8), StringUtils.trim(StringUtils.trimChar(decodeName(ArrayUtils.copyOfRange(i2, i4, bArr2)), '/')).toString(), readInt32(i + 2, bArr2)));
                        // An identifier of odd length is followed by a padding byte
                        i = (b & 1) != 0 ? i4 + 1 : i4;
                    }
                }
                if (arrayList.isEmpty()) {
                    e = ListFactory.listOf(new IsoEntry3(1, "", 0L));
                } else {
                    ArrayList arrayList2 = new ArrayList(CollectionSizeUtils.sizeOrDefault(arrayList, 10));
                    int i5 = 0;
                    for (Object obj : arrayList) {
                        int i6 = i5 + 1;
                        if (i5 < 0) {
                            ListFactory.throwIndexOverflow();
                            throw null;
                        }
                        IsoEntry3 isoEntry3 = (IsoEntry3) obj;
                        if (i5 == 0) {
                            arrayList2.add(IsoEntry3.withName(isoEntry3, ""));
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
                                    IsoEntry3 current = (IsoEntry3) arrayList.get(index);
                                    if (!StringUtils.isBlank(current.name)) {
                                        names.add(current.name);
                                    }
                                    index = current.parent - 1;
                                    if (index == 0) {
                                        break;
                                    }
                                    steps = nextSteps;
                                }
                                path = "/".concat(JoinUtils.joinToString(new ReversedListView(names), "/", null, null, null, 62));
                            } else {
                                path = "/";
                            }
                            arrayList2.add(IsoEntry3.withName(isoEntry3, StringUtils.trimChar(path, '/')));
                        }
                        i5 = i6;
                    }
                    e = arrayList2;
                }
                Iterable<IsoEntry3> iterable = (Iterable) e;
                ArrayList arrayList3 = new ArrayList();
                for (IsoEntry3 isoEntry32 : iterable) {
                    ArrayList arrayList4 = new ArrayList();
                    byte[] bArr3 = new byte[2048];
                    long j2 = isoEntry32.extent;
                    String str = isoEntry32.name;
                    isoAccessor.read(2048 * j2, bArr3, 2048);
                    int readInt323 = readInt32(10, bArr3);
                    if (readInt323 > 0) {
                        long j3 = isoEntry32.extent;
                        long j4 = j3 * 2048;
                        if (j4 >= 0 && readInt323 + j4 <= isoAccessor.getLength()) {
                            byte[] bArr4 = new byte[readInt323];
                            isoAccessor.read(2048 * j3, bArr4, readInt323);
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
                                            if (StringMatchUtils.endsWith(decodeName, ";1", false)) {
                                                String substring = StringUtils.dropLast(2, decodeName);
                                                int readInt324 = readInt32(i7 + 2, bArr4);
                                                int readInt325 = readInt32(i7 + 10, bArr4);
                                                long j7 = readInt324;
                                                long j8 = readInt325;
                                                // Flag 0x80: the file continues in the next record
                                                boolean z = (b & Byte.MIN_VALUE) != 0;
                                                if (str2 != null) {
                                                    if (substring.equals(str2)) {
                                                        j6 += j8;
                                                        if (!z) {
                                                            arrayList4.add(new RawIsoEntry(StringMatchUtils.replace(StringUtils2.concat(n, "/", str2), "//", "/", false), j5, j6));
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
                                                    arrayList4.add(new RawIsoEntry(StringMatchUtils.replace(StringUtils2.concat(n, "/", substring), "//", "/", false), j7, j8));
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

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
