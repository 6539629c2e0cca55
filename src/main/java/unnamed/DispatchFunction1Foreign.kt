package unnamed

import android.view.inputmethod.InputMethodInfo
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
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONObject

// Foreign cases of DispatchFunction1, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
private class DispatchFunction1Foreign {
    // DispatchFunction1, first commit lines 40-52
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
    // DispatchFunction1, first commit lines 55-55
                builder.annotations = EmptyCollections.emptyList
    // DispatchFunction1, first commit lines 68-72
                val chunk = value as IsoChunkRef
                val list = ArrayList<IsoEntry>()
                val header = ByteArray(2048)
                val block = chunk.block
                val path = chunk.path
    // DispatchFunction1, first commit lines 77-77
                val size = CommonUtils.readIntAt(10, header)
    // DispatchFunction1, first commit lines 85-85
                        val dir = if (StringHelpers.isBlank(path)) {
    // DispatchFunction1, first commit lines 89-89
                            StringConcat.concat("/", StringHelpers.trimChar(path, '/'))
    // DispatchFunction1, first commit lines 114-116
                                    val rawName = CommonUtils.bytesToString(
                                        ArrayHelpers.copyOfRange(nameStart, nameEnd, records)
                                    )
    // DispatchFunction1, first commit lines 119-120
                                    if (StringOps.endsWith(rawName, ";1", false)) {
                                        val name = StringHelpers.dropLast(2, rawName)
    // DispatchFunction1, first commit lines 123-124
                                        val extent = CommonUtils.readIntAt(pos + 2, records)
                                        val length = CommonUtils.readIntAt(pos + 10, records)
    // DispatchFunction1, first commit lines 138-145
                                                        IsoEntry(
                                                            StringOps.replace(
                                                                StringJoins.concat3(dir, "/", pendingName),
                                                                "//", "/", false
                                                            ),
                                                            pendingStart, extentTotal
                                                        )
                                                    )
    // DispatchFunction1, first commit lines 164-171
                                                IsoEntry(
                                                    StringOps.replace(
                                                        StringJoins.concat3(dir, "/", name),
                                                        "//", "/", false
                                                    ),
                                                    extentStart, extentLength
                                                )
                                            )
    // DispatchFunction1, first commit lines 182-188
            6 -> Recomposer.a(target as ControlledComposition, value)
            7 -> Recomposer.g(target as Recomposer, value as Throwable)
            8 -> RememberNavigationEventDispatcherOwnerKt.a(
                target as NavigationEventDispatcher,
                value as DisposableEffectScope
            )
            9 -> ScatterSet.a(target as ScatterSet<Any?>, value)
    // DispatchFunction1, first commit lines 193-204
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
    // DispatchFunction1, first commit lines 207-213
            21 -> {
                val triple = target as TripleSerializer
                val builder = value as ElementDescriptorBuilder
                // Element indices follow this order: first, second, third.
                ElementDescriptorBuilder.addElement(builder, "first", triple.firstSerializer.descriptor)
                ElementDescriptorBuilder.addElement(builder, "second", triple.secondSerializer.descriptor)
                ElementDescriptorBuilder.addElement(builder, "third", triple.thirdSerializer.descriptor)
    // DispatchFunction1, first commit lines 216-223
            22 -> Xa.a(target as Xa, value as N2)
            23 -> Y5.a(target as Y5, value as JSONObject)
            24 -> Z.a(target as Z, value as W)
            25 -> com.inmobi.media.c6.a(target as com.inmobi.media.c6, value as String)
            26 -> com.inmobi.media.d6.a(target as com.inmobi.media.d6, value as JSONObject)
            27 -> com.inmobi.media.e2.a(target as com.inmobi.media.e2, value as com.inmobi.media.i6)
            28 -> com.startapp.sdk.internal.ha.a(target as InputMethodManager, value as InputMethodInfo)
            else -> com.inmobi.media.qe.a(target as He, value as Short)
}
