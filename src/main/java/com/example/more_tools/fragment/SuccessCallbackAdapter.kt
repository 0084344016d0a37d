/*
 * Passes a Play services task's success result, which may be null, unchanged to the
 * PathOrBarcodeCallback.
 */
package com.example.more_tools.fragment

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(
    private val callback: PathOrBarcodeCallback
) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }

}
