/*
 * Base activity for scanner screens. onCreate registers the crop result launcher, then calls the
 * subclass hooks for binding, content view and views in that order, and fetches HomeViewModel
 * last. startScanner opens CroppingActivityV3 for a picture path. With a non-empty path,
 * FileResultCallback hands the cropped path back to this activity's caller. The class also gives
 * subclasses toolbar, toast, dialog and visibility helpers, and its companion holds the export
 * directory paths and a row layout for buttons.
 */
package com.tools.camscanner.base

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.tools.camscanner.R
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.viewmodel.HomeViewModel
import common.AppGlobals
import export.ExportConfig
import java.io.File

abstract class ScannerBaseActivity : DocReaderBaseActivity() {
    /**
     * Still null while initBinding, createContentView and initViews run, since onCreate assigns it
     * last.
     */
    var homeViewModel: HomeViewModel? = null
    /**
     * startScanner launches through it only when the path is non-empty, and the ?. skips the
     * launch while it is null.
     */
    var cropResultLauncher: ActivityResultLauncher<Intent>? = null
    // Set by the scanner home: picks a picture to crop.
    var galleryLauncher: ActivityResultLauncher<String>? = null

    // Consumer that only reads the current thread's name
    object ThreadNameConsumer : io.reactivex.rxjava3.functions.Consumer<String> {
        override fun accept(name: String) {
            Thread.currentThread().name
        }
    }

    /**
     * The export config object that FileResultCallback.run refreshes through this activity.
     */
    val helper = ExportConfig
    var materialToolbar: MaterialToolbar? = null
    var appToolbar: Toolbar? = null

    abstract fun initViews()
    abstract fun createContentView(): View

    abstract fun initBinding()

    /**
     * runOnUiThread runs at once on the UI thread and posts from other threads, so background code
     * may call this; hiding uses GONE, which also gives up the view's layout space.
     */
    fun setViewVisibility(view: View, hidden: Boolean) {
        runOnUiThread(VisibilityRunnable(view, hidden))
    }

    /**
     * toolbarId must name a MaterialToolbar in the layout that is already set; otherwise
     * supportActionBar can be null and the !! calls throw.
     */
    fun setupToolbar(toolbarId: Int, title: String?) {
        materialToolbar = findViewById<MaterialToolbar>(toolbarId)

        materialToolbar?.setNavigationOnClickListener { v ->
            finish()
        }
        setSupportActionBar(materialToolbar)
        supportActionBar!!.setTitle(title)
        Log.d("Hello A11", "setUpToolBar: " + true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        materialToolbar?.setNavigationOnClickListener { v ->
            finish()
        }
    }

    fun setupToolbarWithIcon(toolbarId: Int, title: String?, icon: Boolean) {
        materialToolbar = findViewById<MaterialToolbar>(toolbarId)

        materialToolbar?.setNavigationOnClickListener { v ->
            finish()
        }
        setSupportActionBar(materialToolbar)
        supportActionBar!!.setTitle(title)
        Log.d("Hello A11", "setUpToolBar: " + true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Swaps the default up arrow for the chevron drawable; the rest matches setupToolbar.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.chevron_back_ic)
        materialToolbar?.setNavigationOnClickListener { v ->
            finish()
        }
    }

    /** Receives what the export chain (DialogActionListener 2) emits; the chain emits nothing. */
    class ResultConsumer : io.reactivex.rxjava3.functions.Consumer<Any> {
        override fun accept(result: Any) {
            Log.d("ScannerBaseActivity", "export result: $result")
        }

        companion object {
            @JvmField val INSTANCE = ResultConsumer()
        }
    }

    fun showConfirmDialog(
        title: String?, message: String?,
        positiveClickListener: DialogInterface.OnClickListener?
    ) {
        // Cancel has no listener, so it only dismisses; positiveClickListener runs on OK.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", positiveClickListener)
            .setNegativeButton("Cancel", null)
            .create().show()
    }

    fun showToast(msg: String?) {
        // Null and empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
            .show()
    }

    fun startScanner(path: String?) {
        AppGlobals.scannerFlag = false
        Log.d("aaaaaaddd", "startScanner: ")
        val intent = Intent(this, CroppingActivityV3::class.java)
        intent.putExtra("selectContent", 5)
        intent.putExtra("intent_coming_from", null as String?)
        intent.putExtra("_file_path", null as String?)
        intent.putExtra("file_path", path)
        // The document a new page joins (set when the camera was opened from a document).
        intent.putExtra("document_dir", getIntent().getStringExtra("document_dir"))
        // A null or empty path starts the crop screen with request code 999, so its result goes to
        // onActivityResult instead of FileResultCallback.
        if (path.isNullOrEmpty()) {
            startActivityForResult(intent, 999)
        } else {
            cropResultLauncher?.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the activity
        // is started.
        cropResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FileResultCallback(this@ScannerBaseActivity))
        // initViews runs only after setContentView, so subclasses can look up views in the
        // attached layout.
        initBinding()
        val contentView: View = createContentView()
        setContentView(contentView)

        initViews()

        // Get a new or existing ViewModel from the ViewModelProvider.
        homeViewModel = ViewModelProvider(this@ScannerBaseActivity)[HomeViewModel::class.java]
    }

    companion object {
        // Export paths
        val scannerDir: String = AppGlobals.rootPath() + "/.PDFScanner"
        val compressDir: String = AppGlobals.rootPath() + "/.PDFScanner Compress"
        val compressZipDir: String = AppGlobals.rootPath() + "/.PDFScanner CompressZip"
        val localeDir: String =
            AppGlobals.rootPath() + File.separator + ".PDFScanner Locale"
        val driveDir: String =
            AppGlobals.rootPath() + File.separator + ".PDFScanner Drive"
        const val docScanPrefix: String = "doc_scan_"

        /** Lays [buttons] out in rows of at most three that share the width, so none is past the edge. */
        @JvmStatic
        fun buttonRows(context: Context, buttons: List<View>): LinearLayout {
            val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // Uses the fewest rows of at most three: 5 buttons need ceil(5/3.0) = 2 rows and
            // ceil(5/2.0) = 3 per row, giving rows of 3 and 2; 7 gives 3, 3, 1. With no buttons,
            // 0/0.0 is NaN, which toInt makes 0, and chunked rejects 0, so the list must not be
            // empty.
            val perRow = Math.ceil(buttons.size / Math.ceil(buttons.size / 3.0)).toInt()
            for (chunk in buttons.chunked(perRow)) {
                val row = LinearLayout(context)
                // Zero width with weight 1 gives every button in a row an equal share of the row's
                // width.
                chunk.forEach { row.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
                rows.addView(row)
            }
            return rows
        }
    }
}
