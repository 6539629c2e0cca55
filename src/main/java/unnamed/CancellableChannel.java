/*
 * Wraps a ByteReader so that, once cancel records a failure, getChannel and receive rethrow that
 * failure instead of reaching the reader. The failure sits in a volatile field, and a later cancel
 * is ignored once one is recorded. getFailure maps it through CauseMappers.DEFAULT. isExhausted
 * reads the reader without this check.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public final class CancellableChannel
      implements ByteSource2 {
   @Nullable
   private volatile Companion2 closed;
   public final ByteReader channel;

   public CancellableChannel(final ByteReader channel) {
      this.channel = channel;
   }

   @Override
   public final void cancel(final Throwable cause) {
      Companion2 companion = this.closed;
      if (companion != null) {
         return;
      }

      // A cause with no message gets the fixed text, and the original cause stays attached to the
      // IOException.
      final var msg = cause.getMessage();
      closed = new Companion2(new IOException(msg != null ? msg : "Channel was cancelled", cause));

   }

   @Nullable
   @Override
   public final Throwable getFailure() {
      Companion2 companion = closed;
      return companion != null ? companion.toCause(CauseMappers.DEFAULT) : null;
   }

   @Override
   public final ByteReader getChannel() {
      Throwable error = this.getFailure();
      if (error != null) {
         // The mapped failure is thrown as is, with no checked-exception declaration.
         throw sneakyThrow(error);
      }

      return channel;
   }

   @Nullable
   @Override
   public final Object receive(int minBytes, Continuation continuation) {
      Throwable error = this.getFailure();
      if (error != null) {
         throw sneakyThrow(error);
      }

      // minBytes goes straight to request; the continuation argument is not passed on.
      return channel.request(minBytes);
   }

   @Override
   public final boolean isExhausted() {
      return channel.exhausted();
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      throw (T) thrown;
   }
}
