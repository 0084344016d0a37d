package com.app.filemanager.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.actions.ActionRunnable
import app.fileselection.ImagePagerAdapter
import broadcast.BroadcastHelper

/**
 * Pages through the images in "image_paths" from "selectedindex". A "clean_image_preview" broadcast
 * (extra "listenerEvent") deletes the image shown and returns it as "media_deleted" (ActionRunnable 9).
 */
class ZoomCollageActivity : AppCompatActivity() {
    lateinit var viewPager: ViewPager
    lateinit var pagerAdapter: ImagePagerAdapter
    @JvmField var receiver: BroadcastReceiver? = null
    @JvmField var selectedIndex = 0

    class DeleteReceiver(@JvmField val activity: ZoomCollageActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            receiverFlag++
            ActionRunnable(9, this, intent).run()
        }

        companion object {
            /** How many delete broadcasts arrived. */
            @JvmField var receiverFlag = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paths = intent.getStringArrayListExtra("image_paths") ?: ArrayList()
        selectedIndex = intent.getIntExtra("selectedindex", 0)
        pagerAdapter = ImagePagerAdapter(this, paths)
        viewPager = ViewPager(this).apply { id = android.R.id.list; adapter = pagerAdapter; currentItem = selectedIndex }
        setContentView(viewPager)
        receiver = DeleteReceiver(this).also {
            BroadcastHelper.from(this).register(it, IntentFilter(ACTION_DELETE))
        }
    }

    override fun onDestroy() {
        BroadcastHelper.from(this).unregister(receiver)
        super.onDestroy()
    }

    companion object {
        const val ACTION_DELETE = "ZOOM_COLLAGE_DELETE"
    }
}
