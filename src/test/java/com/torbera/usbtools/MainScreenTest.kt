package com.torbera.usbtools

import android.view.View
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MainMenuFragment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun theMainScreenStartsAndEachCardOpensItsScreenAndBackReturnsToTheMenu() {
        val activity = StartApp.launch()
        val top = { activity.supportFragmentManager.fragments.lastOrNull() }
        StartApp.settle { top() is MainMenuFragment }
        val modes = activity.findViewById<Spinner>(R.id.mode_spinner).adapter
        assertEquals(listOf("USB OTG", "SD slot"), (0 until modes.count).map { modes.getItem(it).toString() })
        StartApp.settle { activity.tokensLayout.isShown }
        assertTrue(activity.tokensLayout.isShown)
        assertTrue(activity.findViewById<View>(R.id.tv_no_device).isShown)
        assertEquals(View.GONE, activity.btnEject.visibility)

        // Each card opens its screen (where that screen is in the build); back returns to the menu.
        val cards = mapOf("format" to "FormatFragment", "partition_manager" to "PartitionManagerFragment",
            "device_info" to "UsbDeviceInfoFragment", "benchmark" to "BenchmarkFragment", "bad_blocks" to "BadBlocksFragment",
            "ps2_usb_utils" to "ActivityController", "ps3_usb_utils" to "Ps3ToolsFragment", "wipe" to "WipeFragment",
            "backup" to "BackupFragment", "fat32_defragmenter" to "DefragmenterFragment", "game_converter" to "GameConverterFragment")
        val opened = mutableListOf<String>()
        cards.forEach { (card, screen) ->
            val view = activity.findViewById<View>(activity.resources.getIdentifier("card_$card", "id", activity.packageName))
            assertTrue(card, view.isShown)
            if (runCatching { Class.forName("unnamed.$screen") }.isFailure) return@forEach
            view.performClick()
            StartApp.settle { top() !is MainMenuFragment }
            assertEquals(card, screen, top()?.javaClass?.simpleName)
            opened += screen
            StartApp.pressBack(activity)
            StartApp.settle { top() is MainMenuFragment }
            assertTrue(card, top() is MainMenuFragment && top()!!.isVisible)
        }
        println("screens opened from the menu: $opened")
        assertTrue("UsbDeviceInfoFragment" in opened)
    }
}
