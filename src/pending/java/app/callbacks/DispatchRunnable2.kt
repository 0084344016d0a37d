package app.callbacks

import android.app.job.JobParameters
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables

import java.util.Arrays

import analytics.AnalyticsLogger
import app.actions.ActionRunnable
import compat.DeviceCompat
import compat.SessionCompat
import logging.AppLogger
import preview.PreviewSession
import preview.PreviewStateHolder
import streamstate.StreamCallback
import utils.PreviewUtils

/**
 * Runs one of several callbacks chosen by mType. mData and mCallback are cast to whatever the
 * chosen case expects, so each type code must come with matching argument types or run() throws
 * ClassCastException. Any code not listed goes to the else branch.
 */
class DispatchRunnable2(val mType: Int, val mData: Any?, val mCallback: Any?) : Runnable {
    override fun run() {
        when (mType) {
            0 -> {
                val camera = mData as Camera2CameraImpl
                val completer = mCallback as CallbackToFutureAdapter.Completer<Boolean>
                val session = camera.u
                // With no session the completer resolves to false instead of failing, so the
                // future always completes.
                if (session == null) {
                    completer.set(false)
                } else {
                    val id = Camera2CameraImpl.u(session)
                    completer.set(camera.c.d(id))
                }
            }

            1 -> {
                val listener = mData as androidx.camera.core.impl.d0_2.c_2
                listener.onError()
            }

            2 -> {
                val session = mData as SessionCompat.SessionStateHolder
                session.callback.onConfigured(mCallback as CameraCaptureSession)
            }

            3 -> {
                val device = mData as DeviceCompat.DeviceStateHolder
                device.callback.onOpened(mCallback as CameraDevice)
            }

            4 -> {
                val mSession = mData as PreviewStateHolder
                val image = mCallback as androidx.camera.core.m_2?
                val session = mSession.session as PreviewSession
                PreviewUtils.checkThread()
                // An aborted session skips everything below, and the request's callback is never
                // invoked.
                if (!session.aborted) {
                    // The capture future must already be done here, so the image callback has to
                    // come before the final result.
                    AnalyticsLogger.checkState(
                        session.capture.future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    session.complete()
                    val request = session.request
                    // The result is delivered on the request's own executor through ActionRunnable
                    // kind 4, not on the current thread.
                    request.executor().execute(ActionRunnable(4, request, image))
                }
            }

            6 -> {
                val view = mData as androidx.camera.view.e_2
                val surfaceRequest = mCallback as SurfaceRequest?
                if (view.h != null && view.h === surfaceRequest) {
                    view.h = null
                    view.g = null
                }
                // The field is cleared right after the call, so this callback runs at most once.
                if (view.l != null) {
                    (view.l as StreamCallback?)!!.a()
                    view.l = null
                }
            }

            7 -> {
                val log = mData as AppLogger
                val tables = mCallback as Array<String>
                val staticValue = androidx.room.l_2.c
                val ss = Arrays.copyOf(tables, tables.size)
                throw NullPointerException()
            }

            8 -> com.applovin.exoplayer2.d.g_2.a_2.d(
                mData as com.applovin.exoplayer2.d.g_2.a_2?,
                mCallback as com.applovin.exoplayer2.d.g_2?
            )

            9 -> com.applovin.exoplayer2.m.n_2.a_2.h(
                mData as com.applovin.exoplayer2.m.n_2.a_2?,
                mCallback as com.applovin.exoplayer2.c.e_2?
            )

            10 -> JobInfoSchedulerService.a(mData as JobInfoSchedulerService?, mCallback as JobParameters?)
            else -> Callables.a(mData as Supplier<*>?, mCallback as Runnable?)
        }
    }
}
