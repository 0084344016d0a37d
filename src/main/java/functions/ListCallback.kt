package functions

/** A one-value callback (a confirm dialog's answer, a list of pages, a name, a tool). */
interface ListCallback : (Any?) -> Any?
