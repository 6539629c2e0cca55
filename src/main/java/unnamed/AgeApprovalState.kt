package unnamed

/**
 * Whether purchases are allowed, as AgeSafetyManager decides from the age signals: ENABLED for
 * adults, PARENTAL_CONSENT_REQUIRED (the parental gate) for 13 to 17, DISABLED under 13 or when a
 * parent refused, DISABLED_PENDING_APPROVAL while a parent has not answered.
 */
enum class AgeApprovalState {
    ENABLED,
    PARENTAL_CONSENT_REQUIRED,
    DISABLED,
    DISABLED_PENDING_APPROVAL,
}
