/*
 * Holds shared constants created once when the class loads: a start policy for shared flows, an
 * SdCardDetector with kind 4, and a factory for WhileSubscribedStrategy.
 */
package unnamed;

import kotlinx.coroutines.flow.SharingStarted;

public final class SharedConstants {
    /**
     * SharingStarted.Eagerly starts sharing at once and never stops, whatever the number of
     * subscribers.
     */
    public static final SharingStarted defaultSchemaA = SharingStarted.Companion.getEagerly();
    public static final SdCardDetector defaultSchemaB = new SdCardDetector((byte) 4);

    /**
     * Creates a WhileSubscribedStrategy with Long.MAX_VALUE.
     */
    public static WhileSubscribedStrategy createMaxTimestamp() {
        return new WhileSubscribedStrategy(Long.MAX_VALUE);
    }
}
