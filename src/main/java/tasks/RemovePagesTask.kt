package tasks

/** The remove-pages and compress runs of RemovePagesFragment. */
class RemovePagesTask {
    /** What the compress quality sheet reports its choice to (RemovePagesDialogCallback). */
    interface Callback
}
