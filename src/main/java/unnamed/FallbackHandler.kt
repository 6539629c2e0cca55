package unnamed

/**
 * The description of an fd hook for WimLibIO's retry log ("hookClose fd=3"), by the kind its
 * callers pass: 0 close, 1 fset_meta, 2 fstat, 3 fsync, 4 read, any other seek.
 */
class FallbackHandler(private val fd: Int, private val kind: Int = 5) : () -> String {
    constructor(fd: Int, kind: Byte) : this(fd, kind.toInt())

    override fun invoke(): String {
        val name = when (kind) {
            0 -> "hookClose"
            1 -> "hookFSetMeta"
            2 -> "hookFStat"
            3 -> "hookFSync"
            4 -> "hookRead"
            else -> "hookSeek"
        }
        return "$name fd=$fd"
    }
}
