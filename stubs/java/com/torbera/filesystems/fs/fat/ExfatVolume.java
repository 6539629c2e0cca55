package com.torbera.filesystems.fs.fat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Part of the FAT driver stand-in (see FatDriver): a plain exFAT volume, written here because no
 * served package reads and writes exFAT through a block callback. It formats (one FAT, FAT chains
 * for every allocation, an upcase table that folds ASCII letters only) and reads, writes, creates,
 * renames and deletes files and directories, and sets the label. Left out: TexFAT, the second FAT,
 * volume GUID and vendor entries (kept as they are found, never written), access-time updates,
 * upcasing of letters beyond ASCII in names it writes.
 */
final class ExfatVolume implements FatDriver.Volume {
    private static final int EOF = 0xFFFFFFFF;
    private final FatDriver.Device dev;
    private final int bps, clusterSize, clusterCount, rootCluster;
    private final long volumeBytes, fatOffset, heapOffset;
    private final int[] fat;
    private final boolean[] fatDirty;
    private final byte[] bitmap;
    private final boolean[] bitmapDirty;
    private final long bitmapStart;
    private final char[] upcase = new char[65536];

    /** A directory: where its data lies and, except for the root, its own entry set. */
    private static final class Dir {
        long first;
        boolean noFatChain;
        long length;
        Set self;
    }

    /** A file or directory entry set, as read from its directory. */
    private static final class Set {
        Dir parent;
        int pos;
        byte[] raw;
        String name;

        int attr() { return u16(raw, 4); }
        long first() { return u32(raw, 32 + 20); }
        long length() { return u64(raw, 32 + 24); }
        long valid() { return u64(raw, 32 + 8); }
        boolean noFatChain() { return (raw[32 + 1] & 2) != 0; }
        boolean isDir() { return (attr() & 0x10) != 0; }
    }

    ExfatVolume(FatDriver.Device dev) throws IOException {
        this.dev = dev;
        byte[] boot = new byte[512];
        dev.read(0, boot, 0, 512);
        bps = 1 << boot[108];
        clusterSize = bps << boot[109];
        volumeBytes = u64(boot, 72) * bps;
        fatOffset = u32(boot, 80) * bps;
        heapOffset = u32(boot, 88) * bps;
        clusterCount = (int) u32(boot, 92);
        rootCluster = (int) u32(boot, 96);
        byte[] fatBytes = new byte[(clusterCount + 2) * 4];
        dev.read(fatOffset, fatBytes, 0, fatBytes.length);
        fat = new int[clusterCount + 2];
        for (int i = 0; i < fat.length; i++) fat[i] = (int) u32(fatBytes, i * 4);
        fatDirty = new boolean[(fatBytes.length + bps - 1) / bps];
        Dir root = root();
        byte[] data = readDir(root);
        long bitmapFirst = 0, bitmapLength = 0, upcaseFirst = 0, upcaseLength = 0;
        for (int i = 0; i + 32 <= data.length && data[i] != 0; i += 32) {
            int type = data[i] & 0xFF;
            if (type == 0x81 && (data[i + 1] & 1) == 0) { bitmapFirst = u32(data, i + 20); bitmapLength = u64(data, i + 24); }
            if (type == 0x82) { upcaseFirst = u32(data, i + 20); upcaseLength = u64(data, i + 24); }
        }
        if (bitmapFirst < 2) throw new IOException("no allocation bitmap");
        bitmapStart = clusterOffset(bitmapFirst);
        bitmap = new byte[(int) bitmapLength];
        dev.read(bitmapStart, bitmap, 0, bitmap.length);
        bitmapDirty = new boolean[(bitmap.length + bps - 1) / bps];
        for (int c = 0; c < upcase.length; c++) upcase[c] = (char) c;
        if (upcaseFirst >= 2) {
            byte[] table = new byte[(int) upcaseLength];
            dev.read(clusterOffset(upcaseFirst), table, 0, table.length);
            int index = 0;
            for (int i = 0; i + 1 < table.length && index < 65536; i += 2) {
                int v = u16(table, i);
                if (v == 0xFFFF && i + 3 < table.length) {
                    index += u16(table, i + 2);
                    i += 2;
                } else {
                    upcase[index++] = (char) v;
                }
            }
        }
    }

