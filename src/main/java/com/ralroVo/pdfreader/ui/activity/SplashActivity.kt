package com.ralroVo.pdfreader.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ResultDispatcher
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import databinding.SplashBinding
import engine.app.fcm.GCMPreferences

/**
 * The launcher activity. It runs the ad and billing start-up (ResultDispatcher.goForCaching: splash
 * and app name, launch count, config fetch, billing products, ad caches) and, once the splash ad's
 * answer comes (with the ad engine's stand-in: failed) or after the fallback delay, hands over to
 * MainActivity with the extras it was started with (a notification's "Noti Click"/"New FILE PATH",
 * deeplink click_type/click_value, ...). A document opened with the app from another app (ACTION_VIEW)
 * goes on as "from_action_view" with its path in "myFilePath" (a content Uri is copied by
 * AppUtil.getRealPathFromUri), which MainActivity.handleMapper opens in the reader.
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: SplashBinding
    @JvmField var gcmPreferences: GCMPreferences? = null
    @JvmField var handler: Handler? = null
    private var launched = false

    @JvmField val launchRunnable = Runnable {
        if (!launched && !isFinishing) {
            launched = true
            handler?.removeCallbacksAndMessages(null)
            val main = Intent(this, MainActivity::class.java)
            intent?.extras?.let { main.putExtras(it) }
            val document = intent?.data
            if (intent?.action == Intent.ACTION_VIEW && document != null) {
                main.putExtra("from_action_view", true)
                    .putExtra("myFilePath", AppUtil.getRealPathFromUri(this, document))
            }
            startActivity(main)
            finish()
        }
    }

    fun getBinding(): SplashBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        gcmPreferences = GCMPreferences(this)
        ResultDispatcher(this, 0).goForCaching()
    }
}
