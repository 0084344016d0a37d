/*
 * Drives the ad engine's billing, rate and exit screens from the app's main screen under
 * Robolectric. Each case is set up through static fields of Slave and the singleton billing
 * response list, and views are tapped by their visible text. Those fields are process-wide, so the
 * @After method puts each one back after every test, and one test's setup cannot reach the next.
 * main() builds MainActivity and idles the main looper, so work posted during launch has run
 * before a test reads the started intents or the latest dialog.
 */
package engine.app

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.allViews
import android.widget.RatingBar
import android.widget.TextView
import app.billing.BillingAdapter
import com.ralroVo.pdfreader.ui.activity.MainActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme1
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** G12, G13, G18, G19: the app's cases on the ad engine's billing, rate-us and exit screens. */
@RunWith(RobolectricTestRunner::class)
class EngineScreenButtonsTest {

    /**
     * Every Slave field that a test here sets goes back to empty or false. The billing list from
     * getInstance() is emptied, and TestState.reset() clears the rest of the shared process state.
     */
    @After
    fun reset() {
        Slave.ETC_1 = ""
        Slave.IS_PRO = false
        Slave.LAUNCH_REPEAT_RATE = ""
        Slave.LAUNCH_REPEAT_EXIT = ""
        Slave.RATE_APP_rateurl = ""
        Slave.game_ads_responce_Link = ""
        Slave.getGame_ads_responce_view_type_game = ""
        BillingResponseHandler.getInstance().getBillingResponse().clear()
        host.TestState.reset()
    }

    @Before
    fun addStorage() {
        // Gives Environment an external storage folder named "emulated" before each test, before
        // MainActivity is built.
        ShadowEnvironment.addExternalDir("emulated")
    }

    /**
     * Robolectric records started activities but does not launch them, so tests read them from the
     * shadow and build the next screen themselves.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * allViews yields the decor view and every view below it, so tap can reach a label nested at
     * any depth.
     */
    private fun Dialog.views(): Sequence<View> = window!!.decorView.allViews

    /**
     * Clicks the first view whose text equals label exactly, and as? skips views that are not
     * TextViews. If nothing matches, first throws, which fails the test.
     */
    private fun Dialog.tap(label: String) = views().first { (it as? TextView)?.text == label }.performClick()

    @Test
    fun billingPopupClosesTheScreenOrContinuesIntoTheRelaunchedApp() {
        // With ETC_1 at "1", the toolbar action starts an intent, and that intent is then used to
        // build BillingListActivitytheme2 by hand.
        Slave.ETC_1 = "1"
        val main = main()
        main.binding.toolbarLayout.actionButton.performClick()
        val offer = Robolectric.buildActivity(BillingListActivitytheme2::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Continue is checked for two effects: the first-time flag in GCMPreferences is cleared,
        // and a SplashActivity is started.
        offer.popup!!.tap("Continue")
        assertFalse(GCMPreferences(offer).isFirsttime())
        val relaunch = shadowOf(offer).nextStartedActivity
        assertEquals("com.ralroVo.pdfreader.ui.activity.SplashActivity", relaunch.component!!.className)
        // The AND is non-zero only when the CLEAR_TASK bit is set, whatever other flags the intent
        // carries.
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // This screen is built without an intent; its Close both dismisses the popup and finishes
        // the activity.
        val premium = Robolectric.buildActivity(BillingListActivitytheme1::class.java).setup().get()
        premium.popup!!.tap("Close")
        assertFalse(premium.popup!!.isShowing)
        assertTrue(premium.isFinishing)
    }

    @Test
    fun aPlanTapSelectsItUnlessTheUserIsAlreadyPremium() {
        // Each plan's product id and billing type both hold its name, so tap can find the row by
        // that name.
        listOf("weekly", "monthly").forEach { plan ->
            BillingResponseHandler.getInstance().getBillingResponse().add(Billing().apply { product_id = plan; billing_type = plan })
        }
        val offer = Robolectric.buildActivity(BillingListActivitytheme1::class.java).setup().get()
        // Idles so the list's posted layout and binding have run before the views are searched.
        shadowOf(Looper.getMainLooper()).idle()
        offer.popup!!.tap("weekly")
        val plans = offer.planList!!.adapter as BillingAdapter
        // Weekly is first in the list, so selecting it gives index 0, and no purchase is recorded.
        assertEquals(0, plans.selectedIndex)
        assertFalse(Slave.hasPurchased(offer))

        // With IS_PRO set, tapping monthly only raises the toast, and the selection stays at 0
        // instead of moving to 1.
        Slave.IS_PRO = true
        offer.popup!!.tap("monthly")
        assertEquals("You are already a premium member", ShadowToast.getTextOfLatestToast())
        assertEquals(0, plans.selectedIndex)
    }

    @Test
    fun theRatePromptOfTheLaunchRulesAsksForStarsThenSendsToFeedbackOrTheStore() {
        // Setting LAUNCH_REPEAT_RATE to "1" brings up the rate prompt at launch, and
        // RATE_APP_rateurl is the link a high rating must open.
        Slave.LAUNCH_REPEAT_RATE = "1"
        Slave.RATE_APP_rateurl = "https://example.org/app"
        val main = main()
        // Sets the one RatingBar of the latest dialog (single() fails on none or several), taps
        // Submit and returns what was started, or null.
        fun submit(stars: Float): Intent? {
            val rate = ShadowDialog.getLatestDialog()
            rate.views().filterIsInstance<RatingBar>().single().rating = stars
            rate.tap("Submit")
            return shadowOf(main).nextStartedActivity
        }
        // Drops the intents started during launch, so each submit sees only what Submit started.
        shadowOf(main).clearNextStartedActivities()
        assertNull(submit(0f))
        assertEquals("Please select rating stars", ShadowToast.getTextOfLatestToast())
        // Two stars lead to an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, submit(2f)!!.action)
        // Calls handleAppLaunch again to raise a new prompt for the last case; four stars then
        // open the rate URL as the intent's data.
        main.handleAppLaunch()
        assertEquals("https://example.org/app", submit(4f)!!.dataString)
    }

    @Test
    fun theExitScreenOfTheLaunchRulesOpensTheGameClosesOrLeaves() {
        // With LAUNCH_REPEAT_EXIT at "1", launching starts ExitAdsType2Activity. The link and view
        // type "open_with_chrome" set what its dialog shows and opens.
        Slave.LAUNCH_REPEAT_EXIT = "1"
        Slave.game_ads_responce_Link = "https://example.org/game"
        Slave.getGame_ads_responce_view_type_game = "open_with_chrome"
        val start = shadowOf(main()).nextStartedActivity
        assertEquals(ExitAdsType2Activity::class.java.name, start.component!!.className)
        val exit = Robolectric.buildActivity(ExitAdsType2Activity::class.java, start).setup().get()
        // The link's own text is the tap target, and the started intent carries that link as its
        // data.
        exit.activity_exit_dialog!!.tap("https://example.org/game")
        assertEquals("https://example.org/game", shadowOf(exit).nextStartedActivity.dataString)
        exit.activity_exit_dialog!!.tap("Close")
        assertFalse(exit.activity_exit_dialog!!.isShowing)

        // A second screen from the same intent covers Exit, because the first dialog is already
        // closed.
        val leave = Robolectric.buildActivity(ExitAdsType2Activity::class.java, start).setup().get()
        leave.activity_exit_dialog!!.tap("Exit")
        assertTrue(leave.isFinishing)
    }
}
