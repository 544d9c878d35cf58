/*
 * A single PlatformImplementations instance, created when PlatformSupport is first used, serves
 * the library services. defaultRandom builds a new random on every call, so a caller must keep the
 * result to share one.
 */
package platform

import random.bridge.KotlinRandom
import random.bridge.asKotlinRandom

/**
 * Holds the platform's implementations of library services.
 */
public object PlatformSupport {
    /**
     * JvmField exposes it to Java as a plain static field.
     */
    @JvmField
    public val implementations: PlatformImplementations = PlatformImplementations()
}

/**
 * The services the platform provides; the default random is a fresh [java.util.Random].
 */
public open class PlatformImplementations {
    public open fun defaultRandom(): KotlinRandom = java.util.Random().asKotlinRandom()
}
