/*
 * Builds a settings screen as a vertical RecyclerView of SettingItem rows and carries out the
 * action each row triggers. setupViews finds the RecyclerView, and setupComponents then attaches a
 * layout manager and an adapter filled by getSettingsItems. Taps reach handleSettingClick through
 * the adapter's click listener and are routed by the item's mId. Switch rows write booleans to the
 * "newsstandSettingsFile" shared preferences, the cleanup row sets the auto cleaner's interval
 * through a radio dialog, and the two delete rows ask for confirmation first. Deleting all content
 * chains asynchronous callbacks, first bookmarks and then every downloaded edition, while the
 * shared mProgressDialog shows progress; most methods catch and report their exceptions rather
 * than throw.
 */
package com.sollario.readerui.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.activity.PSContainerActivity
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.SettingsAdapter
import com.sollario.readerui.component.model.SettingItem

/**
 * Open, with protected open members, so a subclass can replace how items are built, which adapter
 * or layout manager is used, or what a row's action does.
 */
open class SettingsFragment : BaseFragment() {

    /**
     * Created in setupAdapter; handleSettingClick looks up the tapped item in its list by
     * position, and notifyDataSetChanged is called on resume and after a cleanup choice so the
     * rows are rebound with current values.
     */
    protected open var mAdapter: SettingsAdapter? = null
    /**
     * Loaded from R.array.forceClear_intValues in onActivityCreated. Entry i is the day count for
     * radio button i in showAutoDeleteOptions; while it is null, lookups fall back to -1.
     */
    protected open var mDayValues: IntArray? = null
    protected open var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Shared by clearCache, deleteAllContent and deleteDownloadedEditions. createProgressDialog
     * replaces the reference each time, so a later dismiss acts only on the newest dialog.
     */
    protected open var mProgressDialog: ProgressDialog? = null
    protected open var mRecyclerView: RecyclerView? = null

    /**
     * Index of the checked radio button in the auto delete dialog, or -1 when none is checked; the
     * OK handler does nothing while it is -1.
     */
    protected open var mForceClearOption: Int = -1

