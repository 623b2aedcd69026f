/*
 * Runs a newsstand on top of the reader SDK. makeReady initialises ReaderManager, then registers
 * screen overrides and an action observer, then loads config before calling the ready listener.
 * downloadPubGroups fetches the publication-group feed off the main thread and
 * handlePubGroupResponse parses it. A chain of database lookups then merges stored editions into
 * the magazines, the archive and the main publication: first updatePublicationGroups, then
 * updateArchive. generatePublicationsMap then builds an id-keyed map and hands it to the
 * publication-groups listener. Download-finished and deletion actions are rebroadcast locally and
 * go through updateDownloads to the updates listener. The ReaderManager reference lives in the
 * companion object, so every instance shares it, and calls that use it do nothing until startup
 * succeeds.
 */
package com.sollario.readerui.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest
import com.sollario.reader_sdk.component.listener.ReaderLoadListener
import com.sollario.reader_sdk.component.`object`.config.PSConfig
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.parser.BasicParser
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.reader_sdk.fragment.reader.PSEditionReader
import com.sollario.readerui.R
import com.sollario.readerui.activity.PSContainerActivity
import com.sollario.readerui.activity.PSSearchActivity
import com.sollario.readerui.component.model.PublicationGroup
import com.sollario.readerui.component.parser.PubGroupParser
import com.sollario.readerui.component.sharing.NewsstandSharingManager
import com.sollario.utilities.Listeners
import com.sollario.utilities.NetworkUtils
import java.util.Locale

/**
 * Every step catches its own exceptions and passes them to reportError, so no public method here
 * throws to its caller.
 */
open class NewsstandManager(protected val mApplication: Application) {
    /**
     * Observer wrapping handleReceivedAction, created and registered with the SDK action manager
     * in setupActionListeners.
     */
    protected var mActionListener: IActionListener? = null
    /**
     * Receives the group and the id-keyed map from generatePublicationsMap, or the unmerged group
     * when the first database lookup in handlePubGroupResponse fails.
     */
    protected var mPubGroupsListener: ((PublicationGroup?, HashMap<String, ReaderEdition>?) -> Unit)? = null
    /**
     * Receives the merged edition, or the raw update when nothing matched, from updateDownloads.
     */
    protected var mUpdatesListener: ((PageCollection?) -> Unit)? = null
    /**
     * Replaced each time a feed parses successfully; its magazines, archive and main publication
     * are then replaced or mutated in place by the merge steps.
     */
    var mPublicationGroup: PublicationGroup? = null
    /**
     * Keys are publication ids lowercased with the default locale. Null until the first successful
     * parse, and reset to an empty map on each parse, so generatePublicationsMap adds nothing
     * while it is null and passes null to the listener.
     */
    protected var mPublicationsMap: HashMap<String, ReaderEdition>? = null

    /**
     * True means downloads only on Wi-Fi. Refreshed from SETTINGS_ALLOW_CELLULAR in makeReady and
     * getDownloadsAllowedOnCellularStatus; the preference defaults to false, so the limit defaults
     * to on.
     */
    protected var isLimitDownloadsToWifi = true

