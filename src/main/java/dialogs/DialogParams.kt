package dialogs

import android.app.Activity
import androidx.fragment.app.Fragment
import com.example.more_tools.fragment.texttopdf.TextOptions
import com.example.more_tools.util.OptionItem

/** What the text-file dialog of Text to PDF works on: its screen, options row and choice. */
class DialogParams(
    @JvmField val fragment: Fragment,
    @JvmField val activity: Activity,
    @JvmField val option: OptionItem,
    @JvmField val textOptions: TextOptions,
)
