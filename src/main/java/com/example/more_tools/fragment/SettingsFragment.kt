/*
 * Shows two stored PDF settings and lets the user change them through dialogs. onCreateView loads
 * the default SharedPreferences, then onViewCreated wires the two rows to their dialogs and fills
 * the value labels through refreshSettings. The font dialog hands its OK button to
 * DialogActionCallback(this, 2). The page-number dialog hands its OK button to a
 * PageNumberStyleCallback that gets the radio group, its three style buttons, the remember
 * checkbox and a preferences editor. Both dialogs get a SettingsDismissListener that holds this
 * fragment.
 */
package com.example.more_tools.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.itextpdf.text.Font

/** The PDF tools' settings: the default font family and the page-number style. */
class SettingsFragment : Fragment() {
    /**
     * Set in onCreateView; refreshSettings and both dialog methods dereference it with !!, so they
     * must not run before onCreateView.
     */
    @JvmField var preferences: SharedPreferences? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Loaded here rather than later so it is ready when onViewCreated calls refreshSettings.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        return inflater.inflate(R.layout.fragment_tool_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.fontFamilySetting)!!.setOnClickListener { showFontDialog() }
        view.findViewById<View>(R.id.pageNumberSetting)!!.setOnClickListener { showPageNumberDialog() }
        // Fills the labels as soon as the view exists, so the stored choices show on first
        // display.
        refreshSettings()
    }

    /** Shows the stored choices. */
    fun refreshSettings() {
        // The view is null before onCreateView returns and after onDestroyView, and then nothing
        // is updated.
        val view = view ?: return
        // With nothing stored this shows TIMES_ROMAN, the same default that showFontDialog
        // preselects.
        view.findViewById<TextView>(R.id.fontFamilyValue)!!.text =
            preferences!!.getString("DefaultFontFamily", Font.FontFamily.TIMES_ROMAN.name)
        // A missing style shows as an empty label, not as "null".
        view.findViewById<TextView>(R.id.pageNumberValue)!!.text =
            preferences!!.getString("pref_page_number_style", null) ?: ""
    }

    /** One radio button per iText font family; OK stores the checked one (DialogActionCallback). */
    fun showFontDialog() {
        val dialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.font_family)
            .customView(R.layout.dialog_font_family, true)
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .onPositive(DialogActionCallback(this, 2))
            .build()
        val group = dialog.customView!!.findViewById<RadioGroup>(R.id.fontsRadioGroup)!!
        val current = preferences!!.getString("DefaultFontFamily", Font.FontFamily.TIMES_ROMAN.name)
        // Adds one button per Font.FontFamily constant, in enum order; the ids are generated anew
        // each time the dialog opens.
        for (family in Font.FontFamily.values()) {
            val button = RadioButton(requireContext())
            button.text = family.name
            button.id = View.generateViewId()
            group.addView(button)
            // Matches by enum name, so a stored name that equals no constant leaves no button
            // checked.
            if (family.name == current) group.check(button.id)
        }
        dialog.setOnDismissListener(SettingsDismissListener(this))
        dialog.show()
    }

    /** The three page-number styles; OK stores or clears the choice (PageNumberStyleCallback). */
    fun showPageNumberDialog() {
        // The editor is only handed to PageNumberStyleCallback; nothing in this method applies it.
        val editor = preferences!!.edit()
        val dialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.page_number_style)
            .customView(R.layout.dialog_page_number_style, true)
            .positiveText(android.R.string.ok)
            .build()
        val dialogView = dialog.customView!!
        val group = dialogView.findViewById<RadioGroup>(R.id.pageNumberGroup)!!
        // The callback is set after build() because the radio group and buttons exist only once
        // the custom view is inflated.
        dialog.builder.onPositive(
            PageNumberStyleCallback(
                group, dialogView.findViewById(R.id.pageXOfN), dialogView.findViewById(R.id.xOfN), dialogView.findViewById(R.id.pageX),
                dialogView.findViewById<CheckBox>(R.id.rememberStyle)!!, editor,
            )
        )
        // -1 means no button id was stored, and the group keeps its layout default.
        val saved = preferences!!.getInt("pref_page_number_style_rb_id", -1)
        if (saved != -1) group.check(saved)
        dialog.setOnDismissListener(SettingsDismissListener(this))
        dialog.show()
    }
}
