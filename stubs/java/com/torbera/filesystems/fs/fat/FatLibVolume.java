package com.torbera.filesystems.fs.fat;

import de.waldheinz.fs.BlockDevice;
import de.waldheinz.fs.FsDirectoryEntry;
import de.waldheinz.fs.fat.FatFileSystem;
import de.waldheinz.fs.fat.FatLfnDirectory;
import de.waldheinz.fs.fat.FatLfnDirectoryEntry;
import de.waldheinz.fs.fat.FatType;
import de.waldheinz.fs.fat.SuperFloppyFormatter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the FAT driver stand-in (see FatDriver): FAT12/16/32 volumes handed on to fat32-lib,
 * which reads and writes the drive through {@link FatDriver.Device}.
 */
final class FatLibVolume implements FatDriver.Volume {
    private final FatDriver.Device device;
    private final FatFileSystem fs;

    FatLibVolume(FatDriver.Device device) throws IOException {
        this.device = device;
        this.fs = FatFileSystem.read(adapter(device), false);
    }

    static void format(FatDriver.Device device, String label, boolean fat32) throws IOException {
        SuperFloppyFormatter formatter = SuperFloppyFormatter.get(adapter(device));
        if (fat32) {
            formatter.setFatType(FatType.FAT32);
        } else if (formatter.getFatType() == FatType.FAT32) {
            formatter.setFatType(FatType.FAT16);
        }
        String trimmed = label == null ? "" : label.trim();
        if (!trimmed.isEmpty()) formatter.setVolumeLabel(trimmed.toUpperCase());
        formatter.format().close();
    }

    private static BlockDevice adapter(FatDriver.Device device) {
        return new BlockDevice() {
            private boolean closed;

            @Override public long getSize() { return device.size; }

            @Override public void read(long offset, ByteBuffer dest) throws IOException {
                byte[] buf = new byte[dest.remaining()];
                device.read(offset, buf, 0, buf.length);
                dest.put(buf);
            }

            @Override public void write(long offset, ByteBuffer src) throws IOException {
                byte[] buf = new byte[src.remaining()];
                src.get(buf);
                device.write(offset, buf, 0, buf.length);
            }

            @Override public void flush() {}
            @Override public int getSectorSize() { return device.sectorSize; }
            @Override public void close() { closed = true; }
            @Override public boolean isClosed() { return closed; }
            @Override public boolean isReadOnly() { return false; }
        };
    }

