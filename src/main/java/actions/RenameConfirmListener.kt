package actions

import android.view.View
import android.widget.EditText
import com.example.more_tools.adapter.ViewFilesAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralroVo.pdfreader.R
import pdftools.FileActions
import java.io.File

/** The rename sheet's Save: the file takes the typed name (".pdf" kept) and the list is read again. */
class RenameConfirmListener(
    private val fileActions: FileActions,
    private val path: String,
    private val adapter: ViewFilesAdapter,
    private val sheet: BottomSheetDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val name = sheet.findViewById<EditText>(R.id.password)!!.text.toString().trim()
        val file = File(path)
        file.renameTo(File(file.parentFile, name + ".pdf"))
        adapter.emptyListener.onFilesChanged()
        sheet.dismiss()
    }
}
