/*
 * Builds a raw CD table-of-contents image from a CUE sheet and the byte size of a disc image with
 * 2352 bytes per sector. Track numbers and minute:second:frame addresses are written as
 * binary-coded decimal. The class also holds disc-ID regexes, a prefix set and an offset mode
 * taken from two constructor flags, none of which the static buildToc uses.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class DiscTocBuilder {
    /**
     * Both capture four uppercase letters and a dash, underscore or space, followed by either
     * ddd.dd or five digits, as in "ABCD_123.45" or "ABCD-12345".
     */
    public static final List discIdPatterns = ListFactory.listOf(new Pattern[]{Pattern.compile("([A-Z]{4}[-_ ]\\d{3}\\.\\d{2})"), Pattern.compile("([A-Z]{4}[-_ ]\\d{5})")});
    public static final Set knownDiscIds = ArrayUtils.setOf(new String[]{"AEIA", "ALCH", "ARZE", "ATAR", "CPCS", "DOOM", "ESPM", "GTRN", "GUST", "HAKU", "HKHS", "HKID", "JALE", "KOEI", "LPMS", "MAME", "NPJI", "NPJJ", "NPUJ", "PAPX", "PBPX", "PCPX", "PSXC", "ROSE", "SCAJ", "SCCS", "SCED", "SCES", "SCKA", "SCKS", "SCPM", "SCPN", "SCPS", "SCUA", "SCUS", "SIPS", "SKAJ", "SLAJ", "SLAK", "SLED", "SLES", "SLKA", "SLPM", "SLPMS", "SLPN", "SLPS", "SLUS", "SRPM", "TCPS", "TEST", "ULES", "ULKS", "VUGJ", "WLFD"});
    public final int offsetMode;

    public DiscTocBuilder(boolean positiveOffset, boolean negativeOffset) {
        // positiveOffset wins when both flags are set: (true, any) gives 2, (false, true) gives -2
        // and (false, false) gives 0.
        this.offsetMode = positiveOffset ? 2 : negativeOffset ? -2 : 0;
    }

    // Builds a 1 MiB raw TOC image; values in the entries are BCD-encoded
    public static byte[] buildToc(long imageSize, CueSheet cueSheet) {
        byte[] toc = new byte[1048576];
        // Integer division drops a trailing partial sector, so 235,200,000 bytes give 100,000
        // sectors.
        int sectorCount = (int) (imageSize / 2352);
        // The array starts zero-filled, and fixed 10-byte entries sit at offsets 0, 10 and 20.
        toc[0] = 65;
        toc[2] = -96;
        toc[7] = 1;
        toc[8] = 32;
        int trackCount = cueSheet.trackCount();
        List<FileEntry> files = cueSheet.files;
        // A count outside 1 to 99 is logged and yields null, because each track number is written
        // as two BCD digits.
        if (1 > trackCount || trackCount >= 100) {
            Logger2.error("CUE sheet has " + trackCount + " tracks; a CD TOC holds at most 99");
            return null;
        }
        // Tracks are flattened in file order. If the list is empty even though the count is valid,
        // control falls through to the throw at the end.
        ArrayList allTracks = new ArrayList();
        for (FileEntry file : files) {
            allTracks.addAll(file.tracks);
        }
        Iterator it = allTracks.iterator();
        if (it.hasNext()) {
            // Finds the highest track number, which need not be the last track listed.
            int lastTrack = ((TrackEntry2) it.next()).number;
            while (it.hasNext()) {
                int number = ((TrackEntry2) it.next()).number;
                if (lastTrack < number) {
                    lastTrack = number;
                }
            }
            FileEntry firstFile = ListUtils.firstOrNull(files);
            TrackEntry2 firstTrack;
            if (firstFile != null) {
                firstTrack = ListUtils.firstOrNull(firstFile.tracks);
            } else {
                firstTrack = null;
            }
            SectorMode sectorMode;
            if (firstTrack != null) {
                sectorMode = firstTrack.mode;
            } else {
                sectorMode = null;
            }
            // The value is 1 when the first file's first track is AUDIO and 65 otherwise,
            // including when that file has no tracks.
            int control = sectorMode == SectorMode.AUDIO ? 1 : 65;
            toc[10] = (byte) control;
            toc[12] = -95;
            // The highest number is stored as BCD, so 12 becomes 0x12 (18).
            toc[17] = (byte) ((lastTrack % 10) | ((lastTrack / 10) << 4));
            toc[20] = (byte) control;
            toc[22] = -94;
            // Lead-out address: sector count offset by 150 frames
            int leadOut = Math.max(0, sectorCount + 150);
            // At 75 frames per second, 100,000 sectors give 100,150, which is 22 minutes 15
            // seconds 25 frames and is stored as 0x22, 0x15, 0x25. Minutes above 99 do not fit in
            // two BCD digits.
            int frames = leadOut % 75;
            int totalSeconds = leadOut / 75;
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;
            byte[] leadOutMsf = new byte[3];
            leadOutMsf[0] = (byte) (((minutes / 10) << 4) | (minutes % 10));
            leadOutMsf[1] = (byte) (((seconds / 10) << 4) | (seconds % 10));
            leadOutMsf[2] = (byte) ((frames % 10) | ((frames / 10) << 4));
            toc[27] = leadOutMsf[0];
            toc[28] = leadOutMsf[1];
            toc[29] = leadOutMsf[2];
            // Each track gets a 10-byte entry, in file order and then track order. Byte 0 holds
            // its control value, byte 2 its BCD number, and bytes 7 to 9 its BCD index1 time. With
            // 99 tracks, the last entry ends at byte 1020, before the block at 1024.
            int offset = 30;
            for (FileEntry file : files) {
                for (TrackEntry2 track : file.tracks) {
                    toc[offset] = track.mode == SectorMode.AUDIO ? (byte) 1 : (byte) 65;
                    int number = track.number;
                    toc[offset + 2] = (byte) (((number / 10) << 4) | (number % 10));
                    MsfTime msfTime = track.index1;
                    byte[] trackMsf = new byte[3];
                    int trackMinutes = msfTime.minutes;
                    trackMsf[0] = (byte) (((trackMinutes / 10) << 4) | (trackMinutes % 10));
                    int trackSeconds = msfTime.seconds;
                    trackMsf[1] = (byte) (((trackSeconds / 10) << 4) | (trackSeconds % 10));
                    int trackFrames = msfTime.frames;
                    trackMsf[2] = (byte) ((trackFrames % 10) | ((trackFrames / 10) << 4));
                    toc[offset + 7] = trackMsf[0];
                    toc[offset + 8] = trackMsf[1];
                    toc[offset + 9] = trackMsf[2];
                    offset += 10;
                }
            }
            // A fixed four-byte marker goes at 1024; bytes 1028 to 1031 stay zero.
            toc[1024] = 107;
            toc[1025] = 72;
            toc[1026] = 110;
            toc[1027] = 32;
            // The sector count is written little-endian at both 1032 and 1036, so 100,000 becomes
            // A0 86 01 00.
            byte[] sectorBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sectorCount).array();
            System.arraycopy(sectorBytes, 0, toc, 1032, 4);
            System.arraycopy(sectorBytes, 0, toc, 1036, 4);
            return toc;
        }
        // Reached only when the files hold no track entries even though trackCount passed the
        // range check.
        ThrowHelper.throwNoSuchElement();
        return null;
    }
}
