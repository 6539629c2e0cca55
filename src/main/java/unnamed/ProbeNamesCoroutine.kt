/*
 * Tries three names in order, keeping in resultRef the last one storage resolves plus its
 * metadata, then applies that pair through the repository.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun probeNames(
    firstName: String,
    secondName: String,
    thirdName: String,
    resultRef: Ref.ObjectRef<Pair<String, ByteArray>?>,
    storage: FileSystemAccess,
    repository: ActivityController,
): Result<Boolean>? {
    val names = listOf(firstName, secondName, thirdName)
    for (name in names) {
        // A failure for one name does not stop the others
        runCatching {
            if (storage.resolveString(name)) {
                resultRef.element = Pair(name, storage.readMetadata(name))
            }
        }
    }
    // Null when nothing was recorded; applyResult failures come back as a failed Result.
    val pair = resultRef.element ?: return null
    return runCatching { repository.applyResult(storage, pair.first, pair.second) }
}
