package com.example.more_tools.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.fragment.MergeFilesFragment
import com.example.more_tools.fragment.PdfToImageFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import listeners.OnShareOptionClickListener

/**
 * Hosts the PDF tool screens. The tool comes in the "tool" extra ("Add password",
 * "Remove password", "Remove pages", "Compress PDF", "PdfToImageFragment", "MergeFilesFragment"), the file in
 * "file_path".
 */
class MainActivity : DocReaderBaseActivity(), OnShareOptionClickListener {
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
            else -> return finish()
        }
        fragment.arguments = bundleOf("tool" to tool, "file_path" to intent.getStringExtra("file_path"))
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment).commit()
    }

    /** Shows the progress dialog while a tool writes its file (closed by dismissDialog). */
    fun onFileOperationStarted() = showProgressDialog()

    /** The result screen's share grid: the picked app gets the files; Other opens the chooser. */
    override fun shareFiles(uris: ArrayList<Uri>, shareApp: ShareOptions) {
        val target = when (shareApp) {
            ShareOptions.WHATSAPP -> "com.whatsapp"
            ShareOptions.SKYPE -> "com.skype.raider"
            ShareOptions.TEAM -> "com.microsoft.teams"
            ShareOptions.GMAIL -> "com.google.android.gm"
            ShareOptions.OTHER -> return AppUtil.shareFiles(this, uris)
        }
        shareFiles(shareApp, target, uris)
    }

    fun onFragmentEvent(event: String, value: String) {
        Log.d("MoreToolsEvent", "$event: $value")
    }
}
