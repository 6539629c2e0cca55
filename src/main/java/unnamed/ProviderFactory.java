/*
 * Firebase Provider whose get returns a value chosen by kind. Kind 0 gives Collections.EMPTY_SET,
 * kinds 1 to 4 give the results of ExecutorsRegistrar static methods, and every other kind gives
 * RemoteConfigComponent.a().
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.Collections;

public final class ProviderFactory implements Provider {
   public final byte kind;

   public ProviderFactory(final byte kind) {
      this.kind = kind;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            // The same shared empty set instance on every call.
            return Collections.EMPTY_SET;
         case 1:
            return ExecutorsRegistrar.f();
         case 2:
            return ExecutorsRegistrar.c();
         case 3:
            return ExecutorsRegistrar.h();
         case 4:
            return ExecutorsRegistrar.b();
         default:
            return RemoteConfigComponent.a();
      }
   }
}
