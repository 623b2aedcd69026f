/*
 * Loads one page of feed entries. sliceIds takes a window of stored feed ids, loadPage starts one
 * content request per id, and mergeResults joins their LiveData into a single list ordered like
 * those ids. hasMore is set as a side effect of slicing, so it describes the most recent page
 * requested. Every request in a page shares one read-id snapshot taken when the page starts.
 */
package feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.content.ContentRepository
import app.prefs.FeedIdStore
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.handset.BaseApplication
import com.dorvinor.newspaper.cairnspost.R
import wd.Resource

class FeedLoader() {
    val hasMore: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        hasMore.value = false
    }

    private fun mergeResults(
        ids: List<String?>,
        sources: List<LiveData<Resource<AbstractContent>>>
    ): LiveData<List<Resource<AbstractContent>>> {
        val merged: MediatorLiveData<List<Resource<AbstractContent>>> =
            MediatorLiveData<List<Resource<AbstractContent>>>()
        val list: MutableList<Resource<AbstractContent>> = ArrayList<Resource<AbstractContent>>()
        // Duplicate ids keep the index of their last occurrence.
        val indexById: Map<String?, Int> =
            ids.withIndex().associate { it.value to it.index }
        // With no sources the observer never fires, so the empty list is published here so
        // observers still get a value.
        if (sources.isEmpty()) {
            merged.setValue(list)
        }
        // One observer serves every source, so the merged value appears once every source has
        // delivered.
        val observer = ListObserver(merged, list, indexById, ids, sources)
        for (s in sources) {
            merged.addSource(s, observer)
        }
        return merged
    }

    private fun fetchContent(
        productId: String?,
        readIds: List<String?>
    ): LiveData<Resource<AbstractContent>> {
        // The LiveData starts empty and is filled later by ContentCallback.
        val data = MutableLiveData<Resource<AbstractContent>>()
        val context = BaseApplication.getAppContext()
        ContentRepository.loadContent(
            context,
            context.getString(R.string.key_t_product),
            productId,
            false,
            ContentCallback(readIds, data, productId)
        )
        return data
    }

    /**
     * Example with 10 stored ids and size 4: from 0 returns [0,4) with hasMore true, and from 8
     * returns [8,10) with hasMore false. From 12 clamps the start to 10 and returns an empty list.
     */
    private fun sliceIds(from: Int, size: Int): List<String?> {
        val allIds: List<String?> = FeedIdStore.getFeedIds()
        // When every id fits in one page, the first page gets the whole list.
        if (allIds.size <= size && from <= 0) {
            hasMore.value = false
            return allIds
        }
        if (allIds.size <= size + from) {
            hasMore.value = false
            return allIds.subList(minOf(from, allIds.size), allIds.size)
        }
        hasMore.value = true
        // hasMore is true only when ids remain after from + size.
        return allIds.subList(from, size + from)
    }

    /**
     * A null id in the slice is still requested, with null passed as productId.
     */
    fun loadPage(from: Int, size: Int): LiveData<List<Resource<AbstractContent>>> {
        val sources: MutableList<LiveData<Resource<AbstractContent>>> = ArrayList<LiveData<Resource<AbstractContent>>>(0)
        val ids: List<String?> = sliceIds(from, size)
        val readIds = FeedIdStore.getReadIds()
        for (id in ids) {
            sources.add(fetchContent(id, readIds))
        }
        return mergeResults(ids, sources)
    }
}
