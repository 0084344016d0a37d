package callbacks

import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.fragment.PdfPagesGridFragment

/** The password typed for a locked PDF of the page grid: kept in passwords[0], then the conversion starts with it. */
class PasswordInputCallback(val fragment: PdfPagesGridFragment, val passwords: Array<String?>) : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
        passwords[0] = input?.toString()
        fragment.startConversion(passwords[0])
    }
}
