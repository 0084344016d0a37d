/*
 * Lists document and image files from MediaStore and supports the screens that show them: opening,
 * sharing, renaming, deleting and resolving paths. fetchDocumentFiles queries the Files table by
 * MIME type and turns each row into MediaData through buildMediaData, which adds bookmark,
 * last-viewed and PDF-lock data. It stores the per-type lists in MediaCache, and getFileCount
 * later reads them, so document counts stay null until a fetch has filled the list for that type.
 * Rename and save notifications rescan storage and send the local "Refetch_File_Manager_Data"
 * broadcast so file lists reload.
 */
package com.ralroVo.documentreaderapp.ui.utils

import cache.MediaCache
import database.BookmarkManager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.PopupMenu

import androidx.annotation.MenuRes

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.itextpdf.text.pdf.PdfReader
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.database.AppDatabase
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.model.MediaData

import engine.app.fcm.GCMPreferences
import engine.app.server.v2.Slave

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.runBlocking

/**
 * Holds no mutable state of its own; shared results go to MediaCache, the media scanner and local
 * broadcasts.
 */
object AppUtil {

    /**
     * Sends all given Uris in one ACTION_SEND_MULTIPLE chooser with the MIME type set to
     * application/pdf and a share text. A null context does nothing, and any exception is only
     * logged.
     */
    fun shareFiles(context: Context?, filesToSend: ArrayList<Uri>) {
        try {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "application/pdf"
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToSend)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "I'm using this amazing app for viewing & editing my files. Tap the link to download now https://play.google.com/store/apps/details?id=app.example.viewer"
            )
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser; the grant
            // flags let the receiving app open the shared Uris.
            context?.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.share_via2)
                )
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            Log.d("share click>>", "share file?>>55 = " + e.message)
        }
    }

    /**
     * The external-volume Files table: fetchDocumentFiles queries it, and buildMediaData appends
     * row ids to it, so id 42 gives this Uri followed by "/42".
     */
    @JvmField
    val filesUri: Uri = MediaStore.Files.getContentUri("external")


    /**
     * Reads the DATA column of the first row for the Uri. It returns "" when the context or cursor
     * is null, when there are no rows or when the provider has no DATA column; the cursor is
     * closed by use.
     */
    fun getDataPath(context: Context?, uri: Uri): String {

        var result = ""
        context?.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->

            if (cursor.moveToFirst()) {

                val idx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                if (idx != -1) result =
                    cursor.getString(idx)


            }


        }
        return result
    }

    /**
     * Works like getDataPath but reads OpenableColumns.DISPLAY_NAME, with "" for the same empty
     * cases.
     */
    fun getDisplayName(context: Context?, uri: Uri): String {
        var name = ""
        context?.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->

            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx != -1) name =
                    cursor.getString(idx)

            }


        }
        return name
    }


    /**
     * Splits the "#"-separated config string and maps REWARDED_FEATURE_n to field n-1; the feature
     * is locked only when that field is exactly "0". For example, "1#0#3" with REWARDED_FEATURE_2
     * reads index 1, "0", and returns true. A null config, one without "#", an unknown key or any
     * exception leaves the result false. With REWARDED_FEATURE_5 the lookup at index 4 throws, the
     * catch handles it, and the result is false.
     */
    fun isFeatureLocked(activity: FragmentActivity, featureKey: String): Boolean {


        val gcmPreferences = GCMPreferences(activity)

        val featureConfig = Slave.REWARDED_VIDEO_freeusecount

        var li = false

        try {


               if(featureConfig?.contains("#") == true) {
                   val fieldValues = featureConfig.split("#")

                   if (fieldValues.isNotEmpty()) {

                       val index = when (featureKey) {
                           "REWARDED_FEATURE_1" -> 0
                           "REWARDED_FEATURE_2" -> 1
                           "REWARDED_FEATURE_3" -> 2
                           "REWARDED_FEATURE_4" -> 3
                           "REWARDED_FEATURE_5" -> 4
                           "REWARDED_FEATURE_6" -> 5
                           "REWARDED_FEATURE_7" -> 6
                           "REWARDED_FEATURE_8" -> 7
                           "REWARDED_FEATURE_9" -> 8
                           "REWARDED_FEATURE_10" -> 9
                           "REWARDED_FEATURE_11" -> 10
                           "REWARDED_FEATURE_12" -> 11
                           "REWARDED_FEATURE_13" -> 12
                           "REWARDED_FEATURE_14" -> 13
                           "REWARDED_FEATURE_15" -> 14
                           "REWARDED_FEATURE_16" -> 15
                           "REWARDED_FEATURE_17" -> 16
                           "REWARDED_FEATURE_18" -> 17
                           "REWARDED_FEATURE_19" -> 18
                           "REWARDED_FEATURE_20" -> 19
                           "REWARDED_FEATURE_21" -> 20
                           "REWARDED_FEATURE_22" -> 21
                           "REWARDED_FEATURE_23" -> 22


                           else -> -1
                       }

                       if (index != -1) {

                           // The match is exact, so " 0" or "00" counts as unlocked.
                           li = (fieldValues[index]) == "0"

                       }
                   }

               }
        } catch (e: Exception) {

            e.printStackTrace()

        }

        Log.d("isLocked", "checkIfLocked: $li")
        return li
    }

    /**
     * Maps the fixed English keys, the same strings used as fileType elsewhere in this object, to
     * localized resources. An unknown title is returned unchanged.
     */
    fun getLocalizedTitle(context: Context, title: String): String {
        return when (title) {
            "All" -> context.getString(R.string.all)
            "PDF" -> context.getString(R.string.pdf)
            "PPT" -> context.getString(R.string.ppt)
            "Excel" -> context.getString(R.string.excel)
            "DOC" -> context.getString(R.string.doc)
            "TXT" -> context.getString(R.string.txt)
            "XML" -> context.getString(R.string.xml)
            "CSV" -> context.getString(R.string.csv)
            "IMG" -> context.getString(R.string.img)
            "Lock PDF" -> context.getString(R.string.lock_pdf)
            "Unlock PDF" -> context.getString(R.string.unlock_pdf)
            "Split PDF" -> context.getString(R.string.split_pdf)
            "Merge PDF" -> context.getString(R.string.merge_pdf)
            "Compress PDF" -> context.getString(R.string.compress_pdf)
            "PDF To IMG" -> context.getString(R.string.pdf_to_img)
            "IMG To PDF" -> context.getString(R.string.img_to_pdf)
            "DOC Scanner" -> context.getString(R.string.doc_scanner)
            "OCR Reader" -> context.getString(R.string.ocr_reader)
            "Bar Code" -> context.getString(R.string.bar_code)
            "QR Reader" -> context.getString(R.string.qr_reader)
            "Explore More" -> context.getString(R.string.explore_more)
            else -> title
        }
    }


    /**
     * Returns File.renameTo's result, but the rescan and the refresh broadcast run whether or not
     * the rename succeeded.
     */
    fun renameFile(context: Context?, oldFile: File, newFile: File): Boolean {
        val success = oldFile.renameTo(newFile)
        scanMediaStorage(context)
        val intent = Intent("Refetch_File_Manager_Data")
        intent.putExtra("data_refresh_listener", true)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
        return success
    }

    /**
     * Rescans and tells the file lists to reload after a file was written.
     */
    fun notifyFileSaved(context: Context?) {
        scanMediaStorage(context)
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .sendBroadcast(Intent("Refetch_File_Manager_Data").putExtra("data_refresh_listener", true))
        }
    }

    /**
     * The three-dots menu: shows the menu resource in a popup at the view; an activity that listens
     * for menu items gets the taps.
     */
    fun get3Dots(activity: Activity, view: View, @MenuRes menuRes: Int) {
        val popup = PopupMenu(activity, view)
        popup.menuInflater.inflate(menuRes, popup.menu)
        (activity as? PopupMenu.OnMenuItemClickListener)?.let { popup.setOnMenuItemClickListener(it) }
        popup.show()
    }

    /**
     * Asks the media scanner to scan the external storage root. The null MIME array lets the
     * scanner infer types. The call returns before scanning finishes, with ScanCompletedListener
     * receiving the completion. A null context does nothing.
     */
    fun scanMediaStorage(context: Context?) {
        context?.let {
            MediaScannerConnection.scanFile(
                it,
                arrayOf(Environment.getExternalStorageDirectory().toString()),
                null,
                ScanCompletedListener()
            )
        }
    }

    /**
     * Document counts come from the MediaCache lists that fetchDocumentFiles fills, so the count
     * is null until that type, or "All", has been fetched. "IMG" runs a fresh MediaStore query on
     * each call. Unknown types give null.
     */
    fun getFileCount(context: Context, fileType: String): Int? {

        return when (fileType) {
            "All" -> {
                MediaCache.allFiles?.size.also {
                    Log.d("allFilePathsList", "$it")
                }
            }

            "PDF" -> MediaCache.pdfFiles?.size
            "PPT" -> MediaCache.pptFiles?.size
            "Excel" -> MediaCache.excelFiles?.size
            "DOC" -> MediaCache.docFiles?.size
            "TXT" -> MediaCache.txtFiles?.size
            "XML" -> MediaCache.xmlFiles?.size
            "CSV" -> MediaCache.csvFiles?.size
            "IMG" -> getImageItems(context).size

            else -> null
        }
    }


    /**
     * Reads the cursor's current row without moving it. The cursor must project _ID, TITLE, DATA,
     * SIZE, DATE_ADDED, DATE_MODIFIED and MIME_TYPE, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    @SuppressLint("Range")
    fun buildMediaData(context: Context, cursor: Cursor, pathList: List<String>): MediaData {
        val mediaData = MediaData()

        mediaData.mediaType = 14

        mediaData.mediaTitle =
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE))

        mediaData.mediaPath =
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))

        mediaData.mediaSize =
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))

        // MediaStore stores these times in seconds; multiplying by 1000 gives milliseconds, the
        // same unit File.lastModified uses in buildMediaDataFromPath, so 1234 becomes 1234000.
        mediaData.dateAdded =
            (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)) * 1000)

        mediaData.dateModified =
            (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000)

        mediaData.mediaMimeType =
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))



        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))

        mediaData.uri = ContentUris.withAppendedId(filesUri, id)

        // Opens the file with iText for every row whose path ends in ".pdf", so a large fetch
        // reads each PDF once.
        mediaData.isLock = isPdfEncrypted(mediaData.mediaPath)

        // bookmark + lastViewed
        if (pathList.contains(mediaData.mediaPath)) {

            // Only paths in the bookmark path list are looked up, which avoids a lookup per row.
            // lastViewed is set only when the entry has a date. parseDateToMillis throws for an
            // unreadable date, and that exception leaves this method.
            val bookmarkEntity = BookmarkManager
                .getInstance(context)
                .getBookmark(mediaData.mediaPath)

            mediaData.bookmark = bookmarkEntity.bookmarked

            if (bookmarkEntity.hasDate) {
                mediaData.lastViewed = parseDateToMillis(bookmarkEntity.date)
            }

        } else {
            mediaData.bookmark = false
        }
        Log.d(
            "DashboardViewModel",
            "fetchAllDocFiles A13 : >>>mimetype>>" + mediaData.mediaMimeType
        )
        return mediaData
    }

    /**
     * Runs the query on the calling thread and sorts each readable, non-hidden row into per-type
     * lists. It then writes the relevant MediaCache lists, passes allDocFiles to the callback and
     * rescans storage. For a single type, allDocFiles holds only that type's rows, because the
     * query was already filtered.
     */
    fun fetchDocumentFiles(
        context: Context,
        fileType: String,
        setFileList: (List<MediaData>) -> Unit
    ) {
        val pathList = BookmarkManager.getInstance(context).pathList

        val pdfFiles = mutableListOf<MediaData>()
        val docFiles = mutableListOf<MediaData>()
        val pptFiles = mutableListOf<MediaData>()
        val excelFiles = mutableListOf<MediaData>()
        val allDocFiles = mutableListOf<MediaData>()
        val txtFiles = mutableListOf<MediaData>()
        val xmlFiles = mutableListOf<MediaData>()
        val csvFiles = mutableListOf<MediaData>()

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
        )

        // The "else" branch serves "All" and any unknown fileType with every supported MIME type.
        val mimeTypeValues: Array<String> = when (fileType) {
            "PDF" -> arrayOf("application/pdf")
            "PPT" -> arrayOf(
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            )

            "Excel" -> arrayOf(
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            )

            "DOC" -> arrayOf(
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            )

            "CSV" -> arrayOf("text/csv", "text/comma-separated-values")
            "XML" -> arrayOf("text/xml")
            "TXT" -> arrayOf("text/plain")
            else -> arrayOf(
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/plain", "text/xml",
                "text/csv", "text/comma-separated-values"
            )
        }

        // Builds one "mime_type = ?" clause per value, joined by OR. The same array serves as the
        // selection arguments, so the counts always match; "PPT" gives two clauses and two
        // arguments.
        val selection = mimeTypeValues.joinToString(separator = " OR ") {
            "${MediaStore.Files.FileColumns.MIME_TYPE} = ?"
        }

        // Sorts by display name in descending order, as handled by the provider's SQL.
        val sortOrder = "_display_name DESC"

        try {
            context.contentResolver.query(
                filesUri,
                projection,
                selection,
                mimeTypeValues,
                sortOrder
            )?.use { cursor ->

                while (cursor.moveToNext()) {
                    // A row that cannot be read is skipped; the rows after it are still listed.
                    try {
                        val filePath =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        val mimeType =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))

                        Log.d("FetchDebug", "File Path: $filePath")
                        Log.d("FetchDebug", "MIME Type: $mimeType")

                        val mediaData =
                            buildMediaData(
                                context,
                                cursor,
                                pathList
                            )

                        // files inside the hidden app folder are skipped
                        if (!mediaData.mediaPath.contains(".ALlDocReader")) {
                            // Takes the text after the last dot and lowercases it, or "" when
                            // there is none: "/x/Report.DOCX" gives "docx".
                            val extension = mediaData.mediaPath.substringAfterLast(".", "").lowercase()
                            // The first matching branch wins, so the order matters. Office Open
                            // XML MIME types contain "xml", so a .docx, .pptx or .xlsx reaches its
                            // own list through the extension check before the xml branch is tried.
                            when {
                                mimeType.contains("pdf") || extension == "pdf" -> pdfFiles.add(mediaData)
                                mimeType.contains("msword") || extension == "doc" || extension == "docx" -> docFiles.add(
                                    mediaData
                                )

                                mimeType.contains("ms-powerpoint") || extension == "ppt" || extension == "pptx" -> pptFiles.add(
                                    mediaData
                                )

                                mimeType.contains("ms-excel") || extension == "xls" || extension == "xlsx" -> excelFiles.add(
                                    mediaData
                                )

                                mimeType.contains("csv") || extension == "csv" -> csvFiles.add(mediaData)
                                mimeType.contains("xml") || extension == "xml" -> xmlFiles.add(mediaData)
                                mimeType.contains("plain") || extension == "txt" -> txtFiles.add(
                                    mediaData
                                )
                            }

                            // Every non-hidden row is added here, even one that matched no branch
                            // above.
                            allDocFiles.add(mediaData)
                        }
                    } catch (e: Exception) {
                        Log.e("FetchDebug", "Skipped a row: ${e.message}", e)
                    }
                }
            }

            // If the query itself throws, the lists keep the rows added so far; the cache is still
            // written and the callback still runs with them.
            Log.d("DashboardViewModel", "fetchAllDocFiles : " + allDocFiles.size)
        } catch (e: Exception) {
            Log.d("DashboardViewModel", "Error: ${e.message}")
            e.printStackTrace()
        }

        // Copies each list into a new ArrayList. A single type replaces only its own cache entry,
        // "All" replaces all eight, and an unknown fileType writes nothing.
        when (fileType) {
            "PDF" -> MediaCache.pdfFiles = ArrayList(pdfFiles)
            "PPT" -> MediaCache.pptFiles = ArrayList(pptFiles)
            "Excel" -> MediaCache.excelFiles = ArrayList(excelFiles)
            "DOC" -> MediaCache.docFiles = ArrayList(docFiles)
            "TXT" -> MediaCache.txtFiles = ArrayList(txtFiles)
            "XML" -> MediaCache.xmlFiles = ArrayList(xmlFiles)
            "CSV" -> MediaCache.csvFiles = ArrayList(csvFiles)
            "All" -> {
                MediaCache.allFiles = ArrayList(allDocFiles)
                MediaCache.pdfFiles = ArrayList(pdfFiles)
                MediaCache.docFiles = ArrayList(docFiles)
                MediaCache.pptFiles = ArrayList(pptFiles)
                MediaCache.excelFiles = ArrayList(excelFiles)
                MediaCache.csvFiles = ArrayList(csvFiles)
                MediaCache.xmlFiles = ArrayList(xmlFiles)
                MediaCache.txtFiles = ArrayList(txtFiles)
            }

            else -> {

            }
        }

        // The rescan starts after the callback, so files it finds appear only in a later fetch.
        setFileList(allDocFiles)
        scanMediaStorage(context)

    }

    /**
     * Only paths ending in lowercase ".pdf" are opened; "A.PDF" returns false. The reader is
     * closed in finally even when isEncrypted throws. An IOException while opening counts as
     * encrypted, so an unreadable PDF shows as locked. Other exceptions reach the caller.
     */
    fun isPdfEncrypted(path: String): Boolean {
        if (!path.endsWith(".pdf")) return false          // skip non-PDFs

        return try {
            val reader = PdfReader(path)
            try {
                reader.isEncrypted
            } finally {
                reader.close()
            }
        } catch (e: IOException) {
            // Corrupted / protected files
            true
        }
    }

    /**
     * runBlocking here wraps a non-suspending call, so the result is isPdfEncrypted's, computed on
     * the calling thread.
     */
    fun checkIsPDFEncryptedBlocking(path: String): Boolean =
        runBlocking { isPdfEncrypted(path) }


    /**
     * Resolves a Uri to a filesystem path in one of four ways. A document id naming a known volume
     * is turned into a path directly. Any other content Uri is copied into the cache directory and
     * the copy's path is returned. A file Uri returns its path, and other schemes give null.
     */
    @SuppressLint("Range")
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        Log.d("AppUtil", "getRealPathFromUri: scheme -> ${uri.scheme}")

        return when {
            DocumentsContract.isDocumentUri(context, uri) && namesVolume(context, uri) -> {
                val documentId = DocumentsContract.getDocumentId(uri)
                // A document id like "primary:Documents/a.pdf" splits into the volume and the
                // relative path, giving "<external storage>/Documents/a.pdf".
                val split = documentId.split(":").dropLastWhile() { it.isEmpty() };

                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    "${Environment.getExternalStorageDirectory()}/${split[1]}"
                } else {
                    // A non-primary volume resolves under the first app media directory whose path
                    // contains the volume name, or to null when none does.
                    context.externalMediaDirs
                        .firstOrNull { it.path.contains(type) }
                        ?.let { "${it.path}/${split[1]}" }
                }
            }

            "content".equals(uri.scheme, ignoreCase = true) -> {
                try {
                    var filePath: String? = null
                    // Only the display name is requested, since the copy needs just a file name.
                    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            var fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))

                            // Append real extension if missing
                            val extension = getFileExtension(context, uri)
                            // For example, a name "scan" whose provider type is application/pdf
                            // becomes "scan.pdf"; a name already ending in ".pdf" is left alone.
                            if (extension != null && !fileName.endsWith(".$extension")) {
                                fileName += ".$extension"
                            }

                            // keep only the last path segment so the copy stays inside the cache dir
                            val tempFile = File(context.cacheDir, File(fileName).name)
                            // outputStream truncates an existing file, so a cached copy with the
                            // same name from an earlier call is overwritten.
                            context.contentResolver.openInputStream(uri)?.use { input ->
                                tempFile.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                            filePath = tempFile.absolutePath
                        }
                    }
                    // Null when the cursor is null or empty; any exception during the query or
                    // copy is logged and also gives null.
                    filePath
                } catch (e: Exception) {
                    Log.e("AppUtil", "getFileFromContentUri: exception -> ${e.message}", e)
                    null
                }
            }

            "file".equals(uri.scheme, ignoreCase = true) -> uri.path

            else -> null
        }.also {
            Log.d("AppUtil", "filePatha$it")
        }
    }

    /**
     * Whether a document id ("<volume>:<relative path>") names a volume that has a path here: the
     * primary storage or one of the app's media dirs. Other documents (a Downloads pick such as
     * "msf:42") are copied like any content Uri.
     */
    private fun namesVolume(context: Context, uri: Uri): Boolean {
        val split = DocumentsContract.getDocumentId(uri).split(":")
        return split.size > 1 && (split[0].equals("primary", ignoreCase = true) ||
            context.externalMediaDirs.any { it?.path?.contains(split[0]) == true })
    }

    /**
     * For content Uris the extension comes from the provider's MIME type; for file Uris it comes
     * from the path, encoded through Uri.fromFile first. Other schemes and unknown types give
     * null.
     */
    fun getFileExtension(context: Context, uri: Uri): String? {
        return when (uri.scheme) {
            "content" -> {
                val mimeType = context.contentResolver.getType(uri)
                mimeType?.let {
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
                }
            }

            "file" -> {
                uri.path?.let {
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString())
                }
            }

            else -> null
        }
    }


    /**
     * Builds MediaData from the File alone, without MediaStore. File has no added time here, so
     * dateAdded repeats lastModified. A missing file gets size 0 and time 0 from File's own rules.
     * The MIME type comes from the extension and is null when MimeTypeMap knows none.
     */
    @JvmStatic
    fun buildMediaDataFromPath(context: Context, filePath: String): MediaData {
        val file = File(filePath)
        // The bookmark lookup below runs on the calling thread.
        val bookmarkDao = AppDatabase.getInstance(context).bookmarkDao()


        return MediaData().apply {
            mediaPath = file.absolutePath
            mediaTitle = file.name
            mediaSize = file.length()
            dateModified = file.lastModified()
            dateAdded = file.lastModified()
            uri = Uri.fromFile(file)

            mediaMimeType = run {

                val extension = this.mediaPath.substringAfterLast('.', "")

                Log.d("TAG", "openFile: >>>>>> 55 >>" + this.mediaPath + " " + extension)
                val rawMime =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

                Log.d("TAG", "openFile: >>>>>> 66 >>" + rawMime)
                rawMime

            }


            // bookmark + last-viewed date
            val bookmarkEntity = bookmarkDao.findByPath(this.mediaPath)
            Log.d("MainActivity", "handleMapper A13 : " + bookmarkEntity)
            // Unlike buildMediaData, every path goes straight to the DAO; no entry means not
            // bookmarked.
            if (bookmarkEntity != null) {
                bookmark = bookmarkEntity.bookmarked
                if (bookmarkEntity.hasDate) {
                    // parseDateToMillis throws on an unreadable date, and that exception leaves
                    // this method.
                    lastViewed = parseDateToMillis(bookmarkEntity.date)
                }
            } else {
                bookmark = false
            }


            // Non-PDF files keep MediaData's default isLock.
            if (this.mediaPath.endsWith(".pdf")) {   // skip non-PDFs

                this.isLock = isPdfEncrypted(this.mediaPath)
            }
            Log.d("MainActivity", "handleMapperIsLock A13 : " + this.isLock)
        }
    }

    /**
     * Tries the three patterns in order and returns the first parse that succeeds. The first
     * expects literal "GMT" plus an ISO offset such as "+05:30", the second an RFC 822 offset such
     * as "+0530", and the third an ISO-style timestamp with milliseconds. Day and month names must
     * match the default locale. It throws ParseException when no pattern fits.
     */
    fun parseDateToMillis(date: String): Long {
        val formats = listOf(
            "EEE MMM dd HH:mm:ss 'GMT'XXX yyyy",
            "EEE MMM dd HH:mm:ss Z yyyy",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        )

        for (format in formats) {
            try {
                val parser = SimpleDateFormat(format, Locale.getDefault())
                val parsedDate = parser.parse(date)
                parsedDate?.let { return it.time }
            } catch (e: ParseException) {
                // ignore and try next format
            }
        }

        Log.e("DateParsingError", "Unparseable date: $date")
        throw ParseException("Unparseable date: \"$date\"", 0)
    }


    /**
     * Returns PdfRenderer's page count. Only FileNotFoundException while opening is caught, giving
     * 0. A renderer failure, such as a file that is not a PDF, closes the descriptor and is
     * rethrown to the caller.
     */
    fun getPdfPageCount(pdfFilePath: String): Int {
        val file = File(pdfFilePath)
        var pageCount = 0

        try {
            val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // The renderer closes the descriptor; a file it cannot open closes it here.
            try {
                PdfRenderer(fileDescriptor).use { renderer ->
                    pageCount = renderer.pageCount
                }
            } catch (e: Exception) {
                fileDescriptor.close()
                throw e
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return pageCount
    }

    /**
     * Points at ".ALlDocReader" under the public Documents directory without creating it.
     * fetchDocumentFiles leaves out any path containing that name.
     */
    @JvmStatic
    fun getHiddenDocsDirectory(): File {
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            ".ALlDocReader"
        )
    }

    /**
     * Returns the "DocsReader" path under public Documents; the directory is not created here.
     */
    fun getDocsReaderDirectory(): File {
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            "DocsReader"
        )
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. The result is true only if every delete succeeded. The infix "and" still
     * evaluates the recursive call, so deletion continues past failures. Null or missing files
     * return false. Each visited entry triggers its own storage rescan.
     */
    fun deleteFileTree(context: Context, file: File?): Boolean {
        println("")
        var isDeleted = true
        if (file == null || !file.exists()) {
            return false
        }
        if (file.isDirectory) {
            for (child in file.listFiles()!!) {
                isDeleted = isDeleted and deleteFileTree(context, child)
            }
            isDeleted = isDeleted and file.delete()
        } else if (file.isFile) {
            isDeleted = isDeleted and file.delete()
        }
        scanMediaStorage(context)
        return isDeleted
    }

    /**
     * Uses the same logic as deleteFileTree, recursing into itself.
     */
    fun deleteFileTreeSecondary(context: Context, file: File?): Boolean {
        println("")
        var isDeleted = true
        if (file == null || !file.exists()) return false
        if (file.isDirectory) {
            for (child in file.listFiles()!!) {
                isDeleted = isDeleted and deleteFileTreeSecondary(context, child)
            }
            isDeleted = isDeleted and file.delete()
        } else if (file.isFile) {
            isDeleted = isDeleted and file.delete()
        }
        scanMediaStorage(context)
        return isDeleted
    }

    /**
     * Lists external images, newest added first, each with a content Uri built from its row id,
     * its display name and its DATA path. A null context or cursor returns an empty list. Any
     * exception discards the rows gathered so far and also returns an empty list.
     */
    fun getImageItems(context: Context?): List<ImageItem> {
        val images = mutableListOf<ImageItem>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATA
        )

        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        try {
            val resolver = context?.contentResolver ?: return images

            val cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            ) ?: return images


            cursor.use {
                val idCol = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val path =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                while (it.moveToNext()) {
                    val id = it.getLong(idCol)
                    val name = it.getString(nameCol)
                    val uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )

                    val filePath = it.getString(path)

                    images.add(ImageItem(uri, name, filePath))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();return emptyList()
        }

        return images
    }


}