    // ---- format ----

    static void format(FatDriver.Device dev, String label, int requestedCluster) throws IOException {
        int bps = dev.sectorSize;
        long sectors = dev.size / bps;
        int cluster = requestedCluster;
        if (cluster < bps || Integer.bitCount(cluster) != 1 || cluster > 32 << 20) {
            cluster = dev.size <= 256L << 20 ? 4096 : dev.size <= 32L << 30 ? 32768 : 131072;
        }
        int spc = cluster / bps;
        long fatOffset = Math.max(24, (1 << 20) / bps);
        long estimate = (sectors - fatOffset) / spc;
        long fatLength = ((estimate + 2) * 4 + bps - 1) / bps;
        long heapOffset = (fatOffset + fatLength + spc - 1) / spc * spc;
        int clusters = (int) ((sectors - heapOffset) / spc);
        if (clusters < 16) throw new IOException("volume too small for exFAT");

        int bitmapBytes = (clusters + 7) / 8;
        int bitmapClusters = (bitmapBytes + cluster - 1) / cluster;
        byte[] upcaseTable = defaultUpcase();
        int upcaseCluster = 2 + bitmapClusters, rootCluster = upcaseCluster + 1;
        int used = bitmapClusters + 2;

        // FAT: media entry, end marker, then one chain each for bitmap, upcase table and root.
        byte[] fat = new byte[(int) (fatLength * bps)];
        put32(fat, 0, 0xFFFFFFF8);
        put32(fat, 4, EOF);
        for (int c = 2; c < 2 + used; c++) {
            boolean last = c == 1 + bitmapClusters || c == upcaseCluster || c == rootCluster;
            put32(fat, c * 4, last ? EOF : c + 1);
        }
        dev.write(fatOffset * bps, fat, 0, fat.length);

        byte[] bitmap = new byte[bitmapClusters * cluster];
        for (int c = 0; c < used; c++) bitmap[c / 8] |= 1 << (c % 8);
        dev.write(heapOffset * bps, bitmap, 0, bitmap.length);
        byte[] up = new byte[cluster];
        System.arraycopy(upcaseTable, 0, up, 0, upcaseTable.length);
        dev.write((heapOffset + (long) (upcaseCluster - 2) * spc) * bps, up, 0, up.length);

        byte[] root = new byte[cluster];
        labelEntry(root, 0, label);
        root[32] = (byte) 0x81;
        put32(root, 32 + 20, 2);
        put64(root, 32 + 24, bitmapBytes);
        root[64] = (byte) 0x82;
        put32(root, 64 + 4, checksum32(upcaseTable, upcaseTable.length, false));
        put32(root, 64 + 20, upcaseCluster);
        put64(root, 64 + 24, upcaseTable.length);
        dev.write((heapOffset + (long) (rootCluster - 2) * spc) * bps, root, 0, root.length);

        byte[] region = new byte[12 * bps];
        region[0] = (byte) 0xEB;
        region[1] = 0x76;
        region[2] = (byte) 0x90;
        System.arraycopy("EXFAT   ".getBytes(StandardCharsets.US_ASCII), 0, region, 3, 8);
        put64(region, 72, sectors);
        put32(region, 80, (int) fatOffset);
        put32(region, 84, (int) fatLength);
        put32(region, 88, (int) heapOffset);
        put32(region, 92, clusters);
        put32(region, 96, rootCluster);
        put32(region, 100, new Random().nextInt());
        region[104] = 0;
        region[105] = 1;
        region[108] = (byte) Integer.numberOfTrailingZeros(bps);
        region[109] = (byte) Integer.numberOfTrailingZeros(spc);
        region[110] = 1;
        region[111] = (byte) 0x80;
        region[112] = (byte) (used * 100L / clusters);
        for (int i = 120; i < 510; i++) region[i] = (byte) 0xF4;
        region[510] = 0x55;
        region[511] = (byte) 0xAA;
        for (int s = 1; s <= 8; s++) {
            region[s * bps + bps - 2] = 0x55;
            region[s * bps + bps - 1] = (byte) 0xAA;
        }
        int sum = checksum32(region, 11 * bps, true);
        for (int i = 11 * bps; i < 12 * bps; i += 4) put32(region, i, sum);
        dev.write(0, region, 0, region.length);
        dev.write(12L * bps, region, 0, region.length);
    }

