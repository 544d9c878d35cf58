package random.bridge

/**
 * Presents a [KotlinRandom] as a [java.util.Random]; [asKotlinRandom] hands [kotlinRandom] back
 * unwrapped. The values come from [kotlinRandom], so it cannot be seeded.
 */
public class JavaRandomAdapter(public val kotlinRandom: KotlinRandom) : java.util.Random() {
    // java.util.Random's constructor calls setSeed before this is set; later calls are refused.
    private var constructed: Boolean

    init {
        constructed = true
    }

    override fun next(bits: Int): Int = kotlinRandom.nextBits(bits)

    override fun nextInt(): Int = kotlinRandom.nextInt()

    override fun nextInt(bound: Int): Int = kotlinRandom.nextInt(bound)

    override fun nextLong(): Long = kotlinRandom.nextLong()

    override fun nextBoolean(): Boolean = kotlinRandom.nextBoolean()

    override fun nextDouble(): Double = kotlinRandom.nextDouble()

    override fun setSeed(seed: Long) {
        if (constructed) throw UnsupportedOperationException("Setting seed is not supported.")
    }
}
