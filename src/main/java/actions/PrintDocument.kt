/*
 * Serves one existing PDF to the print framework. onLayout reports a document named after the
 * file, and onWrite copies the file's bytes unchanged into the descriptor the framework supplies.
 */
package actions

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/** Hands a PDF file to the print framework as it is. */
class PrintDocument : PrintDocumentAdapter() {
    /**
     * Must be set before printing starts, because onLayout's !! throws when it is null.
     */
    @JvmField var file: File? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback, extras: Bundle?,
    ) {
        // A cancelled layout only reports the cancellation and builds no document info.
        if (cancellationSignal?.isCanceled == true) return callback.onLayoutCancelled()
        // Passing true marks the layout as changed, so the framework asks for a fresh write.
        callback.onLayoutFinished(
            PrintDocumentInfo.Builder(file!!.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true,
        )
    }

    override fun onWrite(
        pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback,
    ) {
        // The requested page ranges are ignored: the whole file is copied, and use closes both
        // streams.
        FileInputStream(file).use { input -> FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) } }
        // Because the whole file was copied, ALL_PAGES is reported as written.
        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
    }
}
