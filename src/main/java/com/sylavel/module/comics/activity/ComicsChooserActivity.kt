/*
 * Lists comics in a RecyclerView from the feeds LiveData of ComicsViewModel. It keeps only the
 * features that ComicsLoader reports as predefined and merges them with the predefined set.
 * Tapping an item starts ComicsActivity with the item index and with the avatar this activity
 * received in its own intent. createIntent supplies the title, avatar and toolbar style extras
 * read here. ComicsTracker is cleared when the activity is destroyed.
 */
package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import comics.ui.ComicsChooserAdapter

import base.BaseActivity

import com.sylavel.module.comics.R

import extras.ComicsExtras

import comics.ComicsLoader

import comics.model.Features

import tracking.ComicsTracker

import viewmodel.ComicsViewModel

/**
 * Lists the available comics and opens the chosen one.
 */
class ComicsChooserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comics_chooser)
        // The is_tablet boolean resource decides whether orientation is locked.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            // Force portrait only on phones
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        observeComics()
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        ComicsTracker.clear()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarComicsChooser)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setTitle(intent.getStringExtra(ComicsExtras.titleKey))
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationOnClickListener { finish() }
        // The int extra under toolbarBackgroundKey is applied as a title text appearance resource,
        // with 0 when the extra is missing.
        toolbar.setTitleTextAppearance(applicationContext, intent.getIntExtra(ComicsExtras.toolbarBackgroundKey, 0))
    }

    /**
     * The clicked index becomes ComicsActivity's starting position, and the avatar extra is
     * forwarded unchanged.
     */
    private fun onItemClicked(index: Int) {
        startActivity(
            ComicsActivity.createIntent(
                this,
                index,
                intent.getIntExtra(ComicsExtras.avatarKey, 0)
            )
        )
    }

    private fun observeComics() {
        val comicsViewModel = ViewModelProviders.of(this).get(ComicsViewModel::class.java)
        comicsViewModel.feeds.observe(this, Observer {
            // A null value goes to onEmptyComicsList instead; in both cases the loading bar is
            // hidden afterwards.
            it?.let(::showComicsList) ?: onEmptyComicsList()
            findViewById<ContentLoadingProgressBar>(R.id.progressBarLoading).hide()
        })
    }

    private fun onEmptyComicsList() {
    }

    private fun showComicsList(charts: Features?) {
        // When charts or its feature list is null, null is passed to mergeWithPredefined instead
        // of a filtered list.
        val adapter = ComicsChooserAdapter(
            ComicsLoader.mergeWithPredefined(
                applicationContext,
                charts?.features?.filter { ComicsLoader.isPredefined(it) }
            ),
            resources.getInteger(R.integer.comics_chooser_grid_num_of_columns),
            this::onItemClicked
        )
        findViewById<RecyclerView>(R.id.recyclerViewComicsChooser).run {
            layoutManager = LinearLayoutManager(applicationContext)
            // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a
            // full relayout.
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            title: String,
            comicsAvatar: Int,
            toolbarBackground: Int
        ): Intent {
            return Intent(context, ComicsChooserActivity::class.java).apply {
                putExtra(ComicsExtras.titleKey, title)
                putExtra(ComicsExtras.avatarKey, comicsAvatar)
                putExtra(ComicsExtras.toolbarBackgroundKey, toolbarBackground)
            }
        }
    }
}
