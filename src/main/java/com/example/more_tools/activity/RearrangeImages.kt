/*
 * Keeps the path list and a separate list of file names for the ListView, rebuilding the names
 * after each move so both stay in the same order.
 */
package com.example.more_tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.example.more_tools.R
import java.io.File

/**
 * Rearranges the images of "preview_images": a tapped image moves one place up; back returns the
 * new order in "preview_images".
 */
class RearrangeImages : AppCompatActivity() {
    var images = ArrayList<String>()
    private lateinit var listAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        images = intent.getStringArrayListExtra(PreviewActivity.IMAGES) ?: ArrayList()
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList(images.map { File(it).name }))
        val list = ListView(this).apply { id = R.id.rearrangeList; adapter = listAdapter }
        list.setOnItemClickListener { _, _, position, _ -> moveUp(position) }
        setContentView(list)
    }

    fun moveUp(position: Int) {
        // The first row has no place above it, so a tap on it changes nothing.
        if (position <= 0) return
        // Example: [a, b, c] with a tap on row 2 removes c and inserts it at 1, giving [a, c, b].
        images.add(position - 1, images.removeAt(position))
        listAdapter.clear()
        listAdapter.addAll(images.map { File(it).name })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Set before super finishes the screen, so the caller receives the new order.
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(PreviewActivity.IMAGES, images))
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
