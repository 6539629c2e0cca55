/*
 * Supplies decoder lists through MediaCodecSelector, with a fixed kind byte choosing between two
 * lookup routes.
 */
package unnamed;

import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecSelector;
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

public final class DecoderInfoSelector implements MediaCodecSelector {
    public final byte kind;


    public DecoderInfoSelector(byte b) {
        this.kind = b;
    }

    @Override
    public final List getDecoderInfos(String paramString, boolean paramBoolean,
                                      boolean paramBoolean2) throws MediaCodecUtil.DecoderQueryException {
        // Kind 0 queries MediaCodecUtil directly with the mime string and both flags. Any other
        // kind delegates to the interface's static a with the same arguments. Either route may
        // throw DecoderQueryException to the caller.
        switch (this.kind) {
            case 0:
                return MediaCodecUtil.getDecoderInfos(paramString, paramBoolean, paramBoolean2);
            default:
                return MediaCodecSelector.a(paramString, paramBoolean, paramBoolean2);
        }


    }
}
