/*
 * One holder serves two unrelated callbacks, so the meaning of target, payload, the two ints and
 * extra depends on which interface is called. a(z) reads them as a QrCtaView, ImageData, two ints
 * and a WeakReference, then adds z. accept(obj) reads them as an AdsMediaSource, a payload, two
 * ints and an IOException, then adds obj as the listener.
 */
package unnamed;

import com.my.target.common.models.ImageData;
import com.my.target.instreamads.qrcta.view.QrCtaView;

import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ListenerAdapter implements Consumer, com.my.target.b6.b {
    public final Object target;
    public final Object payload;
    public final int index1;
    public final int index2;
    public final Object extra;

    public ListenerAdapter(Object target, Object payload, int index1, int index2, Object extra) {
        this.target = target;
        this.payload = payload;
        this.index1 = index1;
        this.index2 = index2;
        this.extra = extra;
    }

    @Override // com.my.target.b6.b
    public void a(boolean z) {
        QrCtaView.a((QrCtaView) this.target, (ImageData) this.payload, this.index1, this.index2, (WeakReference) this.extra, z);
    }

    @Override // io.bidmachine.media3.common.util.Consumer
    public void accept(Object obj) {
        // On an instance built for a(z), these casts throw ClassCastException.
        HlsInterstitialsAdsLoader.b((AdsMediaSource) this.target, this.payload, this.index1, this.index2, (IOException) this.extra, (HlsInterstitialsAdsLoader.Listener) obj);
    }
}
