/*
 * Collects track descriptions from a chain of blocks read through a caller-supplied function
 * taking an offset and length and returning bytes or null. Each block starts with a 16-byte
 * big-endian header holding a tag, a length and the offset of the next block. Blocks with a known
 * tag and a length from 1 to 1024 have their text payload searched for TRACK, TYPE and FRAMES, and
 * a TrackInfo is added when all three parse.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public abstract class TrackEntryReader {
    /**
     * Each pattern is searched from the start of the payload, so the three fields may appear in
     * any order.
     */
    public static final Regex TRACK_PATTERN = new Regex("TRACK:(\\d+)");
    public static final Regex TYPE_PATTERN = new Regex("TYPE:(\\S+)");
    public static final Regex FRAMES_PATTERN = new Regex("FRAMES:(\\d+)");

    public static ArrayList readTracks(long offset, Function2 reader) {
        long cur = offset;
        ArrayList out = new ArrayList();
        Set seen = new LinkedHashSet();
        int iter = 0;

        // The walk stops at a non-positive offset, after 4096 headers, or on revisiting an offset,
        // which ends cycles in the chain.
        while (cur > 0L && iter++ < 4096 && seen.add(cur)) {
            byte[] headerBytes = (byte[])reader.invoke(cur, 16);
            // A null read ends the walk, keeping whatever was found so far.
            if (headerBytes == null) {
                break;
            }

            ByteBuffer bb = ByteBuffer.wrap(headerBytes).order(ByteOrder.BIG_ENDIAN);
            int magic = bb.getInt();
            // Only the low 24 bits count as the payload length; the top byte is ignored.
            int len = bb.getInt() & 16777215;
            long next = bb.getLong();
            // Blocks with any other tag add nothing, but their next offset is still followed.
            if (magic == 1128813650 || magic == 1128813618 || magic == 1128810324 || magic == 1128810308) {
                if (1 <= len && len < 1025) {
                    byte[] dataBytes = (byte[])reader.invoke(cur + 16L, len);
                    if (dataBytes != null) {
                        // zero byte'ya kadar olan bölgeyi al
                        int zeroIndex = -1;
                        int limit = dataBytes.length;
                        for (int i = 0; i < limit; i++) {
                            if (dataBytes[i] == (byte) 0) {
                                zeroIndex = i;
                                break;
                            }
                        }
                        // Text stops at the first zero byte; with no zero byte the whole payload
                        // is used.
                        int end = zeroIndex >= 0 ? zeroIndex : dataBytes.length;
                        String dataStr = new String(dataBytes, 0, end, StandardCharsets.US_ASCII);

                        TrackInfo info = null;
                        MatchResult trackMatch = TRACK_PATTERN.find(dataStr, 0);
                        if (trackMatch != null) {
                            String trackStr = trackMatch.getGroupValues().get(1);
                            Integer trackVal = trackStr != null ? StringUtils.toIntOrNull(trackStr) : null;
                            if (trackVal != null) {
                                int trackNum = trackVal.intValue();
                                MatchResult typeMatch = TYPE_PATTERN.find(dataStr, 0);
                                if (typeMatch != null) {
                                    String typeStr = typeMatch.getGroupValues().get(1);
                                    if (typeStr != null) {
                                        MatchResult framesMatch = FRAMES_PATTERN.find(dataStr, 0);
                                        if (framesMatch != null) {
                                            String framesStr = framesMatch.getGroupValues().get(1);
                                            if (framesStr != null) {
                                                Long framesVal = StringUtils.parseLong(framesStr);
                                                if (framesVal != null) {
                                                    long frames = framesVal.longValue();
                                                    // Example: payload "TRACK:3 TYPE:AUDIO FRAMES:1500"
                                                    // followed by zeros gives TrackInfo(3, "AUDIO",
                                                    // 1500); a missing or unparsable field leaves info
                                                    // null.
                                                    info = new TrackInfo(trackNum, typeStr, frames);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (info != null) {
                            out.add(info);
                        }
                    }
                }
            }

            cur = next;
        }

        return out;
    }
}
