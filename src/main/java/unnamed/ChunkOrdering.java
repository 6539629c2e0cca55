/*
 * Lists the selectable chunk orderings; the constants carry no data.
 */
package unnamed;

public enum ChunkOrdering {
   MOST_FRAGMENTED,
   LARGEST_FIRST,
   SMALLEST_FIRST,
   BY_POSITION,
   CHEAPEST_REPAIR_FIRST,
   BEST_VALUE_FIRST;
}
