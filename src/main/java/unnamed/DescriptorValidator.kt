/*
 * Helpers for a few separate jobs: converting UUIDs to and from a 16-byte layout with a mixed byte
 * order, bounds checks and byte or UTF-8 reads over segmented buffers, and hand-written
 * protobuf-style parsers. Further helpers look up JSON element names with a cached
 * alternative-name map, forward channel elements into a flow collector, and cover hashing, list
 * formatting, error attributes and image scaling. readAllUtf8 goes through readUtf8Bytes, which
 * falls back to readByteArray and then readExactBytes for reads that span segments, and
 * readExactBytes uses checkStartEndIndex. parseEntryMap hands embedded messages to
 * parseStringRecord and parseNestedRecord. indexOfElementOrThrow wraps indexOfElement, which
 * stores its computed map in the codec's string pool cache under indexCacheKey.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

import android.text.TextUtils
import android.util.Pair
import java.io.EOFException
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.descriptors.SerialDescriptor

val resumeToken: Phase = Phase("RESUME_TOKEN", 3.toByte())

/**
 * Secondary key inside each descriptor's entry in the codec cache, under which indexOfElement
 * stores its computed name-to-index map.
 */
val indexCacheKey = DriveUtils(21.toByte())

/**
 * Lowercase hexadecimal digits indexed by nibble value 0 to 15, so index 10 gives 'a' and index 15
 * gives 'f'.
 */
val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Builds a message from typeName and a hint that points at androidx.compose.foundation.Image, then
 * throws IllegalArgumentException; it never returns normally.
 */
fun unsupportedType(typeName: String) {
    val message = StringUtils2.concat3("If you wish to display this ", typeName, ", use androidx.compose.foundation.Image.")
    throw IllegalArgumentException(EnumUtils.concat4("Unsupported type: ", typeName, ". ", message))
}

/**
 * Reads the first 4 bytes as a little-endian int, the next two 2-byte groups as little-endian
 * shorts, and the last 8 bytes big-endian. For example, bytes 33 22 11 00 give a first group of
 * 0x00112233. The masks stop negative values from sign-extending into the higher bits, and fewer
 * than 16 bytes makes ByteBuffer throw BufferUnderflowException.
 */
fun uuidFromBytes(bytes: ByteArray): UUID {
    val buffer = ByteBuffer.wrap(bytes)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val mostSigBits = (buffer.getInt().toLong() and 0xffffffffL shl 32) or
                     (buffer.getShort().toLong() and 0xffffL shl 16) or
                     (buffer.getShort().toLong() and 0xffffL)
    // The last 8 bytes are taken in stored order as the least significant bits, so the byte order
    // must switch back before getLong.
    buffer.order(ByteOrder.BIG_ENDIAN)
    return UUID(mostSigBits, buffer.getLong())
}

/**
 * Flattens the attributes into an alternating key and value array, for example ["exception_name",
 * "IOException", "description", msg, ..., "error_code", code]. The stack-trace pairs come from
 * LogBuilder.addStackTrace and appear only when the printed trace is non-empty, and error_code is
 * added last and only when errorInfo is non-null.
 */
fun buildErrorAttributes(e: Throwable, errorInfo: ErrorInfo?): Array<Any?> {
    val list = arrayListOf<Pair<String, Any?>>(
        Pair("exception_name", e.javaClass.simpleName),
        Pair("description", e.message)
    )
    val stringWriter = StringWriter()
    e.printStackTrace(PrintWriter(stringWriter))
    val trace = stringWriter.buffer.toString()
    if (!TextUtils.isEmpty(trace)) {
        LogBuilder.addStackTrace("stack_trace", trace, list)
    }
    if (errorInfo != null) {
        list.add(Pair("error_code", errorInfo.errorCode))
    }
    // Keys go to even indices and values to the following odd index, so the array is exactly twice
    // the pair count.
    val attrs = arrayOfNulls<Any>(list.size * 2)
    var keyIdx = 0
    var valIdx = 1
    for (pair in list) {
        attrs[keyIdx] = pair.first
        attrs[valIdx] = pair.second
        keyIdx += 2
        valIdx += 2
    }
    return attrs
}

