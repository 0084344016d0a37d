package com.example.more_tools.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.AddImagesFragment
import com.example.more_tools.fragment.AddTextFragment
import com.example.more_tools.fragment.ExceltoPdfFragment
import com.example.more_tools.fragment.ExtractTextFragment
import com.example.more_tools.fragment.HistoryFragment
import com.example.more_tools.fragment.InvertPdfFragment
import com.example.more_tools.fragment.MergeFilesFragment
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.example.more_tools.fragment.SettingsFragment
import com.example.more_tools.fragment.ViewFilesFragment
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.example.more_tools.fragment.PdfToImageFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.example.more_tools.fragment.ToolsHomeFragment
import callback.PermissionCallback
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.pdfreader.ui.fragment.MoreToolsFragment
import listeners.OnShareOptionClickListener

/**
 * Hosts the PDF tool screens. The tool comes in the "tool" extra ("Add password",
 * "Remove password", "Display Locked Pdf", "Remove pages", "Compress PDF", "Modify PDF", "ImageToPdfFragment", "Excel to PDF",
 * "Text to PDF", "Add Text", "Add Images", "Invert PDF", "Extract Text", "OCR Reader", "History", "View Files",
 * "Tool Settings", "Bar Code", "QR Reader", or a screen's class name such as "PdfToImageFragment",
 * "MergeFilesFragment", "SplitFilesFragment"), the file in "file_path"; without a tool, the home.
 */
class MainActivity : DocReaderBaseActivity(), OnShareOptionClickListener {
    /** Image access was granted in this screen. */
    var permissionGranted = false

    /** The image picker is open. */
    var isPickingImage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_tools)
        if (savedInstanceState != null) return
        val tool = intent.getStringExtra("tool")
        val fragment: Fragment = when (tool) {
            // Opened without a tool (the welcome screen's button): the home lists the tools hosted here.
            null -> ToolsHomeFragment()
            RemovePagesFragment.LOCK, RemovePagesFragment.UNLOCK, RemovePagesFragment.REMOVE_PAGES,
            RemovePagesFragment.COMPRESS, RemovePagesFragment.DISPLAY_LOCKED -> RemovePagesFragment()
            "PdfToImageFragment" -> PdfToImageFragment()
            "MergeFilesFragment" -> MergeFilesFragment()
            "ImageToPdfFragment" -> ImageToPdfFragment()
            "Excel to PDF" -> ExceltoPdfFragment()
            "Text to PDF" -> TextToPdfFragment()
            "Add Text" -> AddTextFragment()
            "Add Images" -> AddImagesFragment()
            "Invert PDF" -> InvertPdfFragment()
            "Extract Text" -> ExtractTextFragment()
            "OCR Reader" -> OCRCustomCameraFragment()
            // The OCR camera in its code modes.
            "Bar Code" -> OCRCustomCameraFragment().apply { selectedViewId = R.id.barCode }
            "QR Reader" -> OCRCustomCameraFragment().apply { selectedViewId = R.id.qrCode }
            "History" -> HistoryFragment()
            "View Files" -> ViewFilesFragment()
            "Tool Settings" -> SettingsFragment()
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

    private fun imagePermission(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE

    fun isPermissionGranted(): Boolean =
        permissionGranted || ContextCompat.checkSelfPermission(this, imagePermission()) == PackageManager.PERMISSION_GRANTED

    /** Asks for image access; a grant runs [callback] (request 181, see onRequestPermissionsResult). */
    fun requestPermission(callback: PermissionCallback) {
        pendingAction = callback
        ActivityCompat.requestPermissions(this, arrayOf(imagePermission()), 181)
    }

    /** A tool's child screen came to the front. */
    fun onChildFragmentResumed() {
        Log.d("MoreToolsEvent", "child screen resumed")
    }

    companion object {
        private const val FRAGMENTS = "com.example.more_tools.fragment."

        /** Tools whose screen has another name than the tool. */
        private val SCREENS = mapOf("Modify PDF" to "PdfPagesGridFragment")

        /**
         * The title of a tool screen: the title that the tools tab or the home gives the tool
         * (AppUtil.getLocalizedTitle), else the tool's name.
         */
        @JvmStatic
        fun toolLabel(context: Context, tool: String?): String? =
            (MoreToolsFragment.TOOL_NAMES + ToolsHomeFragment.TOOLS).entries.firstOrNull { it.value == tool }
                ?.let { AppUtil.getLocalizedTitle(context, it.key) } ?: tool
    }
}
