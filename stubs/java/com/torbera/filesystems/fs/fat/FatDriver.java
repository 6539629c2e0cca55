package com.torbera.filesystems.fs.fat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's native FAT/exFAT driver: the Java half of stubs/native/fat, whose
 * fatNative* JNI functions hand every call on to the static methods here. FAT12/16/32 goes to
 * fat32-lib (de.waldheinz, Maven); exFAT goes to {@link ExfatVolume}, a plain stand-in written
 * here. The drive's bytes move only through Fat.readData / Fat.writeData, looked up at run time so
 * that this file compiles whether or not Fat does.
 * Defragmentation moves a FAT12/16/32 file into one free run (FatLibVolume.moveToOneRun), with
 * progress handed to Fat.updateProgress. Left out: defragmentation of exFAT files
 * (fatNativeDefragmentFile reports false there), cluster sizes other than the default for FAT12/16/32.
 */
public final class FatDriver {
    private FatDriver() {}

    /** What the volume classes need from a mounted volume. Paths are absolute, "/"-separated. */
    interface Volume {
        List<Entry> list(String path) throws IOException;
        Entry find(String path) throws IOException;
        void mkdir(String path) throws IOException;
        void createFile(String path, long size) throws IOException;
        int read(String path, long offset, byte[] buf, int length) throws IOException;
        int write(String path, long offset, byte[] buf, int length) throws IOException;
        void setLength(String path, long length) throws IOException;
        void delete(String path) throws IOException;
        void rename(String from, String to) throws IOException;
        String label() throws IOException;
        void setLabel(String label) throws IOException;
        long size();
        long free() throws IOException;
        void setTime(String path, long millis) throws IOException;
        int attributes(String path) throws IOException;
        void setAttributes(String path, int attributes) throws IOException;
        boolean fragmented(String path) throws IOException;
        void flush() throws IOException;
    }

    static final class Entry {
        final String name;
        final boolean dir;
        final long size;
        final long modified;

        Entry(String name, boolean dir, long size, long modified) {
            this.name = name;
            this.dir = dir;
            this.size = size;
            this.modified = modified;
        }
    }

    /** The drive as the volume classes see it: byte offsets through Fat's callbacks. */
    static final class Device {
        final int sectorSize;
        final long size;

        Device(int sectorSize, long sectors) {
            this.sectorSize = sectorSize;
            this.size = sectors * sectorSize;
        }

        /** Reads any byte range; the device itself only sees whole sectors. */
        void read(long offset, byte[] buf, int off, int length) throws IOException {
            long start = offset - offset % sectorSize;
            long end = offset + length;
            end += (sectorSize - end % sectorSize) % sectorSize;
            byte[] tmp = new byte[(int) (end - start)];
            if (call(readData, start, tmp, tmp.length) != tmp.length) throw new IOException("read failed at " + start);
            System.arraycopy(tmp, (int) (offset - start), buf, off, length);
        }

        /** Writes any byte range, reading the partly covered sectors first. */
        void write(long offset, byte[] buf, int off, int length) throws IOException {
            long start = offset - offset % sectorSize;
            long end = offset + length;
            end += (sectorSize - end % sectorSize) % sectorSize;
            byte[] tmp = new byte[(int) (end - start)];
            if (start != offset || end != offset + length) {
                if (call(readData, start, tmp, tmp.length) != tmp.length) throw new IOException("read failed at " + start);
            }
            System.arraycopy(buf, off, tmp, (int) (offset - start), length);
            if (call(writeData, start, tmp, tmp.length) != tmp.length) throw new IOException("write failed at " + start);
        }

