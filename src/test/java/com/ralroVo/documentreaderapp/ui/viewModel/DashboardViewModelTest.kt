/*
 * Tests DashboardViewModel's deletion of selected files and its handling of a scanned image. Both
 * operations finish asynchronously, so each test polls for up to ten seconds, idling the main
 * looper every 10 ms, until the callback or the LiveData reports back. The deletion test first
 * fills MediaCache through AppUtil.fetchDocumentFiles, and the image test runs with native
 * graphics so Bitmap encoding and decoding really happen.
 */
package com.ralroVo.documentreaderapp.ui.viewModel

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cache.MediaCache
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import host.HostMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {

    /** B14: a deleted file leaves the disk and every cached list; the others stay. */
    @Test
    fun deleteSelectedFilesRemovesTheFileEverywhere() {
        val context: Context = RuntimeEnvironment.getApplication()
        HostMediaProvider.install()
        val root = Environment.getExternalStorageDirectory()
        root.listFiles()?.forEach { it.deleteRecursively() }
        val folder = File(root, "Download").apply { mkdirs() }
        // Despite the uppercase extension and contents that are not a real PDF, the scan is
        // expected to put this file into pdfFiles as its single entry.
        val pdf = File(folder, "Invoice.PDF").apply { writeText("%PDF-1.4 not really") }
        val txt = File(folder, "keep.txt").apply { writeText("keep") }
        AppUtil.fetchDocumentFiles(context, "All") {}
        val target = MediaCache.pdfFiles!!.single()

        var result: Boolean? = null
        // The "PDF" argument names the list the file is taken from; the assertions check that
        // allFiles loses it as well, while keep.txt stays.
        DashboardViewModel().deleteSelectedFiles(context, arrayListOf(target), "PDF") { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(true, result)
        assertFalse(pdf.exists())
        assertTrue(MediaCache.pdfFiles!!.isEmpty())
        assertEquals(listOf(txt.path), MediaCache.allFiles!!.map { it.mediaPath })
    }

    /** B26: a scanned image is decoded and stored, then signalled; a file that is no image is signalled too, storing nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scannedImageIsStoredAndSignalled() {
        val context: Context = RuntimeEnvironment.getApplication()
        val photo = File(context.cacheDir, "scan.png").apply {
            outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val notes = File(context.cacheDir, "scan.txt").apply { writeText("no image") }
        val model = DashboardViewModel()
        for (file in listOf(photo, notes)) {
            // Resetting the flag to false first makes the wait below respond only to the signal
            // from this iteration.
            model.setScannedImageStoredBoolean(false)
            model.setScannedImageBitmap(file)
            val deadline = System.currentTimeMillis() + 10_000
            while (model.getImageStored().value != true && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(true, model.getImageStored().value)
            // Both iterations expect width 30: for the text file nothing new is stored, so the
            // bitmap from the PNG remains.
            assertEquals(30, model.getScannedImage()!!.width)
        }
    }
}
