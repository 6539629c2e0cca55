package errors

import java.io.IOException

/**
 * A failed USB call. [errorCode] is the libusb result that caused it.
 */
open class UsbException(message: String?, val errorCode: ErrorCode = ErrorCode.OTHER) : IOException(message) {

    /**
     * libusb's error codes (libusb_error); any other negative value maps to [OTHER].
     */
    enum class ErrorCode(val code: Int) {
        SUCCESS(0),
        IO(-1),
        INVALID_PARAM(-2),
        ACCESS(-3),
        NO_DEVICE(-4),
        NOT_FOUND(-5),
        BUSY(-6),
        TIMEOUT(-7),
        OVERFLOW(-8),
        PIPE(-9),
        INTERRUPTED(-10),
        NO_MEM(-11),
        NOT_SUPPORTED(-12),
        OTHER(-99);

        companion object {
            @JvmStatic
            fun fromCode(code: Int): ErrorCode = entries.find { it.code == code } ?: OTHER
        }
    }
}

/**
 * An endpoint stalled (libusb PIPE); the caller clears the halt and retries.
 */
class UsbPipeException : UsbException("Pipe error (stall)", ErrorCode.PIPE)