        private static int call(Method method, long offset, byte[] buf, int length) throws IOException {
            try {
                return (Integer) method.invoke(null, offset, buf, length);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
    }

    private static Method readData, writeData, updateProgress;
    private static volatile boolean cancelled;
    private static Constructor<?> fileConstructor;
    private static Device device;
    private static Volume volume;
    private static final Map<Long, String> handles = new HashMap<>();
    private static long nextHandle = 1;

    public static boolean init(int blockSize, long sectorCount) {
        try {
            if (readData == null) {
                Class<?> fat = Class.forName("com.torbera.filesystems.fs.fat.Fat");
                readData = fat.getMethod("readData", long.class, byte[].class, int.class);
                writeData = fat.getMethod("writeData", long.class, byte[].class, int.class);
                updateProgress = fat.getMethod("updateProgress", float.class);
                fileConstructor = Class.forName("com.torbera.filesystems.fs.fat.FatFile")
                        .getConstructor(String.class, boolean.class, long.class, long.class);
            }
        } catch (ReflectiveOperationException e) {
            return false;
        }
        volume = null;
        handles.clear();
        if (blockSize <= 0 || sectorCount <= 0) return false;
        device = new Device(blockSize, sectorCount);
        return true;
    }

    public static boolean mount() {
        if (device == null) return false;
        if (volume != null) return true;
        try {
            byte[] boot = new byte[512];
            device.read(0, boot, 0, 512);
            String oem = new String(boot, 3, 8, StandardCharsets.US_ASCII);
            volume = oem.equals("EXFAT   ") ? new ExfatVolume(device) : new FatLibVolume(device);
            return true;
        } catch (IOException | RuntimeException e) {
            volume = null;
            return false;
        }
    }

    /** Writes nothing: each call that changes the volume has flushed it already. */
    public static boolean umount() {
        volume = null;
        handles.clear();
        return true;
    }

    /** fileSystemType: 0 FAT12/16 by size, 1 FAT32, 2 exFAT. */
    public static boolean format(String label, int fileSystemType, int clusterSize) {
        if (device == null) return false;
        volume = null;
        handles.clear();
        try {
            if (fileSystemType == 2) ExfatVolume.format(device, label, clusterSize);
            else FatLibVolume.format(device, label, fileSystemType == 1);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static int listDir(List<Object> out, String path) {
        if (volume == null) return -1;
        try {
            List<Entry> entries = volume.list(path);
            for (Entry e : entries) out.add(fileConstructor.newInstance(e.name, e.dir, e.size, e.modified));
            return entries.size();
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    private static Entry find(String path) {
        if (volume == null) return null;
        try {
            return volume.find(path);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static int getFileStat(long[] stat, String path) {
        Entry e = find(path);
        if (e == null) return -1;
        stat[0] = e.size;
        if (stat.length > 1) stat[1] = e.modified;
        return 0;
    }

    public static int stat(String path) {
        Entry e = find(path);
        return e == null ? -1 : e.dir ? 1 : 0;
    }

    public static boolean isExist(String path, boolean isDir) {
        Entry e = find(path);
        return e != null && e.dir == isDir;
    }

    public static boolean createDir(String path) {
        if (volume == null || find(path) != null) return false;
        try {
            volume.mkdir(path);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static long createFile(String path, long size) {
        if (volume == null || find(path) != null) return 0;
        try {
            volume.createFile(path, size);
            volume.flush();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        return register(path);
    }

    private static long register(String path) {
        long ref = nextHandle++;
        handles.put(ref, path);
        return ref;
    }

    public static long openFile(String path) {
        Entry e = find(path);
        return e == null || e.dir ? 0 : register(path);
    }

    public static boolean closeFile(long ref) {
        return handles.remove(ref) != null;
    }

    public static void clearFileReference(long ref) {
        handles.remove(ref);
    }

    public static boolean delete(String path) {
        Entry e = find(path);
        if (e == null) return false;
        try {
            volume.delete(path);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    public static boolean rename(String from, String to) {
        if (find(from) == null || find(to) != null) return false;
        try {
            volume.rename(from, to);
            volume.flush();
        } catch (IOException | RuntimeException e) {
            return false;
        }
        String prefix = from + "/";
        for (Map.Entry<Long, String> h : handles.entrySet()) {
            if (h.getValue().equals(from)) h.setValue(to);
            else if (h.getValue().startsWith(prefix)) h.setValue(to + h.getValue().substring(from.length()));
        }
        return true;
    }

    public static int writeToFile(byte[] data, String path, long offset, int size, long ref) {
        String open = handles.get(ref);
        if (volume == null || open == null || size < 0) return -1;
        try {
            int written = volume.write(open, offset, data, size);
            volume.flush();
            return written;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static int readFromFile(byte[] data, String path, long offset, int size, long ref) {
        String open = handles.get(ref);
        if (volume == null || open == null || size < 0) return -1;
        try {
            return volume.read(open, offset, data, size);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean setFileLength(long ref, long size) {
        String open = handles.get(ref);
        if (volume == null || open == null) return false;
        try {
            volume.setLength(open, size);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static int getVolumeName(byte[] out) {
        if (volume == null) return -1;
        try {
            byte[] name = volume.label().trim().getBytes(StandardCharsets.UTF_8);
            int n = Math.min(name.length, out.length);
            System.arraycopy(name, 0, out, 0, n);
            return n;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean setVolumeName(String name) {
        if (volume == null) return false;
        try {
            volume.setLabel(name);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static int getAttributes(String path) {
        if (find(path) == null) return -1;
        try {
            return volume.attributes(path);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean setAttributes(String path, int attributes) {
        if (find(path) == null) return false;
        try {
            volume.setAttributes(path, attributes);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static long volumeSize() {
        return volume == null ? -1 : volume.size();
    }

    public static long availableSpace() {
        if (volume == null) return -1;
        try {
            return volume.free();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean setFileTime(String path, long mtimeMillis) {
        if (find(path) == null) return false;
        try {
            volume.setTime(path, mtimeMillis);
            volume.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isFileFragmented(String path) {
        if (find(path) == null) return false;
        try {
            return volume.fragmented(path);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Called from another thread while defragmentFile runs: the move stops before its next cluster. */
    public static void cancelDefrag() {
        cancelled = true;
    }

    /** Moves the file into one run of free clusters; false when there is none, on stop or on error. */
    public static boolean defragmentFile(String path) {
        cancelled = false;
        if (!(volume instanceof FatLibVolume) || find(path) == null) return false;
        try {
            return ((FatLibVolume) volume).moveToOneRun(path, percent -> {
                try {
                    updateProgress.invoke(null, (float) percent);
                } catch (ReflectiveOperationException e) {
                    return false;
                }
                return !cancelled;
            });
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                volume = new FatLibVolume(device);
            } catch (IOException | RuntimeException e) {
                volume = null;
            }
        }
    }

    static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
