/*
 * Inflates layout with parent's context only; root and attach decide parenting, as in
 * LayoutInflater.
 */
package helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object LayoutInflaterHelper {
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attach)
}