    /** Identity map except a-z to A-Z, in the table's compressed form (0xFFFF, run length). */
    private static byte[] defaultUpcase() {
        int[] table = new int[30];
        table[0] = 0xFFFF;
        table[1] = 'a';
        for (int i = 0; i < 26; i++) table[2 + i] = 'A' + i;
        table[28] = 0xFFFF;
        table[29] = 65536 - 'z' - 1;
        byte[] out = new byte[table.length * 2];
        for (int i = 0; i < table.length; i++) {
            out[2 * i] = (byte) table[i];
            out[2 * i + 1] = (byte) (table[i] >> 8);
        }
        return out;
    }

    private static void labelEntry(byte[] b, int off, String label) {
        String name = label == null ? "" : label.trim();
        if (name.length() > 11) name = name.substring(0, 11);
        java.util.Arrays.fill(b, off, off + 32, (byte) 0);
        b[off] = (byte) (name.isEmpty() ? 0x03 : 0x83);
        b[off + 1] = (byte) name.length();
        for (int i = 0; i < name.length(); i++) put16(b, off + 2 + 2 * i, name.charAt(i));
    }

    // ---- clusters, FAT and bitmap ----

    private long clusterOffset(long cluster) {
        return heapOffset + (cluster - 2) * clusterSize;
    }

    private Dir root() {
        Dir d = new Dir();
        d.first = rootCluster;
        d.length = (long) chain(rootCluster, false, 0).size() * clusterSize;
        return d;
    }

    private List<Long> chain(long first, boolean noFatChain, long length) {
        List<Long> out = new ArrayList<>();
        if (first < 2) return out;
        if (noFatChain) {
            long n = (length + clusterSize - 1) / clusterSize;
            for (long i = 0; i < n; i++) out.add(first + i);
            return out;
        }
        for (long c = first; c >= 2 && c < fat.length && out.size() <= clusterCount; c = fat[(int) c] & 0xFFFFFFFFL) {
            out.add(c);
        }
        return out;
    }

    private void setFat(long cluster, int value) {
        fat[(int) cluster] = value;
        fatDirty[(int) (cluster * 4 / bps)] = true;
    }

    private void setBit(long cluster, boolean used) {
        int index = (int) (cluster - 2);
        if (used) bitmap[index / 8] |= 1 << (index % 8);
        else bitmap[index / 8] &= ~(1 << (index % 8));
        bitmapDirty[index / 8 / bps] = true;
    }

    private boolean bit(long cluster) {
        int index = (int) (cluster - 2);
        return (bitmap[index / 8] & (1 << (index % 8))) != 0;
    }

    private long allocate(boolean zero) throws IOException {
        for (long c = 2; c < clusterCount + 2; c++) {
            if (!bit(c)) {
                setBit(c, true);
                setFat(c, EOF);
                if (zero) dev.write(clusterOffset(c), new byte[clusterSize], 0, clusterSize);
                return c;
            }
        }
        throw new IOException("volume full");
    }

    /** Grows or shrinks a chain to [clusters] clusters and returns its first cluster (0 when empty). */
    private long resize(long first, boolean noFatChain, long length, long clusters, boolean zero) throws IOException {
        List<Long> chain = chain(first, noFatChain, length);
        if (noFatChain) {
            for (int i = 0; i < chain.size(); i++) setFat(chain.get(i), i + 1 < chain.size() ? (int) (long) chain.get(i + 1) : EOF);
        }
        while (chain.size() > clusters) {
            long c = chain.remove(chain.size() - 1);
            setFat(c, 0);
            setBit(c, false);
            if (!chain.isEmpty()) setFat(chain.get(chain.size() - 1), EOF);
        }
        while (chain.size() < clusters) {
            long c = allocate(zero);
            if (!chain.isEmpty()) setFat(chain.get(chain.size() - 1), (int) c);
            chain.add(c);
        }
        return chain.isEmpty() ? 0 : chain.get(0);
    }

