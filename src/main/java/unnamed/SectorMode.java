/*
 * Describes CD sector formats by data size and header size, converts them to and from their
 * slash-separated names, and picks a format from the start of a raw sector. toString and
 * parseSectorMode map the same eight names in both directions.
 */
package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;

public enum SectorMode {
    AUDIO(2352, 0),
    MODE1_2048(2048, 0),
    MODE2_2048(2048, 0),
    MODE1_2352(2352, 16),
    MODE2_2336(2336, 8),
    MODE2_2352(2352, 24),
    MODE2_FORM1(2352, 24),
    MODE2_FORM2(2352, 24);

    /**
     * Compared byte by byte with the first twelve bytes of a sector in detectSectorMode.
     */
    public static final byte[] trailer = new byte[]{0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0};
    public final short dataSize;
    public final byte headerSize;

    private SectorMode(final int dataSize, final int headerSize) {
        // Narrowed to short and byte; the sizes used here, at most 2352 and 24, fit.
        this.dataSize = (short) dataSize;
        this.headerSize = (byte) headerSize;
    }

    @Override
    public final String toString() {
        // The cases follow the constants' order (ordinal + 1). A new constant needs a case here.
        switch (this.ordinal() + 1) {
            case 1:
                return "AUDIO";
            case 2:
                return "MODE1/2048";
            case 3:
                return "MODE2/2048";
            case 4:
                return "MODE1/2352";
            case 5:
                return "MODE2/2336";
            case 6:
                return "MODE2/2352";
            case 7:
                return "MODE2/FORM1";
            case 8:
                return "MODE2/FORM2";
            default:
                // Reached only for an ordinal with no case; null is returned if throwFsError comes
                // back.
                TypedDispatcher.throwFsError();
                return null;
        }
    }

    public static SectorMode detectSectorMode(byte[] sector) {
        // With fewer than 16 bytes there is no byte at offset 15 to read, so MODE2_2352 is
        // returned.
        if (sector.length < 16) {
            return SectorMode.MODE2_2352;
        }
        // Bytes 0..11 must match the sync pattern of a raw sector
        for (int i = 0; i <= 11; i++) {
            if (SectorMode.trailer[i] != sector[i]) {
                // Any mismatch in the first twelve bytes returns MODE1_2048 without reading
                // further.
                return SectorMode.MODE1_2048;
            }
        }
        // The byte at offset 15 decides the result: 2 gives MODE2_2352, while 1 and every other
        // value give MODE1_2352.
        int i2 = sector[15] & 255;
        return i2 != 1 ? i2 != 2 ? SectorMode.MODE1_2352 : SectorMode.MODE2_2352 : SectorMode.MODE1_2352;
    }

    public static SectorMode parseSectorMode(String raw) {
        // Matching ignores case through Locale.ROOT, so "mode1/2048" parses too.
        String upperCase = raw.toUpperCase(Locale.ROOT);
        if (upperCase.equals("AUDIO")) {
            return SectorMode.AUDIO;
        }
        if (upperCase.equals("MODE1/2048")) {
            return SectorMode.MODE1_2048;
        }
        if (upperCase.equals("MODE2/2048")) {
            return SectorMode.MODE2_2048;
        }
        if (upperCase.equals("MODE1/2352")) {
            return SectorMode.MODE1_2352;
        }
        if (upperCase.equals("MODE2/2336")) {
            return SectorMode.MODE2_2336;
        }
        if (upperCase.equals("MODE2/2352")) {
            return SectorMode.MODE2_2352;
        }
        // The FORM names only have to match as a prefix, so any text after "MODE2/FORM1" is
        // accepted.
        if (StringsKt.startsWith(upperCase, "MODE2/FORM1", false)) {
            return SectorMode.MODE2_FORM1;
        }
        if (StringsKt.startsWith(upperCase, "MODE2/FORM2", false)) {
            return SectorMode.MODE2_FORM2;
        }
        // Unrecognised names give null rather than an exception.
        return null;
    }
}
