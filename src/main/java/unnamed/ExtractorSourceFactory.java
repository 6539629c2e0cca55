/*
 * Wraps a fixed extractor array and serves both implemented SDK interfaces. Each one passes that
 * same array to a VideoPlayerImpl static helper: once alone, and once together with the supplied
 * analytics object.
 */
package unnamed;

import com.zmaticoo.sdk.video.player.VideoPlayerImpl;

public final class ExtractorSourceFactory implements com.zmaticoo.sdk.video.exo.source.x, com.zmaticoo.sdk.video.exo.extractor.i {
    public final com.zmaticoo.sdk.video.exo.extractor.d[] extractors;

    public ExtractorSourceFactory(com.zmaticoo.sdk.video.exo.extractor.d[] dVarArr) {
        // Only the reference is stored, so later changes the caller makes to the array are seen
        // here.
        this.extractors = dVarArr;
    }

    @Override // com.zmaticoo.sdk.video.exo.extractor.i
    public final com.zmaticoo.sdk.video.exo.extractor.d[] b() {
        return VideoPlayerImpl.a(this.extractors);
    }

    @Override // com.zmaticoo.sdk.video.exo.source.x
    public final com.zmaticoo.sdk.video.exo.source.y a(com.zmaticoo.sdk.video.exo.analytics.f fVar) {
        return VideoPlayerImpl.b(this.extractors, fVar);
    }
}
