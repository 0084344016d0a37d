package items

/** One tool of the image preview's tool strip. */
class ToolItem2(@JvmField val iconId: Int, @JvmField val label: CharSequence)
