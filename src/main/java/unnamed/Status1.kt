package unnamed

/**
 * A user's status as Play age signals reports it, by the codes of the library's
 * AgeSignalsVerificationStatus.
 */
enum class Status1(val code: Int) {
    VERIFIED(0),
    SUPERVISED(1),
    SUPERVISED_APPROVAL_PENDING(2),
    SUPERVISED_APPROVAL_DENIED(3),
    __USER_STATUS_UNKNOWN(4),
    DECLARED(5);

    companion object {
        /** The status for a code (or a constant's name); null for anything else. */
        fun safeOf(value: Any?): Status1? = entries.firstOrNull { it.code == value || it.name == value }
    }
}
