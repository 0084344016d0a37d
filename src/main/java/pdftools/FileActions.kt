package pdftools

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PRStream
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfSmartCopy
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfStream
import com.itextpdf.text.pdf.PdfWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The PDF operations of the tools screens (lock, unlock, remove pages, compress, split, merge),
 * done with iText 5. Each result is written beside the input and reported to [callback].
 */
class FileActions(@JvmField val activity: Activity?) {

    /** Told about each file an operation writes, with the operation's name. */
    interface Callback {
        fun onFileCreated(path: String, operation: String)
    }

    @JvmField
    var callback: Callback? = null

    /** True when iText opens the file without a password. */
    fun canAccess(path: String?): Boolean = try {
        PdfReader(path).run { val ok = !isEncrypted; close(); ok }
    } catch (e: Exception) {
        false
    }

    /** True when the file needs a password (or iText can't open it as a plain PDF). */
    fun isPasswordProtected(path: String?): Boolean = try {
        PdfReader(path).run { val locked = isEncrypted; close(); locked }
    } catch (e: BadPasswordException) {
        true
    }

    /** Writes "<name>_encrypted.pdf" that opens only with password. */
    @Throws(IOException::class, DocumentException::class)
    fun lockPdf(path: String, password: String) {
        val output = outputPath(path, "_encrypted")
        val reader = PdfReader(path)
        val stamper = PdfStamper(reader, FileOutputStream(output))
        stamper.setEncryption(
            password.toByteArray(), password.toByteArray(),
            PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128
        )
        stamper.close()
        reader.close()
        callback?.onFileCreated(output, "Lock PDF")
    }

    /**
     * Tries each password; the first that opens the file gives "<name>_unlocked.pdf" (or [output])
     * without encryption. False when none opens it.
     */
    fun removePassword(path: String, output: String?, passwords: Array<String>): Boolean {
        val reader = openWithAny(path, passwords) ?: return false
        val target = output ?: outputPath(path, "_unlocked")
        PdfReader.unethicalreading = true
        copyPages(reader, (1..reader.numberOfPages).toList(), target)
        reader.close()
        callback?.onFileCreated(target, "Unlock PDF")
        return true
    }

