/*
 * Shows the file selected in the view model as editable text and lets the user save the edited
 * text as a new file. onViewCreated reads the file on the IO dispatcher, then fills contentText on
 * the main thread. Only after that does it attach the listener that sets hasUnsavedChanges, so the
 * initial fill does not count as an edit. The load branch also sets fileExtension, which saveFile
 * later appends to the chosen name. On back, pending edits bring up an UnsavedChangesSheet,
 * otherwise closeFragment leaves the screen.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import android.view.MenuItem
import android.widget.PopupMenu
import app.fileselection.ActionClickListener
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.core.widget.doAfterTextChanged
import database.BookmarkManager
import com.ralroVo.documentreaderapp.R
import app.ui.binding.FragmentTextXmlPreviewLayoutBinding
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.ActivityLauncher
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener
import androidx.navigation.fragment.findNavController
import android.text.TextUtils
import app.ui.click.ClickHandler
import sheets.UnsavedChangesSheet
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds the inflated layout through BaseBindingFragment and receives the clicks on the three-dots
 * popup menu items.
 */
class TextXmlPreviewFragment :
    BaseBindingFragment<FragmentTextXmlPreviewLayoutBinding>(
        FragmentTextXmlPreviewLayoutBinding::inflate
    ), PopupMenu.OnMenuItemClickListener {
    /**
     * Set from the hosting activity in onViewCreated; reading it before then throws because it is
     * lateinit.
     */
    lateinit var filePath: String
    var selectedMedia: MediaData? = null
    /**
     * Set by the text-change listener attached after loading and never reset to false in this
     * class, so once set, every system back press shows the unsaved-changes sheet.
     */
    var hasUnsavedChanges: Boolean = false
    /**
     * Suffix that saveFile appends to the user's name: .txt for plain-text MIME types, .xml for
     * everything else, so the name notes becomes notes.xml for a non-plain file.
     */
    var fileExtension: String = ".txt"

    companion object {
        const val DEFAULT_INDEX = 0

        /** The "save as" name dialog's answer: the text is saved under that name. */
        @JvmStatic
        fun onTextResult(fragment: TextXmlPreviewFragment, fileName: String?): Any? {
            // A null name saves nothing; Unit is returned either way to fit the Any? result type.
            if (fileName != null) fragment.saveFile(fileName)
            return Unit
        }
    }

    /**
     * Wires up the screen and starts the asynchronous load; the progress indicator stays up until
     * the load coroutine finishes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as DocReaderMainActivity).setCurrentFragment(this, "")
        // Assumes the host is DocReaderMainActivity; any other host makes these casts throw
        // ClassCastException.
        filePath = (activity as DocReaderMainActivity).currentFilePath

        val selectedFile = viewModel.getSelectedFile()
        selectedMedia = selectedFile
        // Stamps lastViewed with the current time in milliseconds before the bookmark entry is
        // updated.
        selectedFile?.lastViewed = System.currentTimeMillis()
        // Runs only while a context is available.
        context?.let { BookmarkManager.getInstance(it)
            .updateBookmark(selectedMedia?.mediaPath, getString(R.string.text_rtf), selectedMedia?.isBookmark, true) }

        // The on-screen back and close buttons navigate up directly, without the unsaved-changes
        // check that the system back callback makes.
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hasUnsavedChanges) {
                    UnsavedChangesSheet(SaveFileCallback(this@TextXmlPreviewFragment))
                        .show(childFragmentManager, UnsavedChangesSheet::class.java.simpleName)
                } else {
                    closeFragment()
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when this fragment's view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)

        binding.launchButton.setOnClickListener {
            ActivityLauncher.launch(requireContext(), ResultCallback())
        }
        binding.saveAsButton.setOnClickListener(ClickHandler(this, 14))
        binding.detailsButton.setOnClickListener(ActionClickListener3(this, 9))
        binding.shareButton.setOnClickListener(ClickListener(this, 15))
        binding.closeButton.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.moreButton.setOnClickListener {
            AppUtil.get3Dots(
                (activity as DocReaderMainActivity), it, R.menu.xml_menu
            )
        }
        // The title shows only the last path segment; with no selection it is null and the title
        // is left empty.
        val name: File? = selectedMedia?.mediaPath?.let { File(it) }
        binding.titleText.text = name?.name
        val mediaPath = selectedMedia?.mediaPath

        showProgress()
        binding.contentText.isVerticalScrollBarEnabled = true
        // Lets contentText scroll its own content.
        val movementMethod = ScrollingMovementMethod()
        binding.contentText.movementMethod = movementMethod

        // Plain text is shown as HTML with line breaks, anything else as raw text
        if (selectedMedia?.mediaMimeType?.contains("plain") == true) {
            fileExtension = ".txt"
            // Each line is HTML-escaped and followed by <br>, so the lines a<b and c become
            // a&lt;b<br>c<br>, which Html.fromHtml renders back as the literal text on two lines.
            lifecycleScope.launch(Dispatchers.IO) {
                val htmlContent = StringBuilder()
                try {
                    val inputStream: InputStream = FileInputStream(mediaPath)
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        htmlContent.append(TextUtils.htmlEncode(line)).append("<br>")
                    }
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                withContext(Dispatchers.Main) {
                    binding.contentText.setText(Html.fromHtml(htmlContent.toString(), Html.FROM_HTML_MODE_LEGACY))
                    // Attached after setText, so only later text changes mark the file as unsaved.
                    binding.contentText.doAfterTextChanged { hasUnsavedChanges = true }
                    hideProgress()
                }
            }

        } else {
            fileExtension = ".xml"
            showProgress()
            lifecycleScope.launch(Dispatchers.IO) {
                val htmlContent = StringBuilder()
                try {
                    val inputStream: InputStream = FileInputStream(mediaPath)
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        // Non-plain content is kept verbatim with newline separators, so markup
                        // appears as text rather than being rendered.
                        htmlContent.append(line).append("\n")
                    }
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()

                }
                withContext(Dispatchers.Main) {
                    hideProgress()
                    binding.contentText.setText(htmlContent.toString())
                    binding.contentText.doAfterTextChanged { hasUnsavedChanges = true }
                }
            }

        }
    }

    /** The three-dots menu: copy the text, or delete the file. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The two handled items return true so the popup treats them as consumed; other ids return
        // false.
        when (item.itemId) {
            R.id.xml_menu_copy -> ActionClickListener(this, 11).onClick(binding.moreButton)
            R.id.xml_menu_delete -> app.ui.handlers.ClickHandler(this, 16).onClick(binding.moreButton)
            else -> return false
        }
        return true
    }

    fun closeFragment() {
        // The host's finishOnBack flag decides whether leaving ends the whole activity or only
        // pops the navigation stack.
        if ((activity as DocReaderMainActivity).finishOnBack) {
            activity?.finish()
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * onTextResult passes the chosen name here; the text is written to the app's documents
     * directory, and the screen closes only if the write succeeds.
     */
    fun saveFile(fileName: String) {
        showProgress()
        lifecycleScope.launch {
            val context = context
            // Captures the text as it is when the coroutine runs, including the edits.
            val text = binding.contentText.text.toString()
            val directory = AppUtil.getDocsReaderDirectory()
            if (!directory.exists()) {
                // Creates the directory and any missing parents before the write.
                directory.mkdirs()
            }
            var saved = false
            try {
                // An existing file with the same name and extension is replaced, since FileWriter
                // truncates by default.
                val file = File(directory, fileName + fileExtension)
                val writer: Writer = FileWriter(file)
                writer.append(text)
                writer.flush()
                writer.close()
                Toast.makeText(context, context?.getString(R.string.file_saved), Toast.LENGTH_SHORT).show()
                AppUtil.notifyFileSaved(context)
                // Set only after the write, flush and close all succeed; any exception leaves it
                // false.
                saved = true
            } catch (e: Exception) {
                Log.e("TAG", "saveTextFile: >>" + e.message)
                Toast.makeText(context, context?.getString(R.string.ocr_edit_enabled), Toast.LENGTH_SHORT).show()
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                // After a failed write the screen stays open, so the edits are not lost.
                if (!saved) return@withContext
                // Stops here if the fragment is no longer attached to a context.
                val currentContext = this@TextXmlPreviewFragment.context ?: return@withContext
                ActivityLauncher.launch(currentContext) {}
                this@TextXmlPreviewFragment.findNavController().navigateUp()
            }
        }
    }
}
