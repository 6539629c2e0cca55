package unnamed;

/**
 * Priority levels, from lowest to highest.
 */
public enum Priority {
    /**
     * Declaration order sets the ordinals, so reordering changes compareTo and ordinal results.
     */
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
