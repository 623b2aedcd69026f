/*
 * Supplies randomness from the calling thread's own ThreadLocalRandom instance.
 */
package app.random

import platform.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
