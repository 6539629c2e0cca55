/*
 * Wraps direct constructor calls on newer Android graphics, media, view and accessibility classes
 * in static methods, so callers create these objects through one class instead of naming the
 * constructors themselves. Each factory forwards its arguments unchanged, returns a new object and
 * keeps no state. The three RenderNode factories differ only in the debug name they give the node.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ComposeShader;
import android.graphics.HardwareRenderer;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.media.MediaCodecInfo;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.SurfaceControl;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.InspectionCompanion;

import java.util.Map;

public abstract class AndroidApiFactory {

    /**
     * The raw Map goes to the platform unchecked; it expects Region keys mapped to the View each
     * region delegates touches to.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map regionMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(regionMap);
    }

    public static void ensureCompatStubL() {
    }

    public static BlendModeColorFilter createBlendModeColorFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    /**
     * Argument order matters: the first shader is the destination and the second the source drawn
     * onto it with the given blend mode.
     */
    public static ComposeShader createComposeShader(Shader dstShader, Shader srcShader, BlendMode blendMode) {
        return new ComposeShader(dstShader, srcShader, blendMode);
    }

    public static RenderNode createEdgeEffectRenderNode() {
        // The string only names the node for debugging and profiling; it has no effect on what is
        // drawn.
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    /**
     * Describes a width by height stream at frameRate frames per second, for example (1920, 1080,
     * 30) for 1080p at 30 fps.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static void ensureCompatStubN() {
    }

    /**
     * The tag labels the session in logs, and sessionInfo is an extra bundle attached to the
     * session when it is created.
     */
    public static MediaSession createMediaSession(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag, sessionInfo);
    }

    public static RenderNode createBlurRenderNode() {
        return new RenderNode("BlurEffect");
    }

    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void ensureCompatStubP() {
    }

    public static HardwareRenderer createHardwareRenderer() {
        return new HardwareRenderer();
    }

    public static RenderNode createComposeRenderNode() {
        return new RenderNode("Compose");
    }

    public static void ensureCompatStubQ() {
    }

    /**
     * The builder starts from the values of the given insets, so later changes through it leave
     * the passed insets as they were.
     */
    public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * The transaction only collects surface changes; nothing takes effect until apply is called on
     * it.
     */
    public static SurfaceControl.Transaction createSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }
}
