package com.ralroVo.documentreaderapp.ui.viewModel

import android.app.Activity
import android.content.Intent
import engine.app.server.v2.CrossPromotionalBannerResponse
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** G20: the cross-promotion list comes from the server config and a tap opens its link. */
@RunWith(RobolectricTestRunner::class)
class CrossPromoTest {

    @After
    fun reset() {
        Slave.Cross_Promotional_Banner_List.clear()
    }

    @Test
    fun aPromotedAppOpensItsLinkInTheBrowser() {
        val promo = CrossPromotionalBannerResponse().apply { click_link = "https://example.org/promo" }
        Slave.Cross_Promotional_Banner_List.add(promo)
        val model = DashboardViewModel()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        model.openGameUrl(activity, model.getMoreGamesList().single())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/promo", opened.dataString)
    }
}
