/*
 * Function0 whose result depends on a case index fixed at construction. Case 2 builds a collection
 * of host names, and case 25 reads a field of Ext and returns false. Cases 3, 4, 11, 12 and 22
 * return Unit, and any other index throws IllegalArgumentException.
 */
package unnamed;

import android.net.Uri;


import com.appodeal.ads.Appodeal;
import com.torbera.filesystems.fs.ext.Ext;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class LazyValueSupplier2 implements Function0 {
    public final byte caseIndex;

    public LazyValueSupplier2(byte caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        byte index = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch(index) {
            case 2: {
                // The first entry is the host parsed from the Appodeal endpoint. When the URI has
                // no host, getHost returns null and the fixed fallback takes its place. Five fixed
                // domains follow, and all six go to MathUtils.collectionOf.
                String host = Uri.parse(Appodeal.getEndpoint()).getHost();
                return MathUtils.collectionOf(new String[]{host == null ? "a.appbaqend.com" : host, "doubleclick.net", "admob.com",
                        "appodeal.com", "an.yandex.ru", "unityads.unity3d.com"});
            }
            case 3: return unit;
            case 4: return unit;
            case 11: return unit;
            case 12: return unit;
            case 22: return unit;
            case 25: {
                // Reading the field makes sure Ext is initialized.
                Object cache = Ext.INSTANCE.getEntryTypeCache();
                return Boolean.FALSE;
            }
            // The message carries the unknown index; for example, index 7 gives
            // "LazyValueSupplier2 case 7".
            default: throw new IllegalArgumentException("LazyValueSupplier2 case " + index);
        }
    }
}
