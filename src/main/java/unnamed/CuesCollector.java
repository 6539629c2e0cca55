/*
 * Consumer that appends each accepted cues-with-timing object to a shared ImmutableList builder.
 * It implements two Consumer interfaces so that one class can serve both extractor packages.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.extractor.text.CuesWithTiming;

public final class CuesCollector implements Consumer, androidx.media3.common.util.Consumer {
    public final ImmutableList.Builder cuesBuilder;
    public final byte type;

    @Override
    public final void accept(Object value) {
        byte type = this.type;
        ImmutableList.Builder builder = this.cuesBuilder;
        Object cues;
        // The byte only picks the cast: 0 expects the io.bidmachine CuesWithTiming and any other
        // value the androidx one. A value of the wrong class throws ClassCastException.
        switch(type) {
            case 0:
                cues = (CuesWithTiming)value;
                break;
            default:
                cues = (androidx.media3.extractor.text.CuesWithTiming)value;
        }

        builder.add(cues);
    }

    public CuesCollector(ImmutableList.Builder cuesBuilder, byte type) {
        this.type = type;
        this.cuesBuilder = cuesBuilder;
    }
}
