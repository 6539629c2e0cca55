/*
 * One Comparator class whose kind byte selects an ordering over unrelated element types. Examples
 * are byte arrays by length, DocumentFiles by name, charsets by name, dot-delimited numeric
 * strings, pairs and map entries. Every case except kind 0 delegates to
 * ComparisonUtils.compareValues. An instance must only be given elements that match its kind, or
 * the casts throw ClassCastException.
 */
package unnamed;

import androidx.documentfile.provider.DocumentFile;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Map;

import kotlin.Pair;

public final class SortComparator implements Comparator {
    public final byte kind;

    public SortComparator(byte kind) {
        this.kind = kind;;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (this.kind) {
            case 0:
                byte[] first = (byte[]) obj1;
                byte[] second = (byte[]) obj2;
                // The subtraction cannot overflow because array lengths are non-negative. Contents
                // are ignored, so a two-element array against a three-element one gives -1.
                return first.length - second.length;
            case 1:
                // Cases 1, 8 and 9 are identical, and the DocumentFile name cases 4, 5 and 17
                // likewise repeat each other.
                return ComparisonUtils.compareValues(((SortKeyed) obj1).sortKey, ((SortKeyed) obj2).sortKey);
            case 2:
                // The operands are swapped relative to case 1, which reverses the order by score.
                // Case 3 repeats this.
                return ComparisonUtils.compareValues(((FatEntry) obj2).score, ((FatEntry) obj1).score);
            case 3:
                return ComparisonUtils.compareValues(((FatEntry) obj2).score, ((FatEntry) obj1).score);
            case 4:
                return ComparisonUtils.compareValues(((DocumentFile) obj1).getName(), ((DocumentFile) obj2).getName());
            case 5:
                return ComparisonUtils.compareValues(((DocumentFile) obj1).getName(), ((DocumentFile) obj2).getName());
            case 6:
                Charset charset = (Charset) obj1;
                String charsetName = charset.name();
                Charset otherCharset = (Charset) obj2;
                String otherCharsetName = otherCharset.name();
                return ComparisonUtils.compareValues(charsetName, otherCharsetName);
            case 7:
                // The operands are swapped, so pairs are ordered in reverse by the Float held in
                // field c.
                return ComparisonUtils.compareValues((Float) ((Pair) obj2).c, (Float) ((Pair) obj1).c);
            case 8:
                return ComparisonUtils.compareValues(((SortKeyed) obj1).sortKey, ((SortKeyed) obj2).sortKey);
            case 9:
                return ComparisonUtils.compareValues(((SortKeyed) obj1).sortKey, ((SortKeyed) obj2).sortKey);
            case 10:
                return ComparisonUtils.compareValues(((DeviceHandle) obj1).getFileSize(), ((DeviceHandle) obj2).getFileSize());
            case 11:
                // Each string is reduced by StringHelpers.substringByDelimiter with "." and
                // itself, then parsed, so 2 sorts before 10 rather than after. A non-numeric
                // result throws NumberFormatException. Cases 15 and 16 repeat this.
                return ComparisonUtils.compareValues(Integer.parseInt(StringHelpers.substringByDelimiter((String) obj1, ".", (String) obj1)), Integer.parseInt(StringHelpers.substringByDelimiter((String) obj2, ".", (String) obj2)));
            case 12:
                return ComparisonUtils.compareValues(((DescriptorItem) obj1).order, ((DescriptorItem) obj2).order);
            case 13:
                // Compares the String in field b of each Pair, and case 18 does the same with an
                // Integer in that field.
                return ComparisonUtils.compareValues((String) ((Pair) obj1).b, (String) ((Pair) obj2).b);
            case 14:
                return ComparisonUtils.compareValues(((RankedItem) obj1).rank, ((RankedItem) obj2).rank);
            case 15:
                return ComparisonUtils.compareValues(Integer.parseInt(StringHelpers.substringByDelimiter((String) obj1, ".", (String) obj1)), Integer.parseInt(StringHelpers.substringByDelimiter((String) obj2, ".", (String) obj2)));
            case 16:
                return ComparisonUtils.compareValues(Integer.parseInt(StringHelpers.substringByDelimiter((String) obj1, ".", (String) obj1)), Integer.parseInt(StringHelpers.substringByDelimiter((String) obj2, ".", (String) obj2)));
            case 17:
                return ComparisonUtils.compareValues(((DocumentFile) obj1).getName(), ((DocumentFile) obj2).getName());
            case 18:
                return ComparisonUtils.compareValues((Integer) ((Pair) obj1).b, (Integer) ((Pair) obj2).b);
            case 19:
                // Compares device names reached through each holder's device field.
                return ComparisonUtils.compareValues(((DeviceHolder2) obj1).device.getDeviceName(), ((DeviceHolder2) obj2).device.getDeviceName());
            default:
                // Every kind not listed, including values above 19 and negative bytes, compares
                // map entries by their Integer keys.
                return ComparisonUtils.compareValues((Integer) ((Map.Entry) obj1).getKey(), (Integer) ((Map.Entry) obj2).getKey());
        }
    }
}
