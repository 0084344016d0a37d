package app.sheets

import android.view.View

// mode 0 only closes the sheet, any other mode reports a result first
class DismissOrRewardClickListener(val sheet: MoreOptionsDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                sheet.dismiss()
            }
            else -> {
                // Result 8 is delivered before dismiss, so its receiver runs while the sheet is
                // still open.
                sheet.onResult.invoke(8)
                sheet.dismiss()
            }
        }
    }
}
