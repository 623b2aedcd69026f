/*
 * Hosts a ComicsFragment and wires its callbacks. Feature info sets the toolbar title and avatar
 * and is tracked, taps toggle the toolbar, and zoom changes hide or show it. The start position
 * comes from an intent extra. onSaveInstanceState writes the fragment's current position back into
 * that same extra of the activity's intent.
 */
package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import base.BaseActivity

import com.sylavel.module.comics.R
import com.sylavel.module.comics.fragment.ComicsFragment

import extras.ComicsExtras

import tracking.ComicsTracker

/**
 * Shows the selected comics; the toolbar hides while zoomed in and toggles on tap.
 */
class ComicsActivity : BaseActivity() {

    /**
     * The hard cast below requires the layout to hold a ComicsFragment at fragmentComics;
     * otherwise onCreate throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comics_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbarComics)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setTitle(null)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationOnClickListener { finish() }

        (supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment).apply {
            setFeatureListener(this@ComicsActivity::setToolbarItem)
            setClickListener(this@ComicsActivity::toggleToolbarVisibility)
            setScaleListener(this@ComicsActivity::onComicsScaleChange)
            // Defaults to position 0 when the extra is missing.
            currentPosition = intent.getIntExtra(ComicsExtras.positionKey, 0)
        }
    }

    /**
     * A scale of exactly 1 leaves the toolbar as it is; 1.5 hides it and 0.8 shows it.
     */
    private fun onComicsScaleChange(scale: Float) {
        if (scale > 1) {
            hideToolbar()
        } else if (scale < 1) {
            showToolbar()
        }
    }

    private fun setToolbarItem(comicsTitle: String?, comicsAvatar: Int) {
        findViewById<TextView>(R.id.textViewTitle).run {
            text = comicsTitle
        }
        findViewById<ImageView>(R.id.imageViewAvatar).run {
            setImageResource(comicsAvatar)
        }
        ComicsTracker.trackComics(comicsTitle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment
        intent.putExtra(ComicsExtras.positionKey, fragment.currentPosition)
    }

    /**
     * Chooses the fade direction from the current visibility, so each tap reverses the previous
     * state.
     */
    private fun toggleToolbarVisibility() {
        findViewById<Toolbar>(R.id.toolbarComics).run {
            if (visibility == View.VISIBLE) {
                fadeView(this, 1f, 0f)
                visibility = View.GONE
            } else {
                fadeView(this, 0f, 1f)
                visibility = View.VISIBLE
            }
        }
    }

    private fun showToolbar() {
        findViewById<Toolbar>(R.id.toolbarComics).run {
            // The guard keeps repeated scale callbacks from restarting the fade when the toolbar
            // is already shown; hideToolbar guards the same way.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                fadeView(this, 0f, 1f)
            }
        }
    }

    private fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbarComics).run {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                fadeView(this, 1f, 0f)
            }
        }
    }

    /**
     * Runs a 200 ms alpha fade on the given view.
     */
    private fun fadeView(v: View, from: Float, to: Float) {
        AlphaAnimation(from, to).run {
            duration = 200
            v.startAnimation(this)
        }
    }

    companion object {
        /**
         * The position goes under the same key that onCreate reads for the starting position.
         */
        fun createIntent(context: Context, position: Int, comicsAvatar: Int): Intent {
            return Intent(context, ComicsActivity::class.java).apply {
                putExtra(ComicsExtras.positionKey, position)
                putExtra(ComicsExtras.avatarKey, comicsAvatar)
            }
        }
    }
}
