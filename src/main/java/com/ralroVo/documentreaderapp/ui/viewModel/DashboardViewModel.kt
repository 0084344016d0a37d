/*
 * A ViewModel that holds dashboard state: the selected MediaData, a scanned image bitmap and its
 * temp file, a fetch-done flag, and three LiveData objects that are created when first asked for.
 * deleteSelectedFiles deletes files on the IO dispatcher, drops each deleted entry from
 * MediaCache's shared lists, broadcasts a refresh, and then calls back on the main thread.
 * fetchAllDocFiles runs AppUtil.fetchDocumentFiles on IO, then sets isFetchingDone and posts true
 * to the remove-loader LiveData. setScannedImageBitmap decodes and rotates an image on IO and then
 * posts true to imageStored, so callers should read getScannedImage only after that signal.
 */
package com.ralroVo.documentreaderapp.ui.viewModel

import cache.MediaCache

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralroVo.documentreaderapp.ui.model.FilePathModel
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

import logging.AppLog

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.CrossPromotionalBannerResponse
import engine.app.server.v2.Slave

import java.io.File
import java.io.IOException
import java.util.ArrayList

import kotlin.Lazy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel : ViewModel() {

    /**
     * Set to false when fetchAllDocFiles starts and back to true on the main thread once its IO
     * work ends; it is public, so other code can also change it.
     */
    var isFetchingDone: Boolean = false
    private var mTempFile: File? = null
    private var mediaData: MediaData? = null

    private var scannedImageBitmap: Bitmap? = null

    /**
     * The first call to the getter builds the LiveData, and later calls return the same instance,
     * so observers and setters all share one object.
     */
    private val imageStored: Lazy<MutableLiveData<Boolean>> = lazy { createImageStoredLiveData() }

    private val removeLoader: Lazy<MutableLiveData<Boolean>> = lazy { createRemoveLoaderLiveData() }
    private val savedPdfList: Lazy<MutableLiveData<ArrayList<FilePathModel>>> =
        lazy { createSavedPdfListLiveData() }

    companion object {
        private fun createRemoveLoaderLiveData(): MutableLiveData<Boolean> = MutableLiveData()

        private fun createSavedPdfListLiveData(): MutableLiveData<ArrayList<FilePathModel>> = MutableLiveData()

        private fun createImageStoredLiveData(): MutableLiveData<Boolean> = MutableLiveData()
    }

    /**
     * Called only after a decode succeeds, so a failed decode keeps the bitmap that was stored
     * before.
     */
    private fun setScannedImage(bitmap: Bitmap?) {
        this.scannedImageBitmap = bitmap
    }

    /**
     * The callback always gets true, even when no file could be deleted; only files that
     * deleteFileTree reports as deleted are taken out of the caches.
     */
    fun deleteSelectedFiles(
        context: Context,
        list: ArrayList<MediaData>,
        fileType: String,
        callBack: (Boolean) -> Unit
    ) {
        // Read once before the coroutine starts; the loop also removes from the current
        // MediaCache.allFiles, so both references get each removal, which matches entries by
        // MediaData equality.
        val allFilePathsList: ArrayList<MediaData>? = MediaCache.allFiles
        Log.d("allFilePathsList", allFilePathsList?.size.toString())
        Log.d(
            "DashboardViewModel",
            "deleteSelectedFiles A13 : >>>>> 00>>"+MediaCache.allFiles?.size.toString()
        )
        viewModelScope
            .launch(Dispatchers.IO) {
                for (fileData in list) {
                    // When this returns false the item stays in every cache list and nothing is
                    // broadcast for it.
                    if (AppUtil.deleteFileTree(context, File(fileData.mediaPath))) {
                        Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>>>> 11>>" + fileData)
                        allFilePathsList?.remove(fileData)
                        // Tell the file manager screens to reload their data
                        val intent = Intent("Refetch_File_Manager_Data")
                        intent.putExtra("data_refresh_listener", true)
                        // Sent once for each deleted file, not once per batch, so receivers may
                        // reload several times for one call.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        MediaCache.allFiles?.remove(fileData)
                        Log.d("mediaDataPdfDel", fileData.toString())
                        // Suffixes match in any case. Files with unlisted extensions are only
                        // removed from allFiles. The .doc
                        // and .docx types share docFiles, as do .ppt/.pptx and .xls/.xlsx.
                        when {
                            // The first matching branch wins, and each suffix is checked with its
                            // dot; for example "a.XLSX" fails the ".xls" test because it ends in
                            // "x" and reaches the ".xlsx" branch.
                            fileData.mediaPath.endsWith(".pdf", true) -> {
                                Log.d("allFilePathsListFileData", fileData.toString())
                                Log.d("allFilePathsListFileDataExtension", (true).toString())
                                Log.d(
                                    "pdfPathlISTBefore",
                                    MediaCache.pdfFiles?.size.toString()
                                )
                                Log.d("pdfPathlISTContains", MediaCache.pdfFiles?.contains(fileData).toString())
                                MediaCache.pdfFiles?.remove(fileData)
                                Log.d("pdfPathlISTAfter", MediaCache.pdfFiles?.size.toString())
                            }

                            fileData.mediaPath.endsWith(".doc", true) -> {
                                MediaCache.docFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".docx", true) -> {
                                MediaCache.docFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".ppt", true) -> {
                                MediaCache.pptFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".pptx", true) -> {
                                MediaCache.pptFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".xls", true) -> {
                                MediaCache.excelFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".xlsx", true) -> {
                                MediaCache.excelFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".csv", true) -> {
                                MediaCache.csvFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".xml", true) -> {
                                MediaCache.xmlFiles?.remove(fileData)
                            }

                            fileData.mediaPath.endsWith(".txt", true) -> {
                                MediaCache.txtFiles?.remove(fileData)
                            }
                        }
                        Log.d("allFilePathsList", MediaCache.allFiles?.size.toString())
                    }
                }
                // Runs after the whole loop, so the callback sees every removal done.
                withContext(Dispatchers.Main) {
                    Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>>>> 22>>" + allFilePathsList?.size )
                    Log.d("allFilePathsList", MediaCache.allFiles?.size.toString())
                    Log.d(
                        "DashboardViewModel",
                        "deleteSelectedFiles A13 : >>>>> 22>>" + MediaCache.allFiles
                    )
                    callBack.invoke(true)
                }
            }
    }

    /**
     * The empty lambda ignores any result from the fetch; the screen learns the fetch is finished
     * only from removeLoader and isFetchingDone.
     */
    fun fetchAllDocFiles(context: Context, fileType: String) {
        isFetchingDone = false
        Log.d("DashboardViewModel", "fetchAllDocFiles A13 : >>>00>>")
        viewModelScope
            .launch(Dispatchers.IO) {
                AppUtil.fetchDocumentFiles(context, fileType) { }
                withContext(Dispatchers.Main) {
                    isFetchingDone = true
                    // removeLoader.value is the Lazy's LiveData; setValue must run on the main
                    // thread, which is why this sits inside withContext(Dispatchers.Main).
                    removeLoader.value.setValue(true)
                }
            }
    }

    fun fetchListForChanges(context: Context, fileType: String) {

    }

    fun getImageStored(): MutableLiveData<Boolean> {
        return imageStored.value
    }


    fun getMoreGamesList(): ArrayList<CrossPromotionalBannerResponse> {
        // Returns the list held in Slave.Cross_Promotional_Banner_List, cast to ArrayList.
        return Slave.Cross_Promotional_Banner_List as ArrayList<CrossPromotionalBannerResponse>
    }

    fun getRemoveLoader(): MutableLiveData<Boolean> {
        return removeLoader.value
    }

    fun getSavedPdfList(): MutableLiveData<ArrayList<FilePathModel>> {
        return savedPdfList.value
    }

    fun getScannedImage(): Bitmap? {
        return scannedImageBitmap
    }

    fun getScannedImageTempFile(): File? {
        return mTempFile
    }

    fun getSelectedFile(): MediaData? {
        return mediaData
    }

    /**
     * Returns the same value as the isFetchingDone property.
     */
    fun isFetchingWorkDone(): Boolean {
        return isFetchingDone
    }

    override fun onCleared() {
        Log.d("DashboardViewModel", "onCleared A13 : ${1234567890}")
    }

    fun openGameUrl(mContext: Context, data: CrossPromotionalBannerResponse) {
        // The AppOpenAdsHandler flag is cleared before the browser opens.
        AppOpenAdsHandler.isBookmarkclickBoolean = false
        val gameUrl = data.click_link
        // The click link is parsed as it is and handed to whichever app handles ACTION_VIEW.
        val browserIntent = Intent(
            android.content.Intent.ACTION_VIEW,
            Uri.parse(gameUrl)
        )
        mContext.startActivity(browserIntent)
    }

    /**
     * Only stores the reference; setScannedImageBitmap works from its own file argument and never
     * reads this.
     */
    fun saveScannedImageTempFile(file: File?) {
        this.mTempFile = file
    }

    /**
     * The bitmap is stored and imageStored is set later, on the IO and main dispatchers, so this
     * method returns before either happens.
     */
    fun setScannedImageBitmap(file: File) {
        viewModelScope.launch(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            try {
                val exif = ExifInterface(file.absolutePath)
                val orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                var rotatedDegree = 0

                // Rotate the image upright according to its EXIF orientation
                rotatedDegree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }


                val matrix = Matrix()
                // For rotation 0 the matrix stays identity, so createBitmap below keeps the pixels
                // as they are.
                matrix.postRotate(rotatedDegree.toFloat())

                // The file is decoded at full size first; the dimensions of that result decide
                // whether a second, smaller decode is needed.
                // A file that is no image decodes to null and is handled like an unreadable one.
                var decodedBitmap = BitmapFactory.decodeFile(file.path, null)
                    ?: throw IOException("Not a decodable image: ${file.path}")
                Log.d(
                    "TAG",
                    "getScannedImageBitmap: >>${decodedBitmap.width}//${decodedBitmap.height}//${decodedBitmap.width > 5000}"
                )
                // Very large images are decoded at half size
                if (decodedBitmap.width > 5000 || decodedBitmap.height > 5000) {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 2
                    decodedBitmap = BitmapFactory.decodeFile(file.path, options)
                }
                Log.d("TAG", "getScannedImageBitmap: >>${decodedBitmap.width}//${decodedBitmap.height}")
                // With a 90 or 270 degree matrix the width and height swap, for example 3000x2000
                // becomes 2000x3000; filter true smooths the rotated pixels.
                bitmap = Bitmap.createBitmap(
                    decodedBitmap,
                    0,
                    0,
                    decodedBitmap.width,
                    decodedBitmap.height,
                    matrix,
                    true
                )
            } catch (e: IOException) {
                e.printStackTrace()
                AppLog.log("getScannedImageBitmap: >>exception", e.message, "TAG")
            }

            // bitmap is still null when the try block failed, so setScannedImage is skipped.
            bitmap?.let { setScannedImage(bitmap) }
            withContext(Dispatchers.Main) {
                // True is posted whether or not decoding worked; after a failure getScannedImage
                // returns the earlier bitmap or null.
                getImageStored().setValue(true)
            }
        }
    }

    /**
     * Writes the same LiveData that setScannedImageBitmap sets to true; setValue means this must
     * be called on the main thread.
     */
    fun setScannedImageStoredBoolean(saved: Boolean) {
        getImageStored().setValue(saved)
    }

    /**
     * getSelectedFile returns null until this has been called once, and each call replaces the
     * previous selection.
     */
    fun setSelectedFile(mediaData: MediaData) {
        this.mediaData = mediaData
    }

}
