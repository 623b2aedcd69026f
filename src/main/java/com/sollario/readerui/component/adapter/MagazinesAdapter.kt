/*
 * Supplies magazine layouts and thumbnail height to the inherited newsstand adapter: view type 1
 * is the magazine item, 2 its loading placeholder.
 */
package com.sollario.readerui.component.adapter

import android.view.View

import com.sollario.readerui.R

class MagazinesAdapter(clickListener: View.OnClickListener, blockedClickListener: View.OnClickListener) : BasicNewsstandAdapter(clickListener, blockedClickListener)
{

    override fun getLayout(viewType : Int) : Int
    {
        return when (viewType)
        {
            1 -> R.layout.ps_item_magazine
            2 -> R.layout.ps_item_magazine_loading
            else -> R.layout.view_simple_text
        }
    }

    override fun getImageHeight() : String
    {
        // The height is a pixel size, passed on as a decimal string.
        return mReaderManager.getApplicationContext().resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_magazines_imageHeight).toString()
    }

}
