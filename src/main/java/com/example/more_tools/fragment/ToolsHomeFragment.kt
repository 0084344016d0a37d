package com.example.more_tools.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.adapter.ToolsAdapter
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * The tools host's home (the host opened without a tool, as the welcome screen opens it): the
 * tools hosted here that no other screen opens; a tap opens one in the tools host, after the
 * system picker gave the file of a tool that works on one.
 */
class ToolsHomeFragment : Fragment() {
    /** The tool that waits for the picked file. */
    private var pendingTool: String? = null
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        // The tool starts only with a file it can read (a pick that gives no path starts none).
        uri?.let { AppUtil.getRealPathFromUri(requireContext(), it) }?.let { startTool(pendingTool, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = ToolsAdapter(inflater.context, TOOLS.keys.map { ToolItem(it) }) { openTool(it) }
        }

    fun openTool(tool: ToolItem) {
        val name = TOOLS[tool.title]
        val types = FILE_TYPES[name] ?: return startTool(name, null)
        pendingTool = name
        filePicker.launch(types)
    }

    private fun startTool(tool: String?, path: String?) {
        startActivity(Intent(requireContext(), MainActivity::class.java).putExtra("tool", tool).putExtra("file_path", path))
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

        private val PDF = arrayOf("application/pdf")

        /** The file types of the tools that convert or edit a file (the others open as they are). */
        val FILE_TYPES = mapOf(
            "Excel to PDF" to arrayOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            "Text to PDF" to arrayOf("text/plain"),
            "Add Text" to PDF, "Add Images" to PDF, "Invert PDF" to PDF, "Extract Text" to PDF,
            "RemoveDuplicatePagesFragment" to PDF,
        )
    }
}
