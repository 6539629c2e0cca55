package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// Out of the build: the foreign members of the merged SdCardDetector, moved here as they were (a
// logging library's name resolver, kotlinx.coroutines' SharingStarted flow and name). The class
// header said ") : NameResolver, TitleParser, FlowSource, StorageDetector {".
class SdCardDetectorForeign(@JvmField val sharingMode: Byte) {
    fun lookupByName(name: String): Logger3 {
        // Every name resolves to the same no-op logger.
        return NoOpLogger.logger
    }

    fun asFlow(flow: StateFlow<*>): Flow<*> {
        val block = MultiCaseSuspendLambda(flow, null, 1)
        return SafeFlow(block)
    }

    override fun toString(): String {
        // Code 4 prints as "SharingStarted.Lazily"; every other code uses the default
        // representation.
        return when (sharingMode.toInt()) {
            4 -> "SharingStarted.Lazily"
            else -> super.toString()
        }
    }

}
