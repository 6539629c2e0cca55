/*
 * Uniform random ints and longs drawn from one RandomSource, which is picked once at class load
 * from the Android SDK level. next and nextRaw pass straight to that source. The range methods
 * build on them in one of three ways: masked bits when the width is a power of two, rejection
 * sampling for other widths, and plain resampling when bound minus origin overflows.
 */
package unnamed;

public abstract class AbstractRandom {
   public static final DefaultRandom DEFAULT = new DefaultRandom();
   public static final RandomSource impl;

   static {
      Integer sdkInt = SdkVersion.sdkInt;
      // A null sdkInt also selects ModernRandomSource; only a known level below 34 gets
      // LegacyRandomSource.
      impl = sdkInt != null && sdkInt.intValue() < 34 ? new LegacyRandomSource() : new ModernRandomSource();
   }

   public AbstractRandom() {
   }

   public AbstractRandom(int marker) {
   }

   public int next(int bits) {
      return impl.next(bits);
   }

   public int nextRaw() {
      return impl.nextRaw();
   }

   public int nextIntBound(int bound) {
      return nextIntRange(0, bound);
   }

   public int nextIntRange(int origin, int bound) {
      if (bound <= origin) {
         // An empty or inverted range is reported through ArgumentChecks.fail, and 0 is returned
         // only if that call comes back.
         ArgumentChecks.fail(MiscUtils.emptyRangeMessage(origin, bound));
         return 0;
      }
      int limit = bound - origin;
      // A non-positive width means the range overflowed an int: sample until a value falls inside
      if (limit <= 0 && limit != Integer.MIN_VALUE) {
         while (true) {
            int candidate = nextRaw();
            if (origin <= candidate && candidate < bound) {
               return candidate;
            }
         }
      } else {
         int offset;
         // For a power of two this takes 31 - numberOfLeadingZeros(limit) bits, so limit 8 asks
         // next for 3. Integer.MIN_VALUE also lands here as a width of 2^31: origin -2^31 with
         // bound 0 asks for 31 bits.
         if ((-limit & limit) == limit) {
            offset = next(31 - Integer.numberOfLeadingZeros(limit));
         } else {
            while (true) {
               int value = nextRaw() >>> 1;
               offset = value % limit;
               // Drops the top partial block so that each residue is equally likely. With limit 3,
               // value 2147483647 gives offset 1, and 2147483647 - 1 + 2 overflows, so the loop
               // draws again.
               if (value - offset + (limit - 1) >= 0) {
                  break;
               }
            }
         }

         int diff = origin + offset;
         return diff;
      }
   }

   public long nextLong() {
      return ((long) nextRaw() << 32) + (long) nextRaw();
   }

   public long nextLongBound(long bound) {
      return nextLongRange(0L, bound);
   }

   public long nextLongRange(long origin, long bound) {
      if (bound <= origin) {
         ArgumentChecks.fail(MiscUtils.emptyLongRangeMessage(origin, bound));
         return 0L;
      }
      long limit = bound - origin;
      if (limit > 0L) {
         long offset;
         if ((-limit & limit) == limit) {
            int low = (int) limit;
            int high = (int) (limit >>> 32);

            long bits;
            // Only one bit of limit is set. low != 0 means the width is below 2^32, and high == 1
            // means exactly 2^32. Otherwise the top bits come from next: for 2^40, high is 256, so
            // 8 bits are shifted above 32 raw low bits.
            if (low != 0) {
               int value = next(31 - Integer.numberOfLeadingZeros(low));
               bits = (long) value & 4294967295L;
            } else if (high == 1) {
               int value = nextRaw();
               bits = (long) value & 4294967295L;
            } else {
               bits = ((long) next(31 - Integer.numberOfLeadingZeros(high)) << 32) + ((long) nextRaw() & 4294967295L);
            }

            offset = bits;
         } else {
            long value;
            do {
               value = nextLong() >>> 1;

               offset = value % limit;
            } while (value - offset + (limit - 1L) < 0L);
         }

         return origin + offset;
      } else {
         long value;
         do {
            value = nextLong();
         } while (origin > value || value >= bound);

         return value;
      }
   }
}
