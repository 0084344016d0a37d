package dispatch

/** Runs one of several deferred actions; [id] selects which one. */
class SwitchRunnable(
    @JvmField val target: Any?,
    @JvmField val id: Int,
    @JvmField val runnable: Any?,
    @JvmField val extra: Any?
) : Runnable {

    override fun run() {
        // The camera, fragment-transition, player and remote-config actions this ran were the
        // libraries' own; none is left, so every id does nothing.
        when (id) {
        }
    }
}
