package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.compose.ReportDrawnKt;
import androidx.compose.runtime.saveable.SaveableStateHolderKt;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.core.content.ContextCompat;
import androidx.savedstate.internal.SavedStateRegistryImpl;

import com.google.firebase.sessions.SessionData;
import com.inmobi.media.Oi;
import com.inmobi.media.P2;
import com.inmobi.media.S4;
import com.inmobi.media.Ve;
import com.torbera.commons.MyApplication;
import com.torbera.commons.R;
import com.torbera.filesystems.fs.ntfs.Ntfs;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.internal.dns.RealDnsCache;

/**
 * Supplies one value chosen by kind each time it is invoked. Cases that construct an object return
 * a new instance on every call.
 */
public final class LazyValueSupplier implements Function0 {
    public final byte kind;

    public LazyValueSupplier(byte b) {
        this.kind = b;
    }

    public LazyValueSupplier(SingletonSerializer serializer) {
        // A supplier built from a serializer always produces the kotlin.Unit descriptor.
        this.kind = 1;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        Unit unit = Unit.a;
        switch (b) {
            case 0:
                // Reading the static field forces Ntfs to be initialised before false is returned.
                ConcurrentHashMap concurrentHashMap = Ntfs.openFiles;
                return Boolean.FALSE;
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
                    }
                } else {
                    ThrowHelper.throwIllegalArgumentMessage("Blank serial names are prohibited");
                }
                return descriptor;
            case 2:
                return Oi.a();
            case 3:
                return P2.b();
            case 4:
                return new CancelledException2();
            case 5:
                return unit;
            case 6:
                // True unless the reading flag is exactly TRUE; a null value also gives true.
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 7:
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 8:
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 9:
                return unit;
            case 10:
                AtomicReference atomicReference = MyApplication.instanceRef;
                // The colour is resolved from the application context on each call, so it follows
                // the current theme resources.
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.miniTitle));
            case 11:
                AtomicReference atomicReference2 = MyApplication.instanceRef;
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.colorPrimaryDark));
            case 12:
                return RealDnsCache.a();
            case 13:
                return ReportDrawnKt.e();
            case 14:
                return S4.b();
            case 15:
                return SaveableStateHolderKt.a();
            case 16:
                return SaveableStateRegistryKt.a();
            case 17:
                return SavedStateRegistryImpl.b();
            case 18:
                return SessionData.a();
            case 19:
                return SpanStyleKt.a();
            case 20:
                return Boolean.FALSE;
            case 21:
                return new CancelledException2();
            case 22:
                return new CancelledException2();
            case 23:
                return new CancelledException2();
            case 24:
                return new CancelledException2();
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
    }
}