/**
 * Returns null when the media type has no charset parameter or the name is rejected.
 * UnsupportedCharsetException and IllegalCharsetNameException both extend
 * IllegalArgumentException, so the single catch covers both.
 */
fun parseCharset(mediaType: MediaType2): Charset? {
    val charsetName = mediaType.parameterValue("charset") ?: return null
    try {
        return Charset.forName(charsetName)
    } catch (_: IllegalArgumentException) {
        return null
    }
}

/**
 * Accepts 0 <= startIndex <= endIndex <= size. For size 10, start 3 and end 2 stay in range but
 * are reversed, so they go to the illegal-argument report; start -1 or end 11 goes to the
 * index-out-of-bounds report instead.
 */
fun checkStartEndIndex(size: Long, startIndex: Long, endIndex: Long) {
    when {
        startIndex >= 0L && endIndex <= size -> {
            if (startIndex > endIndex) {
                ArrayChecks.throwIllegalArgumentMessage(StringBuilderHelper.appendLongAndChar(LayoutUtils.formatLong(startIndex, "startIndex (", ") > endIndex ("), endIndex, ')'))
            }
        }
        else -> ArrayChecks.throwIndexOutOfBoundsMessage(MiscHelpers.appendLong(LayoutUtils.formatLong(startIndex, "startIndex (", ") and endIndex (").append(endIndex), ") are not within the range [0..size(", size, "))"))
    }
}

/**
 * The offset is fixed at 0, so the only rule is 0 <= byteCount <= size; for example, size 5 with
 * byteCount 6 is reported.
 */
fun checkOffsetAndCount(size: Long, byteCount: Long) {
    val valid = 0L <= size && size >= byteCount && byteCount >= 0L
    if (valid) return
    val message2 = LayoutUtils.formatLong(byteCount, "offset (0) and byteCount (", ") are not within the range [0..size(")
    ArrayChecks.throwIllegalArgumentMessage(StringUtils2.concatLong(size, "))", message2))
}

/**
 * Decodes byteCount bytes from the front of the buffer. A count of zero returns "" without
 * touching the buffer, and a missing head segment is logged and gives null.
 */
fun readUtf8Bytes(buffer: ByteReader, byteCount: Long): String? {
    if (byteCount == 0L) {
        return ""
    }
    val head = buffer.head
    if (head == null) {
        Logger2.logError("Unreacheable")
        return null
    }

    // When the text runs past the head segment, the bytes are first gathered into one array across
    // segments and then decoded.
    if (head.size() < byteCount) {
        val bytes = readByteArray(buffer, byteCount.toInt())
        return IoUtil.bytesToString(bytes!!, 0, bytes.size)
    }

    val data = head.data
    val pos = head.pos
    // Fast path that decodes in place from the head segment: with pos 4 and byteCount 10, bytes 4
    // through 13 are decoded.
    val utf8 = IoUtil.bytesToString(data, pos, Math.min(head.limit, pos + byteCount.toInt()))
    // Consumes the decoded bytes so that the next read starts after them.
    buffer.skip(byteCount)
    return utf8
}

/**
 * Computes a per-axis ratio of destination to source and picks one through the scale-mode switch
 * table: mode 1 takes the larger ratio (fill) and mode 2 the smaller (fit). For a 200x100 source
 * into 100x100, the ratios are 0.5 and 1.0, so fill gives 1.0 and fit gives 0.5. A zero source
 * side makes that ratio Infinity, or NaN when the destination side is also zero.
 */
