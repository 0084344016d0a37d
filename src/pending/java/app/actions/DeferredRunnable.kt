package app.actions

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import android.view.View

import androidx.emoji2.text.EmojiCompatInitializer
import androidx.fragment.app.SpecialEffectsController

import java.util.concurrent.ThreadPoolExecutor

/**
 * mType selects the action. Note that the constructor order is data, type, callback, wrapped,
 * unlike the other runnables.
 */
class DeferredRunnable(
    val mData: Any?,
    val mType: Int,
    val mCallback: Any?,
    val mWrapped: Any?
) : Runnable {
    override fun run() {
        when (mType) {
            0 -> {
                val session = mData as SessionCompat.SessionStateHolder
                val session2 = mCallback as CameraCaptureSession?
                val surface = mWrapped as Surface?
                SessionApiHelper.onSurfacePrepared(session.callback, session2, surface)
            }

            1 -> {
                val broadcastBus = mData as EmojiCompatInitializer.b_2
                val loaderCallback = mCallback as androidx.emoji2.text.d_2.h_2
                val pool = mWrapped as ThreadPoolExecutor
                try {
                    val load =
                        androidx.emoji2.text.a_2.a(broadcastBus.a)
                    // A missing provider throws inside the try, so it is reported like any other
                    // failure below.
                    if (load == null) {
                        throw java.lang.RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val fontLoader = load.a as androidx.emoji2.text.g_2.b_2
                    // The pool is stored while holding fontLoader.d's lock.
                    synchronized(fontLoader.d) {
                        fontLoader.f = pool
                    }
                    load.a.a(androidx.emoji2.text.e_2(loaderCallback, pool))
                } catch (t: Throwable) {
                    loaderCallback.a(t)
                    pool.shutdown()
                }
            }

            2 -> {
                val awaitingRemoval = mData as MutableList<Any?>
                val operation = mCallback as SpecialEffectsController.Operation
                val fragmentManager = mWrapped as androidx.fragment.app.f
                // The contains check means an operation is removed and handled at most once, even
                // if this runs again.
                if (awaitingRemoval.contains(operation)) {
                    awaitingRemoval.remove(operation)
                    androidx.fragment.app.f.n(operation)
                }
            }

            else -> {
                val manager = mData as androidx.fragment.app.f
                val view = mCallback as View?
                val animationInfo = mWrapped as androidx.fragment.app.f.a_2
                // The view transition is ended before animationInfo.a() is called.
                manager.a.endViewTransition(view)
                animationInfo.a()
            }
        }
    }
}
