/*
 * Adapts a KotlinRandom to java.util.Random by sending every next(bits) call to nextBits, so all
 * values derived by Random come from it.
 */
package random.bridge

/**
 * Presents a [KotlinRandom] as a [java.util.Random]; [asKotlinRandom] hands [kotlinRandom] back
 * unwrapped. The values come from [kotlinRandom].
 */
public class JavaRandomAdapter(public val kotlinRandom: KotlinRandom) : java.util.Random() {
    override fun next(bits: Int): Int = kotlinRandom.nextBits(bits)
}
