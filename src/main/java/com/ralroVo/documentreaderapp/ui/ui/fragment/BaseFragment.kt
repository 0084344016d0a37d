package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import analytics.AnalyticsLogger
import cache.MediaCache
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File

/** Base of the document screens (file list, recent files): opens a PDF tool with a file. */
open class BaseFragment : Fragment() {

    companion object {
        /** The host of the PDF tool screens. */
        const val TOOLS_ACTIVITY = "com.example.more_tools.activity.MainActivity"

        /**
         * Opens the tool named toolName ("Modify PDF", "MergeFilesFragment", …) on the file: the file
         * is handed over through MediaCache.currentMedia and the "file_path" extra, the tool in "tool".
         */
        @JvmStatic
        fun openTool(fragment: Fragment, toolName: String, media: MediaData, analyticsPrefix: String) {
            val context = fragment.context ?: return
            AnalyticsLogger.logEvent(fragment, analyticsPrefix + toolName.replace(' ', '_').uppercase())
            MediaCache.currentMedia = media
            fragment.startActivity(
                Intent().setClassName(context, TOOLS_ACTIVITY)
                    .putExtra("tool", toolName)
                    .putExtra("file_path", media.mediaPath)
            )
        }

        /** The extension of a file name with its dot (".pdf"), or "" when it has none. */
        @JvmStatic
        fun fileExtension(name: String): String =
            File(name).extension.let { if (it.isEmpty()) "" else ".$it" }
    }
}
