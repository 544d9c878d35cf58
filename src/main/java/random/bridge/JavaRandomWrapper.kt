package random.bridge

/**
 * A [KotlinRandom] whose values all come from the [java.util.Random] in [random].
 */
public abstract class JavaRandomWrapper : KotlinRandom() {
    public abstract val random: java.util.Random

    override fun nextBits(bitCount: Int): Int = random.nextInt().takeUpperBits(bitCount)

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

    override fun nextBoolean(): Boolean = random.nextBoolean()

    override fun nextDouble(): Double = random.nextDouble()
}
