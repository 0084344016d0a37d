/*
 * Builds its pager and delete button in code, registers a DeleteReceiver for ZOOM_COLLAGE_DELETE
 * in onCreate and unregisters it in onDestroy. The button's broadcast and the receiver both go
 * through LocalBroadcastManager's process-wide instance, so the broadcast stays inside the app and
 * reaches the receiver registered here. The receiver keeps the activity so the delete step can act
 * on it.
 */
package com.app.filemanager.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.actions.ActionRunnable
import app.fileselection.ImagePagerAdapter
import app.sheets.DeleteConfirmDialog
import broadcast.BroadcastHelper
import com.ralroVo.pdfreader.R

/**
 * Pages through the images in "image_paths" from "selectedindex" (a tap in ImagesGridFragment). Its delete
 * button, once confirmed, sends the "clean_image_preview" broadcast (extra "listenerEvent"), which
 * deletes the image shown and returns it as "media_deleted" (ActionRunnable 9).
 */
class ZoomCollageActivity : AppCompatActivity() {
    lateinit var viewPager: ViewPager
    lateinit var pagerAdapter: ImagePagerAdapter
    @JvmField var receiver: BroadcastReceiver? = null
    /**
     * The page to open first; stays 0 when the extra is missing.
     */
    @JvmField var selectedIndex = 0
    lateinit var deleteButton: Button

    class DeleteReceiver(@JvmField val activity: ZoomCollageActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Counted in a companion field, shared by every receiver and never reset in this
            // class.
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
        // The view id lets the framework save and restore the pager's state; currentItem is set
        // after the adapter because ViewPager ignores a current item while it has no adapter, and
        // it clamps an index past the end to the last page.
        viewPager = ViewPager(this).apply { id = android.R.id.list; adapter = pagerAdapter; currentItem = selectedIndex }
        deleteButton = Button(this).apply { setText(R.string.delete); setOnClickListener { confirmDelete() } }
        setContentView(FrameLayout(this).apply {
            addView(viewPager)
            addView(deleteButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        })
        // Registered once the views exist, and kept in receiver so onDestroy can unregister the
        // same object.
        receiver = DeleteReceiver(this).also {
            BroadcastHelper.from(this).register(it, IntentFilter(ACTION_DELETE))
        }
    }

    /** After the app's delete prompt, the shown image goes through the "clean_image_preview" broadcast. */
    fun confirmDelete() {
        DeleteConfirmDialog({ confirmed ->
            if (confirmed == true) LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent(ACTION_DELETE).putExtra("listenerEvent", "clean_image_preview"))
            null
        }, "delete_permanently").show(supportFragmentManager, DeleteConfirmDialog::class.java.simpleName)
    }

    override fun onDestroy() {
        // Unregistered before the activity goes, so the receiver, which holds this activity, gets
        // no broadcasts after it is destroyed.
        BroadcastHelper.from(this).unregister(receiver)
        super.onDestroy()
    }

    companion object {
        const val ACTION_DELETE = "ZOOM_COLLAGE_DELETE"
    }
}
