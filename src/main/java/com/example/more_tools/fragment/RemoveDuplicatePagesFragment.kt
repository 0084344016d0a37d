/*
 * On view creation this screen reads "file_path" with iText, finds the pages whose raw content
 * stream equals an earlier page's, and has FileActions delete them. The work runs synchronously on
 * the main thread. The result path is shown in the file name label and handed to the action
 * button.
 */
package com.example.more_tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.pdf.PdfReader
import pdftools.FileActions
import java.io.File

/**
 * Removes the pages whose content repeats an earlier page of "file_path" into "<name>_edited.pdf";
 * the open button (ClickActionListener 1) opens the result.
 */
class RemoveDuplicatePagesFragment : Fragment() {
    lateinit var fileUtils: FileUtils
    /**
     * Set only after pages were removed successfully; it stays null when there are no repeats or
     * the removal fails.
     */
    var outputPath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fileUtils = FileUtils(requireActivity())
        view.requireViewById<TextView>(R.id.toolTitle).text = MainActivity.toolLabel(requireContext(), arguments?.getString("tool"))
        // Without a path only the title is set.
        val path = arguments?.getString("file_path") ?: return
        val fileName = view.requireViewById<TextView>(R.id.fileName)
        // Null leaves the action button as the layout defines it; with no repeats, the label shows
        // the no-duplicates message.
        val output = removeDuplicates(path, fileName) ?: return
        outputPath = output
        fileName.text = File(output).name
        view.requireViewById<AppCompatButton>(R.id.pickerAction).apply {
            visibility = View.VISIBLE
            text = getString(R.string.ok_label)
            setOnClickListener(ClickActionListener(this@RemoveDuplicatePagesFragment, output, 1))
        }
    }

    /**
     * The page numbers (1-based) of the first page of each distinct content, written by
     * FileActions.removePages; a PDF without a repeated page is told so in [message].
     */
    private fun removeDuplicates(path: String, message: TextView): String? {
        val reader = PdfReader(path)
        val seen = HashSet<String>()
        // seen.add returns false for content already seen, so the filter keeps the later repeats:
        // contents A, B, A, A on pages 1–4 give [3, 4], and page 1 stays. ISO-8859-1 maps each
        // byte to one char, so only byte-identical content streams compare equal.
        val duplicates = (1..reader.numberOfPages).filter { !seen.add(String(reader.getPageContent(it), Charsets.ISO_8859_1)) }
        reader.close()
        if (duplicates.isEmpty()) message.setText(R.string.no_duplicate_pages)
        val actions = FileActions(activity)
        // The page numbers go to removePages as one comma-joined string, for example "3,4".
        if (duplicates.isEmpty() || !actions.removePages(path, arrayOf(duplicates.joinToString(",")))) return null
        // The path is built here from the input name: /docs/report.pdf gives
        // /docs/report_edited.pdf.
        return File(File(path).parentFile, File(path).nameWithoutExtension + "_edited.pdf").path
    }
}
