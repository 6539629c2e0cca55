/*
 * Resumes a suspended Coroutines.decode call: it stores the resume value, sets the top bit of
 * flags, then calls decode again with null arguments and this frame.
 */
package unnamed;

import java.nio.charset.CharsetDecoder;

import kotlin.coroutines.Continuation;

public final class DecodeContinuation extends ContinuationFrame {
   public CharsetDecoder decoder;
   public int flags;
   public Object result;

   public DecodeContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return Coroutines.decode(null, null, this);
   }
}
