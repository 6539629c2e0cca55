/*
 * Builds a fixed list of service providers once, at class load, holding a single
 * DefaultServiceProvider and exposed through the static providers collection.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class ServiceRegistry {
   public static final Collection providers;

   static {
      Iterator iterator;
      try {
         iterator = Arrays.asList(new ServiceProvider[]{new DefaultServiceProvider()}).iterator();
      } catch (Throwable e) {
         // A failure while creating the provider is rethrown as ServiceConfigurationError, which
         // makes class initialization fail.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
      providers = (Collection)SequenceFactory.toList(SequenceFactory.asSequence(iterator));
   }
}
