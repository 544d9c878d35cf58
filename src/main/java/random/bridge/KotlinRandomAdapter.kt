package random.bridge

/**
 * Presents a [java.util.Random] as a [KotlinRandom]; [asJavaRandom] hands [random] back unwrapped.
 */
public class KotlinRandomAdapter(override val random: java.util.Random) : JavaRandomWrapper()
