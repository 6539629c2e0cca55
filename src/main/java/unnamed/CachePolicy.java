package unnamed;

/** Where a candidate layout puts an item that its anchors could not place (CandidateSpec.policy). */
public enum CachePolicy {
    /** First free run at or after the end of the previous placement. */
    FIRST_FIT_ROLLING,
    /** First free run from the start of the heap. */
    FIRST_FIT_GLOBAL,
    /** Smallest free run that holds the item. */
    BEST_FIT
}
