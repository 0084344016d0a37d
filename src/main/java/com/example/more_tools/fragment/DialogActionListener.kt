/*
 * Handles dialog button and list clicks for several screens, choosing the action by the branch
 * fixed at construction and casting target to the matching type. The which index from the dialog
 * is used only by the sorting branch; the others act the same whatever was tapped.
 */
package com.example.more_tools.fragment

import android.content.DialogInterface
import com.tools.camscanner.base.FileResultCallback
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.base.ScannerDialogHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Arrays
import java.util.Objects
import io.reactivex.rxjava3.internal.operators.observable.ObservableSubscribeOn

class DialogActionListener(val target: Any, val branch: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (branch) {
            0 -> {
                val fragment = target as HistoryFragment
                // Marks every history filter as checked before the reload, so the task runs with
                // all items selected.
                Arrays.fill(fragment.checkedItems, true)
                fragment.LoadHistoryTask(fragment.requireActivity()).execute()
            }
            1 -> {
                val fragment = target as ViewFilesFragment
                // The tapped list position becomes the sort order, is saved under SORTING_INDEX
                // for later sessions, and the list is rebuilt with it.
                fragment.sortingIndex = i
                fragment.sharedPreferences.edit().putInt("SORTING_INDEX", i).apply()
                fragment.refreshFiles(null)
            }
            2 -> {
                val activity = target as ScannerBaseActivity
                dialogInterface.dismiss()
                // Nothing to emit: the chain only runs FileResultCallback (the export-folder
                // refresh) on the io scheduler when it completes.
                val source = Observable.empty<Any>()
                val scheduler = Schedulers.io()
                Objects.requireNonNull(scheduler, "scheduler is null")
                val subscribedSource = source.subscribeOn(scheduler)
                // doOnComplete actions run in the order they are chained, so this callback runs
                // before FileResultCallback.
                val firstStep = subscribedSource.doOnComplete(app.callbacks.MultiCallback(activity, 14))
                val resultSource: Observable<*> = firstStep.doOnComplete(FileResultCallback(activity))
                // Results are delivered on the main thread
                resultSource.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ScannerBaseActivity.ResultConsumer.INSTANCE)
                // The activity finishes right after subscribing; the chain is not waited for.
                activity.finish()
            }
            else -> {
                val helper = target as ScannerDialogHelper
                // Cancels the dialog, then reports the fixed result string to the host's listener.
                dialogInterface.cancel()
                helper.host.listener.onResult("to-do")
            }
        }
    }
}