fun computeScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scaleMode: Int): Double {
    val horizontalScale = dstWidth.toDouble() / srcWidth
    val verticalScale = dstHeight.toDouble() / srcHeight
    return when (ScaleModeMappings.`$EnumSwitchMapping$0`[EnumUtils.scaleModeOf(scaleMode)]) {
        1 -> max(horizontalScale, verticalScale)
        2 -> min(horizontalScale, verticalScale)
        else -> {
            TypeUtils.throwFsError()
            0.0
        }
    }
}

/**
 * Adds one element per enum constant, using the name from names at the same index, or the
 * constant's own name when names is shorter or holds null there. Any annotations for that index
 * are attached right after addElement, keyed by the descriptor's current elementIndex, so this
 * order must be kept for them to land on the new element.
 */
fun createEnumDescriptor(serialName: String, values: Array<Enum<*>>, names: Array<String?>, annotations: Array<Array<Annotation>?>): EnumMapHolder {
    val enumDescriptor = ArrayLikeSerialDescriptor(serialName, values.size)

    values.forEachIndexed { index, enum ->
        val elementName = names.getOrNull(index) ?: enum.name
        enumDescriptor.addElement(elementName, false)
        val elementAnnotations = annotations.getOrNull(index)
        if (elementAnnotations != null) {
            val newInstance = elementAnnotations
            for (element in newInstance) {
                val elementIndex = enumDescriptor.elementIndex
                val elementAnnotationsMap = enumDescriptor.elementAnnotations
                // The annotation list is created lazily with capacity 1, so elements without
                // annotations get no map entry.
                val annotationsList = elementAnnotationsMap[elementIndex] ?: ArrayList<Annotation>(1).also {
                    elementAnnotationsMap[enumDescriptor.elementIndex] = it
                }
                annotationsList.add(element)
            }
        }
    }

    val holder = EnumMapHolder(serialName, values)
    holder.descriptor = enumDescriptor
    return holder
}

/**
 * Walks a protobuf-style message until readTag returns 0. It keeps the varint in field 2 and the
 * strings in fields 4 and 6, and reads fields 1, 3, 5, 7 and 8 only to move past them. Unknown
 * fields are skipped by wire type, absent fields keep their defaults of 0 and "", and a repeated
 * field keeps its last value.
 */
@Throws(IOException::class)
fun parseStringRecord(reader: ProtoReader): RecordStrings {
    var value: Long = 0
    var value4: String = ""
    var value6: String = ""

    while (true) {
        val tag = reader.readTag()
        if (tag == 0) break

        // The field number is in the high bits and the wire type in the low 3 bits; for example,
        // tag 34 means field 4 with wire type 2 (length-delimited).
        val field = tag ushr 3
        val wire = tag and 7
        when (field) {
            1 -> {
                ProtoReader.checkWireType(field, 0, wire)
                reader.readVarint()
            }
            2 -> {
                ProtoReader.checkWireType(field, 0, wire)
                value = reader.readVarint()
            }
            3 -> {
                ProtoReader.checkWireType(field, 0, wire)
                reader.readVarint()
            }
            4 -> {
                ProtoReader.checkWireType(field, 2, wire)
                value4 = reader.readString()
            }
            5 -> {
                ProtoReader.checkWireType(field, 0, wire)
                reader.readVarint()
            }
            6 -> {
                ProtoReader.checkWireType(field, 2, wire)
                value6 = reader.readString()
            }
            7 -> {
                ProtoReader.checkWireType(field, 0, wire)
                reader.readVarint()
            }
            8 -> {
                ProtoReader.checkWireType(field, 2, wire)
                reader.readString()
            }
            else -> reader.skipField(wire)
        }
    }

    return RecordStrings(value, value4, value6)
}

/**
 * Reads every field only to advance the reader and returns SdCardDetector(0) whatever the input
 * holds. Field 6 is an embedded message, and only its field 1 is read as bytes.
 */