    @Override
    public void flush() throws IOException {
        for (int s = 0; s < fatDirty.length; s++) {
            if (!fatDirty[s]) continue;
            byte[] sector = new byte[bps];
            for (int i = 0; i < bps / 4 && s * bps / 4 + i < fat.length; i++) put32(sector, i * 4, fat[s * bps / 4 + i]);
            dev.write(fatOffset + (long) s * bps, sector, 0, bps);
            fatDirty[s] = false;
        }
        for (int s = 0; s < bitmapDirty.length; s++) {
            if (!bitmapDirty[s]) continue;
            int n = Math.min(bps, bitmap.length - s * bps);
            dev.write(bitmapStart + (long) s * bps, bitmap, s * bps, n);
            bitmapDirty[s] = false;
        }
    }

    // ---- directories ----

    private byte[] readDir(Dir d) throws IOException {
        List<Long> chain = chain(d.first, d.noFatChain, d.length);
        byte[] data = new byte[chain.size() * clusterSize];
        for (int i = 0; i < chain.size(); i++) dev.read(clusterOffset(chain.get(i)), data, i * clusterSize, clusterSize);
        return data;
    }

    private void writeDir(Dir d, int pos, byte[] raw) throws IOException {
        List<Long> chain = chain(d.first, d.noFatChain, d.length);
        for (int k = 0; k < raw.length; k += 32) {
            int off = pos + k;
            dev.write(clusterOffset(chain.get(off / clusterSize)) + off % clusterSize, raw, k, 32);
        }
    }

    private List<Set> sets(Dir d) throws IOException {
        byte[] data = readDir(d);
        List<Set> out = new ArrayList<>();
        for (int i = 0; i + 32 <= data.length && data[i] != 0; i += 32) {
            if ((data[i] & 0xFF) != 0x85) continue;
            int count = (data[i + 1] & 0xFF) + 1;
            if (count < 3 || i + count * 32 > data.length) continue;
            Set s = new Set();
            s.parent = d;
            s.pos = i;
            s.raw = java.util.Arrays.copyOfRange(data, i, i + count * 32);
            int nameLength = s.raw[32 + 3] & 0xFF;
            StringBuilder name = new StringBuilder();
            for (int e = 2; e < count && name.length() < nameLength; e++) {
                for (int c = 0; c < 15 && name.length() < nameLength; c++) name.append((char) u16(s.raw, e * 32 + 2 + 2 * c));
            }
            s.name = name.toString();
            out.add(s);
            i += (count - 1) * 32;
        }
        return out;
    }

    private boolean sameName(String a, String b) {
        if (a.length() != b.length()) return false;
        for (int i = 0; i < a.length(); i++) if (upcase[a.charAt(i)] != upcase[b.charAt(i)]) return false;
        return true;
    }

    private Dir dirOf(Set s) {
        Dir d = new Dir();
        d.first = s.first();
        d.noFatChain = s.noFatChain();
        d.length = s.length();
        d.self = s;
        return d;
    }

