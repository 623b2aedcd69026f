/*
 * Supplies the base settings screen with two cache rows, soft delete and hard delete, and sends
 * clicks on them to confirmation prompts. getSettingsItems builds the rows in display order.
 * handleSettingClick maps the clicked view back to a row through its position tag and mAdapter,
 * then branches on the row's id. Every method catches its own exceptions, wraps them in a
 * ContentException tagged with TAG and reports them through NewsstandManager instead of
 * rethrowing. The two prompt handlers are open so subclasses can replace them.
 */
package com.sollario.readerui.fragment.settings

import android.view.View

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.fragment.SettingsFragment

/**
 * Fragment with class that handles Settings for caching
 */
open class CacheSettingsFragment : SettingsFragment() {

    companion object {
        val TAG: String = CacheSettingsFragment::class.java.simpleName
    }

    /**
     * listing the settings that exist in this class
     * ordering is given here, with first settings first
     *
     * @return the setting items, or null on error
     */
    override fun getSettingsItems(): ArrayList<SettingItem?>? {
        try {
            // The list is created outside the inner try, so a failure partway through still
            // returns the rows already added. For example, if the second createSettingItem throws,
            // only the soft-delete row comes back. The method returns null only when the outer
            // catch runs.
            val items = ArrayList<SettingItem?>()
            try {
                var item = createSettingItem(R.id.ps_settings_softDeleteCache,
                        R.drawable.ps_ic_downloads_delete, R.string.ps_settings_softDeleteCache, 0,
                        false)
                // Null results are skipped, so the returned list never holds null entries even
                // though its type allows them.
                if (item != null)
                    items.add(item)
                item = createSettingItem(R.id.ps_settings_hardDeleteCache,
                        R.drawable.ps_ic_downloads_delete, R.string.ps_settings_hardDeleteCache, 0,
                        false)
                if (item != null)
                    items.add(item)
                // This only shrinks the list's spare capacity to match its count of rows.
                items.trimToSize()
            } catch (ex: Exception) {
                val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                cx.setInternalException(ex)
                NewsstandManager.reportError(cx)
            }

            return items
        } catch (e: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(e)
            NewsstandManager.reportError(cx)
        }

        return null
    }

    /**
     * handle a click on one of the cache settings
     */
    override fun handleSettingClick(v: View?) {
        var item: SettingItem? = null
        try {
            // The row position is stored on the view under tag_metaPosition. A missing tag, a
            // non-Int value or -1 means the click is ignored.
            val meta = v?.getTag(R.id.tag_metaPosition)

            if (meta is Int && meta != -1) {
                if (mAdapter != null) {
                    val items: List<SettingItem>? = mAdapter!!.items
                    if (items != null) {
                        // A position outside the list throws IndexOutOfBoundsException here. The
                        // catch below reports it.
                        item = items[meta]
                    }
                }

                // item is still null when mAdapter or its items list is missing, so the click ends
                // here.
                if (item !is SettingItem)
                    return

                val id = item.mId
                // Ids that match neither cache row do nothing.
                if (id == R.id.ps_settings_softDeleteCache) {
                    handleSoftDeleteCache()
                } else if (id == R.id.ps_settings_hardDeleteCache) {
                    handleHardDeleteCache()
                }
            }
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    /**
     * ask the user to confirm a hard delete of the cache
     */
    protected open fun handleHardDeleteCache() {
        try {
            // Shows a prompt built from a title and a message string resource.
            promptUser(R.string.ps_settings_hardDelete_title, R.string.ps_settings_hardDelete_message, {})
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    /**
     * ask the user to confirm a soft delete of the cache
     */
    protected open fun handleSoftDeleteCache() {
        try {
            // Like the hard-delete prompt, but with the soft-delete title and message resources.
            promptUser(R.string.ps_settings_softDelete, R.string.ps_settings_softDelete_message, {})
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }
}
