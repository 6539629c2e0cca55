/*
 * Static helpers that create Android platform objects: builders for topics and ad-data requests,
 * an impression-report request, a back-gesture event and a context-bound MediaPlayer. Each method
 * only forwards its arguments to the matching constructor.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.common.AdData;
import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.media.MediaPlayer;
import android.window.BackEvent;

public abstract class PlatformFactories {
    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }
    
    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }
    
    public static void placeholderOne() {
    }
    
    /**
     * The selection id and config reach the constructor unchanged, in that order.
     */
    public static ReportImpressionRequest newReportImpressionRequest(final long adSelectionId, final AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
    
    /**
     * The arguments map one-to-one, in order, onto BackEvent's touch x, touch y, progress and
     * swipe edge parameters.
     */
    public static BackEvent newBackEvent(final float touchX, final float touchY, final float progress, final int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }
    
    /**
     * Uses the MediaPlayer constructor that takes a Context rather than the no-argument one.
     */
    public static MediaPlayer newMediaPlayer(final Context context) {
        return new MediaPlayer(context);
    }
    
    public static void placeholderTwo() {
    }
}
