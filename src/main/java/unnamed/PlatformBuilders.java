/*
 * Static factories for two Android platform types, font variation axes and audio focus request
 * builders, plus five empty methods.
 */
package unnamed;

import android.graphics.fonts.FontVariationAxis;
import android.media.AudioFocusRequest;

public abstract class PlatformBuilders {

    public static FontVariationAxis weightAxis(float weight) {
        // "wght" is the registered OpenType weight axis tag.
        return new FontVariationAxis("wght", weight);
    }

    public static FontVariationAxis axis(String tag, float value) {
        return new FontVariationAxis(tag, value);
    }

    public static AudioFocusRequest.Builder audioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Starts a builder preloaded with an existing request's settings, so a changed copy can be
     * built.
     */
    public static AudioFocusRequest.Builder audioFocusBuilderFrom(AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    public static void noOpOne() {};
    public static void noOpTwo() {};
    public static void noOpThree() {};
    public static void noOpFour() {};
    public static void noOpFive() {};
}
