package unnamed

/**
 * The highest LUN index of a bulk-only device and where that number came from.
 */
data class Lun(val number: Int, val explanation: String)
