package com.example.more_tools.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.FileProvider
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import pdfhelpers.StorageUtil
import java.io.File
import java.util.Locale

/** File helpers of the PDF tools: open a result, share, check for a name clash, format a row. */
class FileUtils(@JvmField val activity: Activity) {

    enum class FileType(val mimeType: String) { PDF("application/pdf"), TXT("text/plain") }

    /** Opens the file in an app that views its type. */
    fun openFile(path: String, type: FileType) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, File(path).name))
        } catch (e: ActivityNotFoundException) {
            Log.e("FileUtils", "no app opens $path", e)
        }
    }

    fun shareFiles(uris: ArrayList<Uri>) = AppUtil.shareFiles(activity, uris)

    /** True when a file of that name is already in the folder the tools save to. */
    fun isFileExist(fileName: String): Boolean {
        val folder = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("storage_location", StorageUtil.getOutputDirectory())
        return File(folder + fileName).exists()
    }

    companion object {
        /** The name shown in a list row: the title without its extension. */
        @JvmStatic
        fun formatTitle(title: String?): String = title.orEmpty().substringBeforeLast('.')

        @JvmStatic
        fun formatSize(bytes: Long): String = when {
            bytes >= 1024L * 1024 -> String.format(Locale.getDefault(), "%.2f MB", bytes / (1024.0 * 1024))
            bytes >= 1024L -> String.format(Locale.getDefault(), "%.2f KB", bytes / 1024.0)
            else -> "$bytes B"
        }

        @JvmStatic
        fun getFileName(path: String?): String = File(path.orEmpty()).name
    }
}
