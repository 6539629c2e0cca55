/*
 * Runs checkGameFiles on the IO dispatcher unless the receiver exists and returns true; a null
 * receiver still runs it.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Function0<Boolean>?.BlockDeviceCoroutine2(fileAccess: FileSystemAccess, entry: FileEntry2, flag: Boolean) {
    if (this?.invoke() != true) {
        withContext(Dispatchers.IO) {
            checkGameFiles(entry, fileAccess, flag)
        }
    }
}