    companion object {
        /**
         * Private preferences file holding SETTINGS_ALLOW_CELLULAR; makeReady writes the
         * allow-cellular key on every start.
         */
        const val SETTINGS_FILE_NAME: String = "newsstandSettingsFile"
        const val SETTINGS_ALLOW_CELLULAR: String = "allowDownloadsOnCellular"
        const val SETTINGS_ALLOW_AUTODOWNLOAD: String = "allowAutoDownload"
        /**
         * Intent action of the local broadcast sent by handleReceivedAction for every non-null
         * action.
         */
        const val LOCAL_NOTIFICATION_CHANNEL: String = "newsstandManagerNotification"
        /**
         * Extra key under which the broadcast carries the Action object itself.
         */
        const val LOCAL_NOTIFICATION_ACTION: String = "action"
        val TAG = "PS_" + NewsstandManager::class.java.simpleName

        /**
         * Shared by all instances and assigned only inside the successful startup callback of
         * makeReady.
         */
        protected var mReaderManager: ReaderManager? = null

        /**
         * Errors are silently dropped while mReaderManager is still null, so anything that fails
         * before SDK startup succeeds is lost.
         */
        fun reportError(ex: ContentException?) {
            if (this.mReaderManager != null && ex != null) this.mReaderManager!!.reportError(ex)
        }

        // SETTINGS PAGE AND ADAPTER OPTIONS
        var useNativeAppSettings: Boolean = false
        /**
         * Companion switches shared by every instance; nothing in this class reads them.
         */
        var includeDeleteAllInSettings: Boolean = false
        var includeAutoDownloadInSettings: Boolean = false
        var useTopCropImagesInAdapters: Boolean = false
        var usePublicationNameInAdapters: Boolean = true
        var useFormatDateInAdapters: Boolean = true
        var includeClearCacheInSettings: Boolean = true
        var useIconInSettings: Boolean = false
    }

