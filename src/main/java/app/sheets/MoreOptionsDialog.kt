package app.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData

/**
 * The file menu of a list row, shown expanded and locked. A pick closes the sheet and sends its
 * number to the listener: 1–7 the PDF tools (only for a PDF; Modify, PDF to image and Merge refuse
 * a locked one), 8 rename, 9 share, 10 delete, 11 details, 12 bookmark.
 */
class MoreOptionsDialog(
    val hostActivity: FragmentActivity,
    val media: MediaData,
    val listener: (Any?) -> Any?,
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val labels = resources.getStringArray(R.array.more_options)
        val isPdf = media.mediaPath?.endsWith(".pdf", ignoreCase = true) == true
        val list = LinearLayout(hostActivity).apply { orientation = LinearLayout.VERTICAL }
        labels.forEachIndexed { index, label ->
            val action = index + 1
            if (action <= 7 && !isPdf) return@forEachIndexed
            list.addView(TextView(hostActivity).apply {
                text = label
                setPadding(48, 32, 48, 32)
                tag = action
                setOnClickListener(rowListener(action))
            })
        }
        return list
    }

    val mediaSource: MediaData get() = media
    val onResult: (Any?) -> Any? get() = listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setOnShowListener(PickerSheetOnShowListener(this@MoreOptionsDialog)) }

    /** The row listeners of the sheet: 1–3 refuse an encrypted PDF, 4–6 go through a rewarded ad. */
    private fun rowListener(action: Int): View.OnClickListener = when (action) {
        1 -> MediaCheckClickListener(this, 0)
        2 -> MediaPathClickListener(this, 0)
        3 -> ActionOrRewardClickListener(this, 0)
        4 -> MediaCheckClickListener(this, 1)
        5 -> RewardFeature2ClickListener(this, 1)
        6 -> RewardFeature5ClickListener(this, 1)
        8 -> DismissOrRewardClickListener(this, 1)
        9 -> MediaPathClickListener(this, 1)
        10 -> ActionOrRewardClickListener(this, 1)
        11 -> RewardFeature5ClickListener(this, 0)
        12 -> RewardFeature2ClickListener(this, 0)
        else -> View.OnClickListener { onAction(action) }
    }

    private fun onAction(action: Int) {
        if (action <= 3 && media.isLock) {
            Toast.makeText(hostActivity, R.string.locked_file_not_supported, Toast.LENGTH_SHORT).show()
            return
        }
        dismiss()
        listener.invoke(action)
    }

    /** Holds the reward listeners of the locked rows (MoreOptionsDialog.Feature2/4/5RewardListener). */
    companion object
}
