// Stand-in for the ad engine's second exit screen (engine.app.exitapp.ExitAdsType2Activity), part
// of the maker's ad service: a plain activity with the exit dialog the app's listeners dismiss.
package engine.app.exitapp

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

class ExitAdsType2Activity : AppCompatActivity() {
    @JvmField var activity_exit_dialog: Dialog? = null
}
