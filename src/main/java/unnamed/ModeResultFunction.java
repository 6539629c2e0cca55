package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * chdman's progress when its output is a file of known size (ChdmanRunner.extractCd, kind 1): the
 * share of [expectedBytes] that [file] holds so far, in percent (at most 100).
 */
public final class ModeResultFunction implements Function0<Float> {
    private final File file;
    private final long expectedBytes;
    private final byte kind;

    public ModeResultFunction(File file, long expectedBytes, byte kind) {
        this.file = file;
        this.expectedBytes = expectedBytes;
        this.kind = kind;
    }

    @Override
    public Float invoke() {
        return Math.min(100.0F, file.length() * 100.0F / expectedBytes);
    }
}
