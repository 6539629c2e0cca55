package unnamed

/**
 * Result code of a native USB transfer, as libusb reports it (negative on failure).
 */
enum class SharingMode(val code: Int) {
    SUCCESS(0),
    TRANSFER_ERR_IO(-1),
    TRANSFER_ERR_NO_DEVICE(-4),
    TRANSFER_ERR_TIMEOUT(-7),
    TRANSFER_ERR_OVERFLOW(-8),
    TRANSFER_ERR_STALL(-9),
    OTHER(-99);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): SharingMode = entries.find { it.code == code } ?: OTHER
    }
}
