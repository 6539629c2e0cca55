/*
 * Passes every broadcast it receives, with its context, straight to UsbDeviceManager.onUsbEvent.
 */
package com.torbera.commons

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.UsbDeviceManager

class UsbReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        UsbDeviceManager.onUsbEvent(context, intent)
    }
}
