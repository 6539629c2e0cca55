/*
 * Function0 that, when invoked, returns the result of a static ComposerImpl method applied to the
 * stored composer: d when kind is 0, and b for any other kind value.
 */
package unnamed;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function0;

public final class ComposerInvoker implements Function0 {
   public final byte kind;
   public final ComposerImpl composer;

   public ComposerInvoker(ComposerImpl composer, byte kind) {
      this.kind = kind;
      this.composer = composer;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      ComposerImpl composerImpl = this.composer;
      return kind != 0 ? ComposerImpl.b(composerImpl) : ComposerImpl.d(composerImpl);
   }
}
