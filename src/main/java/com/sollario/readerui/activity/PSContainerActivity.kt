/*
 * Hosts one settings screen inside a toolbar activity, chosen by intent extras. onCreate reads a
 * title and a target key from the extras, sets the action bar title, and passes the key to
 * loadFragment, which maps it to a fragment and places it in the container view. setupToolbar
 * applies the same stored title and shows an up button tinted with the back-button color. Each
 * method catches its own exceptions and hands them to NewsstandManager.reportError instead of
 * letting them escape.
 */
package com.sollario.readerui.activity

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sollario.reader_sdk.activity.BaseToolbarActivity
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.fragment.automation.Fragment_Setting_ForceDeleteEditions
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.fragment.SettingsFragment
import com.sollario.readerui.fragment.settings.CacheSettingsFragment
import com.sollario.readerui.fragment.settings.DownloadSettingsFragment

open class PSContainerActivity : BaseToolbarActivity() {

    /**
     * Title taken from the ARGS_TITLE extra; it stays null when the intent has no extras.
     */
    protected open var mTitle: String? = null
    /**
     * Fragment picked by loadFragment; a key that matches no branch leaves any earlier value in
     * place, and that earlier fragment is then committed again.
     */
    open var mFragment: Fragment? = null

    public override fun getLayout(): Int {
        return R.layout.ps_activity_container
    }

    /**
     * Reports at once to the base-class callback with false; a null callback is skipped.
     */
    public override fun loadContent() {
        try {
            mContentLoadCallback?.loaded(false)
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Load custom Fragment based on target extra
     *
     * @param targetFragment Target identification of a fragment
     */
    protected fun loadFragment(targetFragment: String) {
        try {
            // Keys must equal the ARGS_TARGET extra exactly, case included: "cacheOptions" yields
            // a CacheSettingsFragment, while "CacheOptions" matches no branch.
            when (targetFragment) {
                "downloadOptions" -> {
                    mFragment = DownloadSettingsFragment()
                }
                "autoDelete" -> {
                    mFragment = Fragment_Setting_ForceDeleteEditions()
                }
                "cacheOptions" -> {
                    mFragment = CacheSettingsFragment()
                }
                "settings" -> {
                    mFragment = SettingsFragment()
                }
            }
            mFragment?.let {
               // replace removes any fragment already in the container before adding this one, and
               // commit only schedules the transaction, so the fragment attaches on a later
               // main-thread pass.
               supportFragmentManager.beginTransaction().replace(R.id.ps_container_fragmentTarget, it).commit()
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            //Grab Arguments
            val intent = intent
            val oBundle = intent.extras
            // With no extras neither the title nor a fragment is set, and the container stays
            // empty.
            if (oBundle != null) {
                mTitle = oBundle.getString(ARGS_TITLE)
                (supportActionBar)?.setTitle(mTitle)

                val targetFragment = oBundle.getString(ARGS_TARGET)
                // A missing or blank key skips loadFragment; a non-blank key that matches no
                // branch still reaches it but adds nothing unless mFragment was already set.
                if (!targetFragment.isNullOrBlank()) {
                    loadFragment(targetFragment)
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    override fun setupToolbar() {
        super.setupToolbar()

        try {
            (supportActionBar)?.setTitle(mTitle)
            (supportActionBar)?.setDisplayShowTitleEnabled(true)
            (supportActionBar)?.setDisplayHomeAsUpEnabled(true)
            (supportActionBar)?.setDisplayShowHomeEnabled(true)

            // SRC_ATOP keeps the icon's shape and paints it in the back-button color.
            mToolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(this, R.color.ps_defaults_backButton), PorterDuff.Mode.SRC_ATOP)

        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    companion object {
        /**
         * Keys the launching intent must use for its extras.
         */
        const val ARGS_TITLE = "activityTitle"
        const val ARGS_TARGET = "fragmentToContain"
        const val TAG = "PSContainerActivity"
    }


}
