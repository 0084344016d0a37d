package com.tools.camscanner.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.example.more_tools.fragment.ClickActionListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import java.io.File

/**
 * The scanner's home: "More" opens the overflow popup (capture, gallery, open folder, help, change
 * theme), "Cloud" the cloud drive screen, the back button finishes.
 */
class MainActivityV3 : ScannerBaseActivity() {
    private lateinit var root: LinearLayout

    override fun initBinding() {
        root = LinearLayout(this)
        root.addView(Button(this).apply {
            setText(R.string.scan_back)
            setOnClickListener(app.ui.handlers.ClickHandler(this@MainActivityV3, 18))
        })
        root.addView(Button(this).apply {
            setText(R.string.scan_more)
            setOnClickListener(ClickActionListener(this@MainActivityV3, layoutInflater, 3))
        })
        root.addView(Button(this).apply {
            setText(R.string.scan_cloud)
            setOnClickListener { startActivity(Intent(this@MainActivityV3, CloudRetrieveActivity::class.java)) }
        })
    }

    override fun createContentView(): View = root

    override fun initViews() {
        // A picture picked from the gallery is copied into the scanner folder and cropped.
        galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                val file = File(File(scannerDir).apply { mkdirs() }, docScanPrefix + System.currentTimeMillis() + ".jpg")
                contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                startScanner(file.absolutePath)
            }
        }
    }
}
