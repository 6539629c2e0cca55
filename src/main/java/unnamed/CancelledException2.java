package unnamed;

import java.io.IOException;

/**
 * IOException raised when a file job (a chdman run, an ISO copy, split or conversion) is cancelled,
 * tagged as a SilentFailure.
 */
public final class CancelledException2 extends IOException implements SilentFailure {
   public CancelledException2() {
      super("chdman operation was cancelled");
   }
}
