/*
 * Drives LanguageActivity under Robolectric. The first test picks a row, presses continue, and
 * checks the index stored in GCMPreferences, the application locale set through AppCompatDelegate,
 * and the restart intent. The second covers the back press with and without the "come_from" extra.
 * The last one relaunches MainActivity under the picked locale and checks the translated labels.
 * picker() stores a splash class name first, because the restart intent is expected to target
 * exactly that name.
 */
package com.example.languagemodule

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import engine.app.fcm.GCMPreferences
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    /** The language screen, with the stored splash to restart at, and its laid-out list. */
    private fun picker(): Pair<LanguageActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        GCMPreferences(activity).setSplashName("com.ralroVo.pdfreader.ui.activity.SplashActivity")
        val list = activity.binding!!.rvLanguage
        // The list is measured and laid out by hand at 1000×20000 pixels, so every row, position
        // 10 included, gets a view holder without any scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return activity to list
    }

    @Test
    fun choosingALanguageStoresItAppliesItsLocaleAndRestartsAtTheSplash() {
        val (activity, list) = picker()
        assertTrue(activity.languageList!![0].selected)

        // Selecting row 10 clears row 0, so only one row is selected at a time.
        list.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        assertTrue(activity.languageList!![10].selected && !activity.languageList!![0].selected)
        activity.binding!!.layBtnContinue.performClick()

        // The stored language is the row index, and row 10 maps to the "ms" locale tag.
        assertEquals(10, GCMPreferences(activity).language)
        assertEquals("ms", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals("com.ralroVo.pdfreader.ui.activity.SplashActivity", restart.component!!.className)
        // NEW_TASK together with CLEAR_TASK starts the splash in a fresh task instead of on top of
        // the language screen; the flags must match exactly.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }

    @Test
    fun leavingReturnsOkButClosesTheTaskWhenOpenedFromOutside() {
        val inside = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        inside.onBackPressed()
        assertTrue(inside.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(inside).resultCode)

        // With "come_from" set to true the toolbar shows no up arrow, and back finishes with
        // RESULT_CANCELED instead of RESULT_OK.
        val outside = Robolectric.buildActivity(
            LanguageActivity::class.java, Intent().putExtra("come_from", true)
        ).setup().get()
        assertNull(outside.binding!!.toolbar.navigationIcon)
        outside.onBackPressed()
        assertTrue(outside.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(outside).resultCode)
    }

    /**
     * Gathers the text of every TextView in the view tree, depth first; other views add nothing.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** Spanish, picked on the language screen, titles the dashboard's types and the tools tab. */
    @Test
    fun thePickedLanguageTitlesTheDocumentTypesAndTheTools() {
        val (picker, list) = picker()
        // Row 1 is the row expected to give Spanish.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker.binding!!.layBtnContinue.performClick()
        // The system relaunches the app under the locale it was given.
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        ShadowEnvironment.addExternalDir("emulated")

        val main = Robolectric.buildActivity(com.ralroVo.pdfreader.ui.activity.MainActivity::class.java).setup().get()
        // Idling runs the queued main-thread work, so the dashboard labels are set before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Todos" in texts(main.window.decorView))
        // Navigating to moreToolsFragment shows the tools tab, whose tool names are then checked
        // in Spanish.
        main.navController.navigate(com.ralroVo.pdfreader.R.id.moreToolsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(main.window.decorView).containsAll(listOf("Bloquear PDF", "Combinar PDF")))
    }
}
