/*
 * Checks the unlock prompt that RewardedUtils.showRewardedPrompt opens for a rewarded feature, run
 * under Robolectric on a bare FragmentActivity. Each test sets the quota strings held as static
 * fields of Slave. It then opens the prompt through a helper that passes a callback counting how
 * often the feature runs, and reads texts, visibilities and clicks off the dialog the helper
 * returns. A used free run is read back from GCMPreferences, and reset puts the shared static
 * strings back to empty after each test.
 */
package rewarded

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import engine.app.fcm.GCMPreferences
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
import org.robolectric.shadows.ShadowDialog
import rewarded.common.R

/** G6–G9: the unlock prompt of a rewarded feature, its quota and its buttons. */
@RunWith(RobolectricTestRunner::class)
class RewardedPromptTest {

    /**
     * The Slave fields are static and outlive a test, so a quota left set by one test would change
     * the prompts of the next.
     */
    @After
    fun reset() {
        Slave.REWARDED_VIDEO_freeusecount = ""
        Slave.REWARDED_VIDEO_status = ""
        Slave.REWARDED_VIDEO_nevigation = ""
        Slave.REWARDED_VIDEO_perdaylimit = ""
    }

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in every test.
     */
    private var runs = 0

    private fun prompt(feature: String): Dialog? {
        // Clearing the shadow first makes getLatestDialog give null when this call shows no
        // dialog, instead of an earlier prompt's dialog; the assertNull below relies on that.
        ShadowDialog.reset()
        RewardedUtils(activity).showRewardedPrompt(feature) { runs++ }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The `!!` makes a missing view fail the test at once instead of comparing against null.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aFreeUseIsCountedAndOnceSpentTheFeatureStaysLocked() {
        Slave.REWARDED_VIDEO_freeusecount = "0#1"
        val free = prompt("REWARDED_FEATURE_2")!!
        assertEquals("0/1", free.text(R.id.removeads_adstxt))
        free.findViewById<View>(R.id.bt_removeAd)!!.performClick()
        assertFalse(free.isShowing)
        assertEquals(1, runs)
        assertEquals(1, GCMPreferences(activity).getFeatureValue("REWARDED_FEATURE_2"))

        // The second prompt for the same feature comes after its one free use was recorded, so the
        // use button is hidden.
        val spent = prompt("REWARDED_FEATURE_2")!!
        assertEquals(View.GONE, spent.findViewById<View>(R.id.bt_removeAd)!!.visibility)
        assertEquals(activity.getString(R.string.watchads_noredemo_txt), spent.text(R.id.premuim_txt))
        spent.findViewById<View>(R.id.closeddialogImgView)!!.performClick()
        assertFalse(spent.isShowing)
        // Closing the spent prompt leaves the count at 1, so closing never runs the feature.
        assertEquals(1, runs)
    }

    @Test
    fun aLockedFeatureOffersOnlyThePurchaseAndNothingDueRunsTheFeature() {
        Slave.REWARDED_VIDEO_freeusecount = "0#-1"
        val locked = prompt("REWARDED_FEATURE_1")!!
        assertEquals(View.GONE, locked.findViewById<View>(R.id.bt_removeAd)!!.visibility)
        assertEquals(activity.getString(R.string.ads_iapdialog_unlockall), locked.text(R.id.premuim_txt))
        assertEquals(0, runs)

        // With "0#-1" the second feature opens no dialog at all and the callback runs straight
        // away, taking the count from 0 to 1.
        assertNull(prompt("REWARDED_FEATURE_2"))
        assertEquals(1, runs)
    }

    @Test
    fun aVideoQuotaOffersTheWatchButtonButTheVideoGrantsNothingHere() {
        Slave.REWARDED_VIDEO_freeusecount = "R#R"
        Slave.REWARDED_VIDEO_status = "true"
        Slave.REWARDED_VIDEO_nevigation = "1"
        Slave.REWARDED_VIDEO_perdaylimit = "3"
        assertTrue(RewardedUtils.shouldShowPrompt(activity, "REWARDED_FEATURE_1"))
        val watch = prompt("REWARDED_FEATURE_1")!!
        assertEquals(View.VISIBLE, watch.findViewById<View>(R.id.remobtnLay)!!.visibility)
        assertEquals("0/3", watch.text(R.id.premuim_numtxt))
        // The dialog stays open and the count stays 0, so a tap on the watch button alone neither
        // closes the prompt nor runs the feature in this setup.
        watch.findViewById<View>(R.id.remobtnLay)!!.performClick()
        assertTrue(watch.isShowing)
        assertEquals(0, runs)
    }
}
