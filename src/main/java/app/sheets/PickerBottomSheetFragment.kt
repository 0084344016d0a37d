/*
 * Shows the item's title in BaseSheetFragment's message layout, relabels the right button as split
 * and gives each button its own numbered handler. The caller hears back through the onSelected
 * lambda passed to the constructor.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fileselection.ActionClickListener3
import app.ui.click.ClickHandler2
import com.example.more_tools.R
import com.ralroVo.documentreaderapp.ui.model.MediaData

/** Offers to split [media] (click.ClickHandler2 9); a splittable file gives onSelected(4). */
class PickerBottomSheetFragment(val media: MediaData, val onSelected: (Int) -> Unit) : BaseSheetFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateMessage(inflater, container, media.mediaTitle)
        binding.rightButton.setText(R.string.split_label)
        binding.rightButton.setOnClickListener(ClickHandler2(this, 9))
        binding.leftButton.setOnClickListener(ActionClickListener3(this, 1))
        return binding.rootLayout
    }
}
