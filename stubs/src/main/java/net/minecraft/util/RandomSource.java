// Stand-in for Minecraft's RandomSource (plain; only what N10 Custom and the stand-in call).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    float nextFloat();

    /**
     * Backed by java.util.Random, so sequences need not match Minecraft's for the same seed.
     */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
        };
    }
}
