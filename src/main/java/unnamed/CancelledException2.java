package unnamed;

import java.io.IOException;

/**
 * IOException raised when a chdman run is cancelled, tagged as a SilentFailure.
 */
public final class CancelledException2 extends IOException implements SilentFailure {
   public CancelledException2() {
      super("chdman operation was cancelled");
   }
}