    private Set lookup(String path) throws IOException {
        Dir dir = root();
        Set found = null;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (found != null) {
                if (!found.isDir()) return null;
                dir = dirOf(found);
            }
            found = null;
            for (Set s : sets(dir)) if (sameName(s.name, part)) { found = s; break; }
            if (found == null) return null;
        }
        return found;
    }

    private Dir dir(String path) throws IOException {
        if (path.equals("/")) return root();
        Set s = lookup(path);
        if (s == null || !s.isDir()) throw new IOException("no directory " + path);
        return dirOf(s);
    }

    private Set set(String path) throws IOException {
        Set s = lookup(path);
        if (s == null) throw new IOException("no entry " + path);
        return s;
    }

    /** Stores a changed entry set back into its directory, with a fresh checksum. */
    private void store(Set s) throws IOException {
        put16(s.raw, 2, setChecksum(s.raw));
        writeDir(s.parent, s.pos, s.raw);
    }

    /** Finds room for [count] entries in [d], growing it by a cluster when it is full. */
    private int freeSlot(Dir d, int count) throws IOException {
        while (true) {
            byte[] data = readDir(d);
            int run = 0;
            for (int i = 0; i + 32 <= data.length; i += 32) {
                run = (data[i] & 0x80) == 0 ? run + 1 : 0;
                if (run == count) return i - (count - 1) * 32;
            }
            long clusters = d.length / clusterSize + 1;
            d.first = resize(d.first, d.noFatChain, d.length, clusters, true);
            d.noFatChain = false;
            d.length = clusters * clusterSize;
            if (d.self != null) {
                Set self = d.self;
                self.raw[32 + 1] = (byte) (self.raw[32 + 1] & ~2);
                put32(self.raw, 32 + 20, (int) d.first);
                put64(self.raw, 32 + 24, d.length);
                put64(self.raw, 32 + 8, d.length);
                store(self);
            }
        }
    }

    private Set create(Dir d, String name, int attr, long first, long length, long valid, boolean noFatChain, int[] times) throws IOException {
        if (name.isEmpty() || name.length() > 255) throw new IOException("bad name");
        int nameEntries = (name.length() + 14) / 15;
        byte[] raw = new byte[(2 + nameEntries) * 32];
        raw[0] = (byte) 0x85;
        raw[1] = (byte) (1 + nameEntries);
        put16(raw, 4, attr);
        int now = dosTime(System.currentTimeMillis());
        put32(raw, 8, times != null ? times[0] : now);
        put32(raw, 12, times != null ? times[1] : now);
        put32(raw, 16, times != null ? times[2] : now);
        raw[22] = raw[23] = raw[24] = (byte) 0x80;
        raw[32] = (byte) 0xC0;
        raw[33] = (byte) (1 | (noFatChain ? 2 : 0));
        raw[35] = (byte) name.length();
        int hash = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = upcase[name.charAt(i)];
            hash = ((hash & 1) != 0 ? 0x8000 : 0) + (hash >>> 1) + (c & 0xFF) & 0xFFFF;
            hash = ((hash & 1) != 0 ? 0x8000 : 0) + (hash >>> 1) + (c >> 8) & 0xFFFF;
        }
        put16(raw, 36, hash);
        put64(raw, 40, valid);
        put32(raw, 52, (int) first);
        put64(raw, 56, length);
        for (int e = 0; e < nameEntries; e++) {
            raw[64 + e * 32] = (byte) 0xC1;
            for (int c = 0; c < 15 && e * 15 + c < name.length(); c++) put16(raw, 64 + e * 32 + 2 + 2 * c, name.charAt(e * 15 + c));
        }
        Set s = new Set();
        s.parent = d;
        s.pos = freeSlot(d, raw.length / 32);
        s.raw = raw;
        s.name = name;
        store(s);
        return s;
    }

    private void unlink(Set s) throws IOException {
        for (int k = 0; k < s.raw.length; k += 32) s.raw[k] &= 0x7F;
        writeDir(s.parent, s.pos, s.raw);
    }

    // ---- Volume ----

    @Override public List<FatDriver.Entry> list(String path) throws IOException {
        List<FatDriver.Entry> out = new ArrayList<>();
        for (Set s : sets(dir(path))) out.add(entry(s));
        return out;
    }

    private FatDriver.Entry entry(Set s) {
        return new FatDriver.Entry(s.name, s.isDir(), s.isDir() ? 0 : s.length(), fromDos((int) u32(s.raw, 12), s.raw[21] & 0xFF));
    }

    @Override public FatDriver.Entry find(String path) throws IOException {
        if (path.equals("/")) return new FatDriver.Entry("", true, 0, 0);
        Set s = lookup(path);
        return s == null ? null : entry(s);
    }

    @Override public void mkdir(String path) throws IOException {
        Dir parent = dir(FatDriver.parent(path));
        long c = allocate(true);
        create(parent, FatDriver.name(path), 0x10, c, clusterSize, clusterSize, false, null);
    }

    @Override public void createFile(String path, long size) throws IOException {
        create(dir(FatDriver.parent(path)), FatDriver.name(path), 0x20, 0, 0, 0, false, null);
        if (size > 0) setLength(path, size);
    }

    @Override public int read(String path, long offset, byte[] buf, int length) throws IOException {
        Set s = set(path);
        long n = Math.min(length, s.length() - offset);
        if (n <= 0) return 0;
        List<Long> chain = chain(s.first(), s.noFatChain(), s.length());
        long valid = s.valid();
        for (int done = 0; done < n; ) {
            long pos = offset + done;
            int part = (int) Math.min(n - done, clusterSize - pos % clusterSize);
            if (pos >= valid) {
                java.util.Arrays.fill(buf, done, done + part, (byte) 0);
            } else {
                part = (int) Math.min(part, valid - pos);
                dev.read(clusterOffset(chain.get((int) (pos / clusterSize))) + pos % clusterSize, buf, done, part);
            }
            done += part;
        }
        return (int) n;
    }

    @Override public int write(String path, long offset, byte[] buf, int length) throws IOException {
        Set s = set(path);
        long end = offset + length;
        if (end > s.length()) setLength(s, end);
        long valid = s.valid();
        if (offset > valid) {
            byte[] zeros = new byte[(int) (offset - valid)];
            writeRange(s, valid, zeros, 0, zeros.length);
        }
        writeRange(s, offset, buf, 0, length);
        if (end > valid) put64(s.raw, 32 + 8, end);
        put32(s.raw, 12, dosTime(System.currentTimeMillis()));
        s.raw[21] = 0;
        store(s);
        return length;
    }

    private void writeRange(Set s, long offset, byte[] buf, int off, int length) throws IOException {
        List<Long> chain = chain(s.first(), s.noFatChain(), s.length());
        for (int done = 0; done < length; ) {
            long pos = offset + done;
            int part = (int) Math.min(length - done, clusterSize - pos % clusterSize);
            dev.write(clusterOffset(chain.get((int) (pos / clusterSize))) + pos % clusterSize, buf, off + done, part);
            done += part;
        }
    }

    @Override public void setLength(String path, long length) throws IOException {
        Set s = set(path);
        setLength(s, length);
        store(s);
    }

    private void setLength(Set s, long length) throws IOException {
        long clusters = (length + clusterSize - 1) / clusterSize;
        long first = resize(s.first(), s.noFatChain(), s.length(), clusters, false);
        s.raw[32 + 1] = (byte) (s.raw[32 + 1] & ~2);
        put32(s.raw, 32 + 20, (int) first);
        put64(s.raw, 32 + 24, length);
        if (s.valid() > length) put64(s.raw, 32 + 8, length);
    }

    @Override public void delete(String path) throws IOException {
        Set s = set(path);
        if (s.isDir()) for (Set child : sets(dirOf(s))) delete(path + "/" + child.name);
        s = set(path);
        resize(s.first(), s.noFatChain(), s.length(), 0, false);
        unlink(s);
    }

    @Override public void rename(String from, String to) throws IOException {
        Set s = set(from);
        Dir target = dir(FatDriver.parent(to));
        int[] times = { (int) u32(s.raw, 8), (int) u32(s.raw, 12), (int) u32(s.raw, 16) };
        create(target, FatDriver.name(to), s.attr(), s.first(), s.length(), s.valid(), s.noFatChain(), times);
        unlink(set(from));
    }

    @Override public String label() throws IOException {
        byte[] data = readDir(root());
        for (int i = 0; i + 32 <= data.length && data[i] != 0; i += 32) {
            if ((data[i] & 0xFF) == 0x83) {
                StringBuilder sb = new StringBuilder();
                for (int c = 0; c < Math.min(11, data[i + 1] & 0xFF); c++) sb.append((char) u16(data, i + 2 + 2 * c));
                return sb.toString();
            }
        }
        return "";
    }

    @Override public void setLabel(String label) throws IOException {
        Dir root = root();
        byte[] data = readDir(root);
        int pos = -1;
        for (int i = 0; i + 32 <= data.length && data[i] != 0; i += 32) {
            int type = data[i] & 0xFF;
            if (type == 0x83 || type == 0x03) { pos = i; break; }
        }
        if (pos < 0) pos = freeSlot(root, 1);
        byte[] entry = new byte[32];
        labelEntry(entry, 0, label);
        writeDir(root, pos, entry);
    }

    @Override public long size() { return volumeBytes; }

    @Override public long free() {
        long free = 0;
        for (long c = 2; c < clusterCount + 2; c++) if (!bit(c)) free++;
        return free * clusterSize;
    }

    @Override public void setTime(String path, long millis) throws IOException {
        Set s = set(path);
        put32(s.raw, 12, dosTime(millis));
        s.raw[21] = (byte) (millis / 10 % 200);
        store(s);
    }

    @Override public int attributes(String path) throws IOException {
        return path.equals("/") ? 0x10 : set(path).attr();
    }

    @Override public void setAttributes(String path, int attributes) throws IOException {
        Set s = set(path);
        put16(s.raw, 4, (attributes & ~0x10) | (s.attr() & 0x10));
        store(s);
    }

    @Override public boolean fragmented(String path) throws IOException {
        Set s = set(path);
        List<Long> chain = chain(s.first(), s.noFatChain(), s.length());
        for (int i = 1; i < chain.size(); i++) if (chain.get(i) != chain.get(i - 1) + 1) return true;
        return false;
    }

    // ---- encoding ----

    private static int setChecksum(byte[] raw) {
        int sum = 0;
        for (int i = 0; i < raw.length; i++) {
            if (i == 2 || i == 3) continue;
            sum = ((sum & 1) != 0 ? 0x8000 : 0) + (sum >>> 1) + (raw[i] & 0xFF) & 0xFFFF;
        }
        return sum;
    }

    /** The boot region's and the upcase table's rotating 32-bit sum. */
    private static int checksum32(byte[] b, int length, boolean bootRegion) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            if (bootRegion && (i == 106 || i == 107 || i == 112)) continue;
            sum = ((sum & 1) != 0 ? 0x80000000 : 0) + (sum >>> 1) + (b[i] & 0xFF);
        }
        return sum;
    }

    private static int dosTime(long millis) {
        LocalDateTime t = LocalDateTime.ofEpochSecond(millis / 1000, 0, ZoneOffset.UTC);
        return (t.getYear() - 1980) << 25 | t.getMonthValue() << 21 | t.getDayOfMonth() << 16
                | t.getHour() << 11 | t.getMinute() << 5 | t.getSecond() / 2;
    }

    private static long fromDos(int v, int tenMs) {
        if (v == 0) return 0;
        try {
            LocalDateTime t = LocalDateTime.of(1980 + (v >>> 25), (v >> 21) & 15, (v >> 16) & 31, (v >> 11) & 31, (v >> 5) & 63, (v & 31) * 2);
            return t.toEpochSecond(ZoneOffset.UTC) * 1000 + tenMs * 10L;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int u16(byte[] b, int off) { return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8; }

    private static long u32(byte[] b, int off) { return (u16(b, off) | (long) u16(b, off + 2) << 16) & 0xFFFFFFFFL; }

    private static long u64(byte[] b, int off) { return u32(b, off) | u32(b, off + 4) << 32; }

    private static void put16(byte[] b, int off, int v) { b[off] = (byte) v; b[off + 1] = (byte) (v >> 8); }

    private static void put32(byte[] b, int off, int v) { put16(b, off, v); put16(b, off + 2, v >>> 16); }

    private static void put64(byte[] b, int off, long v) { put32(b, off, (int) v); put32(b, off + 4, (int) (v >>> 32)); }
}
