/*
 * Once a MoreOptionsDialog is shown, opens its bottom sheet fully expanded and fixes it there by
 * turning off dragging and hiding; a dialog of another type is left untouched.
 */
package app.sheets

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PickerSheetOnShowListener(val sheet: MoreOptionsDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (sheet.dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
            isHideable = false  // prevent dismissal by swiping down
        }
    }
}
