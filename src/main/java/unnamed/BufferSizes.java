/*
 * Computes once, at class load, a buffer size of one 256th of the JVM's maximum heap, clamped to
 * the range 128 KiB to 512 KiB.
 */
package unnamed;

public abstract class BufferSizes {
    public static final int BUFFER_SIZE;

    static {
        // With a 64 MiB heap the size is 256 KiB; with 16 MiB it is 64 KiB, which is raised to 128
        // KiB.
        long maxMemory = Runtime.getRuntime().maxMemory() / 256L;
        // 长度控制：最小128k ~ 最大512k
        if (maxMemory < 128 * 1024) {
            maxMemory = 128 * 1024;
        } else if (maxMemory > 512 * 1024) {
            maxMemory = 512 * 1024;
        }
        BUFFER_SIZE = (int) maxMemory;
    }
}
