/*
 * Handles the crop screen's result for ScannerBaseActivity and, as an RxJava Action, refreshes the
 * activity's export helper when run. On RESULT_OK with a "file_path" string, it copies the path
 * into a new result, sets it on the activity and finishes the activity, so the path reaches that
 * activity's own caller.
 */
package com.tools.camscanner.base

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class FileResultCallback(val activity: ScannerBaseActivity) : ActivityResultCallback<ActivityResult>,
    io.reactivex.rxjava3.functions.Action {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            Log.d("mModifyFilePathData", data.toString())
            data?.let {
                val filePath = it.getStringExtra("file_path")
                Log.d("mModifyFilePath", "Received file path:$filePath")
                // Null data, a missing extra or any other result code sets no result and leaves
                // the activity open.
                if (filePath != null) {
                    val intent = Intent()
                    Log.d("mModifyFilePathCustFrag", "Received file path:$filePath")
                    intent.putExtra("file_path", filePath)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }

    override fun run() {
        activity.helper.refresh()
    }
}
