package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SD-card slot: the root shell is the machine's own `su`; this machine has no SD card. */
@RunWith(RobolectricTestRunner::class)
class SdCardSlotTest {
    @Test
    fun grantSuThenDetectFindsNoCardHere() = runLooping {
        assertEquals(RootStatus.ROOTED_GRANTED, RootShell.checkRootStatus())
        // A command that prints nothing still ends at its marker.
        assertTrue(RootShell.runCommand("true", 0).success)

        val detection = SdCardDetector(0).detectSdCard()
        assertEquals("No mmcblk devices found", (detection as ErrorResult2).message)
    }
}
