/*
 * When the theme-1 billing screen's video fails, it hides the video view and shows the placeholder
 * in its place.
 */
package inapp.listeners

import android.media.MediaPlayer
import android.view.View
import engine.app.inapp.BillingListActivitytheme1

class InAppVideoErrorListener(
    private val activity: BillingListActivitytheme1
) : MediaPlayer.OnErrorListener {

    override fun onError(
        mediaPlayer: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {

        activity.videoView!!.visibility = View.GONE
        activity.videoPlaceholder!!.visibility = View.VISIBLE

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call any
        // OnCompletionListener.
        return false
    }
}
