/*
 * Lets the user pick the app language from a fixed list of fourteen entries and shows a banner in
 * the header. onCreate builds the view binding by hand, creates the preferences and adapter only
 * if they are still null, marks the stored language as selected and attaches the list to the
 * RecyclerView. The "come_from" extra read in onCreate is stored in cameFromOutside, and
 * onBackPressed later reads it. If back comes first, the flag is still false, so back returns a
 * result.
 */
package com.example.languagemodule

import adapters.SelectableListAdapter
import ads.AdsLifecycleListener
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import databinding.LanguageActivityBinding
import engine.app.adshandler.AHandler
import engine.app.fcm.GCMPreferences
import app.ui.handlers.ClickHandler
import app.ui.handlers.ClickListener
import app.ui.handlers.LanguageItemBinder
import app.ui.handlers.LanguageItemViewFactory
import app.language.LanguageItem

/**
 * Also registers as an ads lifecycle listener, but both ad callbacks are empty.
 */
class LanguageActivity : AppCompatActivity(), AdsLifecycleListener {


    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * When true, the toolbar shows no back icon and back closes the whole task instead of
     * returning a result.
     */
    var cameFromOutside: Boolean = false
    /**
     * Points to the same list object that is handed to the adapter.
     */
    var languageList: ArrayList<LanguageItem>? = null
    var adapter: SelectableListAdapter<LanguageItem>? = null
    /**
     * Stays -1 until onCreate copies in the stored language value.
     */
    var selectedIndex = -1
    /**
     * Filled at most once; the null checks let a later onCreate on the same instance reuse it.
     */
    var binding: LanguageActivityBinding? = null
    var prefs: GCMPreferences? = null

