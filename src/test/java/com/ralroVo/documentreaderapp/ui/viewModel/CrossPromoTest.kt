/*
 * Starts MainActivity with one cross-promotional banner placed in Slave's static list and checks
 * that tapping the view that shows the banner's link starts a VIEW intent on that link. reset
 * empties the static list and calls host.TestState.reset() so the banner does not leak into later
 * tests.
 */
package com.ralroVo.documentreaderapp.ui.viewModel

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import com.ralroVo.pdfreader.ui.activity.MainActivity
import engine.app.server.v2.CrossPromotionalBannerResponse
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** G20: the dashboard lists the promoted apps of the server config and a tap opens its link. */
@RunWith(RobolectricTestRunner::class)
class CrossPromoTest {

    @After
    fun reset() {
        Slave.Cross_Promotional_Banner_List.clear()
        host.TestState.reset()
    }

    @Test
    fun aPromotedAppOnTheDashboardOpensItsLinkInTheBrowser() {
        Slave.Cross_Promotional_Banner_List.add(CrossPromotionalBannerResponse().apply { click_link = "https://example.org/promo" })
        // Gives the activity an external storage volume before it is created.
        ShadowEnvironment.addExternalDir("emulated")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper lets posted work fill the dashboard before the views are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The TextView is found by its text, the link itself; first throws NoSuchElementException
        // if the dashboard shows the link any other way.
        main.window.decorView.allViews.first { (it as? TextView)?.text == "https://example.org/promo" }.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/promo", opened.dataString)
    }
}
