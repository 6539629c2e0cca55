/*
 * Keeps one VolatileLongHolder for each BlockDevice in a weak-keyed map, creating it on the first
 * request.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class DeviceStateRegistry {
    public static final Map<BlockDevice, VolatileLongHolder> deviceStates =
            Collections.synchronizedMap(new WeakHashMap<BlockDevice, VolatileLongHolder>());

    public static VolatileLongHolder stateFor(final BlockDevice device) {
        // Locking the map makes the get and the put one atomic step, so concurrent callers never
        // get separate holders for one device.
        synchronized (deviceStates) {
            VolatileLongHolder state = deviceStates.get(device);

            if (state == null) {
                state = new VolatileLongHolder();
                deviceStates.put(device, state);
            }

            return state;
        }
    }
}
