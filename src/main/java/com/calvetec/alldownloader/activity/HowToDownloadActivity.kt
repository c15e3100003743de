/*
 * Shows a how-to-download screen built from view binding, with a back icon that acts like the
 * system back button.
 */
package com.calvetec.alldownloader.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.calvetec.alldownloader.databinding.ActivityHowToDownloadBinding
import com.google.android.play.core.splitcompat.SplitCompat

class HowToDownloadActivity : Activity() {

    private lateinit var binding: ActivityHowToDownloadBinding

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // SplitCompat.install runs once the base context is attached, so that this activity can
        // reach code and resources from split modules installed at runtime.
        SplitCompat.install(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHowToDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { onBackPressed() }
    }
}