@Throws(IOException::class)
fun parseNestedRecord(reader: ProtoReader): SdCardDetector {
    while (true) {
        val nextTag = reader.readTag()
        if (nextTag == 0) {
            break
        }

        val fieldNumber = nextTag ushr 3
        val wireType = nextTag and 7

        when (fieldNumber) {
            1 -> {
                ProtoReader.checkWireType(fieldNumber, 2, wireType)
                reader.readString()
            }
            2 -> {
                ProtoReader.checkWireType(fieldNumber, 2, wireType)
                reader.readString()
            }
            3 -> {
                ProtoReader.checkWireType(fieldNumber, 0, wireType)
                reader.readVarint()
            }
            4 -> {
                ProtoReader.checkWireType(fieldNumber, 2, wireType)
                reader.readBytes()
            }
            6 -> {
                ProtoReader.checkWireType(fieldNumber, 2, wireType)
                val messageReader = reader.readMessage()
                while (true) {
                    val tag = messageReader.readTag()
                    if (tag == 0) {
                        break
                    }
                    val messageField = tag ushr 3
                    val messageWireType = tag and 7

                    if (messageField != 1) {
                        messageReader.skipField(messageWireType)
                    } else {
                        ProtoReader.checkWireType(messageField, 2, messageWireType)
                        messageReader.readBytes()
                    }
                }
            }
            else -> reader.skipField(wireType)
        }
    }
    return SdCardDetector(0.toByte())
}

/**
 * Parses one map entry, with the key in field 1 (default 0) and the value message in field 2, and
 * stores it only when a value was seen. If field 2 repeats, each occurrence builds fresh lists and
 * the last one wins.
 */
@Throws(IOException::class)
fun parseEntryMap(reader: ProtoReader, map: HashMap<Int, MediaTrackGroups>) {
    var entryId = 0
    var entryData: MediaTrackGroups? = null

    while (true) {
        val tag = reader.readTag()
        if (tag == 0) {
            break
        }
        val fieldNumber = tag ushr 3
        val wireType = tag and 7

        if (fieldNumber != 1) {
            if (fieldNumber == 2) {
                ProtoReader.checkWireType(fieldNumber, 2, wireType)
                val messageReader = reader.readMessage()
                val list1 = ArrayList<Any>()
                val list2 = ArrayList<Any>()
                val list3 = ArrayList<Any>()
                val list4 = ArrayList<Any>()
                val list5 = ArrayList<Any>()
                var subId = 0
                var value7 = ""

                while (true) {
                    val subTag = messageReader.readTag()
                    if (subTag == 0) {
                        break
                    }
                    val subFieldNumber = subTag ushr 3
                    val subWireType = subTag and 7

                    // In the value message, fields 1 and 2 are the id and name. Field 3 holds
                    // nested name and varint pairs, 4 and 5 are sub-records, and 7 and 9 are
                    // repeated strings; 6 and 8 are read and discarded.
                    when (subFieldNumber) {
                        1 -> {
                            ProtoReader.checkWireType(subFieldNumber, 0, subWireType)
                            subId = messageReader.readVarint().toInt()
                        }
                        2 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            value7 = messageReader.readString()
                        }
                        3 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            val nestedReader = messageReader.readMessage()
                            var nestedField1 = ""
                            var nestedField2: Long = 0
                            while (true) {
                                val nestedTag = nestedReader.readTag()
                                if (nestedTag == 0) break
                                val nestedFieldNumber = nestedTag ushr 3
                                val nestedWireType = nestedTag and 7
                                if (nestedFieldNumber != 1) {
                                    if (nestedFieldNumber == 2) {
                                        ProtoReader.checkWireType(nestedFieldNumber, 0, nestedWireType)
                                        nestedField2 = nestedReader.readVarint()
                                    } else {
                                        nestedReader.skipField(nestedWireType)
                                    }
                                } else {
                                    ProtoReader.checkWireType(nestedFieldNumber, 2, nestedWireType)
                                    nestedField1 = nestedReader.readString()
                                }
                            }
                            // Each field-3 occurrence appends one entry, even when its inner
                            // fields are absent, in which case it holds "" and 0.
                            list1.add(TimestampedName(nestedField1, nestedField2))
                        }
                        4 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            list4.add(parseStringRecord(messageReader.readMessage()))
                        }
                        5 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            list5.add(parseNestedRecord(messageReader.readMessage()))
                        }
                        6 -> {
                            ProtoReader.checkWireType(subFieldNumber, 0, subWireType)
                            messageReader.readVarint()
                        }
                        7 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            list2.add(messageReader.readString())
                        }
                        8 -> {
                            ProtoReader.checkWireType(subFieldNumber, 0, subWireType)
                            messageReader.readVarint()
                        }
                        9 -> {
                            ProtoReader.checkWireType(subFieldNumber, 2, subWireType)
                            list3.add(messageReader.readString())
                        }
                        else -> messageReader.skipField(subWireType)
                    }
                }
                // Arguments follow the order list1 (pairs), list2 (field 7), list3 (field 9),
                // list4 (field 4), then list5 (field 5).
                entryData = MediaTrackGroups(subId, value7, list1, list2, list3, list4, list5)
            } else {
                reader.skipField(wireType)
            }
        } else {
            ProtoReader.checkWireType(fieldNumber, 0, wireType)
            entryId = reader.readVarint().toInt()
        }
    }

    // An entry that has only a key adds nothing to the map.
    if (entryData != null) {
        map[entryId] = entryData
    }
}

