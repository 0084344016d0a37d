package handlers

import android.view.View
import app.sheets.ManageFileSheetFragment

/** Click dispatcher picked by kind. Kind 7: ManageFileSheetFragment's Cancel closes the sheet. */
class ClickHandler2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 7) {
            (target as ManageFileSheetFragment).dismiss()
        }
    }
}
