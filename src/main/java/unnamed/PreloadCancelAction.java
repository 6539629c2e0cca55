/*
 * A preload reference whose cancel() only calls the static PreloadReference.Companion.a(), with no
 * per-instance state.
 */
package unnamed;

import com.yandex.div.core.DivPreloader;

public final class PreloadCancelAction implements DivPreloader.PreloadReference {
    @Override // com.yandex.div.core.DivPreloader.PreloadReference
    public final void cancel() {
        DivPreloader.PreloadReference.Companion.a();
    }
}
