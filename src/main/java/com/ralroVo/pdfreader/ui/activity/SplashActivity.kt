package com.ralroVo.pdfreader.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher activity. With the ad engine's stand-in no splash ad ever shows, so the splash hands
 * over to MainActivity at once, passing on the extras it was started with (a notification's
 * "Noti Click"/"New FILE PATH", deeplink click_type/click_value, ...).
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val main = Intent(this, MainActivity::class.java)
        intent?.extras?.let { main.putExtras(it) }
        startActivity(main)
        finish()
    }
}
