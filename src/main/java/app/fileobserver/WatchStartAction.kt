/*
 * Invoked with a path list, creates a MultipleFileObserver for the stored context and starts
 * watching those paths.
 */
package app.fileobserver

import android.content.Context
import com.ralroVo.pdfreader.ui.newfileobserver.ScreenOnOffReceiver

class WatchStartAction(val receiver: ScreenOnOffReceiver, val context: Context) :
    (ArrayList<String>?) -> Unit {
    override operator fun invoke(list: ArrayList<String>?) {
        MultipleFileObserver(context).startWatching2(list)
    }
}
