package com.example.more_tools.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.ClickHandler2
import com.example.more_tools.R

/**
 * The welcome screen of the PDF tools: its button (click.ClickHandler2 1) opens the tools host with
 * the extras this screen got (the tool and the file).
 */
class WelcomeActivity : AppCompatActivity() {

    /** The owner that ClickHandler2 1 gets: it hands the screen back. */
    class OpenMainListener(private val activity: WelcomeActivity) {
        fun getActivity(): WelcomeActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            setText(R.string.get_started)
            setOnClickListener(ClickHandler2(OpenMainListener(this@WelcomeActivity), 1))
        })
    }

    fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }
}
