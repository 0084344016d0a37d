/*
 * Shows a list of OptionItem rows in a RecyclerView. Each row is a padded TextView with the item's
 * drawable on its left, and a tap passes the row's current adapter position to the callback given
 * at construction.
 */
package com.example.more_tools.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.util.OptionItem

/** A tool screen's options: one row (icon and label) per item; a tap gives the row's index. */
class OptionsListAdapter(
    private val items: List<OptionItem>,
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<OptionsListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        /**
         * Twelve density-independent pixels converted to raw pixels (24 at density 2.0); the same
         * value pads every side and separates the icon from the label.
         */
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.compoundDrawablePadding = pad
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        // setCompoundDrawables draws nothing without bounds, so they are set here; 48 is raw
        // pixels and is not scaled by density.
        item.image?.let { it.setBounds(0, 0, 48, 48) }
        holder.text.setCompoundDrawables(item.image, null, null, null)
        // bindingAdapterPosition is read at click time, so a row that moved reports where it is
        // now rather than where it was bound; it is -1 (NO_POSITION) once the row is no longer
        // bound.
        holder.text.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
