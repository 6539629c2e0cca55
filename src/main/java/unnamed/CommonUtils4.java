/*
 * Scans attached USB devices through the system UsbManager and builds a UsbBlockDeviceInitializer
 * for each interface that reports class 8, subclass 6 and protocol 80 and has both a bulk IN and a
 * bulk OUT endpoint. Each initializer receives the manager, the device, the interface and that
 * endpoint pair. The class also turns a free-form string into a key, either by reformatting a
 * GameIds.ID_PATTERN match or by upper-casing it and replacing other characters with underscores.
 * The class is abstract: subclasses supply setProgress and may override the empty onReset hook.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public abstract class CommonUtils4 {
   /**
    * kotlin.Result's check: a stored failure's exception is rethrown unchecked, so checked
    * exceptions escape without a throws clause.
    */
   public static final void throwIfFailed(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
   }

   /**
    * Delegates to the same kotlin.Result check as throwIfFailed, so the two methods behave
    * identically.
    */
   public static final void throwOnFailure(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
   }

   /**
    * Returns an empty array when the UsbManager, the device map or its values are null, so callers
    * never receive null. A device with several qualifying interfaces yields one initializer per
    * interface, in interface order.
    */
   public static UsbBlockDeviceInitializer[] getUsbMassStorageDevices(Context context) {
      UsbManager usbManager = (UsbManager) context.getSystemService("usb");
      if (usbManager != null) {
         HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
         if (deviceList != null) {
            Collection<UsbDevice> devices = deviceList.values();
            if (devices != null) {
               ArrayList result = new ArrayList<>();
               for (UsbDevice device : devices) {
                  // The manager is fetched again for each device and handed to every initializer
                  // built for that device.
                  UsbManager manager = (UsbManager) context.getSystemService("usb");
                  IntRange range = MathUtils.until(0, device.getInterfaceCount());
                  ArrayList interfaces = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
                  IntIterator rangeIterator = range.iterator();
                  while (rangeIterator.hasNext()) {
                     // Each index the range yields is passed to getInterface, which collects the
                     // device's interfaces in order before they are filtered.
                     interfaces.add(device.getInterface(rangeIterator.nextInt()));
                  }
                  // Mass storage class, SCSI transparent subclass, bulk-only transport
                  ArrayList massStorage = new ArrayList<>();
                  for (Object candidate : interfaces) {
                     UsbInterface usbInterface = (UsbInterface) candidate;
                     if (usbInterface.getInterfaceClass() == 8 && usbInterface.getInterfaceSubclass() == 6
                           && usbInterface.getInterfaceProtocol() == 80) {
                        massStorage.add(candidate);
                     }
                  }
                  ArrayList initializers = new ArrayList<>();
                  for (UsbInterface usbInterface : (ArrayList<UsbInterface>) massStorage) {
                     int endpointCount = usbInterface.getEndpointCount();
                     UsbEndpoint inEndpoint = null;
                     UsbEndpoint outEndpoint = null;
                     // First bulk IN and first bulk OUT endpoint
                     for (int i = 0; i < endpointCount; i++) {
                        UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                        // Type 2 is a bulk transfer endpoint and direction 128 is device-to-host
                        // (IN). Any other direction fills the OUT slot, and later bulk endpoints
                        // of an already filled direction are ignored.
                        if (endpoint.getType() == 2) {
                           if (endpoint.getDirection() == 128) {
                              if (inEndpoint == null) {
                                 inEndpoint = endpoint;
                              }
                           } else if (outEndpoint == null) {
                              outEndpoint = endpoint;
                           }
                        }
                     }
                     Pair endpoints;
                     // An interface that lacks either direction is skipped instead of failing the
                     // whole scan.
                     if (inEndpoint != null && outEndpoint != null) {
                        endpoints = new Pair(inEndpoint, outEndpoint);
                     } else {
                        endpoints = null;
                     }
                     UsbBlockDeviceInitializer initializer;
                     if (endpoints == null) {
                        initializer = null;
                     } else {
                        initializer = new UsbBlockDeviceInitializer(manager, device, usbInterface,
                              (UsbEndpoint) endpoints.getFirst(), (UsbEndpoint) endpoints.getSecond());
                     }
                     if (initializer != null) {
                        initializers.add(initializer);
                     }
                  }
                  // Initializers from the current device are appended, so devices keep the order
                  // in which the map returns them.
                  CollectionsKt.addAll(result, initializers);
               }
               UsbBlockDeviceInitializer[] array = (UsbBlockDeviceInitializer[]) result.toArray(new UsbBlockDeviceInitializer[0]);
               if (array != null) {
                  return array;
               }
            }
         }
      }
      return new UsbBlockDeviceInitializer[0];
   }

   public static String normalizeKey(String input) {
      // Only the first match is used and any text outside it is dropped. Groups 1 to 3 are the
      // prefix, number and suffix, and only the prefix is upper-cased. For example, groups "abc",
      // "12345" and "" become prefix "ABC", number "123" and suffix "45".
      MatchResult match = GameIds.ID_PATTERN.find(input, 0);
      if (match != null) {
         String prefix = match.getGroupValues().get(1).toUpperCase(Locale.ROOT);
         String number = match.getGroupValues().get(2);
         String suffix = match.getGroupValues().get(3);
         // A five-character number without suffix is split after three characters
         if (suffix.length() == 0 && number.length() == 5) {
            suffix = number.substring(3);
            number = number.substring(0, 3);
         }
         return StringUtils2.concat(prefix, "_", number, ".", suffix);
      }
      // Locale.ROOT keeps the upper-casing independent of the device language. The pattern is
      // compiled again on every call.
      String upper = input.toUpperCase(Locale.ROOT);
      Pattern pattern = Pattern.compile("[^A-Z0-9]");
      String replaced = pattern.matcher(upper).replaceAll("_");
      return StringUtils3.trimChar(replaced, '_');
   }

   /**
    * Empty by default, so subclasses that have no reset work need not override it.
    */
   public void onReset() {
   }

   /**
    * Progress is reported by subclasses, and no range for the value is enforced here.
    */
   public abstract void setProgress(float progress);
}
