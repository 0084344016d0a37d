package app.session

/** Whether a scanning session (capture, crop, landing) is under way. */
object SessionState {
    @JvmStatic
    var running = false
}
