package com.example.more_tools.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.fragment.RemovePagesFragment

/**
 * Hosts the PDF tool screens. The tool comes in the "tool" extra ("Add password",
 * "Remove password", "Remove pages", "Compress PDF"), the file in "file_path".
 */
class MainActivity : AppCompatActivity() {
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_tools)
        if (savedInstanceState != null) return
        val tool = intent.getStringExtra("tool")
        val fragment: Fragment = when (tool) {
            RemovePagesFragment.LOCK, RemovePagesFragment.UNLOCK, RemovePagesFragment.REMOVE_PAGES,
            RemovePagesFragment.COMPRESS -> RemovePagesFragment()
            else -> return finish()
        }
        fragment.arguments = bundleOf("tool" to tool, "file_path" to intent.getStringExtra("file_path"))
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment).commit()
    }

    /** Shows the one non-cancelable progress dialog while a tool writes its file. */
    fun onFileOperationStarted() {
        if (progressDialog?.isShowing == true) return
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.please_wait))
            setCancelable(false)
            show()
        }
    }

    fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun onFragmentEvent(event: String, value: String) {
        Log.d("MoreToolsEvent", "$event: $value")
    }
}
