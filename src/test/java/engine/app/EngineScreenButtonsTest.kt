package engine.app

import android.app.Dialog
import android.content.Intent
import android.widget.RatingBar
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import com.example.more_tools.fragment.ActionClickListener
import com.example.more_tools.fragment.DialogButtonClickListener
import com.example.more_tools.fragment.FragmentClickListener2
import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** G12, G18, G19: the app's buttons on the ad engine's billing, rate-us and exit screens. */
@RunWith(RobolectricTestRunner::class)
class EngineScreenButtonsTest {

    @After
    fun reset() {
        Slave.RATE_APP_rateurl = ""
        Slave.game_ads_responce_Link = ""
        Slave.getGame_ads_responce_view_type_game = ""
    }

    private fun shownDialog(screen: android.app.Activity) = Dialog(screen).also { it.show() }

    @Test
    fun billingCloseFinishesAndContinueClearsTheFirstTimeFlagsAndRelaunches() {
        val close = Robolectric.buildActivity(BillingListActivitytheme2::class.java).setup().get()
        val closeDialog = shownDialog(close)
        ActionClickListener(99, closeDialog, close).onClick(null)
        assertFalse(closeDialog.isShowing)
        assertTrue(close.isFinishing)

        val billing = Robolectric.buildActivity(BillingListActivitytheme2::class.java).setup().get()
        FragmentClickListener2(99, shownDialog(billing), billing).onClick(billing.window.decorView)
        assertFalse(GCMPreferences(billing).isFirsttime())
        val relaunch = shadowOf(billing).nextStartedActivity
        assertEquals("com.ralroVo.pdfreader.ui.activity.SplashActivity", relaunch.component!!.className)
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun rateUsAsksForStarsSendsLowRatingsToFeedbackAndHighOnesToTheStore() {
        val exit = Robolectric.buildActivity(ExitAdsActivity::class.java).setup().get()
        Slave.RATE_APP_rateurl = "https://example.org/app"
        fun submit(stars: Float): Intent? {
            val bar = RatingBar(exit).apply { stepSize = 0.5f; rating = stars }
            DialogButtonClickListener(bar, exit, shownDialog(exit), 1).onClick(null)
            return shadowOf(exit).nextStartedActivity
        }
        assertNull(submit(0f))
        assertEquals("Please select rating stars", ShadowToast.getTextOfLatestToast())
        assertEquals(Intent.ACTION_SENDTO, submit(2.5f)!!.action)
        assertEquals("https://example.org/app", submit(4f)!!.dataString)
    }

    @Test
    fun exitScreenOpensTheGameLinkClosesItsDialogAndLeaves() {
        val exit = Robolectric.buildActivity(ExitAdsType2Activity::class.java).setup().get()
        Slave.game_ads_responce_Link = "https://example.org/game"
        Slave.getGame_ads_responce_view_type_game = "open_with_chrome"
        ActionClickListener2(exit, 99).onClick(exit.window.decorView)
        assertEquals("https://example.org/game", shadowOf(exit).nextStartedActivity.dataString)

        exit.activity_exit_dialog = shownDialog(exit)
        app.ui.handlers.ClickListener(exit, 99).onClick(exit.window.decorView)
        assertFalse(exit.activity_exit_dialog!!.isShowing)

        ActionClickListener3(exit, 99).onClick(exit.window.decorView)
        assertTrue(exit.isFinishing)
    }
}
