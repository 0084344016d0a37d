package com.ralroVo.pdfreader.ui.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.PermissionCallback
import com.example.more_tools.activity.WelcomeActivity
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.example.more_tools.fragment.FragmentResultHandler
import com.ralroVo.documentreaderapp.ui.adapter.ToolsAdapter
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.tools.camscanner.activity.MainActivityV3
import pdfreader.callbacks.FragmentActionCallback

/**
 * MainActivity's tools tab: the PDF tools that the tools host opens, the scanner and the welcome
 * screen (Explore More). A tap on a tool that the ad server's free-use quota locks
 * ("REWARDED_FEATURE_1") goes through the rewarded gate (FragmentResultHandler), any other through
 * the storage check (FragmentActionCallback).
 */
class MoreToolsFragment : Fragment() {
    var adapter: ToolsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tools = TOOL_NAMES.keys.map { ToolItem(it) }
        adapter = ToolsAdapter(requireContext(), tools) { onToolClick(it) }
        (view as RecyclerView).adapter = adapter
    }

    fun onToolClick(tool: ToolItem) {
        if (AppUtil.isFeatureLocked(requireActivity(), "REWARDED_FEATURE_1")) {
            FragmentResultHandler(this, 7).invoke(tool)
        } else {
            FragmentActionCallback(4, this).invoke(tool)
        }
    }

    /**
     * Starts the tools host on the tool (its screen takes the file), or the tool's own screen; a
     * camera tool first asks for camera access (request 183, whose grant opens it; an overlapping
     * request comes back empty, which the host passes on as granted, so the tool opens only once the
     * camera is held).
     */
    fun openTool(tool: ToolItem) {
        val host = activity as? DocReaderBaseActivity
        if (tool.title in CAMERA_TOOLS && host != null && !host.hasCameraPermission()) {
            host.pendingAction = PermissionCallback { if (host.hasCameraPermission()) openTool(tool) }
            return ActivityCompat.requestPermissions(host, arrayOf(Manifest.permission.CAMERA), 183)
        }
        val intent = when (val name = TOOL_NAMES[tool.title]) {
            is Class<*> -> Intent(requireContext(), name)
            is String -> Intent().setClassName(requireContext(), BaseFragment.TOOLS_ACTIVITY).putExtra("tool", name)
            else -> return
        }
        startActivity(intent)
    }

    companion object {
        /**
         * The tool titles of the list (AppUtil.getLocalizedTitle) and the names the tools host knows
         * them by, or the screen that a tool has of its own: the scanner's home (MainActivityV3, whose
         * popup opens the camera, the gallery import and the scans folder) and the welcome screen,
         * whose button opens the tools host's home.
         */
        val TOOL_NAMES = linkedMapOf<String, Any>(
            "Lock PDF" to "Add password",
            "Unlock PDF" to "Remove password",
            "Merge PDF" to "MergeFilesFragment",
            "Split PDF" to "SplitFilesFragment",
            "Compress PDF" to "Compress PDF",
            "PDF To IMG" to "PdfToImageFragment",
            "IMG To PDF" to "ImageToPdfFragment",
            "DOC Scanner" to MainActivityV3::class.java,
            "OCR Reader" to "OCR Reader",
            "Bar Code" to "Bar Code",
            "QR Reader" to "QR Reader",
            "Explore More" to WelcomeActivity::class.java,
        )

        /** The tools that work with the camera. */
        val CAMERA_TOOLS = setOf("DOC Scanner", "OCR Reader", "Bar Code", "QR Reader")
    }
}
