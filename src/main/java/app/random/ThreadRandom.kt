package app.random

import java.util.Random

/** [Random] implementation that delegates to the thread-local Java [random] instance. */
class ThreadRandom : PlatformRandom() {

    val holder = ThreadLocalRandomHolder()

    /**
     * Each thread gets its own java.util.Random, created on that thread's first get().
     */
    override val random: Random
        get() = holder.get()

    class ThreadLocalRandomHolder : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
