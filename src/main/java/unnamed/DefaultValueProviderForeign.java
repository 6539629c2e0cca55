package unnamed;

import androidx.activity.ImmLeaksCleaner;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import com.inmobi.media.F5;
import com.inmobi.media.G9;
import com.torbera.filesystems.fs.fat.Fat;
import io.bidmachine.iab.bridge.JsBridgeHandler;
import java.util.concurrent.ConcurrentHashMap;

// Foreign cases of DefaultValueProvider, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class DefaultValueProviderForeign {
    // DefaultValueProvider, first commit lines 28-29
 * Each mode returns a different default value or a newly made object. Any mode above 28, or a
 * negative one, gets the JsonNodeSerializer descriptor.
    // DefaultValueProvider, first commit lines 41-52
            case 0:
                return F5.D();
            case 1:
                return F5.d();
            case 2:
                return F5.b();
            case 3:
                return F5.C();
            case 4:
                // Reading the static field makes sure Fat's class is initialized. The result is
                // always FALSE.
                ConcurrentHashMap registry = Fat.registry;
    // DefaultValueProvider, first commit lines 66-76
            case 8:
                return G9.b();
            case 9:
                WeekDay[] values = WeekDay.values();
                // getClass only ensures the array is not null.
                values.getClass();
                return new EnumMapHolder("io.ktor.util.date.WeekDay", values);
            case 10:
                Month[] values2 = Month.values();
                values2.getClass();
                return new EnumMapHolder("io.ktor.util.date.Month", values2);
    // DefaultValueProvider, first commit lines 84-85
            case 13:
                return new InstanceRegistry();
    // DefaultValueProvider, first commit lines 95-98
            case 18:
                return ImmLeaksCleaner.a();
            case 19:
                return InspectionTablesKt.a();
    // DefaultValueProvider, first commit lines 159-170
            case 24:
                return JsBridgeHandler.b();
            case 25:
                return JsonPrimitiveSerializer.PrimitiveSerialDescriptor;
            case 26:
                return JsonValueSerializer.descriptor;
            case 27:
                return JsonListSerializer.descriptor;
            case 28:
                return JsonMapSerializer.descriptor;
            default:
                return JsonNodeSerializer.descriptor;
}
