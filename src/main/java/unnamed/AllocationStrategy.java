/*
 * Three allocation strategy constants, with ordinals 0 to 2 in declared order.
 */
package unnamed;

public enum AllocationStrategy {
    FIRST_FIT_ROLLING,
    FIRST_FIT_GLOBAL,
    BEST_FIT
}
