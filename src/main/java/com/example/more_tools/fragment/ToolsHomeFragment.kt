package com.example.more_tools.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.adapter.ToolsAdapter
import com.ralroVo.documentreaderapp.ui.model.ToolItem

/**
 * The tools host's home (the host opened without a tool, as the welcome screen opens it): the
 * tools hosted here that no other screen opens; a tap opens one in the tools host.
 */
class ToolsHomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = ToolsAdapter(inflater.context, TOOLS.keys.map { ToolItem(it) }) { openTool(it) }
        }

    fun openTool(tool: ToolItem) {
        startActivity(Intent(requireContext(), MainActivity::class.java).putExtra("tool", TOOLS[tool.title]))
    }

    companion object {
        /** The titles of the list and the names the tools host knows the tools by. */
        val TOOLS = linkedMapOf(
            "Excel to PDF" to "Excel to PDF",
            "Text to PDF" to "Text to PDF",
            "Add Text" to "Add Text",
            "Add Images" to "Add Images",
            "Invert PDF" to "Invert PDF",
            "Extract Text" to "Extract Text",
            "Remove pages" to RemovePagesFragment.REMOVE_PAGES,
            "Remove duplicate pages" to "RemoveDuplicatePagesFragment",
            "History" to "History",
            "View Files" to "View Files",
            "Tool Settings" to "Tool Settings",
        )
    }
}
