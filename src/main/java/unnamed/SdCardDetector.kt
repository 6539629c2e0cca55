/*
 * Finds removable SD/MMC block devices on a rooted Android device by running shell commands
 * through RootShell and reading Linux sysfs, and reports each one as a DeviceInfo2 inside a
 * result. detectSdCard first tries findSdCards, which uses findBlockDevicePath to follow the SD
 * card SCR register in sysfs to its /dev block node. If that does not give exactly one device, it
 * falls back to findMmcDevices, which scans /sys/block/mmcblk* for removable or SD-typed entries.
 * Both paths pass each device path to getDeviceInfo, which combines getDeviceSize and
 * getBlockSize; those helpers try sysfs files first and blockdev after. A missing shell tool
 * becomes an ErrorResult2 in the finder methods and a fallback value in the size helpers.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import unnamed.DeviceResult as Result

class SdCardDetector(
    @JvmField val sharingMode: Byte,
) {
    /**
     * The count checked is of DeviceInfo2 entries, not paths. If getDeviceInfo fails for the
     * single SCR-derived path, the list is empty, size 0 fails the check, and the MMC scan runs
     * instead.
     */
    suspend fun detectSdCard(): Result? {
        val d = findSdCards()
        if (d is SuccessResult) {
            if ((d.value as List<*>).size == 1) {
                return d
            }

            return findMmcDevices()
        }

        // A result that is neither SuccessResult nor ErrorResult2 goes to
        // TypedDispatcher.throwFsError(), and null comes back only if that call returns normally.
        if (d !is ErrorResult2) {
            TypedDispatcher.throwFsError()
            return null
        }

        return findMmcDevices()
    }

    /**
     * Requires ls, basename and cat up front. Each mmcblk entry is kept when sysfs marks it
     * removable or its device type starts with "sd", and when a matching node under /dev/block is
     * a block device.
     */
    suspend fun findMmcDevices(): Result {
        val shell = RootShell.instance
        if (!shell.isCommandAvailable("ls")) {
            return ErrorResult2("ls command is not supported")
        }

        if (!shell.isCommandAvailable("basename")) {
            return ErrorResult2("basename command is not supported")
        }

        if (!shell.isCommandAvailable("cat")) {
            return ErrorResult2("cat command is not supported")
        }

        // Find all mmcblk devices in /sys/block/
        val pr1 = shell.runCommand("ls -d /sys/block/mmcblk*", 0)
        // A failed glob or empty listing means no MMC block devices, so the scan stops before any
        // per-device command runs.
        if (!pr1.success || pr1.output.isEmpty()) {
            return ErrorResult2("No mmcblk devices found")
        }

        val mmcPaths = StringUtils3.splitWords(StringUtils3.trim(pr1.output).toString())
        val devicePaths = ArrayList<String>()

        for (mmcPath in mmcPaths) {
            // Extract device name from path
            val pr2 = shell.runCommand(StringUtils2.concat3("basename \"", mmcPath, "\""), 0)
            // An entry whose basename cannot be read is skipped rather than failing the whole
            // scan.
            if (!pr2.success || pr2.output.isEmpty()) {
                continue
            }

            val deviceName = StringUtils3.trim(pr2.output).toString()

            // Check if device is removable using sysfs
            val pr3 = shell.runCommand(
                StringUtils2.concat5("[ -f \"", mmcPath, "/removable\" ] && cat \"", mmcPath, "/removable\" || echo 0"),
                0,
            )
            // A missing removable file makes the shell echo 0, and unparseable output also becomes
            // 0, so only an explicit 1 counts as removable.
            val isRemovable = StringUtils.parseInt(StringUtils3.trim(pr3.output).toString()) ?: 0

            // Check if it's an SD card by device type
            val pr4 = shell.runCommand(
                StringUtils2.concat5("[ -f \"", mmcPath, "/device/type\" ] && cat \"", mmcPath, "/device/type\" || echo 0"),
                0,
            )
            val devType = pr4.output.trim()
            // The match ignores case, so a type of "SD" or "sd" passes; a missing type file echoes
            // 0 and fails the test.
            val isSdCard = StringUtils3.startsWith(devType, "sd", true)

            // Either signal is enough: a non-removable slot whose type reads "SD" is still
            // checked.
            if (isRemovable == 1 || isSdCard) {
                // It's likely a removable device like an SD card
                val devicePath = LayoutUtils.concat2("/dev/block/", deviceName)

                // Check if it's a block device
                val pr5 = shell.runCommand(StringUtils2.concat3("[ -b \"", devicePath, "\" ] && echo 1 || echo 0"), 0)
                // The [ -b ] test echoes 1 only for an existing block special file, e.g.
                // /dev/block/mmcblk1; anything else leaves the path out.
                if (StringUtils3.trim(pr5.output).toString() == "1") {
                    devicePaths.add(devicePath)
                }
            }
        }

        if (devicePaths.isEmpty()) {
            return ErrorResult2("No external storage devices found")
        }

        // Result unused
        devicePaths.joinToString()

        val infoList = ArrayList<DeviceInfo2?>()
        // The collected paths pass through the ListUtils helpers before lookup, and each resulting
        // element is cast to String.
        val devicePath = ListUtils.sortedItems(ListUtils.flattenItems(ListUtils.distinctItems(devicePaths)))

        for (path in devicePath) {
            val d3 = getDeviceInfo(path as String)
            // Failed lookups are dropped silently. Unlike findSdCards, this list accepts a null
            // value from a SuccessResult as it stands.
            if (d3 is SuccessResult) {
                infoList.add(d3.value as DeviceInfo2?)
            }
        }

        return SuccessResult(infoList)
    }

    /**
     * Wraps a lookup failure with a "Failed to find SD card" prefix and rejects any success whose
     * path count is not 1, logging that case as well.
     */
    suspend fun findSdCards(): Result {
        val d = findBlockDevicePath()
        if (d is SuccessResult) {
            val devicePaths = d.value as List<*>

            if (devicePaths.size != 1) {
                Log.e("SDCardDetector", "Found " + devicePaths.size + " SD cards, expected 1", null)

                return ErrorResult2("Found " + devicePaths.size + " SD cards, expected 1")
            }
        }

        if (d is ErrorResult2) {
            return ErrorResult2(LayoutUtils.concat2("Failed to find SD card: ", d.message))
        }

        // Reaching here means a SuccessResult with one path; any other Result subtype would fail
        // this cast with ClassCastException.
        val d3 = d as SuccessResult
        val devicePaths = d3.value as Iterable<*>

        val infoList = ArrayList<DeviceInfo2>()
        for (path in devicePaths) {
            val d2 = getDeviceInfo(path as String)
            if (d2 is SuccessResult) {
                // Null DeviceInfo2 values are skipped, so the returned list may be empty even
                // though one path was found.
                val info = d2.value as DeviceInfo2?
                info?.let { infoList.add(it) }
            }
        }

        return SuccessResult(infoList)
    }

    // Find block device path by locating MMC devices
    suspend fun findBlockDevicePath(): Result {
        // Walks sysfs in three steps: find the scr file, list the block directory beside it to get
        // the kernel name, then resolve that name under /dev to a real block node. Each step's
        // failure becomes its own ErrorResult2.
        val shell = RootShell.instance
        if (!shell.isCommandAvailable("find")) {
            return ErrorResult2("find command is not supported")
        }

        // Find MMC card paths
        val pr1 = shell.runCommand("find /sys -name scr", 0)
        if (!pr1.success || pr1.output.isEmpty()) {
            return ErrorResult2("No SD card SCR registers found")
        }

        val scrPaths = StringUtils3.splitWords(pr1.output)
        // Zero or several scr files give the same error, so a device with two SD hosts fails here.
        if (scrPaths.size != 1) {
            return ErrorResult2("No SD card SCR registers found")
        }

        val scrPath = StringUtils3.trim(pr1.output).toString()
        // With one path such as /sys/.../mmc0:0001/scr this yields /sys/.../mmc0:0001; if "/scr"
        // is absent the whole path is kept.
        val mmcHostPath = StringUtils3.substringBefore(scrPath, "/scr", scrPath)

        // Get the block device name
        if (!shell.isCommandAvailable("ls")) {
            return ErrorResult2("ls command is not supported")
        }

        val pr2 = shell.runCommand(StringUtils2.concat3("ls -d ", mmcHostPath, "/block/*"), 0)
        if (!pr2.success || pr2.output.isEmpty()) {
            return ErrorResult2("Failed to get block device name")
        }

        val blockDevPath = pr2.output.trim()
        // For /sys/.../mmc0:0001/block/mmcblk1 the name is mmcblk1; output without a slash is used
        // unchanged.
        val blockDevName = StringUtils3.substringAfterLast(blockDevPath, "/", blockDevPath)

        // Try to find the device path using the found name
        if (!shell.isCommandAvailable("readlink")) {
            return ErrorResult2("readlink command is not supported")
        }

        // readlink -f resolves each symlink named like the device to its final target, so aliases
        // under /dev/block/by-name lead back to the real node.
        val pr3 = shell.runCommand(StringUtils2.concat3("find /dev -name ", blockDevName, " -exec readlink -f {} \\;"), 0)
        if (!pr3.success || pr3.output.isEmpty()) {
            return ErrorResult2("Failed to get device path")
        }

        val devicePaths = StringUtils3.splitWords(pr3.output.trim())
        // Only the first resolved path is tried, even if find printed several.
        var devicePath = ListUtils.firstItem(devicePaths)

        // Verify the device exists
        val pr4 = shell.runCommand(
            StringUtils2.concat5("[ -b \"", devicePath, "\" ] && echo \"", devicePath, "\" || echo \"\""),
            0,
        )
        // The test echoes the path back only when it is a block device, and that echoed path
        // becomes the single-element success list.
        if (pr4.success && pr4.output.isNotEmpty()) {
            devicePath = pr4.output.trim()
            return SuccessResult(ListFactory.singletonList(devicePath))
        }

        return ErrorResult2(LayoutUtils.concat2("Block device not found: ", devicePath))
    }

    /**
     * Gathers size, sector size, a display name and a type for one /dev path. The name and type
     * fall back to the path's last segment and "Unknown" when their shell reads fail.
     */
    suspend fun getDeviceInfo(name: String): Result {
        try {
            // Get device name and size
            var deviceName = StringUtils3.substringAfterLast(name, "/", name)
            val sysBlockPath = "/sys/block/" + deviceName
            val size = getDeviceSize(name, sysBlockPath)

            // Get block size
            val blockSize = getBlockSize(name, sysBlockPath)

            // Get raw device name
            val shell = RootShell.instance
            val getlabelAvailable = shell.isCommandAvailable("cat")

            if (getlabelAvailable) {
                // Any successful cat replaces the fallback name, even if its trimmed output is
                // empty.
                val pr1 = RootShell.instance.runCommand("cat " + sysBlockPath + "/device/name", 0)
                if (pr1.success) {
                    deviceName = pr1.output.trim()
                }
            }

            // Get device type (check if it's SD)
            var deviceType = "Unknown"
            val readlinkAvailable = shell.isCommandAvailable("readlink")

            if (readlinkAvailable) {
                val pr2 = RootShell.instance.runCommand("readlink -f " + sysBlockPath + "/device", 0)
                // A device link resolving to something like /sys/devices/.../mmc0:0001 has a last
                // segment starting with "mmc", so the type becomes "SD".
                if (pr2.success && StringUtils3.startsWith(StringUtils3.substringAfterLast(pr2.output.trim(), "/", pr2.output.trim()), "mmc", true)) {
                    deviceType = "SD"
                }
            }

            // Total bytes are 512-byte sectors times 512 in Long, e.g. 1000 × 512 = 512000; a size of
            // 0 from a failed lookup gives 0 bytes.
            return SuccessResult(DeviceInfo2(blockSize, size * 512L, name, deviceName, deviceType))
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation from being turned into an ErrorResult2 by
            // the catch-all below.
            throw e
        } catch (e: Throwable) {
            // Any other Throwable from the lookups becomes an ErrorResult2 carrying the cause.
            return ErrorResult2(LayoutUtils.concat2("Failed to get device info: ", e.message), e)
        }
    }

    // Get device size in blocks
    suspend fun getDeviceSize(name: String, sysBlockPath: String): Long {
        // Try to read size from sysfs
        val shell = RootShell.instance
        // The sysfs size file counts 512-byte sectors whatever the device's block size, so the
        // value can be returned as is. Zero, negative or unparseable output falls through to
        // blockdev.
        if (shell.isCommandAvailable("cat")) {
            val pr1 = shell.runCommand(StringUtils2.concat3("cat ", sysBlockPath, "/size"), 0)
            if (pr1.success) {
                val sizeStr = pr1.output.trim()
                val size = StringUtils.parseLong(sizeStr)
                if (size != null) {
                    if (size > 0) {
                        return size
                    }
                }
            }
        }

        // Try blockdev command
        if (shell.isCommandAvailable("blockdev")) {
            // --getsz reports the same 512-byte sector unit as the sysfs size file, so both
            // sources agree.
            val pr2 = shell.runCommand(LayoutUtils.concat2("blockdev --getsz ", name), 0)
            if (pr2.success) {
                val sizeStr = pr2.output.trim()
                val size = StringUtils.parseLong(sizeStr)
                if (size != null) {
                    if (size > 0) {
                        return size
                    }
                }
            }
        }

        // Without blockdev or a working --getsize64, the result is 0; getDeviceInfo then reports 0
        // total bytes rather than failing.
        if (!shell.isCommandAvailable("blockdev")) {
            return 0
        }

        val pr3 = shell.runCommand(LayoutUtils.concat2("blockdev --getsize64 ", name), 0)
        if (!pr3.success) {
            return 0
        }

        val sizeStr = pr3.output.trim()
        val sizeBytes = StringUtils.parseLong(sizeStr) ?: 0L

        // Convert bytes to blocks
        val blockSize = getBlockSize(name, sysBlockPath)
        // Both values must be positive; the size is counted in 512-byte sectors, e.g.
        // 31914983424 bytes / 512 = 62333952 blocks.
        val size = if ((sizeBytes > 0) && (blockSize > 0)) sizeBytes / 512L else 0L

        return size
    }

    /**
     * Tries physical_block_size, then blockdev --getss (logical sector size), then
     * logical_block_size, and falls back to 512. Every value returned is positive, so callers
     * never get 0 here.
     */
    suspend fun getBlockSize(name: String, sysBlockPath: String): Int {
        // Default block size
        val DEFAULT_BLOCK_SIZE = 512

        val shell = RootShell.instance

        // Try to read block size from sysfs
        if (shell.isCommandAvailable("cat")) {
            val pr1 = shell.runCommand(StringUtils2.concat3("cat ", sysBlockPath, "/queue/physical_block_size"), 0)
            if (pr1.success) {
                val sizeStr = pr1.output.trim()
                val size = StringUtils.parseInt(sizeStr)
                if (size != null) {
                    if (size > 0) {
                        return size
                    }
                }
            }
        }

        // Try blockdev command
        if (shell.isCommandAvailable("blockdev")) {
            val pr2 = shell.runCommand(LayoutUtils.concat2("blockdev --getss ", name), 0)
            if (pr2.success) {
                val sizeStr = pr2.output.trim()
                val size = StringUtils.parseInt(sizeStr)
                if (size != null) {
                    if (size > 0) {
                        return size
                    }
                }
            }
        }

        // Without cat the logical size file cannot be read, so the default is used.
        if (!shell.isCommandAvailable("cat")) {
            return DEFAULT_BLOCK_SIZE
        }

        val pr3 = shell.runCommand(StringUtils2.concat3("cat ", sysBlockPath, "/queue/logical_block_size"), 0)
        if (!pr3.success) {
            return DEFAULT_BLOCK_SIZE
        }

        val sizeStr = pr3.output.trim()
        val size = StringUtils.parseInt(sizeStr)

        if (size != null) {
            if (size > 0) {
                return size
            }
        }

        // Fallback to default block size
        return DEFAULT_BLOCK_SIZE
    }

    companion object {
        /**
         * Scans SharingMode values in order for a matching code; any code with no match, including
         * out-of-range ones, maps to SharingMode.OTHER.
         */
        @JvmStatic
        fun fromCode(code: Int): SharingMode {
            return SharingMode.values().find { it.code == code } ?: SharingMode.OTHER
        }
    }
}
