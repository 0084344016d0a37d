package com.ralroVo.documentreaderapp.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.filemanager.FetchFileManager
import com.example.more_tools.fragment.ActionClickListener
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * The tools tab's list, one row per tool. A tap goes through more_tools.ActionClickListener 2, which
 * holds the file tools back while a fetch runs, to onItemClick and the listener.
 */
class ToolsAdapter(
    val ctx: Context,
    val tools: List<ToolItem>,
    val listener: (ToolItem) -> Unit,
) : RecyclerView.Adapter<ToolsAdapter.ToolHolder>() {

    class ToolHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    val fetchInProcess: Boolean get() = FetchFileManager.fetchInProcess

    fun onItemClick(item: ToolItem) = listener(item)

    override fun getItemCount(): Int = tools.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolHolder =
        ToolHolder(TextView(ctx).apply { setPadding(48, 40, 48, 40); textSize = 16f })

    override fun onBindViewHolder(holder: ToolHolder, position: Int) {
        val item = tools[position]
        holder.title.text = AppUtil.getLocalizedTitle(ctx, item.title)
        holder.itemView.setOnClickListener(ActionClickListener(2, item, this))
    }
}