    private FatLfnDirectory dir(String path) throws IOException {
        FatLfnDirectory dir = fs.getRoot();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            FatLfnDirectoryEntry e = dir.getEntry(part);
            if (e == null || !e.isDirectory()) throw new IOException("no directory " + path);
            dir = e.getDirectory();
        }
        return dir;
    }

    private FatLfnDirectoryEntry entry(String path) throws IOException {
        if (path.equals("/")) return null;
        FatLfnDirectoryEntry e = dir(FatDriver.parent(path)).getEntry(FatDriver.name(path));
        if (e == null) throw new IOException("no entry " + path);
        return e;
    }

    private static boolean dotEntry(String name) {
        return name.equals(".") || name.equals("..");
    }

    @Override public List<FatDriver.Entry> list(String path) throws IOException {
        List<FatDriver.Entry> out = new ArrayList<>();
        for (FsDirectoryEntry e : dir(path)) {
            if (dotEntry(e.getName())) continue;
            out.add(new FatDriver.Entry(e.getName(), e.isDirectory(), e.isFile() ? e.getFile().getLength() : 0, e.getLastModified()));
        }
        return out;
    }

    @Override public FatDriver.Entry find(String path) throws IOException {
        if (path.equals("/")) return new FatDriver.Entry("", true, 0, 0);
        FatLfnDirectory parent;
        try {
            parent = dir(FatDriver.parent(path));
        } catch (IOException e) {
            return null;
        }
        FatLfnDirectoryEntry e = parent.getEntry(FatDriver.name(path));
        if (e == null) return null;
        return new FatDriver.Entry(e.getName(), e.isDirectory(), e.isFile() ? e.getFile().getLength() : 0, e.getLastModified());
    }

    @Override public void mkdir(String path) throws IOException {
        dir(FatDriver.parent(path)).addDirectory(FatDriver.name(path));
    }

    @Override public void createFile(String path, long size) throws IOException {
        FatLfnDirectoryEntry e = dir(FatDriver.parent(path)).addFile(FatDriver.name(path));
        if (size > 0) e.getFile().setLength(size);
    }

    @Override public int read(String path, long offset, byte[] buf, int length) throws IOException {
        de.waldheinz.fs.FsFile file = entry(path).getFile();
        long n = Math.min(length, file.getLength() - offset);
        if (n <= 0) return 0;
        file.read(offset, ByteBuffer.wrap(buf, 0, (int) n));
        return (int) n;
    }

    @Override public int write(String path, long offset, byte[] buf, int length) throws IOException {
        entry(path).getFile().write(offset, ByteBuffer.wrap(buf, 0, length));
        return length;
    }

    @Override public void setLength(String path, long length) throws IOException {
        entry(path).getFile().setLength(length);
    }

    @Override public void delete(String path) throws IOException {
        FatLfnDirectoryEntry e = entry(path);
        if (e.isDirectory()) {
            for (FatDriver.Entry child : list(path)) delete(path + "/" + child.name);
        } else {
            e.getFile().setLength(0);
        }
        dir(FatDriver.parent(path)).remove(FatDriver.name(path));
    }

    /** A directory that changes parent is rebuilt there, so that its ".." entry names the new parent. */
    @Override public void rename(String from, String to) throws IOException {
        FatLfnDirectoryEntry e = entry(from);
        if (FatDriver.parent(from).equals(FatDriver.parent(to))) {
            e.setName(FatDriver.name(to));
        } else if (e.isFile()) {
            e.moveTo(dir(FatDriver.parent(to)), FatDriver.name(to));
        } else {
            mkdir(to);
            for (FatDriver.Entry child : list(from)) rename(from + "/" + child.name, to + "/" + child.name);
            dir(FatDriver.parent(from)).remove(FatDriver.name(from));
        }
    }

    @Override public String label() { return fs.getVolumeLabel() == null ? "" : fs.getVolumeLabel(); }

    /** The label goes into the root directory and, padded with spaces, into the boot sector(s). */
    @Override public void setLabel(String label) throws IOException {
        String name = label.trim().toUpperCase();
        if (name.length() > 11) name = name.substring(0, 11);
        String padded = String.format("%-11s", name);
        fs.setVolumeLabel(padded);
        flush();
        byte[] boot = new byte[512];
        device.read(0, boot, 0, 512);
        boolean fat32 = u16(boot, 22) == 0;
        byte[] bytes = padded.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        device.write(fat32 ? 0x47 : 0x2B, bytes, 0, 11);
        if (fat32) device.write(u16(boot, 50) * (long) u16(boot, 11) + 0x47, bytes, 0, 11);
    }

    /** Bytes in the whole volume, from the boot sector. */
    @Override public long size() {
        try {
            byte[] boot = new byte[512];
            device.read(0, boot, 0, 512);
            long sectors = u16(boot, 19) != 0 ? u16(boot, 19) : u32(boot, 32);
            return sectors * u16(boot, 11);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Free clusters counted in the first FAT, times the cluster size. */
    @Override public long free() throws IOException {
        byte[] boot = new byte[512];
        device.read(0, boot, 0, 512);
        int bytesPerSector = u16(boot, 11), sectorsPerCluster = boot[13] & 0xFF, reserved = u16(boot, 14);
        boolean fat32 = u16(boot, 22) == 0;
        long fatSectors = fat32 ? u32(boot, 36) : u16(boot, 22);
        long dataStart = reserved + (boot[16] & 0xFF) * fatSectors + (u16(boot, 17) * 32L + bytesPerSector - 1) / bytesPerSector;
        long clusters = ((u16(boot, 19) != 0 ? u16(boot, 19) : u32(boot, 32)) - dataStart) / sectorsPerCluster;
        byte[] table = new byte[(int) (fatSectors * bytesPerSector)];
        device.read((long) reserved * bytesPerSector, table, 0, table.length);
        boolean fat12 = !fat32 && fs.getFatType() == FatType.FAT12;
        long free = 0;
        for (long c = 2; c < clusters + 2; c++) {
            long v;
            if (fat32) v = u32(table, (int) c * 4) & 0x0FFFFFFFL;
            else if (!fat12) v = u16(table, (int) c * 2);
            else v = (c & 1) != 0 ? u16(table, (int) (c * 3 / 2)) >> 4 : u16(table, (int) (c * 3 / 2)) & 0xFFF;
            if (v == 0) free++;
        }
        return free * sectorsPerCluster * bytesPerSector;
    }

    @Override public void setTime(String path, long millis) throws IOException {
        entry(path).setLastModified(millis);
    }

    @Override public int attributes(String path) throws IOException {
        FatLfnDirectoryEntry e = entry(path);
        if (e == null) return 0x10;
        return (e.isReadOnlyFlag() ? 0x01 : 0) | (e.isHiddenFlag() ? 0x02 : 0) | (e.isSystemFlag() ? 0x04 : 0)
                | (e.isDirectory() ? 0x10 : 0) | (e.isArchiveFlag() ? 0x20 : 0);
    }

    @Override public void setAttributes(String path, int attributes) throws IOException {
        FatLfnDirectoryEntry e = entry(path);
        e.setReadOnlyFlag((attributes & 0x01) != 0);
        e.setHiddenFlag((attributes & 0x02) != 0);
        e.setSystemFlag((attributes & 0x04) != 0);
        e.setArchiveFlag((attributes & 0x20) != 0);
    }

    /** Follows the file's cluster chain in the FAT and reports any jump. */
    @Override public boolean fragmented(String path) throws IOException {
        FatLfnDirectoryEntry e = entry(path);
        if (e == null || !e.isFile()) return false;
        long cluster;
        try {
            Method chainOf = de.waldheinz.fs.fat.FatFile.class.getDeclaredMethod("getChain");
            chainOf.setAccessible(true);
            Object chain = chainOf.invoke(e.getFile());
            Method start = chain.getClass().getDeclaredMethod("getStartCluster");
            start.setAccessible(true);
            cluster = (Long) start.invoke(chain);
        } catch (ReflectiveOperationException ex) {
            throw new IOException(ex);
        }
        byte[] boot = new byte[512];
        device.read(0, boot, 0, 512);
        int bytesPerSector = u16(boot, 11);
        int reserved = u16(boot, 14);
        boolean fat32 = u16(boot, 22) == 0;
        boolean fat12 = !fat32 && fs.getFatType() == FatType.FAT12;
        long fatOffset = (long) reserved * bytesPerSector;
        while (cluster >= 2) {
            long next = fatEntry(fatOffset, cluster, fat32, fat12);
            long end = fat32 ? 0x0FFFFFF8L : fat12 ? 0xFF8 : 0xFFF8;
            if (next >= end || next < 2) return false;
            if (next != cluster + 1) return true;
            cluster = next;
        }
        return false;
    }

    /**
     * Moves the file's clusters into the first run of free clusters long enough to hold them all
     * (FatDriver.defragmentFile). The data is copied first, with [step] asked before each cluster
     * (percent done; false stops the move and leaves the volume as it was); then every FAT copy gets
     * the new chain, the directory entry its new first cluster, and the old clusters are freed.
     * fat32-lib's cached view is stale afterwards: the caller mounts the volume again.
     * Returns false when no free run is long enough or the move was stopped.
     */
    boolean moveToOneRun(String path, java.util.function.IntPredicate step) throws IOException {
        if (!fragmented(path)) return true;
        flush();
        byte[] boot = new byte[512];
        device.read(0, boot, 0, 512);
        int bps = u16(boot, 11), spc = boot[13] & 0xFF, reserved = u16(boot, 14), fats = boot[16] & 0xFF;
        boolean fat32 = u16(boot, 22) == 0, fat12 = !fat32 && fs.getFatType() == FatType.FAT12;
        long fatSectors = fat32 ? u32(boot, 36) : u16(boot, 22);
        long rootSectors = (u16(boot, 17) * 32L + bps - 1) / bps;
        long dataStart = (reserved + fats * fatSectors + rootSectors) * bps;
        long clusterBytes = (long) spc * bps;
        long clusters = (((u16(boot, 19) != 0 ? u16(boot, 19) : u32(boot, 32)) - reserved - fats * fatSectors - rootSectors) / spc);
        byte[] fat = new byte[(int) (fatSectors * bps)];
        device.read((long) reserved * bps, fat, 0, fat.length);
        long eof = fat32 ? 0x0FFFFFF8L : fat12 ? 0xFF8 : 0xFFF8;
        long first = startCluster(path);
        List<Long> chain = new ArrayList<>();
        for (long c = first; c >= 2 && c < eof && chain.size() <= clusters; c = get(fat, c, fat32, fat12)) chain.add(c);
        int n = chain.size();
        long run = 0;
        for (long c = 2, free = 0; c < clusters + 2 && run == 0; c++) {
            free = get(fat, c, fat32, fat12) == 0 ? free + 1 : 0;
            if (free == n) run = c - n + 1;
        }
        if (run == 0) return false;
        byte[] buf = new byte[(int) clusterBytes];
        for (int i = 0; i < n; i++) {
            if (!step.test(i * 100 / n)) return false;
            device.read(dataStart + (chain.get(i) - 2) * clusterBytes, buf, 0, buf.length);
            device.write(dataStart + (run + i - 2) * clusterBytes, buf, 0, buf.length);
        }
        java.util.BitSet dirty = new java.util.BitSet();
        for (int i = 0; i < n; i++) dirty.set(set(fat, run + i, i == n - 1 ? (fat32 ? 0x0FFFFFFF : fat12 ? 0xFFF : 0xFFFF) : run + i + 1, fat32, fat12) / bps);
        writeFat(fat, dirty, reserved, fats, fatSectors, bps);
        long entry = direntOf(first, fat32 ? u32(boot, 44) : 0, fat, fat32, fat12, eof, dataStart, clusterBytes, (reserved + fats * fatSectors) * bps, u16(boot, 17));
        if (entry < 0) throw new IOException("no directory entry for " + path);
        byte[] cl = {(byte) run, (byte) (run >> 8), (byte) (run >> 16), (byte) (run >> 24)};
        device.write(entry + 26, cl, 0, 2);
        if (fat32) device.write(entry + 20, cl, 2, 2);
        dirty.clear();
        for (long c : chain) dirty.set(set(fat, c, 0, fat32, fat12) / bps);
        writeFat(fat, dirty, reserved, fats, fatSectors, bps);
        step.test(100);
        return true;
    }

    private long startCluster(String path) throws IOException {
        try {
            Method chainOf = de.waldheinz.fs.fat.FatFile.class.getDeclaredMethod("getChain");
            chainOf.setAccessible(true);
            Object chain = chainOf.invoke(entry(path).getFile());
            Method start = chain.getClass().getDeclaredMethod("getStartCluster");
            start.setAccessible(true);
            return (Long) start.invoke(chain);
        } catch (ReflectiveOperationException ex) {
            throw new IOException(ex);
        }
    }

    /** The device offset of the short entry (not a directory) whose first cluster is [first]; the tree is searched from the root. */
    private long direntOf(long first, long dirCluster, byte[] fat, boolean fat32, boolean fat12, long eof, long dataStart, long clusterBytes, long rootOffset, int rootEntries) throws IOException {
        List<long[]> runs = new ArrayList<>();
        if (dirCluster == 0) runs.add(new long[] {rootOffset, rootEntries * 32L});
        for (long c = dirCluster; c >= 2 && c < eof; c = get(fat, c, fat32, fat12)) runs.add(new long[] {dataStart + (c - 2) * clusterBytes, clusterBytes});
        for (long[] r : runs) {
            byte[] d = new byte[(int) r[1]];
            device.read(r[0], d, 0, d.length);
            for (int o = 0; o + 32 <= d.length; o += 32) {
                if (d[o] == 0) return -1;
                if ((d[o] & 0xFF) == 0xE5 || (d[o + 11] & 0x0F) == 0x0F || (d[o + 11] & 0x08) != 0 || d[o] == '.') continue;
                long c = u16(d, o + 26) | (fat32 ? (long) u16(d, o + 20) << 16 : 0);
                if ((d[o + 11] & 0x10) == 0 && c == first) return r[0] + o;
                if ((d[o + 11] & 0x10) != 0 && c >= 2) {
                    long found = direntOf(first, c, fat, fat32, fat12, eof, dataStart, clusterBytes, rootOffset, rootEntries);
                    if (found >= 0) return found;
                }
            }
        }
        return -1;
    }

    private static long get(byte[] fat, long c, boolean fat32, boolean fat12) {
        if (fat32) return u32(fat, (int) c * 4) & 0x0FFFFFFFL;
        if (!fat12) return u16(fat, (int) c * 2);
        int v = u16(fat, (int) (c * 3 / 2));
        return (c & 1) != 0 ? v >> 4 : v & 0xFFF;
    }

    /** Sets the entry of cluster [c] and returns its byte offset in the FAT. */
    private static int set(byte[] fat, long c, long value, boolean fat32, boolean fat12) {
        int o = (int) (fat32 ? c * 4 : fat12 ? c * 3 / 2 : c * 2);
        if (fat32) value = value & 0x0FFFFFFFL | u32(fat, o) & 0xF0000000L;
        else if (fat12) value = (c & 1) != 0 ? value << 4 | u16(fat, o) & 0x000F : value & 0xFFF | u16(fat, o) & 0xF000;
        for (int i = 0; i < (fat32 ? 4 : 2); i++) fat[o + i] = (byte) (value >> 8 * i);
        return o;
    }

    /** Writes the [dirty] sectors of [fat] (and the one after each, where a FAT12 entry may end) to every FAT copy. */
    private void writeFat(byte[] fat, java.util.BitSet dirty, int reserved, int fats, long fatSectors, int bps) throws IOException {
        for (int s = dirty.nextSetBit(0); s >= 0; s = dirty.nextSetBit(s + 1)) {
            int length = Math.min(2 * bps, fat.length - s * bps);
            for (int i = 0; i < fats; i++) device.write((reserved + i * fatSectors + s) * bps, fat, s * bps, length);
        }
    }

    private long fatEntry(long fatOffset, long cluster, boolean fat32, boolean fat12) throws IOException {
        byte[] b = new byte[4];
        if (fat32) {
            device.read(fatOffset + cluster * 4, b, 0, 4);
            return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0x0FL) << 24;
        }
        if (!fat12) {
            device.read(fatOffset + cluster * 2, b, 0, 2);
            return u16(b, 0);
        }
        device.read(fatOffset + cluster * 3 / 2, b, 0, 2);
        int v = u16(b, 0);
        return (cluster & 1) != 0 ? v >> 4 : v & 0xFFF;
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] b, int off) {
        return (u16(b, off) | (long) u16(b, off + 2) << 16) & 0xFFFFFFFFL;
    }

    /** The directories first: fat32-lib's flush writes the FATs before them, and writing a directory may shorten its cluster chain. */
    @Override public void flush() throws IOException {
        fs.getRoot().flush();
        fs.flush();
    }
}
