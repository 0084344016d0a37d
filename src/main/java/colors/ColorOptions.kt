package colors

import android.app.Activity
import com.example.more_tools.fragment.texttopdf.TextOptions
import prefs.PreferenceStore

/** The font-colour choice of Text to PDF: where the colour goes and the stored defaults. */
class ColorOptions(
    @JvmField val activity: Activity,
    @JvmField val textOptions: TextOptions,
    @JvmField val preferences: PreferenceStore,
)
