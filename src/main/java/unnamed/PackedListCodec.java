/*
 * Computes encoded sizes for repeated protobuf fields held in lists, and moves rejected enum
 * values into an unknown-field object. The compute methods return 0 for an empty list. They take a
 * fast path for IntArrayList or LongArrayList2 and fall back to boxed Integer or Long elements,
 * summing per-element sizes from CodedSizes. The static initializer loads the generated message
 * class, builds two schemas through newSchema and creates an EmptyMessage. filterUnknownEnumList
 * hands each value the verifier rejects to addUnknownVarint and returns the resulting
 * unknown-field object to its caller.
 */
package unnamed;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.MessageLite;
import com.explorestack.protobuf.e5;
import com.explorestack.protobuf.i5;

import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class PackedListCodec {
    public static final Class GENERATED_MESSAGE_CLASS;
    public static final e5 LITE_SCHEMA;
    public static final e5 FULL_SCHEMA;
    public static final EmptyMessage UNKNOWN_FIELD_FACTORY;

    static {
        // Stays null when the class cannot be loaded
        Class<com.explorestack.protobuf.w3> messageClass = null;
        try {
            messageClass = com.explorestack.protobuf.w3.class;
        } catch (Throwable e) {
        }
        GENERATED_MESSAGE_CLASS = messageClass;
        // Both schemas are built after GENERATED_MESSAGE_CLASS is assigned. Either one can be
        // null, because newSchema returns null on any failure.
        LITE_SCHEMA = newSchema(false);
        FULL_SCHEMA = newSchema(true);
        UNKNOWN_FIELD_FACTORY = new EmptyMessage();
    }

    public static void writeBytesList(int i2, List list) {
        if (list.size() != 0) {
            CodedSizes.computeTagSize(i2);
            for (int i3 = 0; i3 < list.size(); i3++) {
                CodedSizes.computeBytesSizeNoTag((ByteString) list.get(i3));
            }
        }
    }

    public static void writePackedInt32(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computePackedInt32(list);
        CodedSizes.computeTagSize(i2);
    }

    public static int computePackedInt32(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        // IntArrayList elements are read with getInt and sized by computeInt32SizeNoTag. Any other
        // list takes the boxed loop below.
        if (list instanceof IntArrayList) {
            IntArrayList intArrayList = (IntArrayList) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                i2 += CodedSizes.computeInt32SizeNoTag(intArrayList.getInt(i3));
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            // Each element is cast to Integer, so a list holding any other type throws
            // ClassCastException. The running total is threaded through MiscUtils.sumWith.
            i4 = MiscUtils.sumWith(i4, (Integer) list.get(i5));
        }
        return i4;
    }

    public static void writeFixed32List(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        CodedSizes.computeFixed32Size(i2);
    }

    /**
     * Every fixed32 element takes 4 bytes whatever its value, so no element is read: 3 elements
     * give 12.
     */
    public static int computeFixed32Size(List list) {
        return list.size() * 4;
    }

    public static void writeFixed64List(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        CodedSizes.computeFixed64Size(i2);
    }

    /**
     * Fixed64 elements take 8 bytes each, so 5 elements give 40.
     */
    public static int computeFixed64Size(List list) {
        return list.size() * 8;
    }

    public static void writePackedEnum(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computeEnumSize(list);
        CodedSizes.computeTagSize(i2);
    }

    /**
     * Same shape as computePackedInt32. On the IntArrayList path enum numbers are sized as int32;
     * otherwise they are folded through MiscUtils.sumWith.
     */
    public static int computeEnumSize(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntArrayList) {
            IntArrayList intArrayList = (IntArrayList) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                i2 += CodedSizes.computeInt32SizeNoTag(intArrayList.getInt(i3));
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            i4 = MiscUtils.sumWith(i4, (Integer) list.get(i5));
        }
        return i4;
    }

    public static void writePackedInt64(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computePackedInt64(list);
        list.size();
        CodedSizes.computeTagSize(i2);
    }

    public static int computePackedInt64(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongArrayList2) {
            LongArrayList2 longArrayList2 = (LongArrayList2) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                // The index is checked with ensureIndexInRange before the backing array field is
                // read directly.
                longArrayList2.ensureIndexInRange(i3);
                i2 += CodedSizes.computeUInt64SizeNoTag(longArrayList2.array[i3]);
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            // Values are passed unchanged, without the ZigZag step that computeSInt64Size applies.
            i4 += CodedSizes.computeUInt64SizeNoTag(((Long) list.get(i5)).longValue());
        }
        return i4;
    }

    public static void writeMessage(int i2, Object obj, MessageSchema messageSchema) {
        MessageLite messageLite = (MessageLite) obj;
        CodedSizes.computeTagSize(i2);
        CodedSizes.computeUInt32SizeNoTag(((com.explorestack.protobuf.b) messageLite).getSerializedSize(messageSchema));
    }

    public static void writeMessageList(int i2, List list, MessageSchema messageSchema) {
        int size = list.size();
        if (size != 0) {
            CodedSizes.computeTagSize(i2);
            for (int i3 = 0; i3 < size; i3++) {
                MessageLite messageLite = (MessageLite) list.get(i3);
                CodedSizes.computeUInt32SizeNoTag(((com.explorestack.protobuf.b) messageLite).getSerializedSize(messageSchema));
            }
        }
    }

    /**
     * Creates a ReflectiveSchema through its public constructor that takes a boolean. Any failure,
     * such as a missing constructor or an exception inside it, returns null instead of
     * propagating. LITE_SCHEMA passes false and FULL_SCHEMA passes true.
     */
    public static e5 newSchema(boolean z) {
        Class<ReflectiveSchema> schemaClass = null;
        try {
            schemaClass = ReflectiveSchema.class;
        } catch (Throwable e) {
        }
        if (schemaClass != null) {
            try {
                return (e5) schemaClass.getConstructor(boolean.class).newInstance(z);
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static void writePackedSInt32(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computeSInt32Size(list);
        CodedSizes.computeTagSize(i2);
    }

    public static int computeSInt32Size(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        // ZigZag-encodes each value before sizing it
        if (list instanceof IntArrayList) {
            IntArrayList intArrayList = (IntArrayList) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                int i4 = intArrayList.getInt(i3);
                // Worked ZigZag: -2 gives (-1) ^ (-4) = 3, -1 gives 1, and 1 gives 2, so small
                // magnitudes of either sign stay small before sizing.
                i2 += CodedSizes.computeUInt32SizeNoTag((i4 >> 31) ^ (i4 << 1));
            }
            return i2;
        }
        int i5 = 0;
        for (int i6 = 0; i6 < size; i6++) {
            int intValue = ((Integer) list.get(i6)).intValue();
            i5 += CodedSizes.computeUInt32SizeNoTag((intValue >> 31) ^ (intValue << 1));
        }
        return i5;
    }

    public static void writePackedSInt64(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computeSInt64Size(list);
        CodedSizes.computeTagSize(i2);
    }

    public static int computeSInt64Size(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongArrayList2) {
            LongArrayList2 longArrayList2 = (LongArrayList2) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                longArrayList2.ensureIndexInRange(i3);
                long j = longArrayList2.array[i3];
                // 64-bit ZigZag: -1 gives (-1) ^ (-2) = 1, while Long.MIN_VALUE gives (-1) ^ 0 =
                // -1. That value has every bit set, the largest unsigned value.
                i2 += CodedSizes.computeUInt64SizeNoTag((j >> 63) ^ (j << 1));
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            long longValue = ((Long) list.get(i5)).longValue();
            i4 += CodedSizes.computeUInt64SizeNoTag((longValue >> 63) ^ (longValue << 1));
        }
        return i4;
    }

    public static void writeStringList(int i2, List list) {
        int size = list.size();
        if (size != 0) {
            CodedSizes.computeTagSize(i2);
            int i3 = 0;
            if (list instanceof RawStringList) {
                RawStringList rawStringList = (RawStringList) list;
                while (i3 < size) {
                    // getRaw yields either a ByteString, sized from its size(), or a String, sized
                    // by computeStringSizeNoTag. Any other type fails the String cast.
                    Object raw = rawStringList.getRaw(i3);
                    if (raw instanceof ByteString) {
                        CodedSizes.computeUInt32SizeNoTag(((ByteString) raw).size());
                    } else {
                        CodedSizes.computeStringSizeNoTag((String) raw);
                    }
                    i3++;
                }
                return;
            }
            while (i3 < size) {
                Object obj = list.get(i3);
                if (obj instanceof ByteString) {
                    CodedSizes.computeUInt32SizeNoTag(((ByteString) obj).size());
                } else {
                    CodedSizes.computeStringSizeNoTag((String) obj);
                }
                i3++;
            }
        }
    }

    public static void writePackedUInt32(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computeUInt32Size(list);
        CodedSizes.computeTagSize(i2);
    }

    /**
     * Values are sized as stored, with no ZigZag step, unlike computeSInt32Size.
     */
    public static int computeUInt32Size(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntArrayList) {
            IntArrayList intArrayList = (IntArrayList) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                i2 += CodedSizes.computeUInt32SizeNoTag(intArrayList.getInt(i3));
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            i4 += CodedSizes.computeUInt32SizeNoTag(((Integer) list.get(i5)).intValue());
        }
        return i4;
    }

    public static void writePackedUInt64(int i2, List list) {
        if (list.size() == 0) {
            return;
        }
        computeUInt64Size(list);
        CodedSizes.computeTagSize(i2);
    }

    public static int computeUInt64Size(List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongArrayList2) {
            LongArrayList2 longArrayList2 = (LongArrayList2) list;
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                longArrayList2.ensureIndexInRange(i3);
                i2 += CodedSizes.computeUInt64SizeNoTag(longArrayList2.array[i3]);
            }
            return i2;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < size; i5++) {
            i4 += CodedSizes.computeUInt64SizeNoTag(((Long) list.get(i5)).longValue());
        }
        return i4;
    }

    /**
     * Requires schema to be a non-null EmptyMessage; otherwise the cast throws ClassCastException
     * or getClass throws NullPointerException. Returns obj, or the object from i5.a() when obj is
     * null, so the caller must keep the returned reference.
     */
    public static Object addUnknownVarint(int i2, int i3, Object obj, e5 schema) {
        if (obj == null) {
            EmptyMessage emptyMessage = (EmptyMessage) schema;
            emptyMessage.getClass();
            obj = i5.a();
        }
        // Widening keeps the sign, so -1 becomes -1L, not 4294967295.
        long j = (long) i3;
        EmptyMessage emptyMessage2 = (EmptyMessage) schema;
        emptyMessage2.getClass();
        // Stores the value under a varint tag for the field number
        ((i5) obj).b(i2 << 3, j);
        return obj;
    }

    /**
     * Keeps only the values the verifier accepts, in their original order, and moves each rejected
     * value into the unknown-field object through addUnknownVarint. The list is changed in place.
     * RandomAccess lists must support set and subList clear, and other lists must support iterator
     * remove. The returned object replaces obj for the caller.
     */
    public static Object filterUnknownEnumList(int i2, List list, EnumRangeVerifier verifier, Object obj, e5 schema) {
        // A null verifier means no filtering, so both list and obj come back untouched.
        if (verifier == null) {
            return obj;
        }
        int i3 = 0;
        // RandomAccess lists are compacted with the write index i3 and trimmed once at the end,
        // which avoids one removal per rejected value. For [1, 9, 2] with 9 rejected, 1 is kept
        // and 9 goes to unknown fields. Then 2 is written to index 1 and index 2 is cleared,
        // leaving [1, 2].
        if (list instanceof RandomAccess) {
            int size = list.size();
            for (int i4 = 0; i4 < size; i4++) {
                Integer num = (Integer) list.get(i4);
                int intValue = num.intValue();
                if (verifier.isInRange(intValue)) {
                    // No write is needed until a value has been rejected, because up to then each
                    // kept value is already at its own index.
                    if (i4 != i3) {
                        list.set(i3, num);
                    }
                    i3++;
                } else {
                    obj = addUnknownVarint(i2, intValue, obj, schema);
                }
            }
            if (i3 != size) {
                list.subList(i3, size).clear();
            }
            return obj;
        }
        // Other lists are filtered through the iterator, which removes each rejected value right
        // after it is recorded.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            int intValue2 = ((Integer) it.next()).intValue();
            if (!verifier.isInRange(intValue2)) {
                obj = addUnknownVarint(i2, intValue2, obj, schema);
                it.remove();
            }
        }
        return obj;
    }
}
