/*
 * Consumer that registers part of a video module into a DiRegistry, the part chosen by kind. Kinds
 * 0 to 4 call H, F, g, C and r on VideoModuleInterface, and any other kind calls j. Each call gets
 * the stored module and the registry passed to accept.
 */
package unnamed;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class VideoModuleRegistrar implements Consumer {
    public final VideoModuleInterface module;
    public final byte kind;

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        VideoModuleInterface videoModuleInterface = this.module;
        // The cast comes before the switch, so an object that is not a DiRegistry throws
        // ClassCastException whatever the kind.
        DiRegistry diRegistry = (DiRegistry) obj;
        switch (kind) {
            case 0:
                VideoModuleInterface.H(videoModuleInterface, diRegistry);
                return;
            case 1:
                VideoModuleInterface.F(videoModuleInterface, diRegistry);
                return;
            case 2:
                VideoModuleInterface.g(videoModuleInterface, diRegistry);
                return;
            case 3:
                VideoModuleInterface.C(videoModuleInterface, diRegistry);
                return;
            case 4:
                VideoModuleInterface.r(videoModuleInterface, diRegistry);
                return;
            default:
                VideoModuleInterface.j(videoModuleInterface, diRegistry);
                return;
        }
    }

    public VideoModuleRegistrar(VideoModuleInterface videoModuleInterface, byte b) {
        this.kind = b;
        this.module = videoModuleInterface;
    }
}
