package platform

import java.util.Random

/** The base of a platform random source (as kotlin's AbstractPlatformRandom, which is internal to the standard library): a subclass supplies the Java generator. */
abstract class AbstractPlatformRandom {
    abstract fun random(): Random
}
