/*
 * Subclasses supply only nextBits. nextInt() asks for all 32 bits, and the bounded nextInt draws
 * 31-bit values from it, rejecting any draw that would favour low results.
 */
package random.bridge

/**
 * A source of random bits, like [kotlin.random.Random]: only [nextBits] has to be implemented,
 * every other value is built from it.
 */
public abstract class KotlinRandom {
    /** Gets the next random [bitCount] number of bits, in the lowest bits of the result. */
    public abstract fun nextBits(bitCount: Int): Int

    public open fun nextInt(): Int = nextBits(32)

    /** Gets a random Int from 0 (inclusive) to [until] (exclusive). */
    public open fun nextInt(until: Int): Int {
        require(until > 0) { "bound must be positive: $until" }
        // A power of two needs no rejection: for until 8, 31 minus its 28 leading zeros asks for 3
        // bits, which gives 0 to 7.
        if (until and -until == until) return nextBits(31 - until.countLeadingZeroBits())
        var bits: Int
        var value: Int
        do {
            bits = nextInt().ushr(1)
            // bits is never negative, and the sum below overflows past Int.MAX_VALUE only when
            // bits falls in the last, incomplete block of until values, so such draws are
            // repeated.
            value = bits % until
        } while (bits - value + (until - 1) < 0)
        return value
    }
}

/** Keeps the upper [bitCount] bits of this Int, shifted down; 0 bits gives 0. */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    this.ushr(32 - bitCount) and (-bitCount).shr(31)
