/*
 * readMemoryInfo parses two /proc/meminfo lines through kiloBytes, derives three sizes with
 * clampPowerOfTwo and returns them in a MemoryBudget whose fields are all final. toString prints
 * the measured totals in MB with the sizes in KB, or the sizes alone when nothing was measured.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds measured memory figures and the buffer sizes chosen from them (readMemoryInfo, moved here
 * from SharedUtils, measures them).
 */
public final class MemoryBudget {
    /**
     * Both are in bytes; when measured is false either may be zero or below.
     */
    public final long totalMemory;
    public final long availableMemory;
    public final int moveSize;
    public final int fatCacheSize;
    public final int mirrorSize;
    /**
     * False means the sizes are the defaults of 1 MiB, 512 KiB and 128 KiB.
     */
    public final boolean measured;

    public MemoryBudget(long totalMemory, long availableMemory, int moveSize, int fatCacheSize, int mirrorSize, boolean measured) {
        this.totalMemory = totalMemory;
        this.availableMemory = availableMemory;
        this.moveSize = moveSize;
        this.fatCacheSize = fatCacheSize;
        this.mirrorSize = mirrorSize;
        this.measured = measured;
    }

    @Override
    public final String toString() {
        boolean measured = this.measured;
        int mirrorSize = this.mirrorSize;
        int fatCacheSize = this.fatCacheSize;
        int moveSize = this.moveSize;
        if (!measured) {
            int move = moveSize / 1024;
            int fat = fatCacheSize / 1024;
            int mir = mirrorSize / 1024;
            return StringConcat.finishWith(StringConcat.builderOf("memory: unmeasured, using defaults (move=", move, "KB fatCache=", fat, "KB mirror="), "KB)", mir);
        }
        // Integer division truncates, so 1,572,864 bytes would print as 1MB.
        long total = totalMemory / 1048576L;
        long avail = availableMemory / 1048576L;
        int move2 = moveSize / 1024;
        int fat2 = fatCacheSize / 1024;
        int mir2 = mirrorSize / 1024;
        StringBuilder builder = new StringBuilder("memory: ").append(total).append("MB total, ");
        builder.append(avail);
        builder.append("MB available -> move=");
        builder.append(move2);
        builder.append("KB fatCache=").append(fat2).append("KB mirror=").append(mir2);
        return builder.append("KB").toString();
    }

    /**
     * Reads MemTotal and MemAvailable from /proc/meminfo and picks the buffer sizes from a quarter
     * of the total (or what is available, if less); unreadable figures give the defaults.
     */
    public static MemoryBudget readMemoryInfo() {
        long totalBytes = 0, availableBytes = 0;
        try {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/meminfo")), StandardCharsets.UTF_8), 8192)) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        Long num = kiloBytes(line);
                        // kB values are scaled to bytes; an unparsable number resets the figure to
                        // 0, which later selects the defaults.
                        totalBytes = (num != null) ? num * 1024L : 0L;
                    } else if (line.startsWith("MemAvailable:")) {
                        Long num = kiloBytes(line);
                        availableBytes = (num != null) ? num * 1024L : 0L;
                    }
                    // Stops once both figures are positive; if MemAvailable is absent, the whole
                    // file is read and available stays 0.
                    if (totalBytes > 0L && availableBytes > 0L) {
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Unreadable meminfo falls back to the default sizes below.
        }

        // Any missing or non-positive figure gives the defaults, still recording the raw figures,
        // with measured false.
        if (totalBytes <= 0L || availableBytes <= 0L) {
            return new MemoryBudget(totalBytes, availableBytes, 1 << 20, 512 << 10, 128 << 10, false);
        }

        // With 8 GiB total and 3 GiB available, the budget is min(3 GiB, 2 GiB) = 2 GiB.
        long effectiveBudget = Math.min(availableBytes, totalBytes / 4);

        // 2 GiB / 256 = 8 MiB; the loop doubles 1 MiB to 2 MiB and then 4 MiB and stops at the 4
        // MiB cap, so moveSize is 4 MiB. With a 300 MiB budget, 1.17 MiB yields 1 MiB.
        int clusterBytes = clampPowerOfTwo(effectiveBudget / 256, 1 << 20, 4 << 20);

        // 2 GiB / 1024 = 2 MiB, reached by doubling 512 KiB twice; this becomes fatCacheSize.
        int readAheadBytes = clampPowerOfTwo(effectiveBudget / 1024, 512 << 10, 2 << 20);

        // 2 GiB / 2048 = 1 MiB, the cap, stored as mirrorSize.
        int metadataCacheBytes = clampPowerOfTwo(effectiveBudget / 2048, 128 << 10, 1 << 20);

        return new MemoryBudget(totalBytes, availableBytes, clusterBytes, readAheadBytes, metadataCacheBytes, true);
    }

    /** "MemTotal:  8048576 kB" gives 8048576; anything unreadable gives null. */
    private static Long kiloBytes(String line) {
        String value = line.substring(line.indexOf(':') + 1).trim();
        int space = value.indexOf(' ');
        try {
            return Long.parseLong(space < 0 ? value : value.substring(0, space));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int clampPowerOfTwo(long value, int minVal, int maxVal) {
        long clamped = MathUtils.coerceIn(value, minVal, maxVal);
        int result = minVal;

        // Yields minVal times the largest power of two that stays within clamped, and stops
        // doubling once maxVal is reached; the long product keeps result * 2 from overflowing int.
        while (result * 2L <= clamped && result < maxVal) {
            result *= 2;
        }
        return result;
    }
}