    /**
     * Answers whether a download may start now. It returns false when offline, and false when the
     * connection is not Wi-Fi while cellular use is disallowed. Otherwise it returns true.
     * Example: connected on mobile data with the preference unset gives limit = true, so the
     * result is false. Any exception is reported and the result is true.
     */
    open fun getDownloadsAllowedOnCellularStatus(): Boolean {
        try {
            // The offline check comes first, so isLimitDownloadsToWifi is only refreshed while
            // connected.
            if (!NetworkUtils.isConnected(this.mApplication)) {
                return false
            } else {
                //READ THE CELLULAR DOWNLOAD SETTING
                isLimitDownloadsToWifi = !this.mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SETTINGS_ALLOW_CELLULAR, false)
                //IF ON NETWORK AND NOT ALLOWED TO USE CELLULAR DATA TO DOWNLOAD SET TO FALSE
                if (!NetworkUtils.isConnectedWifi(this.mApplication) && isLimitDownloadsToWifi) return false
                else return true
            }
        } catch (ex: Exception) {
            // An exception here lets downloads proceed rather than blocking them.
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
            return true
        }
    }

    /**
     * Adds the main publication and the magazines to the existing map, then notifies the listener.
     * Archive editions are not added. The map is not cleared here, only in handlePubGroupResponse,
     * so entries accumulate until the next feed parse.
     */
    protected open fun generatePublicationsMap() {
        var magazines: Map<String, ReaderEdition>? = null
        // associateBy keeps the last magazine when two share a lowercased publication id.
        if (this.mPublicationGroup != null && this.mPublicationGroup?.getMMagazines() != null) magazines = this.mPublicationGroup?.getMMagazines()?.associateBy { it.getPublicationId().lowercase(Locale.getDefault()) }

        try {
            // Keys are case-folded, so a main publication id "News" and a magazine id "news" map
            // to the same key.
            if (this.mPublicationGroup != null && this.mPublicationGroup?.getMMainPublication() != null && this.mPublicationsMap != null) this.mPublicationsMap!![this.mPublicationGroup!!.getMMainPublication()!!.getPublicationId().lowercase(Locale.getDefault())] = this.mPublicationGroup!!.getMMainPublication()!!
            // putAll runs after the main publication is stored, so a magazine with the same key
            // replaces the main publication's entry.
            if (magazines != null && this.mPublicationsMap != null) this.mPublicationsMap!!.putAll(magazines)

            // Called even when the group or map is null and nothing was added.
            if (this.mPubGroupsListener != null) this.mPubGroupsListener!!.invoke(this.mPublicationGroup, this.mPublicationsMap)
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Opens an edition in the reader fragment container. The optional listener runs after load
     * success and after load failure alike. A null edition returns without calling the listener,
     * and while mReaderManager is null the listener is never called.
     */
    open fun loadEdition(activity: Activity, edition: ReaderEdition?, listener: (() -> Unit)? = null, ArticleToOpen: BaseReaderPage? = null) {
        if (edition == null) return
        try {

            val options = ContentOptions()
            // The reader is placed in the view with this id, which the calling activity's layout
            // has to contain.
            options.layoutId = R.id.reader_fragment_target
            //OPEN AT A SPECIFIC PAGE WHEN ONE IS GIVEN
            if (ArticleToOpen != null) {
                // Both pageId and pageNum are taken from the same page, so the reader receives
                // both ways to locate it.
                options.pageId = ArticleToOpen.getPageId() //Auto open to the desired page by its pageId
                options.pageNum = ArticleToOpen.getPageNum() //Auto open to the desired page by its pageNum
            }
            mReaderManager?.loadReader(
                activity, edition, options, object : ReaderLoadListener {
                    override fun loaded() {
                        try {
                            if (listener != null) listener.invoke()
                        } catch (ex: Exception) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                        }
                    }

                    // The failure exception is neither reported nor passed on; callers see the
                    // same callback as on success.
                    override fun failed(ex: ContentException) {
                        try {
                            if (listener != null) listener.invoke()
                        } catch (e: Exception) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    }
                })
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Rebroadcasts every non-null action locally. For finished downloads and deletions it also
     * reloads that edition and feeds it to updateDownloads. Every path returns false, including
     * the exception path.
     */
    protected open fun handleReceivedAction(action: Action?): Boolean {
        try {
            if (action != null) {
                val messageEvent = Intent(LOCAL_NOTIFICATION_CHANNEL)
                messageEvent.putExtra(LOCAL_NOTIFICATION_ACTION, action)
                LocalBroadcastManager.getInstance(this.mApplication).sendBroadcast(messageEvent)

                // Only these two action names trigger a model refresh; other actions are just
                // broadcast.
                if (action.getName() == Action.ActionName.DOWNLOAD_EDITION_FINISHED || action.getName() == Action.ActionName.DELETED_EDITION) {
                    var editionGuid = action.getParams()?.get(Action.ActionParam.EDITION_GUID)
                    // The guid parameter must be a String; a missing or differently typed value
                    // skips the lookup.
                    if (editionGuid is String) {
                        mReaderManager?.getContentManager()?.getEdition(
                            editionGuid,
                            object : IContentManager.IContentListener<PageCollection?> {
                                // A failed lookup is only printed, so the updates listener is not
                                // called for this action.
                                override fun failed(ex: ContentException?) {
                                    ex?.printStackTrace()
                                }

                                override fun deliverContent(section1: PageCollection?) {
                                    try {
                                        updateDownloads(section1)
                                    } catch (ex: java.lang.Exception) {
                                        reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                                    }
                                }
                            })
                    }
                }
            }
            return false
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
            return false
        }
    }

    /**
     * On the main thread it resubmits itself to PSThreadManager and returns. Otherwise it decodes
     * the cached bytes as UTF-8 and parses a PublicationGroup. It then resets the map and group
     * and asks the database for stored copies of the magazines. Null or empty data and a null
     * parse result keep the previous group and map and notify no one.
     */
    protected open fun handlePubGroupResponse(url: String, cacheEntry: CachedObject, request: GenericRequest<*>?) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ///WE ARE ON THE MAIN THREAD - HOP THREADS
                PSThreadManager.getInstance().submit(object : Runnable {
                    override fun run() {
                        try {
                            // The re-entry only reaches the parsing branch if the submitted task
                            // runs off the main looper.
                            handlePubGroupResponse(url, cacheEntry, request)
                        } catch (ex: Exception) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                        }
                    }
                })
            } else {
                //IF DATA IS AVAILABLE - UPDATE OUR PUBLICATION GROUPS AND PUBLICATIONS
                val bytes = cacheEntry.data
                val content = bytes?.let { String(it, Charsets.UTF_8) }
                // An empty body is treated like missing data and skipped.
                if (content is String && content.length > 0) {
                    //BUILD AND PARSE CONTENT MODELS
                    val parser: BasicParser<PublicationGroup> = PubGroupParser()
                    // The result is read from parser.mResult right after parse returns, so the
                    // code uses the result as soon as parse returns; with no ReaderManager the
                    // result stays null and nothing changes.
                    mReaderManager?.parserManager?.parse(parser, content, null)
                    if (parser.mResult != null) {
                        //INIT PUBLICATION GROUPS MAP
                        mPublicationsMap = HashMap()
                        this.mPublicationGroup = parser.mResult
                        var editionGuids: List<String>? = null
                        // Stays null when the group has no magazines, and is passed to the
                        // database lookup as null.
                        if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMagazines() != null) editionGuids = this.mPublicationGroup!!.getMMagazines()!!.map { it.getEditionGuid() }.toList()

                        // POPULATE CACHE DATA INTO PUB GROUPS - E.G. DOWNLOAD OBJECTS
                        mReaderManager?.contentManager?.getEditionListFromDb(editionGuids, object : IContentManager.IContentListListener<List<PageCollection>?> {
                            override fun deliverContent(pageCollections: List<PageCollection>?) {
                                try {
                                    // Continues the merge chain: magazines first, then archive and
                                    // main publication in updateArchive.
                                    updatePublicationGroups(pageCollections)
                                } catch (ex: Exception) {
                                    reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                                }
                            }

                            override fun failed(ex: ContentException?) {
                                try {
                                    ex?.printStackTrace()
                                    // On failure the listener still gets the freshly parsed group,
                                    // with no stored copies merged in, and the still-empty map.
                                    if (mPubGroupsListener != null) mPubGroupsListener!!.invoke(mPublicationGroup, mPublicationsMap)
                                } catch (ex: Exception) {
                                    reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                                }
                            }
                        })
                    }
                }
            }
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Fetches "config.json" and stores it in the config manager, then caches its resources.
     * readyListener runs once when caching completes or fails, when the config fetch fails, or
     * when the outer call throws. An exception inside deliverContent is only reported, and the
     * listener is not called.
     */
    protected open fun loadConfig(readyListener: (() -> Unit)?) {
        try {
            // DOWNLOAD CONFIG/SETTINGS FOR NEWSSTAND
            mReaderManager?.contentManager?.getConfig("config.json", object : IContentManager.IContentListener<PSConfig?> {
                override fun failed(ex: ContentException) {
                    // The SDK failure is wrapped as the internal exception of a new
                    // EXCEPTION-reason ContentException.
                    reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                    if (readyListener != null) readyListener.invoke()
                }

                override fun deliverContent(section: PSConfig?) {
                    try {
                        // USE CONFIG TO INIT READER
                        mReaderManager?.configManager?.config = section

                        mReaderManager?.contentManager?.cacheConfigResources(section, object : Listeners.CompleteFailedListener {
                            override fun complete() {
                                // Caching success and failure both unblock the caller, so
                                // readiness never depends on resources being cached.
                                if (readyListener != null) readyListener.invoke()
                            }

                            override fun failed() {
                                if (readyListener != null) readyListener.invoke()
                            }
                        })
                    } catch (ex: Exception) {
                        reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                    }
                }
            })
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
            if (readyListener != null) readyListener.invoke()
        }
    }

    /**
     * Each call builds a new observer, stores it in mActionListener and adds it to the action
     * manager. A second call leaves the earlier observer registered, so actions would be handled
     * twice.
     */
    protected open fun setupActionListeners() {
        try {
            this.mActionListener = object : IActionListener {
                override fun handleAction(action: Action?): Boolean {
                    return handleReceivedAction(action)
                }
            }
            if (mReaderManager != null) mReaderManager!!.actionManager?.addObserver(this.mActionListener)
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Copies the feed model's date and publication name onto the first argument and returns that
     * same object. Only non-empty values are copied, so an empty feed name leaves the stored name
     * in place.
     */
    open fun mergeEditions(pageCollection: ReaderEdition, readerEdition: ReaderEdition): ReaderEdition {
        try {
            if (!TextUtils.isEmpty(readerEdition.getDate())) pageCollection.setDate(readerEdition.getDate())
            if (!TextUtils.isEmpty(readerEdition.getPublicationName())) pageCollection.setPublicationName(readerEdition.getPublicationName())
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
        return pageCollection
    }

    /**
     * Opens PSContainerActivity with its title and its settings fragment passed as extras. With a
     * null activity nothing is started and any exception is reported.
     */
    open fun openSettings(activity: Activity?) {
        try {
            val intent = Intent(activity, PSContainerActivity::class.java)
            intent.putExtra("activityTitle", activity?.getString(R.string.ps_settings_title))
            intent.putExtra("fragmentToContain", "settings")
            activity?.startActivity(intent)

        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Receives stored editions for the archive guids plus the main guid. It swaps the main
     * publication for its merged stored copy and rebuilds the archive with merged copies where
     * guids match. It then always calls generatePublicationsMap, even for null input.
     */
    protected open fun updateArchive(pageCollections: List<PageCollection>?) {
        try {
            if (pageCollections != null) {
                //ASSIGN MAIN PUB WITH FINISHED DOWNLOAD CONTENT MODEL
                if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMainPublication() != null) for (pageCollection in pageCollections) {
                    // Guids are compared case-insensitively; only the first match replaces the
                    // main publication.
                    if (pageCollection is ReaderEdition && pageCollection.getEditionGuid().equals(this.mPublicationGroup!!.getMMainPublication()?.getEditionGuid(), true)) {
                        // The stored copy, with the feed's date and name applied, becomes the main
                        // publication object.
                        if (this.mPublicationGroup != null) this.mPublicationGroup!!.setMMainPublication(mergeEditions(pageCollection, (this.mPublicationGroup!!.getMMainPublication() as ReaderEdition)))
                        break
                    }
                }

                // CREATE NEW ARCHIVE OBJECT AND MERGE IN ANY MATCHING CACHE IDS
                var mergedArchive = ArrayList<ReaderEdition>()
                if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMArchive() != null) for (archivedPub in this.mPublicationGroup!!.getMArchive()!!) {
                    // HANDLE REPLACEMENT ARCHIVE ITEM OR ADD ORIGINAL AS FALL BACK
                    var addedOverride = false
                    // A stored edition with a matching guid is added to the list in place of the
                    // feed model; each match is added.
                    for (pageCollection in pageCollections) {
                        if (pageCollection is ReaderEdition && archivedPub.getEditionGuid().equals(pageCollection.getEditionGuid(), true)) {
                            mergedArchive.add(mergeEditions(pageCollection, archivedPub))
                            addedOverride = true
                            continue
                        }
                    }

                    // KEEP ORIGINAL
                    if (!addedOverride) mergedArchive.add(archivedPub)
                }

                // HANDLE REPLACEMENT ARCHIVE UPDATE
                if (mergedArchive.size > 0) mergedArchive.trimToSize() //TRIM TO DATA SIZE
                // An empty merged list leaves the existing archive untouched.
                if (mergedArchive.size > 0 && this.mPublicationGroup != null) this.mPublicationGroup!!.setMArchive(mergedArchive)
            }

            generatePublicationsMap()
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Finds the model that an updated edition belongs to. A publication id matching the main one
     * (case-insensitive) with an equal guid goes to the main publication. A matching id with a
     * different guid is looked up in the archive. Any other id is looked up in the magazines. The
     * match is merged in place and sent to the updates listener. Example: main id "A", guid "g1";
     * an update with id "a", guid "g2" searches the archive.
     */
    protected open fun updateDownloads(updated: PageCollection?) {
        var mergedPageCollection: PageCollection? = updated
        try {
            if (mergedPageCollection is ReaderEdition) {
                // Stays -1 when no list entry has the update's guid, in which case the raw update
                // is passed on unchanged.
                var index = -1
                //VERIFY WE'RE UPDATING THE RIGHT PUB
                if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMainPublication() != null && this.mPublicationGroup!!.getMMainPublication()?.getPublicationId() != null && this.mPublicationGroup!!.getMMainPublication()?.getPublicationId()
                        .equals(mergedPageCollection.getPublicationId(), true)) {
                    // Case-insensitive guid comparison against the main publication decides
                    // between the main model and the archive.
                    if (!mergedPageCollection.getEditionGuid().equals(
                            if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMainPublication() != null)
                                (this.mPublicationGroup!!.getMMainPublication() as ReaderEdition)?.getEditionGuid()
                            else
                                null,
                            true
                        )
                    ) {
                        // HANDLE INDEX OF ARCHIVED PUB MODEL
                        if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMArchive() != null) for ((indexCount, content) in this.mPublicationGroup!!.getMArchive()!!.withIndex()) {
                            if (content.getEditionGuid().equals(mergedPageCollection.getEditionGuid(), true)) {
                                index = indexCount
                                break
                            }
                        }

                        //CONTINUE PROCESS
                        if (index != -1 && this.mPublicationGroup != null && this.mPublicationGroup!!.getMArchive() != null) {
                            // The archived object is mutated in place; set writes the same object
                            // back at its index.
                            val itemToMerge = this.mPublicationGroup!!.getMArchive()!![index]
                            if (itemToMerge is ReaderEdition) {
                                //STORE OUR CURRENT READER EDITION PROPS
                                val publicationName = itemToMerge.getPublicationName()
                                val date = itemToMerge.getDate()
                                //OVERRIDE ORIGINAL CONTENT MODEL WITH DOWNLOADED COPY
                                itemToMerge.mergeWith(mergedPageCollection)
                                itemToMerge.setPublicationName(publicationName)
                                itemToMerge.setDate(date)

                                //CONTINUE PROCESS
                                if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMArchive() != null) this.mPublicationGroup!!.getMArchive()!!.set(index, itemToMerge)
                                mergedPageCollection = itemToMerge
                            }
                        }
                    } else {
                        // HANDLE MAIN PUBLICATION MODEL
                        val mainPublication = this.mPublicationGroup?.getMMainPublication()
                        // The main publication is merged in place and kept as the same object.
                        if (mainPublication is ReaderEdition) {
                            //STORE OUR CURRENT READER EDITION PROPS
                            val publicationName = mainPublication.getPublicationName()
                            val date = mainPublication.getDate()
                            //OVERRIDE ORIGINAL CONTENT MODEL WITH DOWNLOADED COPY
                            mainPublication.mergeWith(mergedPageCollection)
                            mainPublication.setPublicationName(publicationName)
                            mainPublication.setDate(date)

                            this.mPublicationGroup?.setMMainPublication(mainPublication)
                            mergedPageCollection = mainPublication
                        }
                    }
                } else {
                    // HANDLE INDEX OF NEW PUB MODEL
                    if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMagazines() != null) for ((indexCount, content) in this.mPublicationGroup!!.getMMagazines()!!.withIndex()) {
                        if (content.getEditionGuid().equals(mergedPageCollection.getEditionGuid(), true)) {
                            index = indexCount
                            break
                        }
                    }

                    //CONTINUE PROCESS
                    if (index != -1 && this.mPublicationGroup != null && this.mPublicationGroup!!.getMMagazines() != null) {
                        val itemToMerge = this.mPublicationGroup!!.getMMagazines()!![index]
                        // Same merge as for the archive: downloaded content with the feed's name
                        // and date kept.
                        if (itemToMerge is ReaderEdition) {
                            //STORE OUR CURRENT READER EDITION PROPS
                            val publicationName = itemToMerge.getPublicationName()
                            val date = itemToMerge.getDate()
                            //OVERRIDE ORIGINAL CONTENT MODEL WITH DOWNLOADED COPY
                            itemToMerge.mergeWith(mergedPageCollection)
                            itemToMerge.setPublicationName(publicationName)
                            itemToMerge.setDate(date)

                            //CONTINUE PROCESS
                            if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMagazines() != null) this.mPublicationGroup!!.getMMagazines()!!.set(index, itemToMerge)
                            mergedPageCollection = itemToMerge
                        }
                    }
                }
            }
            // Runs for every update, including null and unmatched ones.
            if (this.mUpdatesListener != null) this.mUpdatesListener!!.invoke(mergedPageCollection)
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Merges stored editions into the magazines by guid, handing each match to updateEdition. It
     * then looks up the archive guids plus the main guid and passes the result to updateArchive.
     * Null or empty input skips the magazine merge but still runs the archive step.
     */
    protected open fun updatePublicationGroups(pageCollections: List<PageCollection>?) {
        try {
            if (pageCollections != null && !pageCollections.isEmpty()) {
                var mergedMagazines = ArrayList<ReaderEdition>()
                if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMMagazines() != null) for (magazine in this.mPublicationGroup!!.getMMagazines()!!) {
                    var magazineAdded = false
                    //VERIFY DOWNLOAD OVERRIDE EXISTS
                    for (section in pageCollections) {
                        if (section is ReaderEdition && magazine.getEditionGuid().equals(section.getEditionGuid(), true)) {
                            mergedMagazines.add(mergeEditions(section, magazine))
                            // Passes the merged stored copy back to the content manager's
                            // updateEdition, with no listener.
                            mReaderManager?.contentManager?.updateEdition(section, null)
                            magazineAdded = true
                        }
                    }

                    //HANDLE UPDATE OF LIST
                    if (!magazineAdded) mergedMagazines.add(magazine)
                }
                if (mergedMagazines.size > 0) mergedMagazines.trimToSize() //TRIM TO DATA SIZE
                // An empty merged list leaves the magazines unchanged.
                if (mergedMagazines.size > 0 && this.mPublicationGroup != null) this.mPublicationGroup!!.setMMagazines(mergedMagazines)
            }

            // POPULATE CACHE DATA INTO ARCHIVES - E.G. DOWNLOAD OBJECTS
            val editionGuids: MutableList<String>? = if (this.mPublicationGroup != null && this.mPublicationGroup!!.getMArchive() != null)
                this.mPublicationGroup!!.getMArchive()!!.map { it.getEditionGuid() }.toMutableList()
            else
                null

            val mainEditionGuid = this.mPublicationGroup?.getMMainPublication()?.getEditionGuid()
            // The main guid is only appended when an archive list exists, so a group without an
            // archive skips the main publication merge.
            if (mainEditionGuid != null && editionGuids != null) editionGuids.add(mainEditionGuid)
            // POPULATE CACHE DATA INTO ARCHIVES - E.G. ARCHIVE EDITIONS OBJECTS
            if (editionGuids != null && !editionGuids.isEmpty()) mReaderManager?.contentManager?.getEditionListFromDb(editionGuids, object : IContentManager.IContentListListener<List<PageCollection>?> {
                override fun deliverContent(section: List<PageCollection>?) {
                    //MERGE EDITIONS AND UPDATE MODELS
                    try {
                        updateArchive(section)
                    } catch (ex: Exception) {
                        reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                    }
                }

                override fun failed(ex: ContentException?) {
                    try {
                        ex?.printStackTrace()
                        // A failed archive lookup still builds and delivers the map from the
                        // models merged so far.
                        generatePublicationsMap()
                    } catch (ex: Exception) {
                        reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                    }
                }
            }) else generatePublicationsMap()
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Hops off the main thread the same way as handlePubGroupResponse, then downloads the
     * publication-group feed. The URL comes from a string resource whose placeholders are filled
     * from other resources, and "prefer_network" is requested as cache strategy. A download
     * failure is only reported; the publication-groups listener is not called.
     */
    open fun downloadPubGroups() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ///WE ARE ON THE MAIN THREAD - HOP THREADS
                PSThreadManager.getInstance().submit(object : Runnable {
                    override fun run() {
                        try {
                            downloadPubGroups()
                        } catch (ex: Exception) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                        }
                    }
                })
            } else {
                //RETRIEVE PUBLICATION GROUP OBJECTS FROM THE SERVER/CACHE
                mReaderManager?.downloadsManager?.download(
                    this.mApplication,
                    this.mApplication.getString(R.string.urls_endPoints_pubGroups).replace("{{GROUPS_ID}}", this.mApplication.getString(R.string.config_groupsId)).replace("{{TIME_ZONE_ID}}", this.mApplication.getString(R.string.config_timeZoneId)),
                    ContentOptions().apply { cacheStrategy = "prefer_network" },
                    object : IDownloadsManager.IDownloaderListener {
                        // handlePubGroupResponse checks the thread again, so a callback delivered
                        // on the main thread is moved to a worker.
                        override fun downloadComplete(url: String, cacheEntry: CachedObject, request: GenericRequest<*>?) {
                            try {
                                handlePubGroupResponse(url, cacheEntry, request)
                            } catch (ex: Exception) {
                                reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                            }
                        }

                        // The failure is reported only; no listener hears of it.
                        override fun failed(url: String, request: GenericRequest<*>?, ex: ContentException) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                        }
                    }
                )
            }
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Reads the cellular preference, then starts the SDK with the API key from resources. On
     * successful startup it sets the screen overrides and sharing manager, stores the instance,
     * registers the action observer and loads config, which calls readyListener. If startup fails,
     * readyListener is never called.
     */
    open fun makeReady(readyListener: (() -> Unit)?) {
        try {
            // INIT READER MANAGER
            this.isLimitDownloadsToWifi = !this.mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SETTINGS_ALLOW_CELLULAR, false) //GET NETWORK SETTINGS

            //STORE NETWORK LIMITATION SETTINGS
            this@NewsstandManager.mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_ALLOW_CELLULAR, !this@NewsstandManager.isLimitDownloadsToWifi).apply()

            //START NEWSSTAND/SDK INIT
            ReaderManager.init(mApplication, this@NewsstandManager.mApplication.getString(R.string.ps_api_key), object : ReaderManager.StartupListener {
                // Nothing here runs unless startupSucceeded is true.
                override fun startupVerdict(startupSucceeded: Boolean) {
                    if (startupSucceeded) {
                        try {
                            // SET PACKAGE MANAGER WITH NEWSSTAND CLASS OVERRIDES
                            val classManager = ReaderManager.getInstance().classManager
                            // Screens and the sharing manager are set on the SDK instance before
                            // it is stored here and before any config is loaded.
                            classManager.setSavedPopupsClass(PSPopupContainerActivity::class.java)
                            classManager.setPopupClass(PSPopupContainerActivity::class.java)
                            classManager.setPopupsClass(PSEditionReader::class.java)
                            classManager.setSearchClass(PSSearchActivity::class.java)
                            ReaderManager.getInstance().setSharingManager(NewsstandSharingManager())

                            // Must be assigned before setupActionListeners and loadConfig, since
                            // both reach the SDK only through this field.
                            mReaderManager = ReaderManager.getInstance()

                            //INIT ACTION LISTENERS AND RECEIVERS
                            setupActionListeners()

                            //INIT NEWSSTAND CONFIG
                            loadConfig(readyListener)
                        } catch (ex: Exception) {
                            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                        }
                    }
                }
            })
        } catch (ex: Exception) {
            reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
        }
    }

    /**
     * Replaces any previous listener; null stops publication-group delivery.
     */
    open fun setPublicationGroupsListener(listener: ((PublicationGroup?, HashMap<String, ReaderEdition>?) -> Unit)?) {
        mPubGroupsListener = listener
    }

    /**
     * Replaces any previous listener; null stops delivery of per-edition updates.
     */
    open fun setUpdatesListener(listener: ((PageCollection?) -> Unit)?) {
        mUpdatesListener = listener
    }
}
