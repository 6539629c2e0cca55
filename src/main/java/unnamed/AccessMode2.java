package unnamed;

/**
 * Mode d'accès. READ_ONLY interdit toute écriture ;
 * READ_WRITE autorise lecture et écriture.
 */
public enum AccessMode2 {
    /** Lecture seule. */
    READ_ONLY,
    /** Lecture + écriture. */
    READ_WRITE;

    /**
     * Enum constructors are always private; this one sets no state.
     */
    AccessMode2() {
    }
}