/**
 * If the collector is a CoroutineScope2, its stored exception is thrown before anything is read.
 * Otherwise each channel element is emitted in order. When cancelOnEnd is set, the channel is
 * cancelled on both normal end and failure; otherwise it is left as it is.
 */
suspend fun <T> collectFromChannel(collector: FlowCollector<T>, channel: ElementChannel<T>, cancelOnEnd: Boolean) {
    if (collector is CoroutineScope2) {
        throw collector.exception
    }
    try {
        val iterator = channel.iterator()
        while (iterator.hasNext()) {
            collector.emit(iterator.next())
        }
    } catch (th: Throwable) {
        if (cancelOnEnd) {
            // A CancellationException is passed through as the cause unchanged; any other failure
            // is wrapped so the channel records why it was cancelled. The original throwable is
            // then rethrown.
            channel.cancel((th as? CancellationException) ?: CancellationFactory.create("Channel was consumed, consumer had failed", th))
        }
        throw th
    }
    if (cancelOnEnd) {
        channel.cancel(null)
    }
}

/**
 * -3 is the kotlinx.serialization value for an unknown name. A direct hit, or any result when
 * alternative names are off, returns at once; only a miss with alternative names on goes to the
 * cached map.
 */
fun indexOfElement(descriptor: SerialDescriptor, codec: JsonCodec, name: String): Int {
    checkKind(codec, descriptor)
    val elementIndex: Int = descriptor.getElementIndex(name)
    if (elementIndex != -3 || !codec.config.useAlternativeNames) {
        return elementIndex
    }
    // Falls back to the name-to-index map cached per descriptor.
    val stringPool: StringPool = codec.stringPool
    // The name-to-index map is built only on a cache miss; after that, lookups for the same
    // descriptor reuse the stored result.
    val computeIndices = SwitchTaskFunction(descriptor, codec, 9.toByte())
    val cache = stringPool.cache as ConcurrentHashMap<SerialDescriptor, Any?>
    val descriptorCache = cache[descriptor] as Map<*, *>?
    val cacheKey = indexCacheKey
    var result = descriptorCache?.get(cacheKey)
    if (result == null) {
        result = computeIndices.invoke()
        var mapper = cache[descriptor]
        // The inner map for a descriptor is created on first use, with room for a few keys.
        if (mapper == null) {
            mapper = ConcurrentHashMap<Any, Any>(2)
            cache[descriptor] = mapper
        }
        (mapper as MutableMap<Any, Any?>)[cacheKey] = result
    }
    // A name missing from the alternative map also gives -3, so callers check a single sentinel.
    return (result as Map<*, *>)[name] as Int? ?: -3
}

