/*
 * Supplies a content-receive behavior that passes each incoming ContentInfoCompat payload to
 * ViewCompat.a and returns that call's result.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
   public final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
      return ViewCompat.a(payload);
   }
}
