package unnamed;

import kotlin.ResultKt;

// Out of the build: ErasureDialogCoroutine's state 6 (re-register the device's progress observer),
// moved here as it was. Nothing builds an ErasureDialogCoroutine with state 6, and ProgressSink,
// ObserverAdapter and UsbDeviceManager.byteTagHolder exist in no file of the first commit.
final class ErasureDialogCoroutineForeign {
   Object invokeSuspend(Object result) {
      Object outcome = null;
      switch (6) {
         case 6: {
            ResultKt.throwOnFailure(result);
            AtomicReference activeDevice = UsbDeviceManager.activeDeviceRef;

            // Drop the previous progress observer, then register a fresh one on the active device
            DeviceHolder previous = (DeviceHolder)activeDevice.get();
            if (previous != null) {
               BlockDevice device = previous.device;
               if (device != null) {
                  LiveData progress = device.getProgressLiveData();
                  if (progress != null) {
                     ProgressSink sink = UsbDeviceManager.byteTagHolder;
                     progress.removeObserver(new ObserverAdapter(sink, (byte)11));
                  }
               }
            }

            // Reads the reference again rather than reusing previous, so a device set in between
            // is the one observed.
            DeviceHolder current = (DeviceHolder)activeDevice.get();
            if (current != null) {
               BlockDevice device = current.device;
               if (device != null) {
                  LiveData progress = device.getProgressLiveData();
                  if (progress != null) {
                     ProgressSink sink = UsbDeviceManager.byteTagHolder;
                     progress.observeForever(new ObserverAdapter(sink, (byte)11));
                     // Stays null when there is no device or no progress LiveData, so the caller
                     // receives null instead of Unit.
                     outcome = Unit.INSTANCE;
                  }
               }
            }
            break;
         }
      }
      return outcome;
   }
}
