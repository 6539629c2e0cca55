package unnamed;

import androidx.activity.compose.ReportDrawnKt;
import androidx.compose.runtime.saveable.SaveableStateHolderKt;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.savedstate.internal.SavedStateRegistryImpl;
import com.google.firebase.sessions.SessionData;
import com.inmobi.media.Oi;
import com.inmobi.media.P2;
import com.inmobi.media.S4;
import com.inmobi.media.Ve;
import com.torbera.commons.MyApplication;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.internal.dns.RealDnsCache;

// Foreign cases of LazyValueSupplier, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class LazyValueSupplierForeign {
    // LazyValueSupplier, first commit lines 40-42
    public LazyValueSupplier(SingletonSerializer serializer) {
        // A supplier built from a serializer always produces the kotlin.Unit descriptor.
        this.kind = 1;
    // LazyValueSupplier, first commit lines 48-48
        Unit unit = Unit.a;
    // LazyValueSupplier, first commit lines 54-73
            case 1:
                SingletonType singletonKind = SingletonType.OBJECT;
                boolean isClassKind = false;
                // kotlin.Unit is an object with no elements, so its descriptor has an empty
                // element list.
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                boolean blankName = StringUtils3.isBlank("kotlin.Unit");
                BuiltSerialDescriptor descriptor = null;
                // With a fixed non-blank name and the OBJECT kind, neither check fails and a
                // descriptor is always built.
                if (!blankName) {
                    if (singletonKind == SingletonType.CLASS) {
                        isClassKind = true;
                    }
                    if (isClassKind) {
                        ThrowHelper.throwIllegalArgumentMessage("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    } else {
                        ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                        builder.annotations = SharedEmptyList.INSTANCE;
                        descriptor = new BuiltSerialDescriptor("kotlin.Unit", singletonKind, builder.elementNames.size(), ArrayUtils.toList(descriptors), builder);
    // LazyValueSupplier, first commit lines 76-76
                    ThrowHelper.throwIllegalArgumentMessage("Blank serial names are prohibited");
    // LazyValueSupplier, first commit lines 79-84
            case 2:
                return Oi.a();
            case 3:
                return P2.b();
            case 4:
                return new CancellationSignal2();
    // LazyValueSupplier, first commit lines 123-140
                return new CancellationSignal2();
            case 22:
                return new CancellationSignal2();
            case 23:
                return new CancellationSignal2();
            case 24:
                return new CancellationSignal2();
            case 25:
                return Ve.a();
            case 26:
                return Ve.e();
            case 27:
                return Ve.d();
            case 28:
                return Ve.i();
            // Every kind from 29 up falls to this branch.
            default:
                return Ve.b();
}
