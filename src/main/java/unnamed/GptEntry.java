/*
 * Consumer that writes each value it receives into one Companion.Builder field chosen by kind.
 * Several instances can share a builder, each filling its own field. The value must be a String, a
 * Float or a List to suit the chosen setter, or the cast throws ClassCastException.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

import java.util.List;

public final class GptEntry implements Consumer {
   public final byte kind;
   public final Companion.Builder builder;

   public GptEntry(final Companion.Builder builder, final byte kind) {
      this.kind = kind;
      this.builder = builder;
   }

   @Override
   public final void accept(final Object obj) {
      byte kind = this.kind;
      switch(kind) {
         case 0:
            this.builder.setId((String)obj);
            break;
         case 1:
            this.builder.setApiFramework((String)obj);
            break;
         case 2:
            this.builder.setAdSlotID((String)obj);
            break;
         case 3:
            this.builder.setPxRatio((Float)obj);
            break;
         case 4:
            this.builder.setRenderingMode((String)obj);
            break;
         case 5:
            this.builder.setAssetWidth((Float)obj);
            break;
         case 6:
            this.builder.setAssetHeight((Float)obj);
            break;
         case 7:
            this.builder.setExpandedWidth((Float)obj);
            break;
         case 8:
            this.builder.setExpandedHeight((Float)obj);
            break;
         case 9:
            this.builder.setCompanionClickThrough((String)obj);
            break;
         case 10:
            this.builder.setTrackingEvents((List)obj);
            break;
         // Every kind above 10, and any negative kind, sets the alt text.
         default:
            this.builder.setAltText((String)obj);
      }

   }
}
