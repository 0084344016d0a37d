package actions

/** A deferred action run by a dialog or launcher (ResultDispatcher kinds 8 and other). */
fun interface ActionListener {
    fun onAction()
}
