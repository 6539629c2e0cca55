package unnamed

import com.torbera.filesystems.windows.WimLibIO

/**
 * The retried body of WimLibIO.hookSeek: moves the position of fd (a registered interface or a
 * path session) by offset from whence (0 start, 1 current position, 2 end) and returns the new
 * position, or -1 for an unknown fd, an unknown whence or a position before the start.
 */
class SeekRequest(private val fd: Int, private val whence: Int, private val offset: Long) : suspend () -> Long {
    override suspend fun invoke(): Long {
        val device = WimLibIO.findInterfaceByFd(fd)
        if (device != null) {
            synchronized(device.positionLock) {
                val to = target(device.position, device.fileLength)
                if (to >= 0) device.position = to
                return to
            }
        }
        WimLibIO.getHandle(fd)
        val state = WimLibIO.sessions[fd] ?: return -1L
        val to = target(state.position, state.file?.length() ?: state.length)
        if (to >= 0) state.position = to
        return to
    }

    private fun target(position: Long, length: Long): Long {
        val base = when (whence) {
            0 -> 0L
            1 -> position
            2 -> length
            else -> return -1L
        }
        return if (base + offset < 0) -1L else base + offset
    }
}
