package unnamed

/**
 * The last erasure's record ([source]) with its integrity details ([store]): what the wipe result
 * card and the report sheet show, and what the sheet copies, saves and shares.
 */
class CacheRegistry(@JvmField val source: ErasureRecord, @JvmField val store: IntegrityInfo?) {
    companion object {
        @JvmField
        @Volatile
        var cachedSignature: CacheRegistry? = null

        /** Set once a report was saved or shared. */
        @JvmField
        @Volatile
        var initPending: Boolean = false
    }
}
