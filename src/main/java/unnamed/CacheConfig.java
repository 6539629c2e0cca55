package unnamed;

/** The order in which a candidate layout places the fragmented items (CandidateSpec.config). */
public enum CacheConfig {
    /** Most fragments first. */
    MOST_FRAGMENTED,
    /** Fewest fragments first. */
    CHEAPEST_REPAIR_FIRST,
    /** Most fragments removed per cluster copied first. */
    BEST_VALUE_FIRST,
    /** Longest chain first. */
    LARGEST_FIRST,
    /** By the item's first cluster. */
    BY_POSITION,
    /** Shortest chain first. */
    SMALLEST_FIRST
}
