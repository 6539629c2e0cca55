/*
 * Zero-argument function whose mode byte picks the result of invoke. Mode 0 returns the shared
 * FallbackDispatcher instance, and any other mode builds a coroutine context around the owner's
 * dispatcher.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ClientContextProvider implements Function0 {
   // Selects which value this provider produces
   public final byte mode;
   public final ClientHolder owner;

   public ClientContextProvider(ClientHolder owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      byte mode = this.mode;
      ClientHolder owner = this.owner;
      switch (mode) {
         case 0:
            // A null config makes getClass throw a NullPointerException here, before the
            // dispatcher is returned.
            owner.getConfig().getClass();
            kotlinx.coroutines.CoroutineDispatcher defaultSource = CoroutineDefaults.defaultSource;
            return FallbackDispatcher.instance;
         default:
            // Every nonzero mode lands here. The context joins a non-cancelling job, a keyed
            // element, the dispatcher from owner.dispatcherLazy and a name element, combined left
            // to right.
            return BlockInflater.plusContext(new NonCancellingChildJob(null), new KeyedElement(ElementKeys.primaryKey, (byte)1))
               .plus((CoroutineDispatcher)owner.dispatcherLazy.getValue())
               .plus(new ContextName("ktor-android-context"));
      }
   }
}
