/*
 * Immutable description of a cache candidate whose strict, sticky and capacity values are unpacked
 * from a bit-flag integer in the constructor.
 */
package unnamed;

public final class CandidateSpec {
    public final String name;
    public final CacheConfig config;
    public final CachePolicy policy;
    public final boolean enabled;
    public final boolean strict;
    public final boolean sticky;
    public final int capacity;

    public CandidateSpec(String name, CacheConfig config, CachePolicy policy, boolean enabled, int flags) {
        // A clear bit turns an option on. For example, flags 16 gives strict false and sticky
        // true, and setting bit 64 shrinks capacity from 64 to 3.
        boolean strict = (flags & 16) == 0;
        boolean sticky = (flags & 32) == 0;
        int capacity = (flags & 64) != 0 ? 3 : 64;
        this.name = name;
        this.config = config;
        this.policy = policy;
        this.enabled = enabled;
        this.strict = strict;
        this.sticky = sticky;
        this.capacity = capacity;
    }
}
