/*
 * Puts a list into a RecyclerView with no row layout of its own. viewFactory makes each row's
 * binding, and binder fills it with the item and its position.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter whose rows come from [viewFactory] and are filled by [binder] (item, position, row). */
class SelectableListAdapter<T> : RecyclerView.Adapter<SelectableListAdapter.BindingHolder>() {

    var items: List<T>? = null
    var viewFactory: ((ViewGroup, Int) -> ViewBinding)? = null
    var binder: ((T, Int, ViewBinding) -> Unit)? = null

    class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * viewFactory must be set before the first row is created, or the !! throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder =
        BindingHolder(viewFactory!!.invoke(parent, viewType))

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // Without a binder the row is left unfilled.
        items?.let { binder?.invoke(it[position], position, holder.binding) }
    }
}
