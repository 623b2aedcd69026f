package app.random

import platform.BaseDownloadService
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : BaseDownloadService() {
    override fun random(): Random {
        // Returns the calling thread's own generator, so threads never contend for one instance.
        return ThreadLocalRandom.current()
    }
}
