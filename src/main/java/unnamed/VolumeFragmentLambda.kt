package unnamed

/** The figure FileSystemAccess.retryListing (kind 0: free space) and retryReading (1: total size) retry. */
class VolumeFragmentLambda(private val fileSystem: FileSystemAccess, private val unused: Any?, private val kind: Byte) :
    suspend () -> Any? {
    override suspend fun invoke(): Any? = if (kind == 0.toByte()) fileSystem.freeSpace() else fileSystem.totalSpace()
}
