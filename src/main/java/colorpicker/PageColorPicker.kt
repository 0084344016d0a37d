package colorpicker

import android.app.Activity
import com.example.more_tools.fragment.texttopdf.TextOptions
import prefs.PreferenceStore

/** The page-colour choice of Text to PDF: where the colour goes and the stored defaults. */
class PageColorPicker(
    @JvmField val activity: Activity,
    @JvmField val options: TextOptions,
    @JvmField val preferenceStore: PreferenceStore,
)
