/*
 * Gathers unrelated single-method callbacks behind one opcode byte. These are an apply that maps
 * parser strings, advertising info, a UiModeManager and query pairs; a fromBundle that rebuilds
 * player objects from a Bundle; a rectangle isIncluded test; and a text length counter. Each
 * method tests only its own opcode values and routes every other value to its default, so an
 * adapter built for one interface still gives a default result if used through another. Static
 * helpers cast to Topics API types or throw AssertionError and InterruptedIOException.
 */
package unnamed;

import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.app.UiModeManager;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.Editable;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextInclusionStrategy;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.material.textfield.TextInputLayout;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.StaticResourceParser;
import com.smaato.sdk.video.vast.parser.TrackingParser;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.T7;

import java.io.InterruptedIOException;

public final class MultiFunctionAdapter implements CheckedFunction, Function, FunctionWithThrowable, TextInclusionStrategy, TextInputLayout.LengthCounter, Bundleable.Creator {
    /**
     * apply uses 0 to 3, 13 and 14; fromBundle uses 15 to 18, 23 to 26 and 28; isIncluded uses 9
     * and 10; countLength ignores it.
     */
    public final byte opcode;

    public MultiFunctionAdapter(byte b) {
        this.opcode = b;
    }

    // android.adservices.topics.GetTopicsResponse
    public static GetTopicsResponse castToGetTopicsResponse(Object obj) {
        return (GetTopicsResponse) obj;
    }

    // android.adservices.topics.TopicsManager
    public static TopicsManager castToTopicsManager(Object obj) {
        return (TopicsManager) obj;
    }

    public static void throwAssertionError(Object obj, String str) {
        // The message is str immediately followed by obj with no separator; a null obj adds the
        // text null.
        throw new AssertionError(str + obj);
    }

    public static void throwInterruptedIOException(String str) throws InterruptedIOException {
        // InterruptedIOException is checked, so unlike the AssertionError helper this one declares
        // it, and callers must catch or declare it too.
        throw new InterruptedIOException(str);
    }

    // android.adservices.topics.TopicsManager
    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public Object apply(Object obj) {
        // Cases 1 and 2 call getters on the advertising info object directly; values 4 to 12 and
        // any above 14 reach the default TrackingParser branch.
        switch (this.opcode) {
            case 0:
                return StaticResourceParser.b((String) obj);
            case 1:
                return ((GoogleAdvertisingClientInfo) obj).getAdvertisingId();
            case 2:
                return ((GoogleAdvertisingClientInfo) obj).isLimitAdTrackingEnabled();
            case 3:
                return T7.a((UiModeManager) obj);
            case 13:
                return TextUtils.a((UrlQuerySanitizer.ParameterValuePair) obj);
            case 14:
                return TextUtils.b((UrlQuerySanitizer.ParameterValuePair) obj);
            default:
                return TrackingParser.a((String) obj);
        }
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        // Ignores the opcode and delegates to a static TextInputLayout helper, so every instance
        // counts length the same way.
        return TextInputLayout.c(editable);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        // Unlisted numbers such as 19 to 22 and 27, and any opcode outside this set, fall to
        // Tracks.Group; the result is typed only as Bundleable.
        switch (this.opcode) {
            case 15:
                return ThumbRating.b(bundle);
            case 16:
                return Timeline.a(bundle);
            case 17:
                return Timeline.Period.a(bundle);
            case 18:
                return Timeline.Window.a(bundle);
            case 23:
                return TrackGroup.a(bundle);
            case 24:
                return TrackGroupArray.a(bundle);
            case 25:
                return TrackSelectionOverride.a(bundle);
            case 26:
                return TrackSelectionParameters.fromBundle(bundle);
            case 28:
                return Tracks.a(bundle);
            default:
                return Tracks.Group.a(bundle);
        }
    }

    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public boolean isIncluded(Rect rect, Rect rect2) {
        // 9 and 10 select two TextInclusionStrategy.Companion helpers; any other value, including
        // the fromBundle opcodes, uses the third.
        switch (this.opcode) {
            case 9:
                return TextInclusionStrategy.Companion.c(rect, rect2);
            case 10:
                return TextInclusionStrategy.Companion.a(rect, rect2);
            default:
                return TextInclusionStrategy.Companion.b(rect, rect2);
        }
    }
}