    /** The same result as [removePassword], drawing each page onto a new page of its size. */
    fun removePasswordFallback(path: String, output: String?, passwords: Array<String>): Boolean {
        val reader = openWithAny(path, passwords) ?: return false
        val target = output ?: outputPath(path, "_unlocked")
        PdfReader.unethicalreading = true
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(target))
        for (page in 1..reader.numberOfPages) {
            document.setPageSize(reader.getPageSizeWithRotation(page))
            if (page == 1) document.open() else document.newPage()
            writer.directContent.addTemplate(writer.getImportedPage(reader, page), 0f, 0f)
        }
        document.close()
        reader.close()
        callback?.onFileCreated(target, "Unlock PDF")
        return true
    }

    /**
     * Writes "<name>_edited.pdf" without the pages in ranges ("2", "1,3-4"). False when a range is
     * not a page of the file or no page would be left.
     */
    fun removePages(path: String, ranges: Array<String>): Boolean {
        val reader = PdfReader(path)
        val keep = keptPages(reader.numberOfPages, ranges) ?: return false.also { reader.close() }
        val output = outputPath(path, "_edited")
        reader.selectPages(keep)
        val stamper = PdfStamper(reader, FileOutputStream(output))
        stamper.close()
        reader.close()
        callback?.onFileCreated(output, "Remove Pages")
        return true
    }

    /** The same result as [removePages], copying the kept pages into a new document. */
    fun rebuildPages(path: String, ranges: Array<String>): Boolean {
        val reader = PdfReader(path)
        val keep = keptPages(reader.numberOfPages, ranges) ?: return false.also { reader.close() }
        val output = outputPath(path, "_edited")
        copyPages(reader, keep, output)
        reader.close()
        callback?.onFileCreated(output, "Remove Pages")
        return true
    }

    /**
     * Writes output with full compression; JPEG images are encoded again at quality (0–100).
     */
    @Throws(IOException::class, DocumentException::class)
    fun compressPdf(path: String, output: String, quality: Int) {
        val reader = PdfReader(path)
        for (i in 0 until reader.xrefSize) {
            val stream = reader.getPdfObject(i) as? PRStream ?: continue
            if (PdfName.IMAGE != stream.getAsName(PdfName.SUBTYPE) ||
                PdfName.DCTDECODE != stream.getAsName(PdfName.FILTER)) continue
            val bitmap = BitmapFactory.decodeByteArray(PdfReader.getStreamBytesRaw(stream), 0,
                PdfReader.getStreamBytesRaw(stream).size) ?: continue
            val jpeg = ByteArrayOutputStream()
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg)) continue
            if (jpeg.size() >= stream.length) continue
            stream.clear()
            stream.setData(jpeg.toByteArray(), false, PRStream.NO_COMPRESSION)
            stream.put(PdfName.TYPE, PdfName.XOBJECT)
            stream.put(PdfName.SUBTYPE, PdfName.IMAGE)
            stream.put(PdfName.FILTER, PdfName.DCTDECODE)
            stream.put(PdfName.WIDTH, PdfNumber(bitmap.width))
            stream.put(PdfName.HEIGHT, PdfNumber(bitmap.height))
            stream.put(PdfName.BITSPERCOMPONENT, PdfNumber(8))
            stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB)
        }
        reader.removeUnusedObjects()
        val stamper = PdfStamper(reader, FileOutputStream(output))
        stamper.writer.compressionLevel = PdfStream.BEST_COMPRESSION
        stamper.setFullCompression()
        stamper.close()
        reader.close()
        callback?.onFileCreated(output, "Compress PDF")
    }

    /** Copies the pages in ranges ("1,3-5", 1-based, in the given order) into output. */
    @Throws(IOException::class, DocumentException::class)
    fun splitPdf(path: String, ranges: Array<String>, output: String) {
        val reader = PdfReader(path)
        val pages = ranges.flatMap { it.replace("\\s+".toRegex(), "").split(",") }
            .flatMap { pageRange(it) ?: throw IllegalArgumentException("Bad range $it") }
        copyPages(reader, pages, output)
        reader.close()
        callback?.onFileCreated(output, "Split PDF")
    }

    /** Appends every page of each file, in order, into output. */
    @Throws(IOException::class, DocumentException::class)
    fun mergePdfs(paths: List<String>, output: String) {
        val document = Document()
        val copy = PdfSmartCopy(document, FileOutputStream(output))
        document.open()
        for (path in paths) {
            val reader = PdfReader(path)
            for (page in 1..reader.numberOfPages) copy.addPage(copy.getImportedPage(reader, page))
            copy.freeReader(reader)
            reader.close()
        }
        document.close()
        callback?.onFileCreated(output, "Merge PDF")
    }

    private fun openWithAny(path: String, passwords: Array<String>): PdfReader? {
        for (password in passwords) {
            try {
                return PdfReader(path, password.toByteArray())
            } catch (e: BadPasswordException) {
                continue
            }
        }
        return null
    }

    private fun copyPages(reader: PdfReader, pages: List<Int>, output: String) {
        val document = Document()
        val copy = PdfSmartCopy(document, FileOutputStream(output))
        document.open()
        for (page in pages) copy.addPage(copy.getImportedPage(reader, page))
        document.close()
    }

    private fun keptPages(count: Int, ranges: Array<String>): List<Int>? {
        val removed = HashSet<Int>()
        for (part in ranges.flatMap { it.replace("\\s+".toRegex(), "").split(",") }) {
            val pages = pageRange(part) ?: return null
            if (pages.isEmpty() || pages.any { it < 1 || it > count }) return null
            removed.addAll(pages)
        }
        return (1..count).filter { it !in removed }.ifEmpty { null }
    }

    /** "4" → [4], "2-4" → [2, 3, 4]; null when not a number or a range. */
    private fun pageRange(text: String): List<Int>? {
        val bounds = text.trim().split("-")
        val start = bounds.first().toIntOrNull() ?: return null
        val end = if (bounds.size == 2) bounds[1].toIntOrNull() ?: return null else start
        return if (bounds.size > 2) null else (start..end).toList()
    }

    private fun outputPath(path: String, suffix: String): String {
        val file = File(path)
        return File(file.parentFile, file.name.substringBeforeLast('.') + suffix + ".pdf").path
    }
}
