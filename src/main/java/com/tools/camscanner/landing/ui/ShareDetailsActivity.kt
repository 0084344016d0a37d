package com.tools.camscanner.landing.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity
import java.io.File

/**
 * What is about to be shared or exported: "title", the files ("hashset") and their Uris
 * ("shareList"); the share button sends the files.
 */
class ShareDetailsActivity : ScannerBaseActivity() {
    private lateinit var root: LinearLayout
    var files: List<File> = emptyList()

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    }

    override fun createContentView(): View = root

    override fun initViews() {
        title = intent.getStringExtra("title")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        files = (intent.getSerializableExtra("hashset") as? Collection<File>)?.toList() ?: emptyList()
        files.forEach { file -> root.addView(TextView(this).apply { text = file.name }) }
        root.addView(Button(this).apply {
            setText(R.string.scan_share)
            setOnClickListener { LandingActivity.shareFiles(this@ShareDetailsActivity, files) }
        })
    }
}
