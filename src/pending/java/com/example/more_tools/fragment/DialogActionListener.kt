package com.example.more_tools.fragment

import android.content.DialogInterface
import com.tools.camscanner.base.FileResultCallback
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.base.ScannerDialogHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.ObservableSubscribeOn
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Arrays
import java.util.Objects

/**
 * Dispatches on branch. target must be the type cast in that branch.
 */
class DialogActionListener(val target: Any, val branch: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (branch) {
            0 -> {
                val fragment = target as HistoryFragment
                // Every filter is selected before the history reloads.
                Arrays.fill(fragment.filterSelections, true)
                fragment.LoadHistoryTask(fragment.hostActivity).execute(arrayOf<String>())
            }
            1 -> {
                val fragment = target as ViewFilesFragment
                // i is the index of the chosen sort item. It is saved under SORTING_INDEX so later
                // sessions reuse it.
                fragment.sortingIndex = i
                fragment.sharedPreferences.edit().putInt("SORTING_INDEX", i).apply()
                fragment.refreshFiles(null)
            }
            2 -> {
                val activity = target as ScannerBaseActivity
                dialogInterface.dismiss()
                val source = io.reactivex.rxjava3.internal.operators.observable.c_2<Any>()
                val scheduler = Schedulers.io()
                Objects.requireNonNull(scheduler, "scheduler is null")
                // The upstream work subscribes on the io scheduler.
                val subscribedSource = ObservableSubscribeOn(source, scheduler)
                val firstStep = io.reactivex.rxjava3.internal.operators.observable.b_2(
                    subscribedSource,
                    app.callbacks.MultiCallback(activity, 14)
                )
                val resultSource: Observable<*> =
                    io.reactivex.rxjava3.internal.operators.observable.b_2(firstStep, FileResultCallback(activity))
                // Results are delivered on the main thread
                resultSource.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ScannerBaseActivity.ResultConsumer.INSTANCE)
                // finish() does not wait for the chain. Results go to a shared consumer, not to
                // this activity.
                activity.finish()
            }
            else -> {
                val helper = target as ScannerDialogHelper
                // The dialog is cancelled before the listener is notified.
                dialogInterface.cancel()
                helper.host.listener.onResult("to-do")
            }
        }
    }
}
