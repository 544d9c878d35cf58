package random.bridge

import platform.PlatformSupport
import java.util.Random

/**
 * Converts this instance of [KotlinRandom] to an instance of [java.util.Random].
 *
 * If the receiver random is already an adapter of [java.util.Random], the underlying instance is returned.
 */
@SinceKotlin("1.3")
public fun KotlinRandom.asJavaRandom(): Random = (this as? JavaRandomWrapper)?.random ?: JavaRandomAdapter(this)

/**
 * Converts this instance of [java.util.Random] to an instance of [KotlinRandom].
 *
 * If the receiver instance of [Random] is already an adapter of [KotlinRandom], the underlying instance is returned.
 */
@SinceKotlin("1.3")
public fun Random.asKotlinRandom(): KotlinRandom = (this as? JavaRandomAdapter)?.kotlinRandom ?: KotlinRandomAdapter(this)

private fun defaultRandom() = PlatformSupport.implementations.defaultRandom()



// Joins 26 high and 27 low bits into a 53-bit value and divides it by 2^53.
internal fun doubleFromBits(hi26: Int, low27: Int): Double {
    // Inputs are expected in [0, 2^26) and [0, 2^27), giving a result in [0, 1). For example, hi26
    // = 1 and low27 = 0 give 2^27 / 2^53 = 2^-26.
    val bits53 = hi26.toLong().shl(27).plus(low27).toDouble()
    val ratio = 9007199254740992.0
    return bits53.div(ratio)
}
