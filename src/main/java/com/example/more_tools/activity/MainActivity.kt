package com.example.more_tools.activity

import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.fragment.MergeFilesFragment
import com.example.more_tools.fragment.PdfToImageFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity

/**
 * Hosts the PDF tool screens. The tool comes in the "tool" extra ("Add password",
 * "Remove password", "Remove pages", "Compress PDF", "Modify PDF", or a screen's class name such as
 * "PdfToImageFragment", "MergeFilesFragment", "SplitFilesFragment"), the file in "file_path".
 */
class MainActivity : DocReaderBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_tools)
        if (savedInstanceState != null) return
        val tool = intent.getStringExtra("tool")
        val fragment: Fragment = when (tool) {
            RemovePagesFragment.LOCK, RemovePagesFragment.UNLOCK, RemovePagesFragment.REMOVE_PAGES,
            RemovePagesFragment.COMPRESS -> RemovePagesFragment()
            "PdfToImageFragment" -> PdfToImageFragment()
            "MergeFilesFragment" -> MergeFilesFragment()
            // The other tools are named by their screen's class ("SplitFilesFragment", …).
            else -> runCatching {
                supportFragmentManager.fragmentFactory.instantiate(classLoader, FRAGMENTS + (SCREENS[tool] ?: tool))
            }.getOrNull() ?: return finish()
        }
        fragment.arguments = bundleOf("tool" to tool, "file_path" to intent.getStringExtra("file_path"))
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment).commit()
    }

    /** Shows the progress dialog while a tool writes its file (closed by dismissDialog). */
    fun onFileOperationStarted() = showProgressDialog()

    fun onFragmentEvent(event: String, value: String) {
        Log.d("MoreToolsEvent", "$event: $value")
    }

    /** A tool's child screen came to the front. */
    fun onChildFragmentResumed() {
        Log.d("MoreToolsEvent", "child screen resumed")
    }

    companion object {
        private const val FRAGMENTS = "com.example.more_tools.fragment."

        /** Tools whose screen has another name than the tool. */
        private val SCREENS = mapOf("Modify PDF" to "PdfPagesGridFragment")
    }
}
