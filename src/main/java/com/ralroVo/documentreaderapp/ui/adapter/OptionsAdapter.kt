/*
 * Lists FormatItem options in a RecyclerView, one row each. A row shows the localized title and
 * the item's image, hides the second image and the progress bar, and calls onItemClick with the
 * item when tapped. The context used for titles comes from the parent in onCreateViewHolder, so
 * binding depends on a holder having been created first.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressItemBinding
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class OptionsAdapter(
    var options: List<FormatItem>,
    internal val onItemClick: (FormatItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class OptionViewHolder(val binding: ProgressItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds only the binding inflated most recently; each holder keeps its own in
     * OptionViewHolder.binding.
     */
    var binding: ProgressItemBinding? = null
    var enabled: Boolean = false
    var context: Context? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OptionViewHolder -> {
                val model = options[position]
                val tvTextView = holder.binding.messageView
                // While no holder has been created, context is null and the row is left unbound.
                context?.let {
                    tvTextView.text = AppUtil.getLocalizedTitle(it, model.title)
                    holder.binding.firstImage.setImageResource(model.img)
                    holder.binding.secondImage.isVisible = false
                    holder.binding.progressBar.isVisible = false

                    // For the IMG option, the number of images from AppUtil.getImageItems is
                    // appended to the title in parentheses; with 12 images the title ends in
                    // "(12)".
                    if (model.title == "IMG") {
                        val images = AppUtil.getImageItems(
                            context ?: return
                        )
                        holder.binding.messageView.text =
                            AppUtil.getLocalizedTitle(it, model.title) + "(${images.size})"
                        holder.binding.progressBar.isVisible = false
                    }
                    // Hides the progress bar once more in a later main-thread step, after this
                    // bind has returned.
                    CoroutineScope(Dispatchers.Main).launch {
                        holder.binding.progressBar.isVisible = false
                    }
                    holder.binding.root.setOnClickListener {
                        onItemClick(model)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Each new holder replaces both shared fields, so they always refer to the latest holder's
        // binding and context.
        binding = ProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        context = parent.context
        return OptionViewHolder(binding!!)
    }
}
