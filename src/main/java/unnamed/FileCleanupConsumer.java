/*
 * Consumer that casts each received object to File and passes it to Yf.a, so any input that is not
 * a File fails the cast.
 */
package unnamed;

import io.appmetrica.analytics.coreapi.internal.backport.Consumer;
import io.appmetrica.analytics.impl.Yf;

import java.io.File;

public final class FileCleanupConsumer implements Consumer {
   public FileCleanupConsumer() {
   }

   public final void consume(Object file) {
      Yf.a((File)file);
   }
}
