/*
 * Binds a MediaFile.Builder and writes each consumed value into one builder property chosen by
 * kind. This lets a single Consumer class act as the setter for fifteen different properties.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Delivery;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class MediaFileSetter implements Consumer {
    public final MediaFile.Builder builder;
    /**
     * Kind maps to a property as follows. 0 is media type, 1 delivery, 2 URL, 3 type, 4 width, 5
     * height, 6 codec, 7 id, 8 bitrate, 9 min bitrate, 10 max bitrate, 11 scalable, 12 maintain
     * aspect ratio, 13 API framework. 14 and every other value set the file size.
     */
    public final byte kind;

    public MediaFileSetter(MediaFile.Builder builder, byte kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object object) {
        // The consumed object must match the setter's type. URL, types, codec, id and API
        // framework take String. Delivery takes Delivery. Width and height take Float. Bitrates
        // and file size take Integer. The two flags take Boolean. A wrong type throws
        // ClassCastException before the builder is changed.
        switch (kind) {
            case 0: {
                MediaFile.Builder builder = this.builder;
                builder.setMediaType((String) object);
                return;
            }
            case 1: {
                MediaFile.Builder builder = this.builder;
                builder.setDelivery((Delivery) object);
                return;
            }
            case 2: {
                MediaFile.Builder builder = this.builder;
                builder.setUrl((String) object);
                return;
            }
            case 3: {
                MediaFile.Builder builder = this.builder;
                builder.setType((String) object);
                return;
            }
            case 4: {
                MediaFile.Builder builder = this.builder;
                builder.setWidth((Float) object);
                return;
            }
            case 5: {
                MediaFile.Builder builder = this.builder;
                builder.setHeight((Float) object);
                return;
            }
            case 6: {
                MediaFile.Builder builder = this.builder;
                builder.setCodec((String) object);
                return;
            }
            case 7: {
                MediaFile.Builder builder = this.builder;
                builder.setId((String) object);
                return;
            }
            case 8: {
                MediaFile.Builder builder = this.builder;
                builder.setBitrate((Integer) object);
                return;
            }
            case 9: {
                MediaFile.Builder builder = this.builder;
                builder.setMinBitrate((Integer) object);
                return;
            }
            case 10: {
                MediaFile.Builder builder = this.builder;
                builder.setMaxBitrate((Integer) object);
                return;
            }
            case 11: {
                MediaFile.Builder builder = this.builder;
                builder.setScalable((Boolean) object);
                return;
            }
            case 12: {
                MediaFile.Builder builder = this.builder;
                builder.setMaintainAspectRatio((Boolean) object);
                return;
            }
            case 13: {
                MediaFile.Builder builder = this.builder;
                builder.setApiFramework((String) object);
                return;
            }
            // The default branch covers 14 and any value outside 0 to 13, so such a kind always
            // sets the file size.
            default: {
                MediaFile.Builder builder = this.builder;
                builder.setFileSize((Integer) object);
                return;
            }
        }
    }
}
