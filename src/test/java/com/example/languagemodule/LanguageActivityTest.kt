package com.example.languagemodule

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import engine.app.fcm.GCMPreferences
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    @Test
    fun choosingALanguageStoresItAppliesItsLocaleAndRestartsAtTheSplash() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        GCMPreferences(activity).setSplashName("com.ralroVo.pdfreader.ui.activity.SplashActivity")
        val list = activity.binding!!.rvLanguage
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        assertTrue(activity.languageList!![0].selected)

        list.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        assertTrue(activity.languageList!![10].selected && !activity.languageList!![0].selected)
        activity.binding!!.layBtnContinue.performClick()

        assertEquals(10, GCMPreferences(activity).language)
        assertEquals("ms", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals("com.ralroVo.pdfreader.ui.activity.SplashActivity", restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }

    @Test
    fun leavingReturnsOkButClosesTheTaskWhenOpenedFromOutside() {
        val inside = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        inside.onBackPressed()
        assertTrue(inside.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(inside).resultCode)

        val outside = Robolectric.buildActivity(
            LanguageActivity::class.java, Intent().putExtra("come_from", true)
        ).setup().get()
        assertNull(outside.binding!!.toolbar.navigationIcon)
        outside.onBackPressed()
        assertTrue(outside.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(outside).resultCode)
    }
}
