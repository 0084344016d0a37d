/*
 * Shows whether the cloud drive is signed in and lets the user change it. onLoginClicked and
 * onLogoutClicked store the flag through DriveSignIn and then call showStatus, which reads the
 * flag back into the status text, so the text shows the stored value rather than the button last
 * pressed. The progress panel starts hidden, and sign-in makes it visible. initBinding has to run
 * before createContentView and initViews, because both read binding.
 */
package com.tools.camscanner.drive.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.fileselection.ActionClickListener2
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity
import signin.DriveSignIn

/**
 * The cloud drive screen: back, sign in (a progress panel shows until "Done") and sign out,
 * through the sign-in stand-in.
 */
class CloudRetrieveActivity : ScannerBaseActivity() {
    class Binding(val root: LinearLayout, val statusText: TextView, val progressLayout: LinearLayout)

    /**
     * Set only in initBinding; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding

    override fun initBinding() {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val status = TextView(this)
        root.addView(Button(this).apply {
            setText(R.string.scan_back)
            setOnClickListener(ActionClickListener2(this@CloudRetrieveActivity, 10))
        })
        root.addView(status)
        root.addView(Button(this).apply {
            setText(R.string.scan_sign_in)
            setOnClickListener(ClickHandler(this@CloudRetrieveActivity, 18))
        })
        root.addView(Button(this).apply {
            setText(R.string.scan_sign_out)
            setOnClickListener(ClickHandler2(this@CloudRetrieveActivity, 23))
        })
        // Starts GONE; onLoginClicked is the only method here that shows it, and nothing in this
        // class hides it again.
        val progress = LinearLayout(this).apply { visibility = View.GONE }
        progress.addView(ProgressBar(this))
        progress.addView(Button(this).apply {
            setText(R.string.scan_done)
            setOnClickListener(app.ui.handlers.ClickHandler(this@CloudRetrieveActivity, 21))
        })
        root.addView(progress)
        binding = Binding(root, status, progress)
    }

    override fun createContentView(): View = binding.root

    override fun initViews() {
        showStatus()
    }

    fun onLoginClicked(view: View) {
        // The panel is shown before the flag is stored, and it stays visible after showStatus
        // runs, because showStatus only updates the text.
        binding.progressLayout.visibility = View.VISIBLE
        DriveSignIn.setSignedIn(this, true)
        showStatus()
    }

    fun onLogoutClicked(view: View) {
        // Sign-out leaves the progress panel as it was, so the panel stays visible if an earlier
        // sign-in showed it.
        DriveSignIn.setSignedIn(this, false)
        showStatus()
    }

    /**
     * Reads DriveSignIn on every call instead of keeping a local copy.
     */
    private fun showStatus() {
        binding.statusText.setText(if (DriveSignIn.isSignedIn(this)) R.string.scan_signed_in else R.string.scan_signed_out)
    }
}
