package platform

import java.util.Random

/** The base of a platform random source (kotlin's AbstractPlatformRandom under a renamed name): a subclass supplies the Java generator. */
abstract class BaseDownloadService {
    abstract fun random(): Random
}
