/*
 * Shows count numbered rows, one per page, labelled from 1. Tapping a row calls clickAction with
 * its zero-based position.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTextBinding
import com.ralroVo.documentreaderapp.R

class PageNumberAdapter(
    private val count: Int,
    val clickAction: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder, which runs before any holder is bound, so
     * onBindViewHolder can read it.
     */
    private lateinit var ctx: Context

    inner class NumberViewHolder(val binding: ItemTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        when (holder) {
            is NumberViewHolder -> {
                // Labels are one-based: position 0 shows "1".
                holder.binding.messageView.text = (position + 1).toString()
                holder.binding.messageView.setTextColor( ResourcesCompat.getColor(ctx.resources, R.color.page_number_text, null) )
                holder.binding.root.setOnClickListener {
                    // The callback gets the zero-based position, so tapping the row labelled 5
                    // passes 4.
                    clickAction(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        ctx = parent.context
        val binding = ItemTextBinding.inflate(LayoutInflater.from(ctx), parent)
        return NumberViewHolder(binding)
    }
}