/**
 * Turns the -3 sentinel into ArgumentFailureException with a message such as "Foo does not contain
 * element with name 'bar'" followed by suffix.
 */
fun indexOfElementOrThrow(descriptor: SerialDescriptor, codec: JsonCodec, name: String, suffix: String): Int {
    val indexOfElement = indexOfElement(descriptor, codec, name)
    if (indexOfElement != -3) {
        return indexOfElement
    }
    throw ArgumentFailureException(descriptor.serialName + " does not contain element with name '" + name + "'" + suffix)
}

fun hasMarkerAnnotation(codec: JsonCodec, descriptor: SerialDescriptor): Boolean {
    // True for every descriptor when the config forces annotation collection; otherwise only when
    // one of the descriptor's annotations is a MarkerAnnotation.
    return codec.config.forceCollectAnnotations || descriptor.annotations.any { it is MarkerAnnotation }
}

fun checkKind(codec: JsonCodec, descriptor: SerialDescriptor) {
    Intrinsics.areEqual(descriptor.kind, SingletonType.checkedKind)
}

/**
 * Builds an accumulator that goes from null to a single value to an ArrayList: (null, a) gives a,
 * (a, b) gives [a, b], and ([a, b], c) adds c to that same list. A single value that is itself an
 * ArrayList is added to rather than wrapped.
 */
fun appendToList(list: Any?, data: Any?): Any? {
    list ?: return data
    if (list is ArrayList<*>) {
        (list as ArrayList<Any?>).add(data)
        return list
    }
    return arrayListOf(list, data)
}

/**
 * Shows the head segment's bytes between pos and limit to readFunction without copying, then skips
 * as many bytes as it moved the position. ByteBuffer.wrap starts the position at pos, so with pos
 * 8, a read of 5 bytes leaves it at 13, and 5 bytes are skipped.
 */
fun readDirect(source: BufferedSource2, readFunction: (ByteBuffer?) -> Unit) {
    val buffer = source.buffer
    if (buffer.exhausted()) {
        ArrayChecks.throwIllegalArgumentMessage("Buffer is empty")
        return
    }
    val segment = buffer.head!!
    val byteArray = segment.data
    val pos = segment.pos
    val duplicate = ByteBuffer.wrap(byteArray, pos, segment.limit - pos)
    readFunction(duplicate)
    val resultPosition = duplicate.position() - pos
    val segmentSize = segment.size()
    when {
        resultPosition == 0 -> { }
        // Bad counts from the callback are only logged, and nothing is skipped for them.
        resultPosition < 0 -> Logger2.logError("Returned negative read bytes count")
        resultPosition > segmentSize -> Logger2.logError("Returned too many bytes")
        else -> buffer.skip(resultPosition.toLong())
    }
}

/**
 * Rejects negative counts, so the -1 read-everything mode of readExactBytes is never reached
 * through this path.
 */
fun readByteArray(source: BufferedSource2, byteCount: Int): ByteArray? {
    val count = byteCount.toLong()
    if (count >= 0L) {
        return readExactBytes(source, byteCount)
    }
    Preconditions2.throwIllegalArgument(MessageText.withLong(count, "byteCount (", ") < 0"))
    return null
}

