package unnamed;

public interface PredicateFilter {
    /**
     * Tests a single candidate; what a true result means is up to the caller.
     */
    boolean apply(FilterCandidate item);
}
