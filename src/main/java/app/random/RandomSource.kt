package app.random

import kotlin.random.Random

/** [Random] that draws its values from a Java [java.util.Random]. */
abstract class PlatformRandom : Random() {
    fun nextRandomInt(): Int {
        return random.nextInt()
    }

    abstract val random: java.util.Random

    // Upper bitCount bits of a Java int; 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int {
        // Shift distances wrap mod 32, so ushr 32 keeps every bit and the mask zeroes them.
        return random.nextInt() ushr (32 - bitCount) and (-bitCount shr 31)
    }
}