fun readExactBytes(source: BufferedSource2, requested: Int): ByteArray? {
    var byteCount = requested
    // For -1, keeps requesting with a doubling amount until the buffer reaches Int.MAX_VALUE or
    // the source stops supplying. A buffer that still fits in an Int sets the count; a larger one
    // is reported and gives null.
    if (requested == -1) {
        var toRequest = 2147483647L
        while (source.buffer.size < 2147483647L && source.request(toRequest)) {
            toRequest *= 2L
        }
        if (source.buffer.size < 2147483647L) {
            byteCount = source.buffer.size.toInt()
        } else {
            SizeChecks.reportOversize(source.buffer.size, "Can't create an array of size ")
            return null
        }
    } else {
        // An explicit count first requires that many bytes to be buffered.
        source.require(byteCount.toLong())
    }

    val result = ByteArray(byteCount)
    val buffer = source.buffer
    checkStartEndIndex(byteCount.toLong(), 0L, byteCount.toLong())

    var offset = 0
    // readInto may return fewer bytes than asked, so the loop advances offset until the array is
    // full; -1 means the data ran out early.
    while (offset < byteCount) {
        val read = buffer.readInto(offset, byteCount, result)
        if (read == -1) {
            throw EOFException(BufferMessageFormatter.formatMessage("Source exhausted before reading ", byteCount, " bytes. Only ", read, " bytes were read."))
        }
        offset += read
    }
    return result
}

fun readAllUtf8(source: BufferedSource2): String? {
    // Requests up to Long.MAX_VALUE so that everything the source can supply is buffered before
    // all of it is decoded.
    source.request(Long.MAX_VALUE)
    return readUtf8Bytes(source.buffer, source.buffer.size)
}

@Throws(IsoReadException::class)
fun checkTransferBounds(offset: Long, size: Int, length: Int) {
    // Rejects a negative offset or length, and a length greater than size; for example, size 10
    // with length 11 throws. The offset is not compared with size.
    if (offset < 0 || length < 0 || length > size) {
        throw IsoReadException("invalid transfer bounds")
    }
}

fun clearRange(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
    // Nulls out slots fromIndex up to but not including toIndex, and does nothing when fromIndex
    // >= toIndex.
    for (index in fromIndex until toIndex) {
        array[index] = null
    }
}

/**
 * Gives a 32-byte SHA-256 digest of the input encoded with TextCharsets.DEFAULT. If the algorithm
 * can't be obtained, the safe calls leave the result null, and a failure while encoding or hashing
 * also returns null.
 */
fun sha256(input: String): ByteArray? {
    var messageDigest: MessageDigest? = null
    try {
        messageDigest = MessageDigest.getInstance("SHA-256")
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return try {
        messageDigest?.reset()
        val bytes = input.toByteArray(TextCharsets.DEFAULT)
        messageDigest?.digest(bytes)
    } catch (e: Throwable) {
        null
    }
}

fun formatElements(array: Array<Any?>, offset: Int, length: Int, owner: BackingList): String {
    // Renders length elements starting at offset, for example "[a, b]", or "[]" when length is 0.
    // The capacity is only a starting guess of three characters per element plus the brackets.
    val sb = StringBuilder((length * 3) + 2)
    sb.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            sb.append(", ")
        }
        val element = array[offset + index]
        // An element that is the owner itself is printed as a placeholder, so formatting never
        // calls the owner's own toString from inside it.
        if (element === owner) {
            sb.append("(this Collection)")
        } else {
            sb.append(element)
        }
    }
    sb.append("]")
    return sb.toString()
}

/**
 * Inverse of uuidFromBytes: UUID 00112233-4455-6677-8899-aabbccddeeff becomes bytes 33 22 11 00 55
 * 44 77 66 88 99 aa bb cc dd ee ff.
 */
fun uuidToBytes(uuid: UUID): ByteArray {
    val buffer = ByteBuffer.allocate(16)

    // Set the buffer to Little-Endian order for the first three components.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.putInt((uuid.mostSignificantBits ushr 32 and 0xFFFFFFFFL).toInt())
    buffer.putShort((uuid.mostSignificantBits ushr 16 and 0xFFFFL).toShort())
    buffer.putShort((uuid.mostSignificantBits and 0xFFFFL).toShort())

    // Set the buffer to Big-Endian order for the last two components.
    buffer.order(ByteOrder.BIG_ENDIAN)
    buffer.putLong(uuid.leastSignificantBits)

    // Returns the buffer's 16-byte backing array, which all five puts have filled completely.
    return buffer.array()
}
