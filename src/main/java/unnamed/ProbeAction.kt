/*
 * Calls exists("UEFI_NTFS") on the FileSystemAccess passed as isMounted, discarding the result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun probeUefi(isMounted: FileSystemAccess) {
    isMounted.exists("UEFI_NTFS")
}
