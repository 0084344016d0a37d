package listeners

import com.example.more_tools.fragment.SelectedPdfPagesFragment

/** The name typed for a split of the select-pages screen: the chosen pages are written under it. */
class PdfSplitPageDialogListener(val fragment: SelectedPdfPagesFragment, val kind: Int) : (String) -> Any? {
    override fun invoke(name: String): Any? = fragment.createPdf(name)
}
