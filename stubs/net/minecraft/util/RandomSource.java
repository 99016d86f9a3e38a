// Stand-in for Minecraft (net.minecraft.util.RandomSource): a seedable random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Here a Random subclass; in the game RandomSource is an interface.
 */
public class RandomSource extends Random {
    public static RandomSource create() {
        return new RandomSource();
    }
}
