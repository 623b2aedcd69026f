/*
 * Specializes the newsstand adapter for the archive list by mapping view types to item layouts and
 * reporting a thumbnail height taken from a dimension resource.
 */
package com.sollario.readerui.component.adapter

import android.view.View

import com.sollario.readerui.R

/**
 * Adapter which displays editions as thumbnails in the archive list.
 */
open class ArchiveAdapter(
    clickListener: View.OnClickListener,
    blockedClickListener: View.OnClickListener
) :
    BasicNewsstandAdapter(clickListener, blockedClickListener) {

    override fun getLayout(viewType: Int): Int {
        // View type 1 gets the archive item, 2 a loading item, and any other value a plain text
        // layout.
        return when (viewType) {
            1 -> R.layout.ps_item_archive
            2 -> R.layout.ps_item_archive_loading
            else -> R.layout.view_simple_text
        }
    }

    override fun getImageHeight(): String {
        // Returned as a pixel count in string form, after getDimensionPixelSize converts the
        // dimension.
        return mReaderManager
            .applicationContext
            .resources
            .getDimensionPixelSize(R.dimen.ps_urls_thumbnails_archive_imageHeight)
            .toString()
    }


}
