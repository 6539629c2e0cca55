/*
 * Closed float interval for Kotlin's ComparableRange, with both bounds included by contains. A
 * range is empty when start <= endInclusive is false, which includes a NaN bound. All empty ranges
 * are equal to each other and hash to -1, whatever their bounds.
 */
package unnamed;

import kotlin.ranges.ComparableRange;

public final class FloatRange implements ComparableRange {
   public final float start;
   public final float endInclusive;

   public FloatRange(float start, float endInclusive) {
      this.start = start;
      this.endInclusive = endInclusive;
   }

   /**
    * Each argument must be a Number, or the cast throws ClassCastException; the comparison uses
    * their float values.
    */
   public final boolean lessThanOrEqual(Comparable first, Comparable second) {
      return ((Number) first).floatValue() <= ((Number) second).floatValue();
   }

   @Override
   public final Comparable getStart() {
      return start;
   }

   @Override
   public final Comparable getEndInclusive() {
      return endInclusive;
   }
   public final boolean contains(Comparable value) {
      float floatValue = ((Number) value).floatValue();
      // A NaN value, or a NaN bound, fails both comparisons and returns false.
      return floatValue >= this.start && floatValue <= this.endInclusive;
   }
   public final boolean isEmpty() {
      return !(this.start <= this.endInclusive);
   }
   @Override
   public boolean equals(Object o) {
      if (o instanceof FloatRange) {
         // Bounds are compared only when at least one range is non-empty, so [2, 1] equals [5, 3].
         if (!this.isEmpty() || !((FloatRange)o).isEmpty()) {
            FloatRange other = (FloatRange)o;
            if (this.start != other.start || this.endInclusive != other.endInclusive) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

	@Override
	public int hashCode() {
		if (isEmpty()) {
			return -1;
		}
		int hashCode = Float.hashCode(this.start) * 31;
		// Combined as 31 * hash(start) + hash(endInclusive).
		return Float.hashCode(this.endInclusive) + hashCode;
	}

   @Override
   public String toString() {
      return this.start + ".." + this.endInclusive;
   }
}
