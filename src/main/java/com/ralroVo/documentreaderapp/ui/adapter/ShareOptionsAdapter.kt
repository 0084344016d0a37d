/*
 * Lists ShareOptionItem entries in a RecyclerView, gives the last card its own tint, and calls
 * onItemClick with the item on tap. A holder is built by inflating share_box_options and
 * constructing ShareBoxOptionsBinding from the card, icon and title views found in it. If any of
 * these views is missing, creation stops with an exception naming that view's id.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.ShareBoxOptionsBinding
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.ShareOptionItem

class ShareOptionsAdapter(
    private val optionsList: List<ShareOptionItem>,
    private val onItemClick: (ShareOptionItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ShareViewHolder(val binding: ShareBoxOptionsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShareViewHolder -> {
                val model = optionsList[position]
                // The last row is found by comparing the holder's adapter position with the last
                // index of optionsList; with 4 options, the row at 3 gets the tint.
                val holderPosition = holder.adapterPosition
                val lastItemIndex = optionsList.size - 1
                if (holderPosition == lastItemIndex) {
                    // Set the card background color for the last item
                    holder.binding.tintView.backgroundTintList =
                        ContextCompat.getColorStateList(
                        holder.binding.root.context,
                       R.color.share_other_tint
                    )
                } else {
                    // A recycled holder of the last item loses its tint.
                    holder.binding.tintView.backgroundTintList = null
                }
                holder.binding.titleView.text = model.title.toString()
                holder.binding.iconView.setImageResource(model.img)
               // The listener is replaced on each bind, so a recycled holder reports its current
               // item.
               holder.binding.root.setOnClickListener {
                    onItemClick(model)
                }
            }
        }


    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.share_box_options, parent, false)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.share_card
        val cardView = view.findViewById<CardView>(R.id.share_card)
        // Each view is looked up only after the one before it is found, and missingId is advanced
        // just before each lookup, so it names the first view that is missing.
        if (cardView != null) {
            missingId = R.id.share_icon
            val imageView = view.findViewById<ImageView>(R.id.share_icon)
            if (imageView != null) {
                missingId = R.id.share_title
                val textView = view.findViewById<TextView>(R.id.share_title)
                if (textView != null) {
                    val binding =
                        ShareBoxOptionsBinding(view as LinearLayout, cardView, imageView, textView)
                    return ShareViewHolder(binding)
                }
            }
        }
        // For example, if share_card and share_icon are found but share_title is not, missingId is
        // share_title, and its full resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)

    }
}
