/*
 * Six ordering constants; nothing here attaches behavior to them.
 */
package unnamed;

public enum ClusterOrder {
    MOST_FRAGMENTED,
    LARGEST_FIRST,
    SMALLEST_FIRST,
    BY_POSITION,
    CHEAPEST_REPAIR_FIRST,
    BEST_VALUE_FIRST
}
