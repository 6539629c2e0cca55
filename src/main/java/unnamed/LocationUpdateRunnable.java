/*
 * Runnable that applies one of two actions to a HyBid location manager. Mode 0 passes the manager
 * to its static method a; any other mode stops location updates.
 */
package unnamed;

import net.pubnative.lite.sdk.location.HyBidLocationManager;

public final class LocationUpdateRunnable implements Runnable {
   // Selects which action this runnable performs
   public final byte mode;
   public final HyBidLocationManager locationManager;

   public LocationUpdateRunnable(HyBidLocationManager locationManager, byte mode) {
      this.mode = mode;
      this.locationManager = locationManager;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      HyBidLocationManager locationManager = this.locationManager;
      // Only 0 takes the first branch. Negative and positive modes both stop updates.
      switch (mode) {
         case 0:
            HyBidLocationManager.a(locationManager);
            return;
         default:
            locationManager.stopLocationUpdates();
            return;
      }
   }
}
