package app.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.tools.camscanner.landing.ui.ShareDetailsActivity

/** The share options' fade-in: once it ends (or is cut short) the options are fully shown. */
class ShareAnimationListener(private val activity: ShareDetailsActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.shareOptionsLayout.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
        activity.shareOptionsLayout.alpha = 1f
    }
}