    override fun onAdLoaded() {}

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so no caller receives a result.
        if (cameFromOutside) {
            finishAffinity()
        } else {
            // Sends the launching intent back unchanged with RESULT_OK.
            setResult(RESULT_OK, intent)
            finish()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (binding == null) {
            val view = layoutInflater.inflate(R.layout.activity_language_picker, null, false)
            // The id of the last looked-up child is reported when a required view is missing
            var id = R.id.appBar
            // The lookups are nested so the first missing view stops the chain and leaves id
            // pointing at it. For example, if rvLanguage is absent, id stays R.id.rvLanguage and
            // the exception below names that view.
            val bannerContainer = ViewBindings.findChildViewById<View>(view, id) as LinearLayoutCompat?
            if (bannerContainer != null) {
                id = R.id.languageContent
                val contentLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                if (contentLayout != null) {
                    id = R.id.divider
                    val divider = ViewBindings.findChildViewById<View>(view, id)
                    if (divider != null) {
                        id = R.id.rvLanguage
                        val languageRecycler = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                        if (languageRecycler != null) {
                            id = R.id.layBtnContinue
                            val continueButton = ViewBindings.findChildViewById<View>(view, id) as LinearLayoutCompat?
                            if (continueButton != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<View>(view, id) as MaterialToolbar?
                                if (toolbar != null) {
                                    // The inflated root is cast to ConstraintLayout, so a
                                    // different root type fails here with a ClassCastException.
                                    binding = LanguageActivityBinding(
                                        view as ConstraintLayout, bannerContainer, contentLayout, divider,
                                        languageRecycler, continueButton, toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
            if (binding == null) {
                // getResourceName gives the full "package:type/entry" name of the view that was
                // not found.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        setContentView(binding?.root)

        // Defaults to false when the extra is absent.
        cameFromOutside = intent.getBooleanExtra("come_from", false)
        if (prefs == null) {
            prefs = GCMPreferences(this@LanguageActivity)
        }
        // Records that the page was shown before the list is built, even if building it later
        // throws.
        prefs?.languagePageShown(true)
        if (adapter == null) {
            adapter = SelectableListAdapter()
        }
        if (cameFromOutside) {
            binding?.toolbar?.navigationIcon = null
        } else {
            binding?.toolbar?.navigationIcon = ContextCompat.getDrawable(
                this@LanguageActivity, R.drawable.ic_language_back
            )
        }
        binding?.let { layout ->
            var list: ArrayList<LanguageItem>? = null
            val preferences = prefs
            if (preferences != null) {
                // The stored value is used directly as an index into the list below, so it must
                // lie in 0..13. For example, a stored 2 selects Portuguese.
                selectedIndex = preferences.language

                // Entry order defines the index mapping, so reordering changes which language a
                // stored index refers to. Each item carries two names, a flag drawable and a
                // language code.
                list = arrayListOf(
                    LanguageItem(
                        "English", "English",
                        ContextCompat.getDrawable(this, R.drawable.flag_english), "en"
                    ),
                    LanguageItem(
                        "Spanish",
                        "Spanish",
                        ContextCompat.getDrawable(this, R.drawable.flag_spanish),
                        "es"
                    ),
                    LanguageItem(
                        "Portuguese",
                        "Portuguese",
                        ContextCompat.getDrawable(this, R.drawable.flag_portuguese),
                        "pt"
                    ),
                    LanguageItem(
                        "Korean",
                        "Korean",
                        ContextCompat.getDrawable(this, R.drawable.flag_korean),
                        "ko"
                    ),
                    LanguageItem(
                        "Arabic",
                        "Arabic",
                        ContextCompat.getDrawable(this, R.drawable.flag_arabic),
                        "ar"
                    ),
                    LanguageItem(
                        "Dutch",
                        "Dutch",
                        ContextCompat.getDrawable(this, R.drawable.flag_dutch),
                        "nl"
                    ),
                    LanguageItem(
                        "French",
                        "French",
                        ContextCompat.getDrawable(this, R.drawable.flag_french),
                        "fr"
                    ),
                    LanguageItem(
                        "German",
                        "German",
                        ContextCompat.getDrawable(this, R.drawable.flag_german),
                        "de"
                    ),
                    LanguageItem(
                        "Hindi",
                        "Hindi",
                        ContextCompat.getDrawable(this, R.drawable.flag_hindi),
                        "hi"
                    ),
                    LanguageItem(
                        "Italian",
                        "Italian",
                        ContextCompat.getDrawable(this, R.drawable.flag_italian),
                        "it"
                    ),
                    LanguageItem(
                        "Malay", "Malay",
                        ContextCompat.getDrawable(this, R.drawable.flag_malay), "ms"
                    ),
                    LanguageItem(
                        "Japanese",
                        "Japanese",
                        ContextCompat.getDrawable(this, R.drawable.flag_japanese),
                        "ja"
                    ),
                    LanguageItem(
                        "Thai", "Thai", ContextCompat.getDrawable(this, R.drawable.flag_thai),
                        "th"
                    ),
                    LanguageItem(
                        "Turkish",
                        "Turkish",
                        ContextCompat.getDrawable(this, R.drawable.flag_turkish),
                        "tr"
                    )
                )
                // Only the stored entry is flagged; every other item keeps its default selection
                // state.
                list[selectedIndex].selected = true
            }
            languageList = list

            val languageAdapter = adapter
            // Items, view factory and binder are all set before the adapter is attached, so the
            // first layout pass already has them.
            languageAdapter?.items = list
            languageAdapter?.viewFactory = LanguageItemViewFactory()
            languageAdapter?.binder = LanguageItemBinder(this@LanguageActivity)
            layout.rvLanguage.adapter = languageAdapter

        }

        // Both the continue button and toolbar navigation use handler kind 0 with this activity as
        // owner.
        binding?.layBtnContinue?.setOnClickListener(ClickHandler(this@LanguageActivity, 0))
        binding?.toolbar?.setNavigationOnClickListener(ClickListener(this@LanguageActivity, 0))
        // The banner view is requested with this page's id string and appended to the appBar
        // container.
        binding?.appBar?.addView(AHandler.getInstance().getBannerHeader(this@LanguageActivity, "PAGE_ID_LANGUAGE"))
    }

    override fun onAdFailed() {}

}
