/*
 * Picks the shared char array pool once, at class load: CharArrayPool when the pooling-disable
 * system property is true, otherwise a CharBufferPool built with 4096.
 */
package unnamed;

import kotlinx.serialization.json.internal.CharArrayPool;

public abstract class CharArrayPools {
   public static final ValueHolder charArrayPool;

   static {
      String property = System.getProperty("ktor.internal.cio.disable.chararray.pooling");
      boolean disablePooling;
      if (property != null) {
         // Only "true", in any letter case, parses as true; any other value leaves pooling on.
         disablePooling = Boolean.parseBoolean(property);
      } else {
         disablePooling = false;
      }

      ValueHolder pool;
      if (disablePooling) {
         pool = new CharArrayPool();
      } else {
         pool = new CharBufferPool(4096);
      }

      charArrayPool = pool;
   }
}
