/*
 * Comparator that orders ad media by handing each pair to a static VastProcessor method together
 * with the ad spot dimensions it was built with. One class serves two element types, and the
 * variant byte chosen at construction decides whether both arguments are cast to MediaFile or to
 * Companion.
 */
package unnamed;

import java.util.Comparator;

import net.pubnative.lite.sdk.vpaid.models.vast.Companion;
import net.pubnative.lite.sdk.vpaid.models.vast.MediaFile;
import net.pubnative.lite.sdk.vpaid.models.vpaid.AdSpotDimensions;
import net.pubnative.lite.sdk.vpaid.response.VastProcessor;

public final class AdSpotComparator implements Comparator {
   // 0 compares media files, any other value compares companions.
   public final byte variant;
   public final AdSpotDimensions dimensions;

   public AdSpotComparator(AdSpotDimensions dimensions, byte variant) {
      this.variant = variant;
      this.dimensions = dimensions;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(variant) {
         case 0:
            MediaFile firstFile = (MediaFile)first;
            MediaFile secondFile = (MediaFile)second;
            // Both arguments must be of the type the variant expects, or the cast throws
            // ClassCastException.
            return VastProcessor.b(this.dimensions, firstFile, secondFile);
         default:
            Companion firstCompanion = (Companion)first;
            Companion secondCompanion = (Companion)second;
            return VastProcessor.a(this.dimensions, firstCompanion, secondCompanion);
      }
   }
}
