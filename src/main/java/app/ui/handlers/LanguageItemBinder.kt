/*
 * Binds one language row: fills in the name, icon and checkbox from a LanguageItem, styles the row
 * by its selected flag, and installs a click listener that carries the row position.
 */
package app.ui.handlers

import app.language.LanguageItem
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.example.languagemodule.LanguageActivity
import com.example.languagemodule.R
import com.example.languagemodule.databinding.LanguageItemLayoutBinding

class LanguageItemBinder(
    val activity: LanguageActivity
) : (LanguageItem, Int, ViewBinding) -> Unit {

    override fun invoke(
        languageModel: LanguageItem,
        position: Int,
        params: ViewBinding
    ) {
        // The cast throws if any other binding type is passed in.
        val viewBinding = params as LanguageItemLayoutBinding

        val nameTextView = viewBinding.nameText
        nameTextView.text = languageModel.name
        val iconImageView = viewBinding.icon
        val icon = languageModel.icon
        iconImageView.setImageDrawable(icon)
        val isSelected = languageModel.selected
        val checkBox = viewBinding.checkBox
        checkBox.isChecked = isSelected
        val root = viewBinding.root
        // Both branches set the background, color and typeface, because recycled rows keep
        // whatever an earlier item set. A selected row gets the highlight drawable, the primary
        // color and the bold font; an unselected row gets none of these.
        val backgroundDrawable = if (isSelected) ContextCompat.getDrawable(
            root.context, R.drawable.a1s_bg_selected_item
        ) else null
        root.background = backgroundDrawable

        val backgroundColor = if (isSelected) ContextCompat.getColor(
            root.context,
            R.color.colorAPrimary
        ) else ContextCompat.getColor(root.context, R.color.background_root)

        viewBinding.layout.setBackgroundColor(backgroundColor)

        val regularTypeface = ResourcesCompat.getFont(
            activity, R.font.product_sans_regular
        )
        val boldTypeface = ResourcesCompat.getFont(
            activity, R.font.product_sans_bold
        )

        nameTextView.typeface = if (isSelected) boldTypeface else regularTypeface

        // position is captured at bind time, so the listener refers to the slot this row held when
        // it was last bound.
        root.setOnClickListener(
            LanguageItemClickListener(activity, position)
        )

        return Unit
    }
}
