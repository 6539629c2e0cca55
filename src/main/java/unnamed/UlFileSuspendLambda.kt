/*
 * Suspend wrappers that pass one request, one command or a chunked file read to a FileSystemAccess
 * source; the file read reports failures through MiscUtils.
 */
package unnamed

internal suspend fun dispatchRequestOnce(source: FileSystemAccess): String? {
    return source.dispatchRequest()
}

internal suspend fun dispatchCommandOnce(source: FileSystemAccess): String? {
    return source.dispatchCommand()
}

internal suspend fun readUlFileData(source: FileSystemAccess): ByteArray? {
    return try {
        ChunkCodec.readFile(source) as ByteArray?
    } catch (e: Throwable) {
        MiscUtils.logErrorAndRethrow("getUlFileData: Exception: ", e.message, "Ps2Utils", e, e)
        null
    }
}
