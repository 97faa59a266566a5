/*
 * Sends every random draw to the java.util.Random that getRandom() returns.
 */
package unnamed;

import java.util.Random;

public abstract class RandomBase extends BaseRandom {

    public RandomBase() {
        super(0);
    }

    @Override
    public final int nextBits(int bitCount) {
        // The mask is all ones for a positive bitCount and zero for 0, so nextBits(0) returns 0.
        // For example, nextBits(8) keeps the top 8 bits, giving 0..255.
        return (getRandom().nextInt() >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }

    @Override
    public final double nextDouble2() {
        return getRandom().nextDouble();
    }

    @Override
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    @Override
    public final long nextLong2() {
        return getRandom().nextLong();
    }

    public abstract Random getRandom();

    public RandomBase(int i) {
        super(0);
    }
}
