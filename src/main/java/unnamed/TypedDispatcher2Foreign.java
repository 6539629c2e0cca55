package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of TypedDispatcher2.java; stays out of the build.
class TypedDispatcher2Foreign {
import android.media.MediaParser$InputReader;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.firebase.appcheck.internal.AppCheckTokenResponse;
import com.google.firebase.appcheck.playintegrity.internal.PlayIntegrityAppCheckProvider;
import io.appmetrica.analytics.impl.E0;
import io.appmetrica.analytics.impl.Pd;
import io.appmetrica.analytics.impl.Yd;
import io.appmetrica.analytics.impl.el;
public final class TypedDispatcher2 implements TabLayoutMediator.TabConfigurationStrategy, Yd, Bundleable.Creator, SuccessContinuation {
    public static MediaParser$InputReader asInputReader(Object value) {
        return (MediaParser$InputReader) value;
    }

    public static void throwInternalException() {
        try {
            throw new InternalException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // io.appmetrica.analytics.impl.Yd
    public final el a(E0 value) {
        // Only code 10 takes the first helper. Every other code, listed or not, takes the second.
        switch (this.type) {
            case 10:
                return Pd.a(value);
            default:
                return Pd.b(value);
        }
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // Codes 13 to 15 share the default branch, so any unlisted code also decodes as a Rating.
        switch (this.type) {
            case 12:
                return PercentageRating.b(bundle);
            case 13:
            case 14:
            case 15:
            default:
                return Rating.a(bundle);
            case 16:
                return new PlaybackException(bundle);
            case 17:
                return PlaybackParameters.a(bundle);
            case 18:
                return Player.Commands.a(bundle);
            case 19:
                return Player.PositionInfo.a(bundle);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object response) {
        // A previous result that is not an AppCheckTokenResponse fails here with
        // ClassCastException.
        return PlayIntegrityAppCheckProvider.c((AppCheckTokenResponse) response);
    }

}
