/*
 * Tests converting between java.util.Random and KotlinRandom: a round trip gives back the same
 * object, wrapped sources supply the values, and doubleFromBits reaches just below 1.
 */
package random.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Random;

import org.junit.Test;

public class RandomBridgeTest {
    /** A Kotlin-style random built on nextBits alone, so every other value comes from KotlinRandom. */
    static KotlinRandom bitsOf(long seed) {
        Random source = new Random(seed);
        return new KotlinRandom() {
            @Override public int nextBits(int bitCount) { return KotlinRandomKt.takeUpperBits(source.nextInt(), bitCount); }
        };
    }

    @Test
    public void conversionsRoundTripToTheSameInstance() {
        Random java = new Random(42);
        KotlinRandom asKotlin = RandomBridgeKt.asKotlinRandom(java);
        assertSame(java, RandomBridgeKt.asJavaRandom(asKotlin));

        KotlinRandom kotlin = bitsOf(1);
        Random asJava = RandomBridgeKt.asJavaRandom(kotlin);
        assertSame(kotlin, RandomBridgeKt.asKotlinRandom(asJava));

        // Values come from the wrapped source.
        Random same = new Random(42);
        assertEquals(same.nextInt(), asKotlin.nextInt());
        // nextBits(8) is expected to be the top 8 bits of the next int, hence the unsigned shift
        // by 24.
        assertEquals(same.nextInt() >>> 24, asKotlin.nextBits(8));
        assertEquals(same.nextInt(10), asKotlin.nextInt(10));
        // A second random on seed 1 matches asJava's source draw for draw, so each bound from 1 to
        // 199 must agree.
        KotlinRandom twin = bitsOf(1);
        for (int bound = 1; bound < 200; bound++)
            assertEquals(twin.nextInt(bound), asJava.nextInt(bound));
    }

    @Test
    public void valuesBuiltFromBitsStayInRange() {
        // A first part of 1 and a second of 0 give 2^-26; both parts all ones give 1 − 2^-53, the
        // largest double below 1.
        assertEquals(Math.pow(2, -26), RandomBridgeKt.doubleFromBits(1, 0), 0.0);
        assertEquals(1.0 - Math.pow(2, -53), RandomBridgeKt.doubleFromBits((1 << 26) - 1, (1 << 27) - 1), 0.0);
    }
}
