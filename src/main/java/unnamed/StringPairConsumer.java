/*
 * Holds two strings and, when given a consumer, passes them with it to one of two static helpers
 * chosen by the kind byte. Kind 0 casts the argument to BiConsumer for MraidPresenterImpl.b. Any
 * other kind casts it to Consumer for RegistryXmlParser.c.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class StringPairConsumer
      implements Consumer {

   public final byte $kind;
   public final String first;
   public final String second;

   public StringPairConsumer(final byte kind, final String first, final String second) {
      this.$kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(final Object consumer) {

      switch ($kind) {
         case 0:
            MraidPresenterImpl.b(first, second, (BiConsumer) consumer);
            break;
         default:
            RegistryXmlParser.c(first, second, (Consumer) consumer);
            break;
      }
   }
}
