/*
 * Shows a search screen: a SearchFragment placed in the layout's fragment slot, framed by header
 * and footer navigation bars taken from the search section of the config. setupArguments reads an
 * edition id from the intent, and onCreate copies mEditionGuid into the fragment, so the fragment
 * only gets the id if setupArguments has run before that copy. The activity also observes the
 * action manager: it closes itself on CLOSE_VIEW and delegates NOT_SUPPORTED actions. It registers
 * in onCreate, disables the observer in onPause, enables it in onResume and removes it in
 * onDestroy.
 */
package com.sollario.readerui.activity

import android.os.Bundle
import android.text.TextUtils
import com.sollario.reader_sdk.activity.CustomToolbarActivity
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.`object`.config.PSConfigGenericViewSettings
import com.sollario.reader_sdk.component.`object`.config.PSConfigNavigationBar
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.fragment.SearchFragment

open class PSSearchActivity : CustomToolbarActivity(), IActionListener {

    protected open var mSearchFragment: SearchFragment? = null
    /**
     * Edition id from the "arg_edition_id" extra; it stays null when that extra is absent or
     * empty.
     */
    protected open var mEditionGuid: String? = null

    protected override fun getConfigFooterNavBar(): PSConfigNavigationBar? {
        return config.search.footer
    }

    protected override fun getConfigNavBar(): PSConfigNavigationBar? {
        return config.search.header
    }

    protected override fun getConfigSettings(): PSConfigGenericViewSettings? {
        return config.search.settings
    }

    public override fun getLayout(): Int {
        return R.layout.ps_activity_search
    }

    /**
     * Builds a new SearchFragment on every read, which is why onCreate reads it only once;
     * subclasses can override it to supply another instance.
     */
    protected open val searchFragment: SearchFragment
        get() = SearchFragment()

    /**
     * Returns true only for the two handled action names; a null action, any other name or a
     * caught exception gives false.
     */
    override fun handleAction(oAction: Action?): Boolean {
        try {
            if (oAction != null) {
                when (oAction.name) {
                    Action.ActionName.CLOSE_VIEW -> {
                        // Closing goes through back handling, the same path the system back key
                        // takes.
                        onBackPressed()
                        return true
                    }
                    Action.ActionName.NOT_SUPPORTED -> {
                        mReaderManager.actionManager.handleNotSupported(this, oAction)
                        return true
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

        return false
    }

    public override fun loadContent() {
        try {
            mContentLoadCallback?.loaded(false)
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Keep this one instance, since each read of searchFragment would build a fresh
            // fragment.
            mSearchFragment = searchFragment
            // Set before the transaction is committed, so the fragment already holds the id when
            // it attaches.
            mSearchFragment?.mEditionGuid = mEditionGuid
            mSearchFragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.ps_search_fragmentTarget, it).commit()
            }

            mReaderManager.actionManager.addObserver(this)
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so the action manager no longer calls this activity once
        // teardown starts.
        mReaderManager.actionManager.removeObserver(this)
        super.onDestroy()
    }

    override fun onPause() {
        // While paused the observer is disabled rather than removed, so onResume re-enables it
        // without registering it a second time.
        mReaderManager.actionManager.disableObserver(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mReaderManager.actionManager.enableObserver(this)
    }

    override fun setupArguments() {
        super.setupArguments()

        try {
            val intent = intent
            if (intent != null) {
                val oBundle = intent.extras
                if (oBundle != null) {
                    val tempEditionGuid = oBundle.getString("arg_edition_id", null)
                    // TextUtils.isEmpty is true for both null and "", so an empty extra leaves
                    // mEditionGuid unchanged.
                    if (!TextUtils.isEmpty(tempEditionGuid)) {
                        mEditionGuid = tempEditionGuid
                    }
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    override fun setupHeader() {
        try {
            // The view is looked up only once, and later calls reuse it.
            if (mNavigationBar == null) {
                mNavigationBar = findViewById(R.id.navigationBar)
            }

            val configNavBar = getConfigNavBar()
            if (configNavBar != null) {
                setupNavBar(configNavBar, false, false, true)
            } else {
                // Without a header config the bar is still marked loaded before it is hidden.
                mNavigationBar.setLoaded(true)
                hideNavBar(false)
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    // The footer is set up once laid out, as the header above (the base class leaves that to the reader's redraw).
    override fun setupFooter() {
        try {
            // With no footer config nothing happens; unlike the header, the footer is never
            // explicitly hidden.
            getConfigFooterNavBar()?.let { setupFooterNavBar(it, false, false, true) }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    companion object {

        /**
         * Always yields "PS_PSSearchActivity", because the class literal names this class even in
         * subclasses.
         */
        val TAG = "PS_" + PSSearchActivity::class.java.simpleName
    }
}
