/*
 * A CoroutineScope whose context is the one passed in. The job field is stored beside it, but
 * getCoroutineContext never reads it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public final class JobScope implements CoroutineScope {
   public final ByteSource2 job;
   public final CoroutineContext context;

   public JobScope(ByteSource2 job, CoroutineContext context) {
      this.job = job;
      this.context = context;
   }

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.context;
   }

}
