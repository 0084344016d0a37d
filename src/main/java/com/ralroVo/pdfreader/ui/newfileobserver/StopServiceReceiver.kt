package com.ralroVo.pdfreader.ui.newfileobserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Stops FileObserverService, and with it the watching. */
class StopServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        context.stopService(Intent(context, FileObserverService::class.java))
    }
}
