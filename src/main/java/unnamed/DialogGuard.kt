package unnamed

/** Whether the ad-blocker dialog must stay up (ReadEvent kind 2 dismisses it once this is false). */
object DialogGuard {
    @JvmField
    @Volatile
    var keepShowing: Boolean? = null
}
