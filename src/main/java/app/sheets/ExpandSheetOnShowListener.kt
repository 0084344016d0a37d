/*
 * When the manage-file sheet's dialog appears, opens its bottom sheet fully expanded and turns off
 * dragging, so it cannot be resized or swiped away; a dialog of any other type is left as is.
 */
package app.sheets

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandSheetOnShowListener(
    val sheet: ManageFileSheetFragment
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (sheet.dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
            isHideable = false  // prevent dismissal by swiping down
        }
    }
}
