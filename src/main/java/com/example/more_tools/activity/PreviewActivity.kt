/*
 * Builds in code a vertical list of the images above a horizontal row of two tools, whose clicks
 * go to this activity as ToolsAdapter's listener. imagePaths is the one list that is shown and
 * returned: a successful request-1 result replaces it and redraws the list, and back sends it out
 * as this screen's result.
 */
package com.example.more_tools.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.fileselection.ToolsAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.R
import items.ToolItem2
import java.io.File

/**
 * Preview of the images of images to PDF ("preview_images"), with the tools rearrange and sort;
 * back returns the list in its new order.
 */
class PreviewActivity : AppCompatActivity(), ToolsAdapter.ToolClickListener {
    @JvmField
    var imagePaths = ArrayList<String>()

    /** The images in the order shown. */
    val files: ArrayList<String>
        get() = imagePaths
    val adapter = ImagesAdapter()
    lateinit var listView: RecyclerView
    lateinit var toolsView: RecyclerView
    lateinit var tools: ArrayList<ToolItem2>

    class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // A copy of the paths; showImages refills it, so later edits to imagePaths are not shown
        // until then.
        val items = ArrayList<String>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                // A fixed height of 600 pixels per image; FIT_CENTER scales each image to fit it
                // without cropping.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageURI(Uri.fromFile(File(items[position])))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the screen opens empty and back returns an empty
        // list.
        imagePaths = intent.getStringArrayListExtra(IMAGES) ?: ArrayList()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        listView = RecyclerView(this).apply { id = R.id.previewImages; layoutManager = LinearLayoutManager(context) }
        toolsView = RecyclerView(this).apply {
            id = R.id.previewTools
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(toolsView)
        setContentView(root)
        tools = arrayListOf(
            ToolItem2(R.drawable.ic_rearrange, getString(R.string.itp_rearrange)),
            ToolItem2(R.drawable.ic_sort, getString(R.string.sort_images))
        )
        toolsView.adapter = ToolsAdapter(this, tools, this)
        showImages(imagePaths)
    }

    private fun showImages(images: List<String>) {
        adapter.items.clear()
        adapter.items.addAll(images)
        // Setting the adapter again makes the list rebind every row, so the new items show without
        // a change notification.
        listView.adapter = adapter
    }

    /** Request 1 (RearrangeImages) gives the images back in their new order. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val images = data?.getStringArrayListExtra(IMAGES)
        // Only an OK result of request 1 with a list replaces the images; a cancel, another
        // request or a missing extra leaves them.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && images != null) {
            imagePaths = images
            showImages(images)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The result is set before super, which finishes the screen, so the caller gets the
        // current order.
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(IMAGES, imagePaths))
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    companion object {
        const val IMAGES = "preview_images"
    }
}
