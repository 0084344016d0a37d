package com.tools.camscanner.activity

import android.view.View
import app.actions.StepRunnable
import android.widget.TextView
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity

/** Shown while a scan is processed; its caller gets RESULT_OK when it finishes. */
class ProcessingActivity : ScannerBaseActivity() {
    private lateinit var label: TextView

    override fun initBinding() {
        label = TextView(this).apply { setText(R.string.scan_processing) }
    }

    override fun createContentView(): View = label

    override fun initViews() {
        label.post(StepRunnable(this, 13))
    }
}
