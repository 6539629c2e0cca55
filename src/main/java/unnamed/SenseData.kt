package unnamed

/**
 * Fixed-format sense data from REQUEST SENSE: sense key, additional sense code and its qualifier.
 */
class SenseData(@JvmField val senseKey: Int, @JvmField val asc: Int, @JvmField val ascq: Int) {
    override fun toString(): String = "key 0x%X, ASC 0x%02X, ASCQ 0x%02X".format(senseKey, asc, ascq)
}
