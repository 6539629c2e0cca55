/*
 * Random source that holds no generator state of its own: every draw goes to the calling thread's
 * ThreadLocalRandom, so each thread draws from its own generator.
 */
package unnamed;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomSource extends AbstractRandom {
    // Top `bits` bits of a random int; the mask makes the result 0 when bits is 0.
    @Override
    public final int next(int bits) {
        // Example: bits = 8 shifts the int right by 24 and keeps its top 8 bits, giving a value
        // from 0 to 255; for any positive bits, -bits >> 31 is all ones and the mask keeps
        // everything.
        return currentRandom().nextInt() >>> (32 - bits) & (-bits >> 31);
    }

    @Override
    public final int nextRaw() {
        return currentRandom().nextInt();
    }

    @Override
    public final int nextIntBound(int bound) {
        return currentRandom().nextInt(bound);
    }

    @Override
    public final long nextLong2() {
        return currentRandom().nextLong();
    }

    public Random currentRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Objects.requireNonNull(random);

        return random;
    }

    public RandomSource() {
        // Passes 0 to the parent; no method here reads it, because every draw goes to
        // ThreadLocalRandom.
        super(0);
    }
}
