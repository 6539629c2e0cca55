/*
 * Keeps a static copy-on-write list of listeners. notifyListeners looks only at the first
 * registered entry. With no entries it returns without effect; a null first entry throws
 * NullPointerException; any other entry ends in ErrorHelper.fail().
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventDispatcher {
   public static final CopyOnWriteArrayList listeners;

   static {
      InitializerFunction initializer = new InitializerFunction((byte) 7);
      new LazyImpl(initializer);
      // CopyOnWriteArrayList lets registration run while another thread iterates, because each
      // iterator works on a snapshot.
      listeners = new CopyOnWriteArrayList<>();
   }

   public static void notifyListeners(Event event) {
      ArrayList errors = new ArrayList<>();
      CopyOnWriteArrayList registered = EventDispatcher.listeners;
      Iterator iterator = registered.iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            throw null;
         }
         ErrorHelper.fail();
         return;
      }
      if (!errors.isEmpty()) {
         Iterator errorIterator = errors.iterator();
         if (errorIterator.hasNext()) {
            errorIterator.next().getClass();
            ErrorHelper.fail();
            return;
         }
         Iterator retryIterator = errors.iterator();
         if (retryIterator.hasNext()) {
            if (retryIterator.next() == null) {
               registered.remove(null);
               throw null;
            }
            ErrorHelper.fail();
            return;
         }
      }
   }
}
