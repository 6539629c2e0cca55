package unnamed

import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.collection.ScatterSet
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.SnapshotMutableLongStateImpl
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.unit.Density
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.compose.RememberNavigationEventDispatcherOwnerKt
import com.inmobi.media.He
import com.inmobi.media.N2
import com.inmobi.media.Sh
import com.inmobi.media.W
import com.inmobi.media.Xa
import com.inmobi.media.Y5
import com.inmobi.media.Z
import java.io.FileInputStream
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONObject

// Runs one of several small functions, selected by [kind], on [target] and the argument.
class DispatchFunction1(val target: Any?, val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Each kind expects fixed types for target and value; a mismatch throws ClassCastException
        // at the cast.
        return when (kind.toInt()) {
            0 -> PlatformFontVariationSettings_androidKt.a(target as Density, value as FontVariation.Setting)
            1 -> (target as SerialDescriptor).f(value as Int) + ": " + (target.d(value)).h()
            2 -> {
                val info = target as PolymorphicInfo
                val builder = value as ElementDescriptorBuilder
                // The polymorphic descriptor has two elements, "type" and "value", in that order.
                ElementDescriptorBuilder.addElement(builder, "type", TypeFieldDescriptor.descriptor)
                ElementDescriptorBuilder.addElement(
                    builder, "value",
                    CommonUtils.buildDescriptor(
                        "kotlinx.serialization.Polymorphic<" + info.baseClass.simpleName + ">",
                        DescriptorKinds.valueKind,
                        emptyArray<SerialDescriptor>()
                    )
                )
                builder.annotations = EmptyCollections.emptyList
                Unit
            }
            // Returns the number of bytes read, or -1 at end of stream.
            3 -> (target as FileInputStream).read(value as ByteArray)
            4 -> {
                (target as ProgressCallback).invoke(((value as Float))/100f * 30f + 70f)
                Unit
            }
            // Lists the files of one ISO 9660 directory, with 2048-byte sectors, as path, start
            // sector and byte length.
            5 -> {
                val reader = target as IsoAccessor
                val chunk = value as IsoChunkRef
                val list = ArrayList<IsoEntry>()
                val header = ByteArray(2048)
                val block = chunk.block
                val path = chunk.path
                // The directory's first sector holds its own entry, whose length field at byte 10
                // gives the directory's full size.
                val offset = block * 2048L
                reader.readAt(offset, header, 2048)
                val size = CommonUtils.readIntAt(10, header)
                if (size > 0) {
                    var extentTotal = 0L
                    // Reads the records only when the whole directory lies inside the image;
                    // otherwise the list stays empty.
                    if (offset >= 0L && size + offset <= reader.length) {
                        val records = ByteArray(size)
                        reader.readAt(offset, records, size)
                        val dir = if (StringHelpers.isBlank(path)) {
                            "/"
                        } else {
                            // A path such as "/x/" becomes "/x", so names join as "/x/NAME".
                            StringConcat.concat("/", StringHelpers.trimChar(path, '/'))
                        }
                        var pos = 0
                        var pendingStart = 0L
                        var pendingName: String? = null
                        while (pos < size) {
                            val recordLength = records[pos].toInt() and 0xff
                            if (recordLength == 0) {
                                // the rest of this sector is padding; continue at the next one
                                pos = (pos / 2048 + 1) * 2048
                                continue
                            }
                            val next = pos + recordLength
                            // A record shorter than 34 bytes or running past the directory ends
                            // parsing; entries found so far are still returned.
                            if (next > size || recordLength < 34) {
                                return list
                            }
                            val flags = records[pos + 25].toInt()
                            val nameLength = records[pos + 32].toInt() and 0xff
                            // skips directories and the one-byte self/parent entries
                            if (nameLength > 1 && (flags and 2) == 0) {
                                val nameStart = pos + 33
                                val nameEnd = nameLength + nameStart
                                if (nameEnd <= size) {
                                    val rawName = CommonUtils.bytesToString(
                                        ArrayHelpers.copyOfRange(nameStart, nameEnd, records)
                                    )
                                    // Only names with the ";1" version suffix are listed; the
                                    // suffix is dropped, so "A.BIN;1" becomes "A.BIN".
                                    if (StringOps.endsWith(rawName, ";1", false)) {
                                        val name = StringHelpers.dropLast(2, rawName)
                                        // Offset 2 holds the start sector and offset 10 the byte
                                        // length of this extent.
                                        val extent = CommonUtils.readIntAt(pos + 2, records)
                                        val length = CommonUtils.readIntAt(pos + 10, records)
                                        val extentStart = extent.toLong()
                                        val extentLength = length.toLong()
                                        // set when the file continues in the following record
                                        val multiExtent = (flags and 0x80) != 0
                                        // Records of a multi-extent file share one name. Their
                                        // lengths are summed, and the file is listed once, at the
                                        // first extent's start, when a record without 0x80
                                        // arrives.
                                        if (pendingName != null) {
                                            if (name == pendingName) {
                                                extentTotal += extentLength
                                                if (!multiExtent) {
                                                    list.add(
                                                        IsoEntry(
                                                            StringOps.replace(
                                                                StringJoins.concat3(dir, "/", pendingName),
                                                                "//", "/", false
                                                            ),
                                                            pendingStart, extentTotal
                                                        )
                                                    )
                                                    pendingName = null
                                                }
                                            } else {
                                                // A differently named record ends the pending group
                                                // without listing it. That record is not listed
                                                // either.
                                                pendingName = null
                                            }
                                        } else if (multiExtent) {
                                            // Starts the total fresh, so lengths from an earlier
                                            // group never carry over.
                                            extentTotal = extentLength
                                            pendingName = name
                                            pendingStart = extentStart
                                        } else {
                                            // Joining the root "/" with "/" gives "//NAME", which
                                            // the replace turns into "/NAME".
                                            list.add(
                                                IsoEntry(
                                                    StringOps.replace(
                                                        StringJoins.concat3(dir, "/", name),
                                                        "//", "/", false
                                                    ),
                                                    extentStart, extentLength
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            pos = next
                        }
                    }
                }
                list
            }
            6 -> Recomposer.a(target as ControlledComposition, value)
            7 -> Recomposer.g(target as Recomposer, value as Throwable)
            8 -> RememberNavigationEventDispatcherOwnerKt.a(
                target as NavigationEventDispatcher,
                value as DisposableEffectScope
            )
            9 -> ScatterSet.a(target as ScatterSet<Any?>, value)
            // Absolute get, so the buffer position does not move. A negative byte prints unsigned,
            // so -1 gives "FF".
            10 -> String.format("%02X", (target as ByteBuffer).get(value as Int))
            // value is ignored; the result is whatever the function returns.
            11 -> (target as Function0<*>)()
            // Returns the target itself and ignores value.
            12 -> target as KSerializer<*>
            13 -> Sh.a(target as Set<*>, value as com.inmobi.media.u4)
            14 -> SnapshotMutableDoubleStateImpl.a(target as SnapshotMutableDoubleStateImpl, value as Double)
            15 -> SnapshotMutableFloatStateImpl.a(target as SnapshotMutableFloatStateImpl, value as Float)
            16 -> SnapshotMutableIntStateImpl.a(target as SnapshotMutableIntStateImpl, value as Int)
            17 -> SnapshotMutableLongStateImpl.a(target as SnapshotMutableLongStateImpl, value as Long)
            18 -> SnapshotMutableStateImpl.a(target as SnapshotMutableStateImpl<Any?>, value)
            19 -> SnapshotStateObserver.c(target as SnapshotStateObserver, value)
            20 -> {
                (target as Ref.ObjectRef<Any?>).element = value as kotlinx.serialization.json.b
                Unit
            }
            21 -> {
                val triple = target as TripleSerializer
                val builder = value as ElementDescriptorBuilder
                // Element indices follow this order: first, second, third.
                ElementDescriptorBuilder.addElement(builder, "first", triple.firstSerializer.descriptor)
                ElementDescriptorBuilder.addElement(builder, "second", triple.secondSerializer.descriptor)
                ElementDescriptorBuilder.addElement(builder, "third", triple.thirdSerializer.descriptor)
                Unit
            }
            22 -> Xa.a(target as Xa, value as N2)
            23 -> Y5.a(target as Y5, value as JSONObject)
            24 -> Z.a(target as Z, value as W)
            25 -> com.inmobi.media.c6.a(target as com.inmobi.media.c6, value as String)
            26 -> com.inmobi.media.d6.a(target as com.inmobi.media.d6, value as JSONObject)
            27 -> com.inmobi.media.e2.a(target as com.inmobi.media.e2, value as com.inmobi.media.i6)
            28 -> com.startapp.sdk.internal.ha.a(target as InputMethodManager, value as InputMethodInfo)
            else -> com.inmobi.media.qe.a(target as He, value as Short)
        }
    }
}
