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
        fs.flush();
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

    @Override public void flush() throws IOException { fs.flush(); }
}
