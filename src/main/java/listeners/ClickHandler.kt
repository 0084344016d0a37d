package listeners

import android.view.View
import app.sheets.ManageFileSheetFragment

/**
 * Click dispatcher picked by kind. Kind 9: ManageFileSheetFragment's Confirm runs the sheet's
 * permission action and closes the sheet (app.ui.handlers.ClickHandler holds the same case).
 */
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 9) {
            val sheet = target as ManageFileSheetFragment
            sheet.callback.invoke()
            sheet.dismiss()
        }
    }
}
