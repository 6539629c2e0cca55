/*
 * Writes an NTFS boot region onto a ChildBlockDevice through BootSectors.writeExact in two steps:
 * the boot record bytes at offset 0, then the bootstrap bytes at offset 0x54.
 */
package unnamed

import com.torbera.filesystems.windows.NativeWinBoot

abstract class NtfsBootWriter {

    companion object {
        @JvmField
        val ntfsSignature = "NTFS    ".toByteArray(Charsets.US_ASCII)

        suspend fun writeBootSectors(s: ChildBlockDevice) {
            val bootJumpCoe = NativeWinBoot.ntfsBr0x0()
            BootSectors.writeExact(s, 0L, bootJumpCoe, "the NTFS boot record")
            val bootstrap = NativeWinBoot.ntfsBr0x54()
            val diskOffset = 0x54.toLong()
            BootSectors.writeExact(s, diskOffset, bootstrap, "the NTFS bootstrap")
        }
    }
}
