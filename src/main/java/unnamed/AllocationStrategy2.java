/*
 * Three allocation strategy constants: two first-fit variants and best fit.
 */
package unnamed;

public enum AllocationStrategy2 {
    FIRST_FIT_ROLLING,
    FIRST_FIT_GLOBAL,
    BEST_FIT
}
