// Stand-in for the ad engine's launch-ad screen (part of the maker's ad service): no full-screen
// ad ever shows here, so the screen only continues the launch (finishes) when asked.
package com.ralroVo.pdfreader.engine

import androidx.appcompat.app.AppCompatActivity

class TransLaunchFullAdsActivity : AppCompatActivity() {
    fun continueLaunch() {
        finish()
    }
}
