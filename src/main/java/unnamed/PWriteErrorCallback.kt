package unnamed

/**
 * The description of an fd hook at an offset for WimLibIO's retry log: kind 1 pread, 2 pwrite
 * ("hookPWrite fd=3 off=4096"); the two-value form is ftruncate to a length.
 */
class PWriteErrorCallback(private val fd: Int, private val offset: Long, private val kind: Int) : () -> String {
    constructor(fd: Int, length: Long) : this(fd, length, 0)

    override fun invoke(): String = when (kind) {
        1 -> "hookPRead fd=$fd off=$offset"
        2 -> "hookPWrite fd=$fd off=$offset"
        else -> "hookFTruncate fd=$fd length=$offset"
    }
}
