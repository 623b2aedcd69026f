/*
 * Supplies the base settings screen with three download rows: two toggles, for cellular downloads
 * and for auto download, and a cleanup row. Each toggle gets the result of getEnabled for its key
 * string and a lambda that passes every new checked state to its own toggle method. The cleanup
 * row uses the shorter createSettingItem call without toggle arguments. Errors are wrapped in a
 * ContentException and reported through NewsstandManager, and this class adds no click handling of
 * its own.
 */
package com.sollario.readerui.fragment.settings

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.fragment.SettingsFragment

/**
 * Fragment with class that handles Settings for downloads
 */
open class DownloadSettingsFragment : SettingsFragment() {

    companion object {
        val TAG: String = DownloadSettingsFragment::class.java.simpleName
    }

    /**
     * listing the settings that exist in this class
     * ordering is given here, with first settings first
     *
     * @return the setting items, or null on error
     */
    override fun getSettingsItems(): ArrayList<SettingItem?>? {
        try {
            // The list is created outside the inner try, so any rows built before a failure are
            // still returned. null is returned only if the outer catch runs.
            val items = ArrayList<SettingItem?>()
            try {
                // The key "allowDownloadsOnCellular" is passed to getEnabled, and the lambda sends
                // each isChecked value to toggleAllowCellularDownload.
                var item = createSettingItem(R.id.ps_settings_allowDownloadOnCellular, R.drawable.ps_ic_settings_cellular, R.string.ps_settings_allowCellular, 0, false, true, getEnabled("allowDownloadsOnCellular"), {isChecked -> toggleAllowCellularDownload(isChecked)})
                if (item != null)
                    items.add(item)
                // Same pattern as the cellular row, with the key "allowAutoDownload" and
                // toggleAllowAutoDownload.
                item = createSettingItem(R.id.ps_settings_autoDownload, R.drawable.ps_ic_settings_autodownload, R.string.ps_settings_enableAutoDownload, 0, false, true, getEnabled("allowAutoDownload"), {isChecked -> toggleAllowAutoDownload(isChecked)})
                if (item != null)
                    items.add(item)
                // The three-argument form passes no toggle state or callback for this row.
                item = createSettingItem(R.id.ps_settings_downloadCleanup, R.drawable.ic_delete_sweep, R.string.ps_settings_downloadCleanup)
                if (item != null)
                    items.add(item)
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
}