    /**
     * Takes one of two paths, chosen by NewsstandManager.useNativeAppSettings. When that flag is
     * false, it shows an indeterminate dialog and asks the content manager to delete cached
     * editions, dismissing the dialog in both the success and the failure callback. When it is
     * true, it opens the system app details screen for this package, where the user manages
     * storage themselves.
     */
    protected open fun clearCache() {
        try {
            if(!NewsstandManager.useNativeAppSettings) {
                createProgressDialog(getString(R.string.ps_settings_clearingCache), true)
                mProgressDialog?.show()

                // The delivered list is not used; only the arrival of the callback matters,
                // because it ends the wait.
                mReaderManager.contentManager.deleteCachedEditions(object: IContentManager.IContentListListener<List<PageCollection>> {
                    override fun deliverContent(collections: List<PageCollection>?) {
                        try {
                            mProgressDialog?.dismiss()
                        } catch (e: Exception) {
                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            contentException.setInternalException(e)
                            NewsstandManager.reportError(contentException)
                        }
                    }

                    // The error is reported before the dismiss, so the dialog still closes even
                    // when the deletion fails.
                    override fun failed(exception: ContentException?) {
                        NewsstandManager.reportError(exception)
                        try {
                            mProgressDialog?.dismiss()
                        } catch (e: Exception) {
                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            contentException.setInternalException(e)
                            NewsstandManager.reportError(contentException)
                        }
                    }
                })
            } else {
                val intent = Intent()
                // This is the string value of the platform's application details settings action;
                // the "package" URI built below names the app whose details are shown.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", activity?.getPackageName(), null)
                intent.data = uri
                startActivity(intent)
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Builds the dialog but does not show it, so callers must call show themselves. It cannot be
     * cancelled by the user, so only the code paths that call dismiss close it. The previous
     * dialog is overwritten without being dismissed, which is why deleteDownloadedEditions
     * dismisses before calling this.
     */
    protected open fun createProgressDialog(message: String, indeterminate: Boolean) {
        try {
            mProgressDialog = ProgressDialog(activity)
            mProgressDialog?.setMessage(message)
            mProgressDialog?.setIndeterminate(indeterminate)
            mProgressDialog?.setCancelable(false)
        } catch (ex: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(ex)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Copies its arguments into a new SettingItem. The icon is set only when
     * NewsstandManager.useIconInSettings is on; otherwise mIcon keeps whatever default SettingItem
     * has. With the defaults, an item has description 0, shows the next arrow and has no switch or
     * custom text. It returns null only when something throws, so every caller checks for null
     * before adding.
     */
    protected open fun createSettingItem(id: Int, @DrawableRes icon: Int, @StringRes title: Int, @StringRes description: Int = 0, showNextArrow: Boolean = true,
                                    toggleSwitch: Boolean = false, toggled: Boolean = false, toggleSwitchAction: ((checked: Boolean) -> Unit)? = null,
                                    customText: Boolean = false, customTextGetter: (() -> String)? = null): SettingItem? {
        try {
            val settingItem = SettingItem()
            settingItem.mId = id
            if(NewsstandManager.useIconInSettings) {
                settingItem.mIcon = icon
            }
            settingItem.mTitle = title
            settingItem.mDescription = description
            settingItem.showNextArrow = showNextArrow
            settingItem.isToggleSwitch = toggleSwitch
            settingItem.isToggled = toggled
            settingItem.toggleSwitchAction = toggleSwitchAction
            settingItem.isCustomText = customText
            settingItem.customTextGetter = customTextGetter
            return settingItem
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
        return null
    }

    /**
     * Starts the chain deleteAllContent, then deleteBookmarks, then deleteDownloadedEditions. The
     * indeterminate dialog shown here stays up until deleteDownloadedEditions dismisses it or
     * swaps it for a determinate one.
     */
    protected open fun deleteAllContent() {
        try {
            createProgressDialog(getString(R.string.ps_settings_deleting_inProgress), true)
            mProgressDialog?.show()

            deleteBookmarks()
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Once getAllBookmarks answers, every outcome moves on to deleteDownloadedEditions: bookmarks
     * removed, removal failed, an empty or null list, a failed lookup or a thrown exception.
     * Trouble with bookmarks therefore does not stop the editions from being deleted.
     */
    protected open fun deleteBookmarks() {
        try {
            ReaderManager.getInstance().bookmarkManager?.getAllBookmarks(object : IContentManager.IContentListListener<List<BaseReaderPage>> {
                override fun deliverContent(bookmarks: List<BaseReaderPage>?) {
                    try {
                        if(bookmarks != null && !bookmarks.isEmpty()) {
                            // Both callbacks of the removal go on to delete editions; the list of
                            // removed items is not used.
                            ReaderManager.getInstance().bookmarkManager?.removeBookmarks(bookmarks, null, true, object: IContentManager.IContentListListener<List<IContent>> {
                                override fun deliverContent(removedLikes: List<IContent>?) {
                                    try {
                                        deleteDownloadedEditions()
                                    } catch (e: Exception) {
                                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        contentException.setInternalException(e)
                                        ReaderManager.getInstance().reportError(contentException)
                                    }
                                }

                                override fun failed(exception: ContentException?) {
                                    try {
                                        deleteDownloadedEditions()
                                    } catch (e: Exception) {
                                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        contentException.setInternalException(e)
                                        ReaderManager.getInstance().reportError(contentException)
                                    }
                                }
                            })
                        } else {
                            // When there are no bookmarks, the removal step is skipped and the
                            // chain goes straight to the editions.
                            deleteDownloadedEditions()
                        }
                    } catch (e: Exception) {
                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        contentException.setInternalException(e)
                        NewsstandManager.reportError(contentException)
                        // Even after reporting the exception, the chain continues so the editions
                        // are still deleted.
                        deleteDownloadedEditions()
                    }
                }

                override fun failed(exception: ContentException?) {
                    NewsstandManager.reportError(exception)
                    try {
                        deleteDownloadedEditions()
                    } catch (e: Exception) {
                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        contentException.setInternalException(e)
                        NewsstandManager.reportError(contentException)
                    }
                }
            })
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
            // If starting the bookmark lookup throws, the edition deletion still runs.
            deleteDownloadedEditions()
        }
    }

    /**
     * Fetches the stored edition list and starts a remove call for each edition, counting down in
     * the callbacks until all have answered. A null or empty list dismisses the dialog at once. A
     * failed fetch is reported and also dismisses it, so the spinner from deleteAllContent never
     * stays up after this method has answered.
     */
    protected open fun deleteDownloadedEditions() {
        try {
            ReaderManager.getInstance().contentManager?.getEditionListFromDb(true, object : IContentManager.IContentListListener<List<PageCollection>> {
                override fun deliverContent(pcList: List<PageCollection>?) {
                    try {
                        if(pcList != null && !pcList.isEmpty()) {
                            // The indeterminate dialog from deleteAllContent is replaced with a
                            // determinate one whose max is the number of editions. With 4 editions
                            // the max is 4. The swap is posted to mUIHandler, so it may run after
                            // removals have begun.
                            // Number of editions still waiting to be removed
                            var count = pcList.size
                            mUIHandler?.post {
                                try {
                                    mProgressDialog?.dismiss()

                                    createProgressDialog(getString(R.string.ps_settings_deleting_inProgress), false)
                                    // The maximum equals the edition count, so a progress of
                                    // pcList.size - count reaches the maximum when the last
                                    // callback arrives.
                                    mProgressDialog?.setMax(pcList.size)
                                    // If every removal has already answered before this posted
                                    // block runs, count is 0 and the new dialog is not shown,
                                    // because the dismiss in the callbacks hit the old dialog. For
                                    // example, with 2 editions that are both removed first, count
                                    // is 0 here and nothing appears.
                                    if (count > 0) mProgressDialog?.show()
                                } catch (e: Exception) {
                                    val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                    contentException.setInternalException(e)
                                    NewsstandManager.reportError(contentException)
                                }
                            }

                            // Each removal starts without waiting for the one before it, so
                            // callbacks can arrive in any order; only the shared count tracks
                            // completion.
                            for(pageCollection in pcList) {
                                ReaderManager.getInstance().editionManager.remove(pageCollection.editionGuid, object : IContentManager.IContentListener<PageCollection> {
                                    override fun failed(exception: ContentException?) {
                                        try {
                                            // A failed removal counts as finished, so progress
                                            // still reaches the maximum. With 4 editions and 3
                                            // callbacks received, count is 1 and the progress
                                            // posted is 4 - 1 = 3.
                                            count--
                                            mUIHandler?.post { mProgressDialog?.setProgress(pcList.size - count) }
                                            // count drops below 1 only after the last callback,
                                            // which closes the dialog.
                                            if (count < 1) {
                                                mProgressDialog?.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                            contentException.setInternalException(e)
                                            ReaderManager.getInstance().reportError(contentException)
                                        }
                                    }

                                    override fun deliverContent(pageCollection: PageCollection?) {
                                        try {
                                            // Same countdown as in failed, so success and failure
                                            // move the bar equally.
                                            count--
                                            mUIHandler?.post { mProgressDialog?.setProgress(pcList.size - count) }
                                            if (count < 1) {
                                                mProgressDialog?.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                            contentException.setInternalException(e)
                                            ReaderManager.getInstance().reportError(contentException)
                                        }
                                    }
                                })
                            }
                        } else {
                            // Nothing to delete, so the indeterminate dialog from deleteAllContent
                            // is closed here.
                            mProgressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        contentException.setInternalException(e)
                        NewsstandManager.reportError(contentException)
                    }
                }

                override fun failed(exception: ContentException?) {
                    NewsstandManager.reportError(exception)
                    try {
                        mProgressDialog?.dismiss()
                    } catch (e: Exception) {
                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        contentException.setInternalException(e)
                        NewsstandManager.reportError(contentException)
                    }
                }
            })
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Hook for subclasses; the listener passed in is what routes row taps to handleSettingClick.
     */
    protected open fun getAdapter(settingClickListener: View.OnClickListener): SettingsAdapter? {
        return SettingsAdapter(settingClickListener)
    }

    /**
     * Reads a boolean from the same "newsstandSettingsFile" preferences that the toggle methods
     * write. It returns false when the key is missing, when the fragment has no activity, or when
     * reading throws.
     */
    protected open fun getEnabled(preferenceKey: String): Boolean {
        try {
            return activity?.getSharedPreferences("newsstandSettingsFile", Context.MODE_PRIVATE)?.getBoolean(preferenceKey, false) ?: false
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
        return false
    }

    /**
     * This layout must contain R.id.ps_settings_recyclerView, which setupViews looks up.
     */
    @LayoutRes
    override fun getLayout(): Int {
        return R.layout.ps_fragment_settings
    }

    /**
     * A vertical list that is not reversed, so items appear top to bottom in the order
     * getSettingsItems builds them.
     */
    protected open fun getLayoutManager(): RecyclerView.LayoutManager? {
        return androidx.recyclerview.widget.LinearLayoutManager(activity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Builds the rows in a fixed order. The auto download, delete all and clear cache rows appear
     * only when their NewsstandManager flags are on; the cellular and cleanup rows are always
     * added. If the inner block throws, the rows added before the failure are still returned. null
     * is returned only if the outer block fails.
     */
    protected open fun getSettingsItems(): ArrayList<SettingItem?>? {
        try {
            val settingItems = ArrayList<SettingItem?>()

            try {
                if(NewsstandManager.includeAutoDownloadInSettings) {
                    // Positional arguments: description, no next arrow, a switch, its initial
                    // state read from preferences, and an action that writes the new state back
                    // under the same key.
                    val autoDownloadItem = createSettingItem(R.id.ps_settings_autoDownload, R.drawable.ps_ic_settings_autodownload, R.string.ps_settings_enableAutoDownload,
                            R.string.ps_settings_enableAutoDownload_desc, false, true, getEnabled("allowAutoDownload"), { checked ->
                        toggleAllowAutoDownload(checked)
                    }, false, null);

                    if(autoDownloadItem != null) {
                        settingItems.add(autoDownloadItem)
                    }
                }

                // Same pattern as the auto download row, but under the "allowDownloadsOnCellular"
                // key.
                val downloadOnCellularItem = createSettingItem(R.id.ps_settings_allowDownloadOnCellular, R.drawable.ps_ic_settings_cellular, R.string.ps_settings_allowCellular,
                        R.string.ps_settings_allowCellular_desc, false, true, getEnabled("allowDownloadsOnCellular"), { checked ->
                    toggleAllowCellularDownload(checked)
                }, false, null)
                if(downloadOnCellularItem != null) {
                    settingItems.add(downloadOnCellularItem)
                }

                val autoDeleteItem = createSettingItem(R.id.ps_settings_downloadCleanup, R.drawable.ic_delete_sweep, R.string.ps_settings_downloadCleanup,
                        R.string.ps_settings_downloadCleanup_desc, true, false, false, null,
                        true, {
                    // The getter reads the interval each time it is invoked, not when the item is
                    // built, so its text follows later changes from setPurgeTimeInDays. An
                    // interval of 7 gives "7 " plus the days string, and -1 gives "Never".
                    var autoDeleteOption = mReaderManager.autoCleaner.selectedInterval.toString()
                    if(autoDeleteOption.equals("-1", true)) {
                        autoDeleteOption = "Never"
                    } else {
                        autoDeleteOption += " " + getString(R.string.ps_settings_days)
                    }
                    autoDeleteOption
                });
                if(autoDeleteItem != null) {
                    settingItems.add(autoDeleteItem)
                }

                if(NewsstandManager.includeDeleteAllInSettings) {
                    // Named argument: the description, switch and custom text keep their defaults,
                    // and only the arrow is turned off.
                    val deleteAllItem = createSettingItem(R.id.ps_settings_deleteAllCache, R.drawable.ps_ic_downloads_delete, R.string.ps_settings_deleteAllCache, showNextArrow = false)
                    if(deleteAllItem != null) {
                        settingItems.add(deleteAllItem)
                    }
                }

                if(NewsstandManager.includeClearCacheInSettings) {
                    // The fifth positional argument is showNextArrow, set to false; the remaining
                    // arguments keep their defaults.
                    val clearCacheItem = createSettingItem(R.id.ps_settings_softDeleteCache, R.drawable.ps_ic_downloads_delete, R.string.ps_settings_softDelete,
                            R.string.ps_settings_softDelete_desc, false)
                    if(clearCacheItem != null) {
                        settingItems.add(clearCacheItem)
                    }
                }

                // Only shrinks the list's spare capacity; its contents and order do not change.
                settingItems.trimToSize()
            } catch (e: Exception) {
                val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                contentException.setInternalException(e)
                NewsstandManager.reportError(contentException)
            }

            return settingItems
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
        return null
    }

    /**
     * Expects the tapped view to carry its list position as an Int tag under
     * R.id.tag_metaPosition; a missing tag, a non-Int tag or -1 is ignored. The position indexes
     * mAdapter's items, and an out-of-range value throws and is reported. Ids not matched below do
     * nothing here.
     */
    protected open fun handleSettingClick(scrappy: View?) {
        try {
            val selectedPosition = scrappy?.getTag(R.id.tag_metaPosition)
            if((selectedPosition is Int) && selectedPosition != -1) {
                var settingItem: SettingItem? = null
                if(mAdapter?.getItems() != null) {
                    settingItem = mAdapter?.getItems()!!.get(selectedPosition)
                }
                if(settingItem is SettingItem) {
                    when(settingItem.mId) {
                        R.id.ps_settings_cacheOptions -> {
                            showCacheOptions()
                        }
                        R.id.ps_settings_downloadOptions -> {
                            showDownloadOptions()
                        }
                        R.id.ps_settings_deleteAllCache -> {
                            promptDeleteAll()
                        }
                        R.id.ps_settings_downloadCleanup -> {
                            showAutoDeleteOptions()
                        }
                        R.id.ps_settings_softDeleteCache -> {
                            promptClearCache()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * mDayValues must be loaded before showAutoDeleteOptions runs, or its index mapping falls back
     * to -1.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mDayValues = this.resources.getIntArray(R.array.forceClear_intValues)
    }

    /**
     * Rebinding on resume re-runs the rows' custom text getters, so values changed elsewhere are
     * shown when the user returns.
     */
    override fun onResume() {
        super.onResume()

        try {
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Soft delete runs only after the user presses OK; Cancel just closes the prompt.
     */
    protected open fun promptClearCache() {
        try {
            promptUser(R.string.ps_settings_softDelete_title, R.string.ps_settings_softDelete_message, {
                try {
                    clearCache()
                } catch (e: Exception) {
                    val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    contentException.setInternalException(e)
                    NewsstandManager.reportError(contentException)
                }
            })
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Full deletion also waits for OK, because it removes bookmarks and downloaded editions.
     */
    protected open fun promptDeleteAll() {
        try {
            promptUser(R.string.ps_settings_deleteAll_title, R.string.ps_settings_deleteAll_message, {
                try {
                    deleteAllContent()
                } catch (e: Exception) {
                    val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    contentException.setInternalException(e)
                    NewsstandManager.reportError(contentException)
                }
            })
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Does nothing when the fragment has no activity. OK dismisses the dialog and then invokes
     * confirmation if one was given; Cancel only dismisses.
     */
    protected open fun promptUser(@StringRes title: Int, @StringRes message: Int, confirmation: (() -> Unit)? = null) {
        try {
            activity?.run {
                AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                confirmation?.invoke()
                            }
                        }).setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                            }
                        }).show()
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Builds the adapter with a click listener that forwards to handleSettingClick, gives it the
     * list from getSettingsItems and attaches it. It is skipped when mRecyclerView is null.
     */
    protected open fun setupAdapter() {
        try {
            if(mRecyclerView != null) {
                mAdapter = getAdapter(View.OnClickListener { scrappy ->
                    try {
                        handleSettingClick(scrappy)
                    } catch (e: Exception) {
                        val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        contentException.setInternalException(e)
                        NewsstandManager.reportError(contentException)
                    }
                })
                mAdapter?.setItems(getSettingsItems())
                mRecyclerView?.adapter = mAdapter
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * The layout manager is attached before the adapter. Both steps are skipped unless setupViews
     * has already found the RecyclerView.
     */
    override fun setupComponents() {
        super.setupComponents()
        try {
            if(mRecyclerView != null) {
                setupLayoutManager()
                setupAdapter()
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Stores the manager in mLayoutManager as well as on the view, so subclasses can reach it
     * later.
     */
    protected open fun setupLayoutManager() {
        try {
            if(mRecyclerView != null) {
                mLayoutManager = getLayoutManager()
                mRecyclerView?.layoutManager = mLayoutManager
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * setupComponents and setupAdapter check mRecyclerView, so they act only after this has found
     * the view in the inflated layout.
     */
    override fun setupViews(inflated: View?) {
        super.setupViews(inflated)
        try {
            if(inflated != null) {
                mRecyclerView = inflated.findViewById(R.id.ps_settings_recyclerView)
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Builds a radio dialog in code, with one button per label in forceClear_delayOptions and each
     * button tagged with its index. Checking a button stores that index in mForceClearOption. OK
     * maps the index through mDayValues and passes the day count to the auto cleaner, with purging
     * on unless the count is -1. The button matching the current interval starts checked; for
     * instance, if index 1 of the int array held 7 and the interval is 7, button 1 is checked.
     */
    protected open fun showAutoDeleteOptions() {
        try {
            val dayOptions = resources.getStringArray(R.array.forceClear_delayOptions)
            val optionCount = dayOptions.size
            // An empty label array shows no dialog at all.
            if(optionCount > 0) {
                val optionHeightPx = resources.getDimensionPixelSize(R.dimen.options_height)

                val layout = LinearLayout(activity)
                layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                val radioGroup = RadioGroup(activity)
                radioGroup.orientation = RadioGroup.VERTICAL
                layout.addView(radioGroup)

                val optionsMargin: Int = resources.getDimensionPixelSize(R.dimen.options_margin)
                val halfMargin: Int = resources.getDimensionPixelSize(R.dimen.options_halfMargin)
                var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The group gets twice the option margin on each side, while each button below
                // gets a single margin.
                layoutParams.leftMargin = optionsMargin * 2
                layoutParams.rightMargin = optionsMargin * 2
                radioGroup.layoutParams = layoutParams

                val builder = AlertDialog.Builder(activity!!)
                builder.setView(layout)
                builder.setMessage(R.string.forceClear_dialog_message)
                builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            contentException.setInternalException(e)
                            NewsstandManager.reportError(contentException)
                        }
                    }
                })
                builder.setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        try {
                            // With nothing checked, OK returns without changing the interval.
                            if(mForceClearOption == -1) return
                            // -1 stands for no day count, and it makes the first argument false
                            // below.
                            val selectedDays = if(mDayValues != null) mDayValues!![mForceClearOption] else -1
                            var disableOnxit = false
                            mReaderManager.autoCleaner.setPurgeTimeInDays(selectedDays != -1, selectedDays, disableOnxit, null)
                            // Rebinding refreshes the cleanup row's custom text with the new
                            // interval.
                            mAdapter?.notifyDataSetChanged()
                            dialog.dismiss()
                        } catch (e: Exception) {
                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            contentException.setInternalException(e)
                            NewsstandManager.reportError(contentException)
                        }
                    }
                })

                // One params instance is shared by every button, so all buttons get the same
                // height and margins.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, optionHeightPx)
                layoutParams.leftMargin = optionsMargin
                layoutParams.rightMargin = optionsMargin

                // Registered before the buttons are added and before the preselection check, so
                // that check also goes through this listener.
                radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        try {
                            val checkedView = group.findViewById<View>(checkedId)
                            // The tag is the index set in the loop below, which keeps
                            // mForceClearOption aligned with the positions in mDayValues.
                            mForceClearOption = checkedView.tag as Int
                        } catch (e: Exception) {
                            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            contentException.setInternalException(e)
                            NewsstandManager.reportError(contentException)
                        }
                    }
                })
                for (processor in 0..optionCount - 1) {
                    val button = RadioButton(activity)
                    // Clearing the transformation method shows each label exactly as written, with
                    // no all-caps or other transformation.
                    button.transformationMethod = null
                    button.layoutParams = layoutParams
                    button.gravity = Gravity.CENTER_VERTICAL
                    button.setPadding(optionsMargin, halfMargin, optionsMargin, halfMargin)
                    // The tag stores the option index, which the checked listener reads back.
                    button.tag = processor
                    button.text = dayOptions[processor]
                    radioGroup.addView(button)
                }

                val selectedValue = mReaderManager.autoCleaner.selectedInterval

                // indexOf gives -1 when the current interval is not in the array, so no button
                // starts checked and OK does nothing until the user picks one.
                mForceClearOption = if(mDayValues != null) mDayValues!!.indexOf(selectedValue) else -1
                if(mForceClearOption != -1) {
                    // Child positions match option indexes because the buttons are the group's
                    // only children and were added in order. RadioGroup gives each child an id
                    // when it is added without one, so check can use that id.
                    val scrappy = radioGroup.getChildAt(mForceClearOption)
                    radioGroup.check(scrappy.id)
                }

                builder.show()
            }
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Opens PSContainerActivity, passing a fragment key and a title as extras; the container
     * decides which screen to show from "fragmentToContain".
     */
    protected open fun showCacheOptions() {
        try {
            val intent = Intent(activity, PSContainerActivity::class.java)
            intent.putExtra("fragmentToContain", "cacheOptions");
            intent.putExtra("activityTitle", getString(R.string.ps_settings_options_cache));
            activity?.startActivity(intent)
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Same container as showCacheOptions, but with the "downloadOptions" key and the downloads
     * title.
     */
    protected open fun showDownloadOptions() {
        try {
            val intent = Intent(activity, PSContainerActivity::class.java);
            intent.putExtra("fragmentToContain", "downloadOptions");
            intent.putExtra("activityTitle", getString(R.string.ps_settings_options_downloads));
            activity?.startActivity(intent)
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Called from the auto download switch action. apply writes asynchronously, and getEnabled
     * reads the value back the next time the items are built.
     */
    protected open fun toggleAllowAutoDownload(checked: Boolean) {
        try {
            val settings = activity?.getSharedPreferences("newsstandSettingsFile", Context.MODE_PRIVATE)
            val editor = settings?.edit()
            editor?.putBoolean("allowAutoDownload", checked)
            editor?.apply()
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Same as toggleAllowAutoDownload, but under the "allowDownloadsOnCellular" key that the
     * cellular row reads.
     */
    protected open fun toggleAllowCellularDownload(checked: Boolean) {
        try {
            val settings = activity?.getSharedPreferences("newsstandSettingsFile", Context.MODE_PRIVATE)
            val editor = settings?.edit()
            editor?.putBoolean("allowDownloadsOnCellular", checked)
            editor?.apply()
        } catch (e: Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    companion object {

        /**
         * Passed as the source in every ContentException this class reports.
         */
        val TAG: String = SettingsFragment::class.java.simpleName
    }
}
