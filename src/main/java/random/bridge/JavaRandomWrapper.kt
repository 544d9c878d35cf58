/*
 * Takes each value from random.nextInt() and keeps its upper bitCount bits; for example, 8 bits
 * means shifting right by 24.
 */
package random.bridge

/**
 * A [KotlinRandom] whose values all come from the [java.util.Random] in [random].
 */
public abstract class JavaRandomWrapper : KotlinRandom() {
    public abstract val random: java.util.Random

    override fun nextBits(bitCount: Int): Int = random.nextInt().takeUpperBits(bitCount)
}
