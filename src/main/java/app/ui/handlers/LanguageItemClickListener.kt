package app.ui.handlers

import android.view.View
import com.example.languagemodule.LanguageActivity

/** A tap on a language row: that row becomes the selected one and the list is redrawn. */
class LanguageItemClickListener(val activity: LanguageActivity, val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.languageList?.forEachIndexed { index, item -> item.selected = index == position }
        activity.selectedIndex = position
        activity.adapter?.notifyDataSetChanged()
    }
}
