/*
 * Hosts a screen that swaps a newsstand view and a library view in and out of one container,
 * driven by a radio group. setupComponents builds both child fragments and a shared
 * NewsstandManager, then registers a listener that feeds downloaded publication groups to both
 * children. Only after that does it start the download once the manager is ready, and it shows the
 * newsstand first. setupViews links the radio group to handleRadioButtonClick and the settings
 * button to openSettings. Most methods catch every exception and report it through
 * NewsstandManager.reportError as a ContentException with reason EXCEPTION and this class's TAG,
 * so failures are reported instead of thrown.
 */
package com.sollario.readerui.fragment

import android.view.View
import android.widget.RelativeLayout
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.PublicationGroup
import com.sollario.readerui.widget.PSCustomRadioGroup

/**
 * Members are open and protected so a subclass can replace the child fragments, the manager or any
 * step of the setup.
 */
open class TodaysPaperFragment : BaseFragment() {

    companion object {
        /**
         * Passed as the message of every ContentException this class reports, so errors can be
         * traced back to this screen.
         */
        val TAG: String = TodaysPaperFragment::class.java.simpleName
    }

    /**
     * Each child fragment is created once in setupComponents and reused on every tab switch; until
     * then both are null and the switch methods do nothing.
     */
    protected open var mNewsstand: NewsstandFragment? = null
    protected open var mLibrary: LibraryFragment? = null

    /**
     * One instance is handed to both children before each swap, and its cached mPublicationGroup
     * is read back when the newsstand is shown.
     */
    protected open var mNewsstandManager: NewsstandManager? = null

    protected open var mRadioGroupContainer: RelativeLayout? = null
    protected open var mRadioGroup: PSCustomRadioGroup? = null
    protected open var mSettingsButton: View? = null

    override fun getLayout(): Int {
        return R.layout.ps_fragment_todayspaper
    }

    protected open fun createNewsstandFragment(): NewsstandFragment {
        return NewsstandFragment()
    }

    protected open fun createLibraryFragment(): LibraryFragment {
        return LibraryFragment()
    }

    /**
     * Returns null when the fragment has no activity or application, and every later manager call
     * is then skipped through safe calls.
     */
    protected open fun getNewsstandManager(): NewsstandManager? {
        return activity?.application?.let {
            NewsstandManager(it)
        }
    }

    override fun setupComponents() {
        try {
            mNewsstand = createNewsstandFragment()
            // Marks the newsstand as refreshing before any data arrives; if its layout field is
            // still null, the call is skipped.
            mNewsstand?.mSwipeRefreshLayout?.setRefreshing(true)
            mLibrary = createLibraryFragment()

            mNewsstandManager = getNewsstandManager()
            // Both children are fed on every delivery, whichever one is on screen: the newsstand
            // gets the group and the library gets the map.
            mNewsstandManager?.setPublicationGroupsListener { publicationGroup: PublicationGroup?, hashMap ->
                try {
                    mNewsstand?.loadPublicationGroups(publicationGroup)
                    mLibrary?.loadPublicationGroups(hashMap)
                } catch (ex: Exception) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                        internalException = ex
                    })
                }
            }
            // The listener is registered before this point, so results from the download started
            // in the ready callback have somewhere to go.
            mNewsstandManager?.makeReady {
                mNewsstandManager?.downloadPubGroups()
            }

            // The newsstand is the default tab; nothing here sets which radio button starts
            // checked.
            switchToNewsstand()
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    /**
     * With a null view, each findViewById is skipped and the view fields stay null, so no
     * listeners are attached.
     */
    override fun setupViews(view: View?) {
        try {
            setupRadioButtons(view)
            setupSettingsButton(view)
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun setupRadioButtons(view: View?) {
        try {
            //Get Radio Buttons and setup listeners
            mRadioGroupContainer = view?.findViewById(R.id.ps_todaysPaper_radioGroupContainer)
            if (mRadioGroupContainer != null) {
                // The radio group is looked up only inside the container, so it is never found if
                // the container is missing.
                mRadioGroup = mRadioGroupContainer?.findViewById(R.id.ps_todaysPaper_radioGroup)
                mRadioGroup?.shouldBoldChecked(true)
                // The listener receives the checked button's id and passes it to
                // handleRadioButtonClick.
                mRadioGroup?.addChangeListener {
                    try {
                        handleRadioButtonClick(it)
                    } catch (ex: Exception) {
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                            internalException = ex
                        })
                    }
                }
            }
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun setupSettingsButton(view: View?) {
        try {
            mSettingsButton = view?.findViewById(R.id.ps_todaysPaper_settingsButton)
            if (mSettingsButton != null) {
                mSettingsButton?.setOnClickListener {
                    openSettings()
                }
            }
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun handleRadioButtonClick(checkedId: Int) {
        try {
            // Any id other than the two tab buttons falls through with no effect.
            when (checkedId) {
                R.id.ps_todaysPaper_radioGroup_newsstand -> {
                    switchToNewsstand()
                }
                R.id.ps_todaysPaper_radioGroup_library -> {
                    switchToLibrary()
                }
            }
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun switchToNewsstand() {
        try {
            mNewsstand?.let {
                try {
                    // The manager is reassigned on each switch, so the child always uses the
                    // instance this fragment holds.
                    it.mNewsstandManager = mNewsstandManager
                    // replace removes whichever child currently fills the container, so only one
                    // tab is ever attached there.
                    childFragmentManager.beginTransaction()
                            .replace(R.id.ps_todaysPaper_fragmentTarget, it)
                            .runOnCommit {
                                try {
                                    //Feed latest info into Newsstand now its on-screen if available
                                    if (mNewsstandManager?.mPublicationGroup != null) {
                                        mNewsstand?.loadPublicationGroups(mNewsstandManager?.mPublicationGroup)
                                    }
                                } catch (ex: Exception) {
                                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                                        internalException = ex
                                    })
                                }
                            }.commit()
                } catch (ex: Exception) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                        internalException = ex
                    })
                }
            }
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun switchToLibrary() {
        try {
            mLibrary?.let {
                try {
                    it.mNewsstandManager = mNewsstandManager
                    // Unlike the newsstand, the library is not re-fed on commit; it gets data only
                    // through the listener set up in setupComponents.
                    childFragmentManager.beginTransaction().replace(R.id.ps_todaysPaper_fragmentTarget, it)
                            .commit()
                } catch (ex: Exception) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                        internalException = ex
                    })
                }
            }
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }

    protected open fun openSettings() {
        try {
            // activity may be null if the fragment is detached, and it is passed to the manager as
            // is.
            mNewsstandManager?.openSettings(activity)
        } catch (ex: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply {
                internalException = ex
            })
        }
    }
}
